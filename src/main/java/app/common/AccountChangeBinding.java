/*
 * Holds the root layout and seven cells of one netdisk table row. The constructor takes TextView
 * cells, but the fields are typed View, so code reading them casts back to TextView before setting
 * text.
 */
package app.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binding of item_netdisk: one row of the netdisk protocol table. Callers cast the fields.
 */
public final class AccountChangeBinding {
    public final LinearLayout root;

    public final View group;

    public final View name;

    public final View order;

    public final View password;

    public final View type;

    public final View url;

    public final View username;

    public AccountChangeBinding(LinearLayout root, TextView group, TextView name, TextView order, TextView password, TextView type, TextView url, TextView username) {
        this.root = root;
        this.group = group;
        this.name = name;
        this.order = order;
        this.password = password;
        this.type = type;
        this.url = url;
        this.username = username;
    }
}
