/*
 * Holds one path row's view and the PathItemBinding that PathAdapter assigns after construction.
 */
package app.netdisk;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.PathItemBinding;

public final class PathViewHolder extends RecyclerView.ViewHolder
{
	public PathItemBinding binding;
	
	public PathViewHolder(View view)
	{
		super(view);
	}
	
}
