package app.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.edit.ProtocolUtils;

/**
 * Keys on the url cell of a protocol table row (mode 0 network, 1 Xtream Codes, 2 Stalker portal):
 * left goes to the same row of the action column; down on the last row wraps to the top keeping
 * the column, as KeyNavListener does for the other cells.
 */
public final class ProtocolKeyListener implements View.OnKeyListener {
    public final ProtocolTableAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int mode;

    public ProtocolKeyListener(ProtocolTableAdapter adapter, RecyclerView.ViewHolder holder, int mode) {
        this.adapter = adapter;
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            LinearLayout row = (LinearLayout) ProtocolUtils.groupLayoutManager.findViewByPosition(holder.getLayoutPosition());
            if (row == null) return false;
            View last = row.getChildAt(row.getChildCount() - 1);
            if (last == null) return false;
            last.requestFocus();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && adapter.getItemCount() > 1
                && holder.getLayoutPosition() == adapter.getItemCount() - 1) {
            ProtocolTableAdapter.setupOverlay(((ViewGroup) v.getParent()).indexOfChild(v));
            return true;
        }
        return false;
    }
}
