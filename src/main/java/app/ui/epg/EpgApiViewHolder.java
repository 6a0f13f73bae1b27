/*
 * Row holder for the EPG API list. EpgApiAdapter assigns its binding right after constructing it.
 */
package app.ui.epg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ChannelItemBinding;

public final class EpgApiViewHolder extends RecyclerView.ViewHolder {
	public EpgApiViewHolder(View view) {
		super(view);
	}
	public ChannelItemBinding binding;
}
