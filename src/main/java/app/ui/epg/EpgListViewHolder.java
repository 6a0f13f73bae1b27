package app.ui.epg;

import android.view.View;

import androidx.appcompat.widget.m3_2;
import androidx.recyclerview.widget.RecyclerView;

public final class EpgListViewHolder extends RecyclerView.ViewHolder {
	public EpgListViewHolder(View layout) {
		super(layout);
	}
	/**
	 * Public and not set by the constructor, so it stays null until assigned.
	 */
	public m3_2 binding;
}
