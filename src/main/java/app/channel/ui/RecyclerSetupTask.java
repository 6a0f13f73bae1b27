/*
 * Runnable that attaches a layout manager, an adapter and the given item decoration to a
 * RecyclerView, taking one of three static layout manager and adapter pairs chosen by mode.
 */
package app.channel.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.edit.ProtocolUtils;

public final class RecyclerSetupTask implements Runnable {
    /**
     * Added with addItemDecoration in every mode.
     */
    public final RecyclerView.ItemDecoration scrollListener;
    public final RecyclerView recyclerView;
    public final int mode;

    public RecyclerSetupTask(RecyclerView recyclerView, RecyclerView.ItemDecoration scrollListener, int mode) {
        this.mode = mode;
        this.recyclerView = recyclerView;
        this.scrollListener = scrollListener;
    }

    @Override
    public final void run() {
        // Mode 0 uses the ProgramPanel pair, mode 1 the group layout manager with the classify
        // adapter, and any other value the classify layout manager with protocolCache.
        switch (mode) {
            case 0:
                recyclerView.setLayoutManager(ProgramPanel.layoutManager);
                recyclerView.setAdapter(ProgramPanel.epgAdapter);
                recyclerView.addItemDecoration(scrollListener);
                break;
            case 1:
                recyclerView.setLayoutManager(ProtocolUtils.groupLayoutManager);
                recyclerView.setAdapter(ProtocolUtils.classifyAdapter);
                recyclerView.addItemDecoration(scrollListener);
                break;
            default:
                recyclerView.setLayoutManager(ProtocolUtils.classifyLayoutManager);
                recyclerView.setAdapter(ProtocolUtils.protocolCache);
                recyclerView.addItemDecoration(scrollListener);
                break;
        }
    }
}
