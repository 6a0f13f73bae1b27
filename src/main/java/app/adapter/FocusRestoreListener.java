/*
 * A one-shot global-layout listener that puts focus back on a given column after a list scrolls to
 * its top. The constructor takes the child index first and the kind second. Kind picks which
 * observer to detach from and which layout manager's row 0 to search. KeyNavListener registers it
 * just before scrolling lists back to position 0, so focus lands in the same column of the new
 * first row.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.channel.edit.ProtocolUtils;
import app.epg.EpgApiRepository;
import app.epg.EpgFileRepository;

public final class FocusRestoreListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    /**
     * Index of the child view inside the row-0 LinearLayout that should get focus; it matches the
     * column the user left on the last row.
     */
    public final int childIndex;

    /**
     * Arguments are stored in swapped order: i is the child index and i2 is the kind, as in new
     * FocusRestoreListener(position, 0).
     */
    public FocusRestoreListener(int i, int i2) {
        this.kind = i2;
        this.childIndex = i;
    }

    @Override
    public final void onGlobalLayout() {
        ViewGroup viewGroup;
        View childAt;
        switch (this.kind) {
            case 0:
                // Detaching first makes this a single-use listener, even when row 0 or the child
                // cannot be found.
                ProtocolUtils.groupRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewGroup = (LinearLayout) ProtocolUtils.classifyLayoutManager.findViewByPosition(0);
                // If row 0 is not laid out yet or has fewer children than childIndex, getChildAt
                // returns null and focus is left unchanged.
                if (viewGroup != null && (childAt = viewGroup.getChildAt(this.childIndex)) != null) {
                    childAt.requestFocus();
                    break;
                }
                break;
            case 1:
                ProtocolUtils.classifyRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewGroup = (LinearLayout) ProtocolUtils.groupLayoutManager.findViewByPosition(0);
                if (viewGroup != null && (childAt = viewGroup.getChildAt(this.childIndex)) != null) {
                    childAt.requestFocus();
                    break;
                }
                break;
            case 2:
                EpgApiRepository.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewGroup = (LinearLayout) EpgApiRepository.layoutManager.findViewByPosition(0);
                if (viewGroup != null && (childAt = viewGroup.getChildAt(this.childIndex)) != null) {
                    childAt.requestFocus();
                    break;
                }
                break;
            default:
                ProtocolUtils.classifyRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewGroup = (LinearLayout) EpgFileRepository.fileLayoutManager.findViewByPosition(0);
                if (viewGroup != null && (childAt = viewGroup.getChildAt(this.childIndex)) != null) {
                    childAt.requestFocus();
                    break;
                }
                break;
        }
    }
}
