/*
 * A one-shot global-layout listener that moves focus once a list has finished laying out, for one
 * of three lists chosen by kind. Kind 0 focuses the last child of the first row in the classify
 * list. Kind 1 focuses the first visible child of the option list. Any other kind focuses the
 * first visible child of the menu list. Each branch unregisters the listener, so it runs only on
 * the next layout pass.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback2.JsonUtils;
import app.channel.edit.ProtocolUtils;

import chen.you.expandable.ExpandableRecyclerView;

import ui2.MenuListSetup;

public final class ChildFocusListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;

    public ChildFocusListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onGlobalLayout() {
        ViewGroup viewGroup;
        View childAt;
        View childAt2;
        // Each branch removes this listener from the observer it was added to; otherwise every
        // later layout pass would pull focus back to the same view.
        switch (this.kind) {
            case 0:
                ProtocolUtils.groupRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewGroup = (LinearLayout) ProtocolUtils.classifyLayoutManager.findViewByPosition(0);
                // findViewByPosition returns null while row 0 is not laid out, and an empty row
                // yields a null last child; both cases leave focus unchanged.
                if (viewGroup != null && (childAt = viewGroup.getChildAt(viewGroup.getChildCount() - 1)) != null) {
                    childAt.requestFocus();
                    break;
                }
                break;
            case 1:
                View childAt3 = ((ExpandableRecyclerView) JsonUtils.optionBinding.optionList).getChildAt(0);
                if (childAt3 != null) {
                    childAt3.requestFocus();
                }
                ((ExpandableRecyclerView) JsonUtils.optionBinding.optionList).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
            default:
                LinearLayoutManager layoutManager = MenuListSetup.layoutManager;
                childAt2 = JsonUtils.menuBinding.menuList.getChildAt(0);
                if (childAt2 != null) {
                    childAt2.requestFocus();
                }
                JsonUtils.menuBinding.menuList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                break;
        }
    }
}
