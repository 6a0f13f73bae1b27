package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for layout_fast_menu (root, card, list) and dialog_message_layout (root, icon, text).
 * Callers cast the fields; the list and the text are read under several names.
 */
public final class AnimationHolder {
    public final View root;

    public View content;

    public View list;

    public View recycler;

    public View recyclerView;

    public View channelList;

    public View icon;

    public View message;

    public View messageText;

    /** layout_fast_menu. */
    public AnimationHolder(LinearLayout root, CardView content, RecyclerView list) {
        this.root = root;
        this.content = content;
        this.list = list;
        this.recycler = list;
        this.recyclerView = list;
        this.channelList = list;
    }

    /** dialog_message_layout. */
    public AnimationHolder(LinearLayout root, ImageView icon, TextView message) {
        this.root = root;
        this.icon = icon;
        this.message = message;
        this.messageText = message;
    }
}
