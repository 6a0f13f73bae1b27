/*
 * Handles D-pad up on a ProtocolDialogFragment control by moving focus to the last row. Only an
 * ACTION_DOWN event with KEYCODE_DPAD_UP is consumed; anything else returns false and passes on.
 * Both modes scroll the group and classify layout managers to the same last position and register
 * a FocusOnLayoutListener on one list's tree observer. Mode 0 registers on groupList with listener
 * mode 1, and other modes register on classifyList with listener mode 0.
 */
package app.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.edit.ProtocolUtils;

public final class KeyNavListener implements View.OnKeyListener {
    public final int mode;
    public final ProtocolDialogFragment owner;

    public KeyNavListener(ProtocolDialogFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0 -> {
                final ProtocolDialogFragment my = owner;
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP) return false;
                // The last index comes from the classify adapter's count; for example, 5 items
                // give 4, and both lists scroll to that index. With 0 items the value is -1.
                final int lastPos = ProtocolUtils.classifyAdapter.getItemCount() - 1;
                final ViewTreeObserver treeObserver = ((RecyclerView) my.viewBinding.groupList).getViewTreeObserver();
                // Registered before scrolling, so the listener is already in place when the scroll
                // causes the next layout pass.
                treeObserver.addOnGlobalLayoutListener(new FocusOnLayoutListener(my, lastPos, 1));
                ProtocolUtils.groupLayoutManager.scrollToPositionWithOffset(lastPos, 0);
                ProtocolUtils.classifyLayoutManager.scrollToPositionWithOffset(lastPos, 0);
                return true;
            }
            default -> {
                final ProtocolDialogFragment my = owner;
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                if (keyCode != KeyEvent.KEYCODE_DPAD_UP) return false;
                final int lastPos = ProtocolUtils.classifyAdapter.getItemCount() - 1;
                final ViewTreeObserver treeObserver = ((RecyclerView) my.viewBinding.classifyList).getViewTreeObserver();
                treeObserver.addOnGlobalLayoutListener(new FocusOnLayoutListener(my, lastPos, 0));
                ProtocolUtils.groupLayoutManager.scrollToPositionWithOffset(lastPos, 0);
                ProtocolUtils.classifyLayoutManager.scrollToPositionWithOffset(lastPos, 0);
                return true;
            }
        }
    }
}
