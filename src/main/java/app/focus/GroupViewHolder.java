package app.focus;

import android.view.View;

import app.auth.DataHolder;

/**
 * Despite its name, the option row (a child row, select_item) of the settings page (OptionMenuAdapter).
 * The binding field starts null; the constructor never sets it.
 */
public final class GroupViewHolder extends chen.you.expandable.ChildViewHolder {
    public DataHolder binding;

    public GroupViewHolder(View itemView) {
        super(itemView);

    }
}
