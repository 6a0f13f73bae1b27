/*
 * Holds the views of one group row, all passed in through the constructor and fixed from then on
 * because every field is final. getRoot returns the same object as the public root field, so
 * callers can use either.
 */
package app.groupitem;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of item_group: a group row of the EPG channel list.
 */
public final class GroupBinding {
    public final ConstraintLayout root;

    public final ImageView arrowIcon;

    public final TextView countText;

    public final ImageView cryptoIcon;

    public final TextView nameText;

    public GroupBinding(ConstraintLayout root, ImageView arrowIcon, TextView countText, ImageView cryptoIcon, TextView nameText) {
        this.root = root;
        this.arrowIcon = arrowIcon;
        this.countText = countText;
        this.cryptoIcon = cryptoIcon;
        this.nameText = nameText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
