package app.adapter;

import android.view.View;

import app.binding.MenuPanelHolder;

import com.player.torlanex.protobuf.ChannelData;

/**
 * A click on a cell of a Stalker portal row of the protocol table copies that cell's value of the
 * row's protocol: tag 0 the url, 1 the MAC address.
 */
public final class StalkerClickListener implements View.OnClickListener {
    public final ProtocolTableAdapter adapter;
    public final StalkerViewHolder holder;
    public final MenuPanelHolder binding;
    public final int tag;

    public StalkerClickListener(ProtocolTableAdapter adapter, StalkerViewHolder holder, MenuPanelHolder binding, int tag) {
        this.adapter = adapter;
        this.holder = holder;
        this.binding = binding;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        ChannelData.Protocol protocol = (ChannelData.Protocol) adapter.items.get(holder.getLayoutPosition());
        XtreamClickListener.copy(tag == 0 ? protocol.getUrl() : protocol.getMac());
    }
}
