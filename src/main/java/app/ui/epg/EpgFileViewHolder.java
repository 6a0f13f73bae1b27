/*
 * Row holder for the EPG file list. EpgFileAdapter sets its SixViews binding immediately after
 * creating it.
 */
package app.ui.epg;

import android.view.View;

import androidx.appcompat.widget.SixViews;
import androidx.recyclerview.widget.RecyclerView;

public final class EpgFileViewHolder extends RecyclerView.ViewHolder {
	public EpgFileViewHolder(View view) {
		super(view);
	}
	public SixViews binding;
}
