/*
 * Routes D-pad, menu, back and enter key events from the rows of many RecyclerView lists to
 * list-specific focus moves and actions, choosing the branch from the integer key given at
 * construction. Each instance pairs one row's view holder with the object that owns it, and onKey
 * casts both to the types its branch expects. A wrong pairing therefore throws ClassCastException
 * on the first key event. Most branches act only on ACTION_DOWN, wrap focus between the first and
 * last rows, and return false for other keys so default focus search applies. Many branches remove
 * a numbered message from MainActivity.handler on entry and post it again with a 10-second delay,
 * so each key event restarts that countdown. Focus targets and list state come from static fields
 * of panels, bindings and stores shared with the rest of the app.
 */
package app.adapter;

import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MainLayoutBinding;
import app.callback.ChannelActions;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.channel.ChannelUtils;
import app.channel.edit.ProtocolUtils;
import app.channel.ui.ChannelPanel;
import app.channel.ui.GroupPanel;
import app.channel.ui.NetdiskManager;
import app.channel.ui.OnLayoutScrollListener;
import app.channel.ui.PlayerPanel;
import app.channel.ui.ProgramPanel;
import app.compat.CompatHelper;
import app.epg.EpgFileRepository;
import app.epg2.ChannelAdapter;
import app.epg2.ChannelAdapter2;
import app.epg2.ChannelHolder;
import app.epg2.DateAdapter;
import app.epg2.DateViewHolder;
import app.epg2.ItemViewHolder;
import app.epg2.ProgramAdapter;
import app.focus.ChildViewHolder;
import app.focus.GroupViewHolder;
import app.focus.MenuAdapter;
import app.focus.OptionMenuAdapter;
import app.focus.MenuItemViewHolder;
import app.menu.LiveShortcutMenuAdapter;
import app.menu.LiveShortcutViewHolder;
import app.menu.ShortcutMenuAdapter;
import app.menu.ShortcutViewHolder;
import app.netdisk.FileListAdapter;
import app.netdisk.FileViewHolder;
import app.netdisk.PathAdapter;
import app.netdisk.PathViewHolder;
import app.overlay.FastMenuManager;
import app.ui.epg.EpgApiAdapter;
import app.ui.epg.EpgApiViewHolder;
import app.ui.epg.EpgFileAdapter;
import app.ui.epg.EpgFileInfoAdapter;
import app.ui.epg.EpgFileViewHolder;
import app.ui.epg.EpgListViewHolder;
import app.dialog.FocusOnLayoutListener;

import chen.you.expandable.ExpandableRecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.common.NoSwipeViewPager;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.protobuf.ChannelData;

import ui2.MenuListSetup;
import ui2.OptionMenu;

import app.callback2.FieldElement;
import app.callback2.JsonUtils;

import java.util.List;

// This key event listener will handle the key dpad event
public final class DpadKeyListener implements View.OnKeyListener {
    /**
     * Owner of the row, usually its adapter. onKey casts it to the type its branch expects without
     * checking first.
     */
    public final Object view;
    /**
     * Holder of the row this listener is attached to. onKey reads its layout position for every
     * edge and wrap test, so positions are where rows sit in the layout right now.
     */
    public final RecyclerView.ViewHolder item;
    // Selects which adapter and holder pair this listener serves
    public final int key;
    /**
     * Stores the three arguments unchanged. Nothing is validated here, so a mismatch between key
     * and the holder or target types only shows up as an exception when the first key event
     * reaches onKey.
     */
    public DpadKeyListener(Object target, RecyclerView.ViewHolder holder, int key) {
        this.key = key;
        this.view = target;
        this.item = holder;
    }

