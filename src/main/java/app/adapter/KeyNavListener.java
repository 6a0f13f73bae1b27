/*
 * Wraps D-pad focus from the last row of a list back to the top, for five kinds of list adapters.
 * On a key-down of DPAD_DOWN on the last row, each case scrolls its lists to position 0 and
 * arranges for the same column to take focus there. Kind 0 does this by registering a
 * FocusRestoreListener, kinds 1–3 hand off to static helpers, and the default kind uses a
 * FocusOnLayoutListener. Returning true consumes the key so the normal focus search does not also
 * run.
 */
package app.adapter;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.edit.ProtocolUtils;
import app.epg.EpgFileRepository;
import app.ui.epg.EpgApiAdapter;
import app.ui.epg.EpgFileAdapter;
import app.ui.epg.EpgFileInfoAdapter;
import app.dialog.FocusOnLayoutListener;

public final class KeyNavListener implements View.OnKeyListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    /**
     * Column index of the child this listener sits on; the matching child in the top row is
     * focused after the wrap.
     */
    public final int position;

    /**
     * Note the order: i is the column position and i2 is the kind.
     */
    public KeyNavListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, int i, int i2) {
        this.kind = i2;
        this.adapter = adapter;
        this.holder = viewHolder;
        this.position = i;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                ProtocolAdapter protocolAdapter = (ProtocolAdapter) this.adapter;
                protocolAdapter.getClass();
                boolean z = false;
                // All four conditions must hold: action 0 (key down, so the key-up does not fire a
                // second time), more than one item, keycode 20 (DPAD_DOWN), and the holder being
                // the last row. For example, with 5 items a press on row 4 wraps, while one on row
                // 3 falls through to normal navigation.
                if (keyEvent.getAction() == 0 && protocolAdapter.getItemCount() > 1 && i == 20 && ((ProtocolViewHolder) this.holder).getLayoutPosition() == protocolAdapter.getItemCount() - 1) {
                    // The listener is registered before the scrolls so it catches the layout pass
                    // they trigger and focuses column position in row 0.
                    ProtocolUtils.groupRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new FocusRestoreListener(this.position, 0));
                    ProtocolUtils.groupLayoutManager.scrollToPositionWithOffset(0, 0);
                    ProtocolUtils.classifyLayoutManager.scrollToPositionWithOffset(0, 0);
                    z = true;
                }
                return z;
            case 1:
                ProtocolTableAdapter protocolTableAdapter = (ProtocolTableAdapter) this.adapter;
                protocolTableAdapter.getClass();
                // Same wrap test as kind 0; on a match setupOverlay moves focus to the top, and
                // any other key returns false so default handling proceeds.
                if (keyEvent.getAction() != 0 || protocolTableAdapter.getItemCount() <= 1 || i != 20 || this.holder.getLayoutPosition() != protocolTableAdapter.getItemCount() - 1) {
                    return false;
                }
                ProtocolTableAdapter.setupOverlay(this.position);
                return true;
            case 2:
                EpgApiAdapter epgApiAdapter = (EpgApiAdapter) this.adapter;
                epgApiAdapter.getClass();
                // The EPG adapters test their items list size directly instead of getItemCount.
                if (keyEvent.getAction() != 0 || epgApiAdapter.items.size() <= 1 || i != 20 || this.holder.getLayoutPosition() != epgApiAdapter.items.size() - 1) {
                    return false;
                }
                EpgApiAdapter.epgProgramScrollTo(this.position);
                return true;
            case 3:
                EpgFileAdapter epgFileAdapter = (EpgFileAdapter) this.adapter;
                epgFileAdapter.getClass();
                if (keyEvent.getAction() != 0 || epgFileAdapter.items.size() <= 1 || i != 20 || this.holder.getLayoutPosition() != epgFileAdapter.items.size() - 1) {
                    return false;
                }
                EpgFileAdapter.scrollTo(this.position);
                return true;
            default:
                EpgFileInfoAdapter epgFileAdapter2 = (EpgFileInfoAdapter) this.adapter;
                epgFileAdapter2.getClass();
                boolean z2 = false;
                // When classifyRecycler is null, nothing scrolls, yet the key is still consumed.
                // An exception while registering or scrolling is printed and leaves z2 false, so
                // the key then passes through.
                if (keyEvent.getAction() == 0 && epgFileAdapter2.items.size() > 1 && i == 20 && this.holder.getLayoutPosition() == epgFileAdapter2.items.size() - 1) {
                    try {
                        View view2 = ProtocolUtils.classifyRecycler;
                        if (view2 != null) {
                            view2.getViewTreeObserver().addOnGlobalLayoutListener(new FocusOnLayoutListener(view2, this.position, 2));
                            EpgFileRepository.programLayoutManager.scrollToPositionWithOffset(0, 0);
                            EpgFileRepository.fileLayoutManager.scrollToPositionWithOffset(0, 0);
                        }
                        z2 = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return z2;
        }
    }
}
