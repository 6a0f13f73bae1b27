/*
 * Shows the JSON file entries held by the differ in one row layout that contains both a list half
 * and a grid half, and reveals only the half that viewMode selects. Binding fills in the name,
 * size, updated time and an icon chosen from the folder flag and extension. It also marks the
 * entry whose path equals the active config's "file" value. Row creation finds every required
 * child view, builds the gradient used for marked folders and attaches focus, click and D-pad
 * listeners. getItemCount, getItemId and binding all read the differ's current snapshot.
 */
package app.netdisk;

import app.adapter.ClickListener;
import app.adapter.DpadKeyListener;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.AsyncListDiffer;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.R;

import app.dialog.CommonHelpers;
import app.binding.ContentViews;
import app.date.DateTimeUtils;
import app.channel.ui.NetdiskManager;
import app.callback2.ViewUtils;
import app.compat.CompatHelper;

import java.util.Arrays;
import java.util.List;

public final class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    // 0: list, 1: grid
    public int viewMode = 0;

    /**
     * Stores the mode and installs a fresh layout manager scrolled to the top: mode 0 gives a
     * single-column linear list, any other value a six-column grid. Binding shows the grid half
     * only when viewMode is 1.
     */
    public final void applyLayoutManager(RecyclerView recyclerView, int mode)
    {
        viewMode = mode;
        if (mode == 0)
        {
            LinearLayoutManager llm = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(llm); llm.scrollToPositionWithOffset(0, 0);
        }
        else
        {
            GridLayoutManager glm = new GridLayoutManager(recyclerView.getContext(), 6);
            recyclerView.setLayoutManager(glm); glm.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        FileViewHolder viewHolder = (FileViewHolder) holder;

        // Positions outside the current snapshot are skipped, so the holder's views stay as they
        // were.
        if (position >= 0 && position < getItemCount())
        {
            JSONObject item = (JSONObject) differ.getCurrentList().get(position);
            String name = item.getString("name"); boolean isFolder = item.getBooleanValue("folder");
            String path = item.getString("path");
            // A failure here only prints the message, so the status text keeps whatever the
            // recycled holder showed before.
            try { long time = item.getLongValue("updated");
                    viewHolder.binding.statusText.setText(DateTimeUtils.dateTimeFormat.format(time)); }
            catch (Exception e) { System.out.println(e.getLocalizedMessage()); }
            // Holders are recycled, so selection, activation and background left over from an
            // earlier entry are cleared before the marked entry is decided.
            viewHolder.itemView.setSelected(false);
            viewHolder.itemView.setActivated(false);
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            JSONObject config = NetdiskManager.getActiveConfig();
            // With an active config, the entry whose path equals its "file" value is selected.
            // When that entry is a folder it is also activated and gets the gradient, which
            // FocusHighlightListener restores when the row loses focus.
            if (!config.isEmpty()) { boolean vip = config.getString("file").equals(path);
                    viewHolder.itemView.setSelected(vip); if (vip && isFolder) { viewHolder.itemView.setSelected(true);
                            viewHolder.itemView.setActivated(true); viewHolder.itemView.setBackground(focusDrawable); }
                    else { viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT); } }
            // Folders and entries without a "size" key get null, which clears the size text.
            String size = item.containsKey("size") && !isFolder ? ViewUtils.formatSize(item.getLongValue("size")) : null;
            ContentViews binding = viewHolder.binding;
            binding.headerLayout.setVisibility(this.viewMode == 0 ? View.VISIBLE : View.GONE);
            binding.bodyContainer.setVisibility(this.viewMode == 1 ? View.VISIBLE : View.GONE);
            // Mode 0 takes these views from the list half of the binding, and any other mode takes
            // them from the grid half.
            TextView fileName = (TextView) (this.viewMode == 0 ? binding.iconView : binding.titleText);
            TextView fileSize = (TextView) (this.viewMode == 0 ? binding.closeButton : binding.subtitleText);
            ImageView fileType = (ImageView) (this.viewMode == 0 ? binding.dividerView : binding.actionButton);
            fileName.setText(name); fileSize.setText(size); int iconRes = isFolder ? R.drawable.icon_folder : R.drawable.icon_file;
            // The extension is lowercased before the lookup, so "MKV" becomes "mkv" and switches
            // the icon to the video one.
            if (item.containsKey("extension")) { String extension = item.getString("extension").toLowerCase();
                    if (videoExtensions.contains(extension)) { iconRes = R.drawable.icon_video; } }
            fileType.setImageResource(iconRes);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        RelativeLayout root; TextView listFileSize, listFileUpdated, viewFileSize, fileName;
        ImageView listType; LinearLayout listLinearLayout;
        LinearLayout viewLinearLayout; ImageView viewType;
        View view = CommonHelpers.inflateView(parent, R.layout.item_netdisk_layout, parent, false);
        // Each lookup runs only after the previous one succeeded, and id keeps the ID last tried,
        // so the exception below names the first missing view.
        int id = R.id.listFileName; TextView listFileName = (TextView) CompatHelper.findViewInChildren(view, id);
        if (listFileName != null) { id = R.id.listFileSize; listFileSize = (TextView) CompatHelper.findViewInChildren(view, id);
            if (listFileSize != null) { id = R.id.listFileUpdated; listFileUpdated = (TextView) CompatHelper.findViewInChildren(view, id);
                if (listFileUpdated != null) { id = R.id.listLinearLayout; listLinearLayout = (LinearLayout) CompatHelper.findViewInChildren(view, id);
                    if (listLinearLayout != null) { id = R.id.listType; listType = (ImageView) CompatHelper.findViewInChildren(view, id);
                        if (listType != null) { id = R.id.viewFileName; fileName = (TextView) CompatHelper.findViewInChildren(view, id);
                            if (fileName != null) { id = R.id.viewFileSize; viewFileSize = (TextView) CompatHelper.findViewInChildren(view, id);
                                if (viewFileSize != null) { id = R.id.viewLinearLayout; viewLinearLayout = (LinearLayout) CompatHelper.findViewInChildren(view, id);
                                    if (viewLinearLayout != null) { id = R.id.viewType; viewType = (ImageView) CompatHelper.findViewInChildren(view, id);
                                        if (viewType != null) { root = (RelativeLayout) view;
                                            ContentViews binding = new ContentViews(root, listFileName, listFileSize, listFileUpdated, listLinearLayout, listType, fileName, viewFileSize, viewLinearLayout, viewType);
                                            FileViewHolder holder = new FileViewHolder(root);
                                            holder.binding = binding;
                                            // Every new holder replaces the shared focusDrawable
                                            // with a new top-to-bottom orange gradient, which
                                            // binding and the focus listeners read.
                                            focusDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFF39932, 0xFFF47542});
                                            root.setOnFocusChangeListener(new FocusHighlightListener(this, root, 0));
                                            root.setOnClickListener(new ClickListener(this, holder, 13));
                                            root.setOnFocusChangeListener(new FocusHighlightListener(this, root, 1));
                                            root.setOnKeyListener(new DpadKeyListener(this, holder, 4));
                                            return holder;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of that ID goes into the
        // message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final long getItemId(int position) {
        // The item ID is the entry's hash code, which follows its contents rather than its
        // position.
        return ((JSONObject) differ.getCurrentList().get(position)).hashCode();
    }

    @Override
    public final int getItemCount() { return differ.getCurrentList().size(); }

    /**
     * Matched against lowercased extensions, so the entries here must be lowercase.
     */
    public final List videoExtensions = Arrays.asList(
            new String[]{"mp4", "avi", "mkv", "mov", "wmv", "flv", "webm", "mpg", "mpeg", "3gp", "ts"});
    public GradientDrawable focusDrawable;
    /**
     * Background of the focused row, applied by FocusHighlightListener.
     */
    public final int selectedColor = Color.parseColor("#23A7F2");
    /**
     * Holds the displayed entries. The type 0 callback treats entries with the same "name" as one
     * item, so an entry whose name is unchanged but whose other fields changed is updated in
     * place.
     */
    public final AsyncListDiffer differ = new AsyncListDiffer(this, new FileItemCallback(0));
}
