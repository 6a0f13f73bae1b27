/*
 * Moves keyboard focus to a row of one list when notified with state 0; focusTarget picks the
 * list: 2 the source panel, 1 the option list, 0 the menu list.
 */
package ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import chen.you.expandable.ExpandableRecyclerView;

import com.player.torlanex.MainActivity;

import app.callback2.JsonUtils;

import listener.FocusListener;

public final class FocusRequester implements FocusListener {
    public int focusTarget;

    @Override
    public final void onStateChanged(int state) {
        // Nonzero states return at once.
        if(state != 0)return;
        // Arrow cases don't fall through, so only the current focusTarget's block runs; other
        // values do nothing.
        switch (focusTarget){
            case 2 ->{
                RecyclerView signalList = (RecyclerView) JsonUtils.sourcePanel.recyclerView;
                View firstSignalItem = signalList.getChildAt(0);
                if (firstSignalItem != null) {
                    firstSignalItem.requestFocus();
                }
            }
            case 1 ->{
                //选项获取焦点
                ExpandableRecyclerView menuLists = (ExpandableRecyclerView) JsonUtils.optionBinding.optionList;
                View firstMenuItem = menuLists.getChildAt(0);
                if (firstMenuItem != null) {
                    firstMenuItem.requestFocus();
                }
            }
            case 0 ->{
                //菜单项获取焦点
                int indexMenu = MainActivity.settings.getInt(0,"indexMenu");
                RecyclerView menuLists = JsonUtils.menuBinding.menuList;
                // getChildAt counts attached child views, so it returns null, and focus stays put,
                // when the saved index passes the last laid-out row.
                View firstMenuItem = menuLists.getChildAt(indexMenu);
                if (firstMenuItem != null) {
                    firstMenuItem.requestFocus();
                }
            }
            default ->{

            }
        }
    }

    public FocusRequester() {}

    public FocusRequester(int i) {}
}
