/*
 * Lists the account's devices as rows. devices must be assigned before the list binds, because the
 * item count and every bind read it directly. Each row shows its 1-based position, the entry's
 * "did" and an online or offline label. Its delete button is wired to a ClickListener that is
 * given this adapter and the row's holder.
 */
package app.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.adapter.ClickListener;
import app.auth.DataHolder;
import app.compat.CompatHelper;
import app.dialog.CommonHelpers;

public final class DeviceAdapter extends RecyclerView.Adapter {
    /**
     * Array of device objects, each read for "did" and "online"; if it is null, getItemCount
     * throws.
     */
    public JSONArray devices;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DeviceViewHolder holder = (DeviceViewHolder) viewHolder;
        JSONObject obj = devices.getJSONObject(position);
        ((TextView) holder.binding.aux).setText((position + 1) + "");
        ((TextView) holder.binding.value).setText(obj.getString("did"));
        // fastjson's getBooleanValue yields false when "online" is missing, so such entries show
        // as offline.
        String status = MainActivity.instance.getString(
                obj.getBooleanValue("online") ? R.string.DeviceAdapter_online : R.string.DeviceAdapter_offline);
        ((TextView) holder.binding.extra).setText(status);
    }

    @Override
    public final int getItemCount() {
        return devices.size();
    }

    @Override
    public final long getItemId(int position) {
        // The id is the object's content hash, so two entries with identical fields get the same
        // id.
        return devices.getJSONObject(position).hashCode();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = CommonHelpers.inflateView(parent, R.layout.item_device, parent, false);
        // id of the view being looked up, reported if it is missing
        int id = R.id.deviceDelete;
        // Views are looked up in a fixed order, and id is advanced before each lookup, so the
        // exception names the first missing view; if deviceIndex is absent, for example, id holds
        // R.id.deviceIndex when the throw is reached.
        TextView deleteButton = (TextView) CompatHelper.findViewInChildren(root, R.id.deviceDelete);
        if (deleteButton != null) {
            id = R.id.deviceID;
            TextView idView = (TextView) CompatHelper.findViewInChildren(root, R.id.deviceID);
            if (idView != null) {
                id = R.id.deviceIndex;
                TextView indexView = (TextView) CompatHelper.findViewInChildren(root, R.id.deviceIndex);
                if (indexView != null) {
                    id = R.id.deviceStatus;
                    TextView statusView = (TextView) CompatHelper.findViewInChildren(root, R.id.deviceStatus);
                    if (statusView != null) {
                        LinearLayout layout = (LinearLayout) root;
                        DataHolder binding = new DataHolder(layout, deleteButton, idView, indexView, statusView);
                        DeviceViewHolder holder = new DeviceViewHolder(layout);
                        holder.binding = binding;
                        deleteButton.setOnClickListener(new ClickListener(this, holder, 15));
                        return holder;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

}
