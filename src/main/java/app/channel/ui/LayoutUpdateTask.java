/*
 * Applies one of several layout changes to a RecyclerView, chosen by the mode given at
 * construction. Mode 0 swaps the list for the placeholder view and hides the error view. Mode 1
 * attaches the layout manager and adapter held statically by ChannelPanel. Every other mode posts
 * an s_2 task with the list's layout manager.
 */
package app.channel.ui;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.MainLayoutBinding;

import com.player.torlanex.MainActivity;

public final class LayoutUpdateTask implements Runnable {

    public final int mode;
    public final RecyclerView recyclerView;

    public LayoutUpdateTask(RecyclerView recyclerView, int mode) {
        this.mode = mode;

        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {

        switch (this.mode) {
            case 0:
                RecyclerView listView = this.recyclerView;
                listView.setVisibility(View.GONE);
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder)
                        .placeholderView.setVisibility(View.VISIBLE);
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder)
                        .errorView.setVisibility(View.GONE);
                break;
            case 1:
                RecyclerView lv = this.recyclerView;
                // This is the same static layout manager that EpgRefreshTask uses to find row
                // views.
                lv.setLayoutManager(ChannelPanel.layoutManager);
                lv.setAdapter(ChannelPanel.adapter);
                break;
            case 2:
                RecyclerView rv = this.recyclerView;
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                if (lm != null) {
                    // new Handler() binds to the calling thread's Looper, so run must execute on a
                    // thread that has one. Nothing is posted when the list has no layout manager.
                    Handler h = new Handler();
                    h.post(new androidx.appcompat.app.s_2(lm, rv, 22));
                }
                break;
            // Any mode other than 0, 1 or 2 behaves exactly like mode 2.
            default:
                RecyclerView rv2 = this.recyclerView;
                LinearLayoutManager lm2 = (LinearLayoutManager) rv2.getLayoutManager();
                if (lm2 != null) {
                    Handler h2 = new Handler();
                    h2.post(new androidx.appcompat.app.s_2(lm2, rv2, 22));
                }
                break;
        }
    }
}
