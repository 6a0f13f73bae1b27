package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AccountChangeBinding;

/**
 * A row of the protocol table (netdisk); the adapter sets binding right after construction.
 */
public final class NetdiskViewHolder extends RecyclerView.ViewHolder {
    public AccountChangeBinding binding;

    public NetdiskViewHolder(View itemView) {
        super(itemView);
    }
}
