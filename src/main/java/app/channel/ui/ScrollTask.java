/*
 * Scrolls a LinearLayoutManager to a position. When the item is wider than the list, its trailing
 * edge is aligned with the list's; otherwise its leading edge is aligned. If the item has no view
 * yet, it scrolls plainly and posts a LayoutUpdateTask to the recycler, with code 2 for mode 0 and
 * code 3 for any other mode; the two branches differ only in that code.
 */
package app.channel.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollTask implements Runnable {
    public final int mode;
    public final LinearLayoutManager layoutManager;
    public final int position;
    public final RecyclerView recyclerView;

    public ScrollTask(LinearLayoutManager layoutManager, int position, RecyclerView recyclerView, int mode) {
        this.mode = mode;
        this.layoutManager = layoutManager;
        this.position = position;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0 -> {
                LinearLayoutManager layoutManager = this.layoutManager;
                int position = this.position;
                View view = layoutManager.findViewByPosition(position);
                RecyclerView recyclerView = this.recyclerView;
                if (view != null) {
                    // This is the item's width overflow: a 500-pixel item in a 400-pixel list
                    // gives 100, and scrolling with offset -100 starts it 100 pixels before the
                    // list's start, so its end meets the list's end.
                    int offset = view.getWidth() - recyclerView.getWidth();
                    if (offset > 0) {
                        layoutManager.scrollToPositionWithOffset(position, -offset);
                    } else {
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                } else {
                    // A null view means the item is not laid out. The plain scroll brings it in,
                    // and the posted task runs later from the view's message queue.
                    layoutManager.scrollToPosition(position);
                    recyclerView.post(new LayoutUpdateTask(recyclerView, 2));
                }
            }
            default -> {
                LinearLayoutManager layoutManager = this.layoutManager;
                int position = this.position;
                View view = layoutManager.findViewByPosition(position);
                RecyclerView recyclerView = this.recyclerView;
                if (view != null) {
                    int offset = view.getWidth() - recyclerView.getWidth();
                    if (offset > 0) {
                        layoutManager.scrollToPositionWithOffset(position, -offset);
                    } else {
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                } else {
                    layoutManager.scrollToPosition(position);
                    recyclerView.post(new LayoutUpdateTask(recyclerView, 3));
                }
            }
        }
    }
}
