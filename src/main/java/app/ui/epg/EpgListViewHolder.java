/*
 * RecyclerView row holder with a public SevenViews binding that stays null until it is set from
 * outside.
 */
package app.ui.epg;

import android.view.View;

import androidx.appcompat.widget.SevenViews;
import androidx.recyclerview.widget.RecyclerView;

public final class EpgListViewHolder extends RecyclerView.ViewHolder {
	public EpgListViewHolder(View layout) {
		super(layout);
	}
	public SevenViews binding;
}
