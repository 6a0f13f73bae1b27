/*
 * Moves focus to the first RecyclerView row once layout has produced it. Each global layout pass
 * looks for position 0; on finding it, the listener focuses that row and unregisters itself, so it
 * acts only once. While the list stays empty it remains registered and checks again on every later
 * layout.
 */
package app.dialog;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class FirstChildFocusListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LinearLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    public FirstChildFocusListener(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onGlobalLayout() {
        View firstChild = layoutManager.findViewByPosition(0);
        if (firstChild != null) {
            firstChild.requestFocus();
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
