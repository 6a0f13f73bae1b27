/*
 * Click handler that starts a one-time batch update of protocols. On the first click it marks the
 * fragment as running and restyles the status view to a grey "updating" state. It then hands the
 * lists, adapter, layout manager and a new counter to a ProtocolUpdateTask on a new background
 * thread.
 */
package app.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.adapter.TrackProtocolAdapter;
import app.binding.AccountDeviceBinding;

public final class ProtocolUpdateListener implements View.OnClickListener {
    public final ProtocolUpdateDialog fragment;
    public final AccountDeviceBinding holder;
    public final List items;
    public final List channels;
    public final TrackProtocolAdapter adapter;
    public final LinearLayoutManager layoutManager;

    public ProtocolUpdateListener(ProtocolUpdateDialog fragment, AccountDeviceBinding holder, ArrayList items, ArrayList channels, TrackProtocolAdapter adapter, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.holder = holder;
        this.items = items;
        this.channels = channels;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }


    @Override
    public final void onClick(View view) {
        ProtocolUpdateDialog fragment = this.fragment;
        // Later clicks do nothing while the fragment's animated flag stays true, so only one
        // update thread starts.
        if (!fragment.animated) {
            fragment.animated = true;

            AccountDeviceBinding holder = this.holder;
            ((TextView)holder.statusText).setBackgroundColor(Color.parseColor("#EBEEF5"));
            ((TextView)holder.statusText).setTextColor(Color.parseColor("#909399"));
            ((TextView)holder.statusText).setText(MainActivity.instance.getString(R.string.ProtocolUpdateAdapter_updating));
            ((TextView)holder.statusText).setShadowLayer(0, 0, 0, Color.WHITE);

            List items = this.items;
            // The count is taken now, on the UI thread, so items added later are not updated by
            // this run.
            int size = items.size();

            // Starts at zero and is shared by every callback of this run, so completions are
            // counted across all protocols.
            AtomicInteger atom = new AtomicInteger();


            // 开启后台线程, 逐个更新协议
            new Thread(new ProtocolUpdateTask(
                    fragment, size, (ArrayList) channels, (ArrayList) items, adapter, layoutManager, atom, holder)).start();
        }
    }
}
