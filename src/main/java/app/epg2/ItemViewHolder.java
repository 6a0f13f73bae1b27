/*
 * Row holder whose binding is set after construction; DateFocusListener compares its layout
 * position with the saved playing index.
 */
package app.epg2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.AccountDeviceBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public AccountDeviceBinding binding;

    public ItemViewHolder(View view) {
        super(view);
    }
}