    /**
     * Returns true when the event is consumed, which stops the framework's own handling and
     * default focus search for it. Returns false to let that handling continue, which for arrow
     * keys usually moves focus to the nearest focusable view. Both key-down and key-up events
     * arrive here, so any step done before an action check runs twice per key stroke.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Branch by key: 0 ProtocolAdapter, 1 MenuAdapter, 2 and 3 OptionMenuAdapter group and
        // child rows, 4 FileListAdapter, 5 PathAdapter, 6 ShortcutMenuAdapter, 7
        // LiveShortcutMenuAdapter, 8 ChannelAdapter, 9 DateAdapter, 10 and 11 ChannelAdapter2
        // child and group rows, 12 ProgramAdapter, 13 EpgApiAdapter, 14 EpgFileAdapter, and any
        // other value EpgFileInfoAdapter. The handler message that gets restarted also depends on
        // the branch: 9 for 1 to 3, 8 for 4, 5 and 8 to 12, 13 for 6, and 12 for 7. Branches 0,
        // 13, 14 and the default don't use the handler.
        switch (key) {
            case 0: {
                // Protocol adapter dpad key listener
                ProtocolViewHolder protocol = (ProtocolViewHolder) item;
                ProtocolAdapter protocolAdapter = (ProtocolAdapter) view;
                // Only key-down is handled here, and every key-up returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right moves focus into the row. The row view is fetched from
                        // groupLayoutManager by the holder's layout position, and its child at
                        // index 1 gets focus. If the row isn't attached or has no such child, the
                        // key is left unconsumed.
                        LinearLayout item = (LinearLayout) ProtocolUtils.groupLayoutManager.findViewByPosition(protocol.getLayoutPosition());
                        if (null == item) return false;
                        View edt = item.getChildAt(1);
                        if (null == edt) return false;
                        edt.requestFocus();
                    } else {
                        // With one row or none, up and down are never wrapped and go to default
                        // handling.
                        if (protocolAdapter.getItemCount() <= 1) return false;
                        // Only down on the last row wraps. Up on the first row and every other key
                        // return false, so no upward wrap exists in this list.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && protocol.getLayoutPosition() == protocolAdapter.getItemCount() - 1) {
                            // The ChildFocusListener is registered before the scrolls so it is in
                            // place for the layout pass they trigger. Both groupLayoutManager and
                            // classifyLayoutManager are scrolled to position 0, so both lists
                            // return to their top together.
                            ProtocolUtils.groupRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ChildFocusListener(0));
                            ProtocolUtils.groupLayoutManager.scrollToPositionWithOffset(0, 0);
                            ProtocolUtils.classifyLayoutManager.scrollToPositionWithOffset(0, 0);
                        } else return false;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                // Menu adapter dpad key listener
                MenuItemViewHolder menu = (MenuItemViewHolder) item;
                MenuAdapter menuAdapter = (MenuAdapter) view;
                // getClass() is called only for its effect of throwing NullPointerException when
                // view is null; its result is discarded.
                menuAdapter.getClass();
                // Message 9 is removed here and posted again with a 10-second delay on every
                // return path below. Any key event on a menu row, press or release, therefore
                // pushes that message back.
                MainActivity.handler.removeMessages(9);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int position = menu.getLayoutPosition();
                    JSONArray menuItems = menuAdapter.menuItems;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (position != 0) {
                                MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                                return false;
                            }
                            // Up on the first row wraps to the last one. menuList.getChildAt
                            // counts attached child views, so the index menuItems.size() - 1
                            // reaches the last row only while every row is attached. For example,
                            // with 5 items, up on position 0 focuses child 4.
                            JsonUtils.menuBinding.menuList.getChildAt(menuItems.size() - 1).requestFocus();
                            MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Down wraps only from the last row, where position + 1 equals the
                            // item count. With 5 items, only position 4 jumps to child 0; other
                            // rows are left to default focus search.
                            if (position + 1 != menuItems.size()) {
                                MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                                return false;
                            }
                            JsonUtils.menuBinding.menuList.getChildAt(0).requestFocus();
                            MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right acts as a click on the row, so it runs the same click listener
                            // as selecting the row.
                            v.performClick();
                            MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                            return true;
                    }
                }
                // Key-up events and keys not handled above end here, still restarting message 9.
                MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                return false;
            }
            case 2: {
                // Expandable menu adapter dpad key listener
                GroupViewHolder expMenu = (GroupViewHolder) item;
                OptionMenuAdapter expAdapter = (OptionMenuAdapter) view;
                expAdapter.getClass();
                MainActivity.handler.removeMessages(9);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int groupPosition = expMenu.getLayoutPosition();
                    // Number of rows now in the expandable option list: the entries of menuItems
                    // plus the child rows currently shown. For example, 4 entries with one open
                    // group of 3 children gives 7, so the last row is layout position 6.
                    int count = expAdapter.menuItems.size() + ((ExpandableRecyclerView) JsonUtils.optionBinding.optionList).getCurrentTotalChildCount();
                    switch (keyCode) {
                        // Left leaves the option list from any row by switching the gesture view
                        // pager to page 0.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            ((NoSwipeViewPager) MainActivity.binding.gestureView).setCurrentItem(0);
                            MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Group rows wrap only downward. Down on the last row scrolls the list
                            // to row 0, while up on row 0 breaks out to default handling.
                            if (groupPosition + 1 == count) {
                                OptionMenu.scrollTo(0, new org.apache.commons.net.ftp.a_2(8));
                                MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                                return true;
                            }
                            break;
                    }
                }
                MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                return false;
            }
            case 3: {
                // Expandable menu adapter dpad key listener
                ChildViewHolder exChild = (ChildViewHolder) item;
                OptionMenuAdapter exChildAdapter = (OptionMenuAdapter) view;
                exChildAdapter.getClass();
                MainActivity.handler.removeMessages(9);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int childPosition = exChild.getLayoutPosition();
                    // Same row count as for group rows. Child rows use it to wrap both ways: up
                    // from row 0 goes to row count - 1, and down from the last row goes to row 0.
                    int count = exChildAdapter.menuItems.size() + ((ExpandableRecyclerView) JsonUtils.optionBinding.optionList).getCurrentTotalChildCount();
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            ((NoSwipeViewPager) MainActivity.binding.gestureView).setCurrentItem(0);
                            MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (childPosition == 0) {
                                OptionMenu.scrollTo(count - 1, new org.apache.commons.net.ftp.a_2(8));
                                MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (childPosition + 1 == count) {
                                OptionMenu.scrollTo(0, new org.apache.commons.net.ftp.a_2(8));
                                MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right clicks the child row, running its click listener just as
                            // selection would.
                            v.performClick();
                            MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                            return true;
                    }
                }
                MainActivity.handler.sendEmptyMessageDelayed(9, 10000);
                return false;
            }
            case 4: {
                // File list adapter dpad key listener
                FileViewHolder file = (FileViewHolder) item;
                FileListAdapter fileAdapter = (FileListAdapter) view;
                fileAdapter.getClass();
                // Message 8 is cleared and haptic feedback is played before the action is checked,
                // so both happen on key-down and again on key-up.
                MainActivity.handler.removeMessages(8);
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // In view mode 0, left and right never step to a neighbouring row; they always
                    // call ChannelActions.refreshGroups. In any other mode they step by one layout
                    // position, and they leave the list only at either end.
                    int viewMode = NetdiskManager.getViewMode();
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            int position = file.getLayoutPosition();
                            // Up from the first file and down from the last both send focus to
                            // rootPath when the list binding exists. Otherwise the key goes to
                            // default handling.
                            if (position == 0 && PlayerPanel.listBinding != null) {
                                PlayerPanel.listBinding.rootPath.requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (file.getLayoutPosition() == fileAdapter.getItemCount() - 1 && PlayerPanel.listBinding != null) {

                                PlayerPanel.listBinding.rootPath.requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            int position2 = file.getLayoutPosition();
                            // Left from position 0 leaves the list through refreshGroups even in a
                            // non-zero mode. For example, in mode 1, left on position 3 focuses
                            // the row at position 2.
                            if (viewMode == 0 || position2 == 0) {
                                ChannelActions.refreshGroups();
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            } else {
                                // The neighbour is looked up by its layout position in the file list.
                                // When no row is attached there, the key is left to default
                                // handling.
                                RecyclerView.ViewHolder prevHolder = ((RecyclerView) PlayerPanel.listBinding.netdiskRecyclerView).findViewHolderForLayoutPosition(position2 - 1);
                                View child = prevHolder != null ? prevHolder.itemView : null;
                                if (child != null) {
                                    child.requestFocus();
                                    MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                    return true;
                                }
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            int mcuuPos2 = file.getLayoutPosition();
                            // Right mirrors left: at the last position, or in mode 0, it calls
                            // refreshGroups; otherwise the row at position + 1 gets focus if it is
                            // attached. With 6 files in mode 1, right on position 5 calls
                            // refreshGroups and right on position 2 focuses position 3.
                            if (viewMode == 0 || mcuuPos2 == fileAdapter.getItemCount() - 1) {
                                ChannelActions.refreshGroups();
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            } else {
                                RecyclerView.ViewHolder nextHolder = ((RecyclerView) PlayerPanel.listBinding.netdiskRecyclerView).findViewHolderForLayoutPosition(mcuuPos2 + 1);
                                View child = nextHolder != null ? nextHolder.itemView : null;
                                if (child != null) {
                                    child.requestFocus();
                                    MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                    return true;
                                }
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                    }
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                return false;
            }
            case 5: {
                // Path adapter dpad key listener
                PathViewHolder path = (PathViewHolder) item;
                PathAdapter pathAdapter = (PathAdapter) view;
                // Up goes to refreshButton and down to netdiskRecyclerView. Left from the first
                // path entry and right from the last go to rootPath. Each move needs
                // PlayerPanel.listBinding to be set, or the key returns false.
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                MainActivity.handler.removeMessages(8);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (PlayerPanel.listBinding != null) {
                                PlayerPanel.listBinding.refreshButton.requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (PlayerPanel.listBinding != null) {
                                PlayerPanel.listBinding.netdiskRecyclerView.requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (path.getLayoutPosition() == 0 && PlayerPanel.listBinding != null) {
                                PlayerPanel.listBinding.rootPath.requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // The last entry is tested against the static PathAdapter.pathList
                            // size, not the adapter's item count. With 3 path entries, right on
                            // position 2 moves to rootPath.
                            if (path.getLayoutPosition() == PathAdapter.pathList.size() - 1 && PlayerPanel.listBinding != null) {
                                PlayerPanel.listBinding.rootPath.requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                    }
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                return false;
            }
            case 6: {
                // Shortcut menu adapter dpad key listener
                ShortcutViewHolder shortcut = (ShortcutViewHolder) item;
                ShortcutMenuAdapter shortcutAdapter = (ShortcutMenuAdapter) view;
                shortcutAdapter.getClass();
                // Message 13 is removed here and posted again on most returns. The back and left
                // branch hides the menu and returns without posting it again.
                MainActivity.handler.removeMessages(13);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int position = shortcut.getLayoutPosition();
                    int count = shortcutAdapter.getItemCount();
                    switch (keyCode) {
                        // Back and left both close the fast menu. In live mode, focus then goes to
                        // the child of the RecyclerView read from sheetHolder at the index saved
                        // under shortcutMenu; if that child isn't attached, nothing gets focus.
                        // The key is consumed either way.
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            FastMenuManager.hideFastMenu();
                            if (ChannelStore.isLive()) {
                                // Find the child at the stored shortcut menu position to request focus
                                RecyclerView recycler = (RecyclerView) ((androidx.appcompat.app.z_2) MainActivity.binding.sheetHolder).f;
                                int optionIndex = MainActivity.settings.getInt(0, "shortcutMenu");
                                View channelItem = recycler.getChildAt(optionIndex);
                                if (null != channelItem) channelItem.requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (position == 0) {
                                // Up on row 0 wraps to the attached child at index count - 1, and
                                // down on the last row wraps to child 0. A missing child is
                                // skipped, but the key is still consumed.
                                View shortcutView = ((RecyclerView) FastMenuManager.fastMenuBinding.list).getChildAt(count - 1);
                                if (null != shortcutView) shortcutView.requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(13, 10000);
                                return true;
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(13, 10000);
                            return false;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (position == count - 1) {
                                View firstItem = ((RecyclerView) FastMenuManager.fastMenuBinding.list).getChildAt(0);
                                if (null != firstItem) firstItem.requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(13, 10000);
                                return true;
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(13, 10000);
                            return false;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right clicks the shortcut row, running its click listener.
                            v.performClick();
                            MainActivity.handler.sendEmptyMessageDelayed(13, 10000);
                            return true;
                    }
                }
                MainActivity.handler.sendEmptyMessageDelayed(13, 10000);
                return false;
            }
            case 7: {
                // Live shortcut menu adapter dpad key listener
                LiveShortcutViewHolder holder = (LiveShortcutViewHolder) item;
                LiveShortcutMenuAdapter liveAdapter = (LiveShortcutMenuAdapter) view;
                liveAdapter.getClass();
                // Rows 0 to 3 of this menu set the source, decoder, aspect and header bar. Up
                // steps the value of the focused row forward and down steps it back. Each step
                // saves the setting, rebinds rows 0 to 3 and shows a toast.
                MainActivity.handler.removeMessages(12);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int adapterPos = holder.getLayoutPosition();
                    switch (keyCode) {
                        // Step forward through the option of the focused row
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Every branch of this inner switch returns, so up never falls through
                            // into the down case.
                            switch (adapterPos) {
                                case 0: {
                                    // Select the next channel source
                                    List<ChannelData.Source> sources = ChannelStore.currentChannel.getSourcesList();
                                    int current = ChannelStore.getActiveIndex();
                                    int size = sources.size();
                                    // With one source or none there is nothing to switch to, so
                                    // the key is consumed without any change.
                                    if (size <= 1) {
                                        MainActivity.handler.sendEmptyMessageDelayed(12, 10000);
                                        return true;
                                    }
                                    // Wraps forward. With 3 sources and active index 2, next is (2
                                    // + 1) % 3 = 0. The toast is then formatted with next + 1 and
                                    // size, a one-based position such as 1 and 3.
                                    int next = (current + 1) % size;
                                    // Switch to the next source
                                    ChannelStore.currentChannel.setActive(next);
                                    ChannelUtils.saveChannelSetting(next, "active");
                                    // The channel's active index and its saved setting are both
                                    // set before applyChannel is called. notifyItemRangeChanged(0,
                                    // 4) then rebinds all four rows, not only this one.
                                    ChannelStore.applyChannel();
                                    // Notify adapter
                                    liveAdapter.notifyItemRangeChanged(0, 4);
                                    // Show toast
                                    CompatHelper.showToast(String.format(MainActivity.instance.getString(R.string.LiveFastMenuAdapter_switched_source), next + 1, size));
                                    MainActivity.handler.sendEmptyMessageDelayed(12, 10000);
                                    return true;
                                }
                                // Decoders are stored as 1 to 8. The stored value mod 8 is the
                                // zero-based index of the next decoder, and adding 1 gives the
                                // number to store. Stored 3 gives index 3 and decoder 4; stored 8
                                // gives index 0 and wraps to decoder 1. The toast reads the name
                                // at that same index in the select list of option 0, so that list
                                // needs at least 8 entries.
                                case 1: {
                                    // Select the next decoder
                                    int decoderIndex = ChannelStore.getInt(2, "decoder") % 8;
                                    int decoderCurrent = decoderIndex + 1;
                                    // Set store decoder
                                    ChannelStore.currentSource.setDecoder(decoderCurrent);
                                    // Put it into channel setting
                                    ChannelUtils.saveChannelSetting(decoderCurrent, "decoder");
                                    // applyChannel runs only after the source's decoder and the
                                    // saved setting hold the new value.
                                    ChannelStore.applyChannel();
                                    // Notify adapter
                                    liveAdapter.notifyItemRangeChanged(0, 4);
                                    // Show toast
                                    String name = MenuListSetup.menuItems.getJSONObject(1).getJSONArray("option").getJSONObject(0).getJSONArray("select").getJSONObject(decoderIndex).getString("name");
                                    // The name read from menuItems entry 1 is passed through
                                    // FieldElement.getStringByName before it is formatted into the
                                    // toast.
                                    CompatHelper.showToast(String.format(MainActivity.instance.getString(R.string.LiveFastMenuAdapter_switched), FieldElement.getStringByName(name)));
                                    MainActivity.handler.sendEmptyMessageDelayed(12, 10000);
                                    return true;
                                }
                                // Aspect values run from 0 to 5 and wrap: stored 5 gives (5 + 1) %
                                // 6 = 0. No applyChannel call is made here; the new ratio goes
                                // straight to the VideoView in videoHolder. The toast name comes
                                // from the select list of option 1, which needs at least 6
                                // entries.
                                case 2: {
                                    // Select the next aspect
                                    int nextAspect = (ChannelStore.getInt(0, "aspect") + 1) % 6;
                                    // Set store aspect
                                    ChannelStore.currentSource.setAspect(nextAspect);
                                    // Put it into channel setting
                                    ChannelUtils.saveChannelSetting(nextAspect, "aspect");
                                    ((VideoView) MainActivity.binding.videoHolder).setAspectRatio(nextAspect);
                                    // Notify adapter
                                    liveAdapter.notifyItemRangeChanged(0, 4);
                                    // Show toast
                                    String value = MenuListSetup.menuItems.getJSONObject(1).getJSONArray("option").getJSONObject(1).getJSONArray("select").getJSONObject(nextAspect).getString("name");
                                    CompatHelper.showToast(String.format(MainActivity.instance.getString(R.string.LiveFastMenuAdapter_switched), FieldElement.getStringByName(value)));
                                    MainActivity.handler.sendEmptyMessageDelayed(12, 10000);
                                    return true;
                                }
                                // Row 3 only hides the header bar. This branch and the default
                                // return without posting message 12 again, so that message stays
                                // removed.
                                case 3:
                                    FastMenuManager.hideHeaderBar();
                                    return true;
                                default:
                                    return false;
                            }
                        // Step back through the option of the focused row
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Every branch of this inner switch returns as well, so down never
                            // falls through into the left case.
                            switch (adapterPos) {
                                case 0: {
                                    // Select the previous channel source
                                    List<ChannelData.Source> sources = ChannelStore.currentChannel.getSourcesList();
                                    int current = ChannelStore.getActiveIndex();
                                    int size = sources.size();
                                    if (size <= 1) {
                                        MainActivity.handler.sendEmptyMessageDelayed(12, 10000);
                                        return true;
                                    }
                                    int prev;
                                    // Steps back with wrap-around. With 3 sources, active index 0
                                    // goes to 2 and index 2 goes to 1.
                                    if (current == 0) prev = size - 1;
                                    else prev = current - 1;
                                    // Switch to the previous source
                                    ChannelStore.currentChannel.setActive(prev);
                                    ChannelUtils.saveChannelSetting(prev, "active");
                                    ChannelStore.applyChannel();
                                    // Notify adapter
                                    liveAdapter.notifyItemRangeChanged(0, 4);
                                    // Show toast
                                    CompatHelper.showToast(String.format(MainActivity.instance.getString(R.string.LiveFastMenuAdapter_switched_source), prev + 1, size));
                                    MainActivity.handler.sendEmptyMessageDelayed(12, 10000);
                                    return true;
                                }
                                case 1: {
                                    // Select the previous decoder, wrapping from the first to the last
                                    int decoderCurrent = ChannelStore.getInt(2, "decoder");
                                    // Stored decoder 1 wraps to 8, and any other value drops by
                                    // one. The toast indexes the select list with decoderCurrent -
                                    // 1, so decoder 8 uses entry 7 and decoder 1 uses entry 0.
                                    if (decoderCurrent == 1) decoderCurrent = 8;
                                    else decoderCurrent = decoderCurrent - 1;
                                    // Set store decoder
                                    ChannelStore.currentSource.setDecoder(decoderCurrent);
                                    // Put it into channel setting
                                    ChannelUtils.saveChannelSetting(decoderCurrent, "decoder");
                                    ChannelStore.applyChannel();
                                    // Notify adapter
                                    liveAdapter.notifyItemRangeChanged(0, 4);
                                    // Show toast
                                    String text = MenuListSetup.menuItems.getJSONObject(1).getJSONArray("option").getJSONObject(0).getJSONArray("select").getJSONObject(decoderCurrent - 1).getString("name");
                                    CompatHelper.showToast(String.format(MainActivity.instance.getString(R.string.LiveFastMenuAdapter_switched), FieldElement.getStringByName(text)));
                                    MainActivity.handler.sendEmptyMessageDelayed(12, 10000);
                                    return true;
                                }
                                case 2: {
                                    // Select the previous aspect
                                    int aspect = ChannelStore.getInt(0, "aspect");
                                    int prevAspect;
                                    // Aspect 0 wraps to 5; any other value drops by one, for
                                    // example 3 becomes 2.
                                    if (aspect == 0) prevAspect = 5;
                                    else prevAspect = (aspect - 1);
                                    // Set store aspect
                                    ChannelStore.currentSource.setAspect(prevAspect);
                                    // Put it into channel setting
                                    ChannelUtils.saveChannelSetting(prevAspect, "aspect");
                                    ((VideoView) MainActivity.binding.videoHolder).setAspectRatio(prevAspect);
                                    // Notify adapter
                                    liveAdapter.notifyItemRangeChanged(0, 4);
                                    // Show toast
                                    String value = MenuListSetup.menuItems.getJSONObject(1).getJSONArray("option").getJSONObject(1).getJSONArray("select").getJSONObject(prevAspect).getString("name");
                                    CompatHelper.showToast(String.format(MainActivity.instance.getString(R.string.LiveFastMenuAdapter_switched), FieldElement.getStringByName(value)));
                                    MainActivity.handler.sendEmptyMessageDelayed(12, 10000);
                                    return true;
                                }
                                case 3:
                                    FastMenuManager.hideHeaderBar();
                                    return true;
                                default:
                                    return false;
                            }
                        // Wrap from the first item to the last one
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Left on row 0 and right on row 3 wrap focus across the four rows by
                            // child index of the RecyclerView read from sheetHolder. On other rows
                            // these keys break out and return false.
                            if (adapterPos == 0) {
                                LiveShortcutMenuAdapter menuAdapter = FastMenuManager.channelAdapter;
                                RecyclerView adapter = (RecyclerView) ((androidx.appcompat.app.z_2) MainActivity.binding.sheetHolder).f;
                                View lastView = adapter.getChildAt(3);
                                if (null != lastView) lastView.requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(12, 10000);
                                return true;
                            }
                            break;
                        // Wrap from the last item to the first one
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (adapterPos == 3) {
                                LiveShortcutMenuAdapter menuAdapter = FastMenuManager.channelAdapter;
                                RecyclerView adapter = (RecyclerView) ((androidx.appcompat.app.z_2) MainActivity.binding.sheetHolder).f;
                                View view = adapter.getChildAt(0);
                                if (null != view) view.requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(12, 10000);
                                return true;
                            }
                            break;
                    }
                }
                MainActivity.handler.sendEmptyMessageDelayed(12, 10000);
                return false;
            }
            case 8: {
                // Epg channel adapter channel item dpad key listener
                ChannelHolder channel = (ChannelHolder) item;
                ChannelAdapter channelAdapter = (ChannelAdapter) view;
                channelAdapter.getClass();
                // Message 8 is cleared here. Every path below posts it again after 10 seconds
                // except the search shortcut.
                MainActivity.handler.removeMessages(8);
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_MENU:
                                // Menu jumps to the search box only when the search setting is
                                // true; otherwise it breaks out and returns false.
                                if (MainActivity.settings.getBoolean("search", Boolean.FALSE)) {
                                    MainLayoutBinding binding = (MainLayoutBinding) MainActivity.binding.viewPagerHolder;
                                    binding.searchBox.requestFocus();
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT: {
                                // In model 1, left goes to the group list through refreshGroups,
                                // first closing a shown program panel when globalEPG is 1. In
                                // other models, globalEPG 2 either updates the playback date or
                                // focuses the date list, and globalEPG 1 focuses epgView. Any
                                // other combination does nothing but still consumes the key.
                                int model = MainActivity.settings.getInt(1, "model");
                                int channelPanel = MainActivity.settings.getInt(1, "globalEPG");
                                if (model == 1) {
                                    // Hide program panel if it is shown in always mode
                                    if (ProgramPanel.isPanelShown() && channelPanel == 1)
                                        ProgramPanel.closePanel();
                                    ChannelActions.refreshGroups();
                                } else if (channelPanel == 2) {
                                    if (ProgramPanel.isRecyclerVisible()) ChannelActions.updatePlaybackDate();
                                    else ChannelActions.focusDate();
                                } else if (channelPanel == 1) {
                                    ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).epgView.requestFocus();
                                }
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            }
                            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                                // With globalEPG 0, right goes to the group list only in model 1
                                // and is otherwise unconsumed. globalEPG 1 opens the program
                                // panel, or focuses the date list if the panel is already shown.
                                // Any other value focuses the date list.
                                int globalEPG1 = MainActivity.settings.getInt(1, "globalEPG");
                                if (globalEPG1 == 0) {
                                    if (MainActivity.settings.getInt(1, "model") != 1) {
                                        MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                        return false;
                                    }
                                    ChannelActions.refreshGroups();
                                } else if (globalEPG1 == 1) {
                                    if (ProgramPanel.isPanelShown()) ChannelActions.focusDate();
                                    else ProgramPanel.openPanel(new org.apache.commons.net.ftp.a_2(8));
                                } else {
                                    ChannelActions.focusDate();
                                }
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            }
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Down on the last channel wraps to the top. The
                                // OnLayoutScrollListener is added before the scroll, so it is
                                // registered for the layout pass the scroll causes; it gets the
                                // same position 0 passed to scrollToPositionWithOffset. Down on
                                // any other row breaks out to default focus search.
                                if (channel.getLayoutPosition() + 1 == channelAdapter.getItemCount()) {
                                    // Scroll to first items
                                    org.apache.commons.net.ftp.a_2 callback = new org.apache.commons.net.ftp.a_2(6);
                                    OnLayoutScrollListener listener = new OnLayoutScrollListener(0, callback, 1);
                                    ChannelPanel.getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
                                    ChannelPanel.layoutManager.scrollToPositionWithOffset(0, 0);
                                    MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // Up on the first channel wraps to position itemCount - 1, so 20
                                // channels scroll to 19. The listener is built around that same
                                // position in the same way.
                                if (channel.getLayoutPosition() == 0) {
                                    // Scroll to last items
                                    int lastPosition = channelAdapter.getItemCount() - 1;
                                    org.apache.commons.net.ftp.a_2 callback = new org.apache.commons.net.ftp.a_2(7);
                                    OnLayoutScrollListener listener1 = new OnLayoutScrollListener(lastPosition, callback, 1);
                                    ChannelPanel.getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(listener1);
                                    ChannelPanel.layoutManager.scrollToPositionWithOffset(lastPosition, 0);
                                    MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                    return true;
                                }
                                break;
                        }
                        break;
                    // Up and down presses return false, so default search moves focus. Holding a
                    // key sends repeated presses but a single release, so refreshEpg runs once,
                    // when the key is let go.
                    case KeyEvent.ACTION_UP:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // Refresh the program list
                                ChannelPanel.refreshEpg();
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return false;
                        }
                        break;
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                return false;
            }
            case 9: {
                // Date adapter date item dpad key listener
                DateViewHolder date = (DateViewHolder) item;
                DateAdapter dateAdapter = (DateAdapter) view;
                dateAdapter.getClass();
                MainActivity.handler.removeMessages(8);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    JSONArray dates = dateAdapter.dates;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // If the program list is visible, right updates the playback date.
                            // Otherwise globalEPG 1 focuses epgView, and globalEPG 2 goes to the
                            // groups in model 1 or to the channel list in other models. The last
                            // else belongs to the model test, so any other globalEPG value does
                            // nothing, yet the key is still consumed.
                            int globalEPG = MainActivity.settings.getInt(1, "globalEPG");
                            int model1 = MainActivity.settings.getInt(1, "model");
                            if (ProgramPanel.isRecyclerVisible()) ChannelActions.updatePlaybackDate();
                            else if (globalEPG == 1)
                                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).epgView.requestFocus();
                            else if (globalEPG == 2)
                                if (model1 == 1) ChannelActions.refreshGroups();
                                else ChannelActions.focusChannel();
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Up on the first date focuses child dates.size() - 1 of
                            // ProgramPanel's recycler, and down on the last date focuses child 0.
                            // Child indexes count attached views, so this relies on every date row
                            // being attached.
                            if (date.getLayoutPosition() == 0) {
                                // Wrap to the last item
                                ProgramPanel.getRecyclerView().getChildAt(dates.size() - 1).requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (date.getLayoutPosition() + 1 == dates.size()) {
                                // Wrap to the first item
                                ProgramPanel.getRecyclerView().getChildAt(0).requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Left from any date returns focus to the channel list.
                            ChannelActions.focusChannel();
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return true;
                    }
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                return false;
            }
            case 10: {
                // Channel epg adapter child item dpad key listener
                app.epg2.ChildViewHolder holder1 = (app.epg2.ChildViewHolder) item;
                ChannelAdapter2 adapter2 = (ChannelAdapter2) view;
                adapter2.getClass();
                MainActivity.handler.removeMessages(8);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                            if (MainActivity.settings.getBoolean("search", Boolean.FALSE)) {
                                MainLayoutBinding binding = (MainLayoutBinding) MainActivity.binding.viewPagerHolder;
                                binding.searchBox.requestFocus();
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                        // ChannelPanel.ready is set true on up and down presses and set false
                        // again on their release further below, so it stays true only while one of
                        // these keys is held. Up itself is left to default focus search.
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Mark the list as scrolling by key
                            ChannelPanel.ready = true;
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                        case KeyEvent.KEYCODE_DPAD_DOWN: {
                            ChannelPanel.ready = true;
                            ExpandableRecyclerView.ChildInfo ccInfo = holder1.getChildInfo();
                            if (null != ccInfo) {
                                // idx is the current group index from ChannelStore. With 4 groups,
                                // only the last child of group 3 wraps down to row 0.
                                int idx = ChannelStore.getGroupIndex(0);
                                // Wraps only from the last child of the last group. In every
                                // other case, down is left to default focus search.
                                if (ChannelRepository.groups.size() == idx + 1 && ccInfo.isLastChild) {
                                    // Scroll to first items
                                    GroupPanel.scrollToChild(0, new org.apache.commons.net.ftp.a_2(8));
                                    MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                    return true;
                                }
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                        }
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            ChannelActions.focusChannel();
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return true;
                        // Back and left both collapse to the parent group
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            // Without child info the key is not consumed. Otherwise the parent's
                            // group position is toggled and the list is scrolled to that group's
                            // row.
                            ExpandableRecyclerView.ChildInfo ccInfo1 = holder1.getChildInfo();
                            if (null == ccInfo1) {
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return false;
                            }
                            int gp1 = ccInfo1.group.groupPosition;
                            GroupPanel.toggleGroup(gp1);
                            GroupPanel.scrollToGroup(gp1, new org.apache.commons.net.ftp.a_2(8));
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return true;
                        }
                        default:
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                    }
                }
                // Releasing up or down resets ready and lets release handling continue.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
                    ChannelPanel.ready = false;
                    MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                    return false;
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                return false;
            }
            case 11: {
                // Channel epg adapter group item dpad key listener
                app.epg2.GroupViewHolder holder = (app.epg2.GroupViewHolder) item;
                ChannelAdapter2 adapter = (ChannelAdapter2) view;
                adapter.getClass();
                MainActivity.handler.removeMessages(8);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int gp = holder.getLayoutPosition();
                    ExpandableRecyclerView recycler = GroupPanel.getExpandableRecyclerView();
                    int groupCount = ChannelRepository.groups.size();
                    // Number of rows now in the list: every group row plus every child row shown.
                    // With 5 groups and one expanded to 3 children that is 8 rows, so up on row 0
                    // scrolls to row 7 and down on row 7 scrolls to row 0.
                    int itemCount = recycler.getCurrentTotalChildCount() + groupCount;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                            // Menu focuses the search box only when search is enabled. On that
                            // path the method returns without posting message 8 again.
                            if (!MainActivity.settings.getBoolean("search", Boolean.FALSE)) {
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return false;
                            }
                            ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).searchBox.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            ChannelPanel.ready = true;
                            if (gp == 0) {
                                GroupPanel.scrollToChild(itemCount - 1, new org.apache.commons.net.ftp.a_2(8));
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            ChannelPanel.ready = true;
                            if (gp + 1 == itemCount) {
                                // Scroll to first items
                                GroupPanel.scrollToChild(0, new org.apache.commons.net.ftp.a_2(8));
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            }
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return false;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            try {
                                // The row's layout position counts open child rows, so it is mapped
                                // to its group index. Any exception here is shown in a dialog
                                // with code 2, and the key is left unconsumed.
                                ChannelData.Group group = (ChannelData.Group) ChannelRepository.groups.get(recycler.connector.getItemAtPosition(gp).itemIndex);
                                boolean hashType = group.hasType();
                                // Both conditions are needed: a typed group moves focus into
                                // netdiskRecyclerView only while the list binding exists, and then
                                // returns at once without posting message 8. A typed group with no
                                // binding falls through to the globalEPG choice.
                                if (hashType && null != PlayerPanel.listBinding) {
                                    // Typed groups move focus into the file list
                                    PlayerPanel.listBinding.netdiskRecyclerView.requestFocus();
                                    return true;
                                }
                                // Untyped groups move left according to globalEPG: 0 focuses the
                                // channel list, 1 focuses epgView, and 2 updates the playback date
                                // or focuses the date list. Any other value leaves the key
                                // unconsumed.
                                switch (MainActivity.settings.getInt(1, "globalEPG")) {
                                    case 0:
                                        ChannelActions.focusChannel();
                                        break;
                                    case 1:
                                        ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).epgView.requestFocus();
                                        break;
                                    case 2:
                                        // Show or hide the program date panel
                                        if (ProgramPanel.isRecyclerVisible()) ChannelActions.updatePlaybackDate();
                                        else ChannelActions.focusDate();
                                        break;
                                    default:
                                        MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                        return false;
                                }
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return true;
                            } catch (Exception e) {
                                CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                                return false;
                            }
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            ChannelActions.focusChannel();
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        ChannelPanel.ready = false;
                        MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                        return false;
                    }
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                return false;
            }
            case 12: {
                // Program adapter program item dpad key listener
                ItemViewHolder program = (ItemViewHolder) item;
                ProgramAdapter programAdapter = (ProgramAdapter) view;
                programAdapter.getClass();
                MainActivity.handler.removeMessages(8);
                int position = program.getLayoutPosition();
                // Only key-down is handled; a release just restarts the countdown and returns
                // false.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Switch to channel date
                        ChannelActions.focusDate();
                        MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // With globalEPG 1, right focuses epgView. With 2 it goes to the groups in
                        // model 1 or to the channel list in other models. Any other value breaks
                        // out and returns false.
                        int right = MainActivity.settings.getInt(1, "globalEPG");
                        if (right == 1) {
                            // Focus channels
                            MainLayoutBinding channelPanelBinding = (MainLayoutBinding) MainActivity.binding.viewPagerHolder;
                            channelPanelBinding.epgView.requestFocus();
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return true;
                        }
                        if (right == 2) {
                            if (MainActivity.settings.getInt(1, "model") == 1)
                                ChannelActions.refreshGroups();
                            else ChannelActions.focusChannel();
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down on the last program scrolls to position 0, and up on position 0
                        // scrolls to itemCount - 1, so 30 programs go to 29. Other rows are left
                        // to default focus search.
                        if (position + 1 == programAdapter.getItemCount()) {
                            // Scroll to first items
                            ProgramPanel.scrollToPosition(0, new org.apache.commons.net.ftp.a_2(8));
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (position == 0) {
                            // Scroll to last items
                            ProgramPanel.scrollToPosition(programAdapter.getItemCount() - 1, new org.apache.commons.net.ftp.a_2(8));
                            MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                            return true;
                        }
                        break;
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                return false;
            }
            case 13: {
                // Show select epg button dpad key listener
                EpgApiViewHolder holder2 = (EpgApiViewHolder) item;
                EpgApiAdapter adapter1 = (EpgApiAdapter) view;
                adapter1.getClass();
                // Only a press of enter or center selects. The row's layout position is stored as
                // the epg setting, then every row is rebound so each one is drawn against the new
                // choice. This branch never uses the handler.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    int pos = holder2.getLayoutPosition();
                    MainActivity.settings.putInt(pos, "epg");
                    adapter1.notifyItemRangeChanged(0, adapter1.items.size());
                    return true;
                }
                return false;
            }
            case 14: {
                // File list epg adapter file item dpad key listener
                EpgFileViewHolder holder3 = (EpgFileViewHolder) item;
                EpgFileAdapter fileAdapte = (EpgFileAdapter) view;
                fileAdapte.getClass();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The row is looked up in fileLayoutManager by layout position. A row that
                    // isn't attached, or has no children, leaves the key unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        LinearLayout item2 = (LinearLayout) EpgFileRepository.fileLayoutManager.findViewByPosition(holder3.getLayoutPosition());
                        if (null == item2) return false;
                        // Focus the first child of the row
                        View textView = item2.getChildAt(0);
                        if (null == textView) return false;
                        textView.requestFocus();
                    } else {
                        // With at most one file, keys other than right are not consumed. Down on
                        // the last file calls EpgFileAdapter.scrollTo(1), and every other key
                        // returns false.
                        if (fileAdapte.items.size() <= 1) return false;
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && holder3.getLayoutPosition() == fileAdapte.items.size() - 1) {
                            EpgFileAdapter.scrollTo(1);
                        } else {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
            // Any key value other than 0 to 14 reaches this branch, so item and view must then be
            // EpgListViewHolder and EpgFileInfoAdapter.
            default: {
                // File list epg adapter group item dpad key listener
                EpgListViewHolder holder4 = (EpgListViewHolder) item;
                EpgFileInfoAdapter fileAdapter = (EpgFileInfoAdapter) view;
                fileAdapter.getClass();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Left uses programLayoutManager rather than fileLayoutManager to find the
                    // row. A row that isn't attached, or has no children, leaves the key
                    // unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        LinearLayout item3 = (LinearLayout) EpgFileRepository.programLayoutManager.findViewByPosition(holder4.getLayoutPosition());
                        if (null == item3) return false;
                        // Focus the last child of the row
                        View mView = item3.getChildAt(item3.getChildCount() - 1);
                        if (null == mView) return false;
                        mView.requestFocus();
                    } else {
                        if (fileAdapter.items.size() <= 1) return false;
                        // Down on the last entry wraps both EPG lists to their top. The
                        // FocusOnLayoutListener is added to classifyRecycler before the two
                        // scrolls, so it is registered for the next layout pass. When
                        // classifyRecycler is null nothing happens, yet the key is still consumed.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && holder4.getLayoutPosition() == fileAdapter.items.size() - 1) {
                            View recycler = ProtocolUtils.classifyRecycler;
                            if (null != recycler) {
                                FocusOnLayoutListener listener = new FocusOnLayoutListener(recycler, 1, 2);
                                recycler.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                                EpgFileRepository.fileLayoutManager.scrollToPositionWithOffset(0, 0);
                                EpgFileRepository.programLayoutManager.scrollToPositionWithOffset(0, 0);
                            }
                        } else {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
        }
    }
}
