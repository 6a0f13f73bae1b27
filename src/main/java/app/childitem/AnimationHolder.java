package app.childitem;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of an item_child row (channel in the EPG channel list), filled in by the adapter.
 */
public final class AnimationHolder {
    public TextView countText;

    public ImageView cryptoIcon;

    public TextView nameText;
}
