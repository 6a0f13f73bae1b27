package app.netdisk;

import android.view.View;

import androidx.recyclerview.widget.b2_2;

import app.binding.PathItemBinding;

public final class PathViewHolder extends b2_2
{
	/**
	 * Set by the adapter right after construction and null before that.
	 */
	public PathItemBinding binding;
	
	public PathViewHolder(View view)
	{
		super(view);
	}
	
}
