/*
 * Runnable that swaps a TrackProtocolAdapter's item list and then asks it to redraw;
 * ProtocolUpdateTask posts it to the UI thread through runOnUiThread. The list is assigned by
 * reference, not copied.
 */
package app.dialog;

import java.util.List;

import app.adapter.TrackProtocolAdapter;

public final class AdapterRefreshTask implements Runnable {
    public final int mode;
    public final TrackProtocolAdapter adapter;
    public final List items;

    public AdapterRefreshTask(TrackProtocolAdapter adapter, List items, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public final void run() {
        // Every mode (0, 1 or any other) runs the same two steps, so the mode value does not
        // change the result.
        switch(mode) {
            case 0:
                adapter.items = items;
                adapter.notifyDataSetChanged();
                break;

            case 1:
                adapter.items = items;
                adapter.notifyDataSetChanged();
                break;

            default:
                adapter.items = items;
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
