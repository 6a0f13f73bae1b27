/*
 * Row holder for the device list; DeviceAdapter sets binding right after construction, before any
 * bind.
 */
package app.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.auth.DataHolder;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public DataHolder binding;

    public DeviceViewHolder(View itemView) {
        super(itemView);
    }
}
