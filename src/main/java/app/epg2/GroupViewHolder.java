/*
 * Group row holder; createGroupViewHolder fills binding with the arrow, count, crypto and name
 * views.
 */
package app.epg2;

import android.view.View;

import app.groupitem.GroupBinding;

public final class GroupViewHolder extends chen.you.expandable.GroupViewHolder {
    public GroupBinding binding;
    public GroupViewHolder(View view) {
        super(view);
    }
}
