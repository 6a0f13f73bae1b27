package app.netdisk;

import app.adapter.ClickHandler;
import app.adapter.DpadKeyListener;
import app.focus.FocusListener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.a1_2;
import androidx.recyclerview.widget.b2_2;

import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import app.binding.PathItemBinding;

import app.dialog.CommonHelpers;
import app.views.ViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the name of each ChannelData.Path entry in pathList.
 */
public final class PathAdapter extends a1_2
{
	/**
	 * Static, so every instance and caller shares one list. Elements must be ChannelData.Path or
	 * binding throws ClassCastException.
	 */
	public static List pathList = new ArrayList<>();
	
	@Override
    public final b2_2 onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = CommonHelpers.inflateView(parent, R.layout.item_netdisk_path, parent, false);
		TextView pathName = (TextView) ViewFinder.findChildViewById(view, R.id.pathName);
		// The layout must contain pathName, otherwise no holder can be built.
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
		pathName.setOnFocusChangeListener(new FocusListener(root, 4));
		root.setOnKeyListener(new DpadKeyListener(this, viewHolder, 5));
		return viewHolder;
	}
	
	@Override
    public final void onBindViewHolder(b2_2 holder, int position)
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
		// Ids are positions, so an entry's id changes when entries before it are added or removed.
		return position;
	}
}
