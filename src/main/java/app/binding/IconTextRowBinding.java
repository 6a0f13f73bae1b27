/*
 * Holds the icon and title views of a row; the two constructors take different argument lists in
 * different orders, and each picks the icon and title out of its own list.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class IconTextRowBinding {
    public final ImageView icon;

    public final TextView title;

    public IconTextRowBinding(LinearLayout rootView, ImageView icon, TextView title) {
        this.icon = icon;
        this.title = title;
    }

    public IconTextRowBinding(LinearLayout rootView, TextView title, TextView textView, LinearLayout layout, ImageView icon, TextView textView1) {
        this.title = title;
        this.icon = icon;
    }
}
