package androidx.media3.exoplayer.source;

import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.binding.LinkEditorFields;
import app.channel.edit.DragSwapCallback;
import app.channel.edit.ProtocolUtils;
import app.panel.ProgressChangeListener;
import app.panel.SeekBarHider;

/**
 * Merged runnable of the app (not media3), by mode. Case 1: while the time-shift bar moves, puts
 * its time bubble (layout, text already set to time) next to the thumb. Case 3: the source list
 * dialog (fields) shows the loaded sources (list), reorders them by drag (callback on
 * recyclerView), and shows its empty view instead of the table when there are none.
 */
public final class l_2 implements Runnable {
    public final Object owner;
    public final LinearLayout layout;
    public final SeekBar seekBar;
    public final String time;
    public final int mode;
    public LinkEditorFields fields;
    public ArrayList list;
    public DragSwapCallback callback;
    public RecyclerView recyclerView;

    public l_2(ProgressChangeListener owner, LinearLayout layout, SeekBar seekBar, String time, int mode) {
        this.owner = owner;
        this.layout = layout;
        this.seekBar = seekBar;
        this.time = time;
        this.mode = mode;
    }

    public l_2(LinkEditorFields fields, ArrayList list, DragSwapCallback callback, RecyclerView recyclerView, int mode) {
        this.owner = null;
        this.layout = null;
        this.seekBar = null;
        this.time = null;
        this.mode = mode;
        this.fields = fields;
        this.list = list;
        this.callback = callback;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        switch (mode) {
            case 3:
                ProtocolUtils.protocolList = list;
                if (ProtocolUtils.classifyAdapter != null) {
                    ProtocolUtils.classifyAdapter.items = list;
                    ProtocolUtils.classifyAdapter.notifyDataSetChanged();
                }
                if (ProtocolUtils.protocolCache != null) {
                    ProtocolUtils.protocolCache.items = list;
                    ProtocolUtils.protocolCache.notifyDataSetChanged();
                }
                new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
                fields.emptyView.setVisibility(list.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
                fields.tableLayout.setVisibility(list.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
                break;
            default:
                layout.post(new SeekBarHider(layout, seekBar, 0));
                break;
        }
    }
}
