/*
 * Holds one file row's view together with the ContentViews binding that FileListAdapter assigns
 * right after construction.
 */
package app.netdisk;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ContentViews;

public final class FileViewHolder extends RecyclerView.ViewHolder
{
	public FileViewHolder(View view)
	{
		super(view);
	}

	public ContentViews binding;
}
