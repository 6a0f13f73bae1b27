/*
 * Child-group row holder; createChildViewHolder fills binding with the name, count and crypto
 * views.
 */
package app.epg2;

import android.view.View;

import app.childitem.AnimationHolder;

public final class ChildViewHolder extends chen.you.expandable.ChildViewHolder {
    public AnimationHolder binding;
    public ChildViewHolder(View view) {
        super(view);
    }
}
