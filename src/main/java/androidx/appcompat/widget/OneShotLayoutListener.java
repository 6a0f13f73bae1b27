package androidx.appcompat.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.MainActivity;

import ui2.MenuListSetup;

/**
 * The app's one-shot layout listeners (not an AppCompat class); kind picks the job:
 * 2 = the menu pager went back to its first page: the stored menu row (indexMenu) takes the focus;
 * 6 = the program panel's date list is laid out: the selected day's row goes to the callback.
 * Every kind unregisters itself from the view's tree on its first layout pass.
 */
public final class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final int kind;

    public OneShotLayoutListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        switch (kind) {
            case 2: {
                ((View) target).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View row = MenuListSetup.layoutManager == null ? null
                        : MenuListSetup.layoutManager.findViewByPosition(MainActivity.settings.getInt(0, "indexMenu"));
                if (row != null) {
                    row.requestFocus();
                }
                break;
            }
            case 6: {
                // Program panel opened: the selected day's row of the date list goes to the callback.
                RecyclerView dateList = app.channel.ui.ProgramPanel.getRecyclerView();
                if (dateList == null) {
                    break;
                }
                dateList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RecyclerView.LayoutManager manager = dateList.getLayoutManager();
                View row = manager == null ? null : manager.findViewByPosition(MainActivity.settings.getInt(6, "clickDate"));
                if (row != null) {
                    ((app.callback.ViewCallback) target).onView(row);
                }
                break;
            }
            default:
                if (target instanceof View) {
                    ((View) target).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                break;
        }
    }
}
