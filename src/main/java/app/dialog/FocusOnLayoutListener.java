/*
 * One-shot layout callback that moves focus to a chosen child of a chosen row once a RecyclerView
 * has laid out. Mode 0 focuses child 1 of the group-list row at index. Mode 1 focuses the last
 * child of the classify-list row at index. Any other mode focuses the child at index of row 0 in
 * the EPG file list. Each branch first unregisters itself.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.edit.ProtocolUtils;
import app.epg.EpgFileRepository;

public final class FocusOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final Object target;
    /**
     * A row position in modes 0 and 1, and a child position within row 0 otherwise.
     */
    public final int index;

    public FocusOnLayoutListener(Object target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.mode) {
            case 0:
                {
                    ((RecyclerView) ((ProtocolDialogFragment) this.target).viewBinding.groupRecyclerView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // findViewByPosition returns null for a row that is not laid out, and then
                    // focus is left unchanged.
                    ViewGroup group = (LinearLayout) ProtocolUtils.groupLayoutManager.findViewByPosition(this.index);
                    if (group != null) {
                        View view = group.getChildAt(1);
                        if (view != null) {
                            view.requestFocus();
                        }
                    }
                    return;
                }
            case 1:
                {
                    ((RecyclerView) ((ProtocolDialogFragment) this.target).viewBinding.classifyRecyclerView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup group = (LinearLayout) ProtocolUtils.classifyLayoutManager.findViewByPosition(this.index);
                    if (group != null) {
                        // For an empty row, getChildCount() - 1 is -1 and getChildAt(-1) returns
                        // null, so nothing is focused.
                        View view = group.getChildAt(group.getChildCount() - 1);
                        if (view != null) {
                            view.requestFocus();
                        }
                    }
                    return;
                }
            default:
                {
                    ((RecyclerView) this.target).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup group = (LinearLayout) EpgFileRepository.fileLayoutManager.findViewByPosition(0);
                    if (group != null) {
                        View view = group.getChildAt(this.index);
                        if (view != null) {
                            view.requestFocus();
                        }
                    }
                    return;
                }
        }
    }
}
