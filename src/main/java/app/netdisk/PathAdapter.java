/*
 * Shows each ChannelData.Path in the static pathList as a row holding its name. Because the list
 * is static, every instance and any code that edits it share one list, and rows change only after
 * the adapter is notified. Click and focus handling sit on the name text, and D-pad keys are
 * handled on the row.
 */
package app.netdisk;

import app.adapter.ClickHandler;
import app.adapter.DpadKeyListener;
import app.focus.MenuFocusListener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import app.binding.PathItemBinding;

import app.dialog.CommonHelpers;
import app.compat.CompatHelper;

import java.util.ArrayList;
import java.util.List;

public final class PathAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Elements must be ChannelData.Path, since binding casts them.
	 */
	public static List pathList = new ArrayList<>();
	
	@Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = CommonHelpers.inflateView(parent, R.layout.item_netdisk_path, parent, false);
		TextView pathName = (TextView) CompatHelper.findViewInChildren(view, R.id.pathName);
		// Inflating a layout without a pathName child fails with the resource name in the message.
		if (pathName == null)
		{
			String missingId = view.getResources().getResourceName(R.id.pathName);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}
		LinearLayout root = (LinearLayout) view;
		PathItemBinding binding = new PathItemBinding(root, pathName, 0);
		PathViewHolder viewHolder = new PathViewHolder(root);
		viewHolder.binding = binding;
		pathName.setOnClickListener(new ClickHandler(viewHolder, 19));
		pathName.setOnFocusChangeListener(new MenuFocusListener(root, 4));
		root.setOnKeyListener(new DpadKeyListener(this, viewHolder, 5));
		return viewHolder;
	}
	
	@Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		PathViewHolder viewHolder = (PathViewHolder) holder;

		ChannelData.Path p = (ChannelData.Path) PathAdapter.pathList.get(position); viewHolder.binding.pathName.setText(p.getName());
		
	}
	
	@Override
    public final int getItemCount()
	{
		return PathAdapter.pathList.size();
	}
	
	@Override
    public final long getItemId(int position)
	{
		// IDs are positions, so inserting an entry shifts the ID of every later row.
		return position;
	}
}
