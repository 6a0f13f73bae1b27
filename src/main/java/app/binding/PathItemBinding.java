package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-line row: item_netdisk_path (0), shortcut_menu_item (1), track_item (2). The text view is
 * read under the names its callers use.
 */
public final class PathItemBinding {
    public final LinearLayout root;

    public final TextView pathName;

    public final TextView secondText;

    public final TextView textView;

    public final int variant;

    public PathItemBinding(LinearLayout root, TextView textView, int variant) {
        this.root = root;
        this.pathName = textView;
        this.secondText = textView;
        this.textView = textView;
        this.variant = variant;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
