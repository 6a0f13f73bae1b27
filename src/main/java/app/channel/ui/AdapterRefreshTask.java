/*
 * Applies a new file list to a file list adapter and changes views, so it must run on the UI
 * thread. The adapter's view mode is set before the list is submitted. An empty list only reveals
 * the empty-netdisk placeholder; a non-empty one makes the recycler visible, reapplies its layout
 * manager for the mode, scrolls it and optionally gives it focus.
 */
package app.channel.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.netdisk.FileListAdapter;

import java.util.ArrayList;
import java.util.List;

public final class AdapterRefreshTask implements Runnable {
    public final FileListAdapter adapter;
    public final List items;
    public final int position;
    public final RecyclerView recyclerView;
    public final int scrollPosition;
    public final boolean requestFocus;

    public AdapterRefreshTask(FileListAdapter adapter, ArrayList items, int position, RecyclerView recyclerView, int scrollPosition, boolean requestFocus) {
        this.adapter = adapter;
        this.items = items;
        this.position = position;
        this.recyclerView = recyclerView;
        this.scrollPosition = scrollPosition;
        this.requestFocus = requestFocus;
    }

    @Override
    public final void run() {
        List items = this.items;
        FileListAdapter adapter = this.adapter;
        // The field named position carries the view mode: it is stored on the adapter and passed
        // to applyLayoutManager.
        int mode = this.position;
        adapter.viewMode = mode;
        adapter.differ.submitList(items, null);
        if (items.isEmpty()) {
            PlayerPanel.listBinding.emptyNetdisk.setVisibility(android.view.View.VISIBLE);
        } else {
            RecyclerView recycler = this.recyclerView;
            recycler.setVisibility(0);
            adapter.applyLayoutManager(recycler, mode);
            recycler.scrollToPosition(this.scrollPosition);
            if (requestFocus) {
                recycler.requestFocus();
            }
        }
    }
}
