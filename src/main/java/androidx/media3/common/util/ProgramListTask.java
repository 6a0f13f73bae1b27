/*
 * Hands one day's programs (first, a JSONArray) and their date (second) to the program panel's
 * adapter. Once the differ has applied the list, two layouts of the panel are hidden, its list is
 * shown and the list is scrolled to position.
 */
package androidx.media3.common.util;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.ui.ProgramPanel;
import app.epg2.ProgramAdapter;

import com.alibaba.fastjson.JSONArray;

/**
 * The app's merged runnable (not a media3 class); kind 4 = a day's programs reach the program
 * panel: the list replaces the loading view and scrolls to position.
 */
public final class ProgramListTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int position;
    public final int kind;

    public ProgramListTask(Object first, Object second, int position, int kind) {
        this.first = first;
        this.second = second;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Other kinds do nothing, and so does a closed panel.
        if (kind != 4 || ProgramPanel.panel == null) {
            return;
        }
        JSONArray programs = (JSONArray) first;
        ProgramAdapter adapter = ProgramPanel.epgAdapter;
        adapter.date = (String) second;
        adapter.differ.submitList(programs, () -> {
            // Checked again because the differ calls back only after the list is applied, and by
            // then the panel may be closed.
            if (ProgramPanel.panel == null) {
                return;
            }
            ((LinearLayout) ProgramPanel.panel.e).setVisibility(View.GONE);
            ((LinearLayout) ProgramPanel.panel.c).setVisibility(View.GONE);
            ((RecyclerView) ProgramPanel.panel.f).setVisibility(View.VISIBLE);
            ProgramPanel.scrollToPosition(position, new org.apache.commons.net.ftp.a_2(9));
        });
    }
}
