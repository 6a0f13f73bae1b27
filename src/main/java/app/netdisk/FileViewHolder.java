package app.netdisk;

import android.view.View;

import androidx.recyclerview.widget.b2_2;

import app.binding.ContentViews;

public final class FileViewHolder extends b2_2
{
	public FileViewHolder(View view)
	{
		super(view);
	}

	/**
	 * Set by the adapter right after construction and null before that.
	 */
	public ContentViews binding;
}
