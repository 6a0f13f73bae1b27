package app.focus;

import android.view.View;

import app.auth.DataHolder;

/**
 * The binding field starts null; the constructor never sets it.
 */
public final class GroupViewHolder extends chen.you.expandable.ChildViewHolder {
    public DataHolder binding;

    public GroupViewHolder(View itemView) {
        super(itemView);

    }
}
