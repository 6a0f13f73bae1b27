/*
 * Toggles a full-screen shortcut menu overlay and hides the header sheet. The menu layout is
 * inflated once into fastMenuBinding, and its RecyclerView gets a single ShortcutMenuAdapter;
 * later shows only refresh that adapter. The menu is timed to close through handler message 13,
 * which is sent ten seconds after each show and removed on every show and hide. loadMenuSources
 * runs on each show and fills three static source lists only while they are empty: playback speeds
 * from the speed.json asset, and two option lists from MenuListSetup.menuItems.
 */
package app.overlay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.z_2;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import app.binding.PlayerViews;
import app.callback2.ViewUtils;
import app.anim.AnimEndListener;
import app.channel.ChannelStore;
import app.compat.CompatHelper;
import app.holder.AnimationHolder;
import app.menu.LiveShortcutMenuAdapter;
import app.menu.ShortcutMenuAdapter;
import app.panel.VodPanel;
import ui2.MenuListSetup;
import app.date.FileUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class FastMenuManager {

    /**
     * Created on the first show and reused after that; updateMenuItems needs it to exist.
     */
    public static ShortcutMenuAdapter menuAdapter;
    public static LiveShortcutMenuAdapter channelAdapter;

    /**
     * Null until the first showFastMenu; after that the layout stays inflated and is only shown or
     * hidden.
     */
    public static AnimationHolder fastMenuBinding;

    /**
     * Filled once from speed.json, with one Source per entry carrying its name and speed.
     */
    public static final ArrayList speedSources = new ArrayList<>();
    /**
     * Names from the select list of the first option of the second menu item.
     */
    public static final ArrayList optionSources = new ArrayList<>();
    /**
     * Names from the select list of the second option of that same item.
     */
    public static final ArrayList secondOptionSources = new ArrayList<>();

    public static void hideHeaderBar() {
        // Cancels any pending message 12 before the header is hidden.
        MainActivity.handler.removeMessages(12);
        if (MainActivity.settings.getBoolean("animation", true)) {
            ViewUtils.slideOut((RelativeLayout) ((z_2) MainActivity.binding.sheetHolder).c, true, new AnimEndListener(18));
        } else {
            ((RelativeLayout) ((z_2) MainActivity.binding.sheetHolder).c).setVisibility(View.GONE);
        }
    }

    public static void showFastMenu() {
        loadMenuSources();
        // Calling this while the menu is visible hides it instead, so the same call toggles the
        // menu.
        if (isFastMenuVisible()) {
            hideFastMenu();
            return;
        }
        // Removed so that the ten-second timeout restarts from this show.
        MainActivity.handler.removeMessages(13);
        if (fastMenuBinding == null) {
            View layoutView = MainActivity.instance.getLayoutInflater().inflate(R.layout.layout_fast_menu, null, false);
            // missingId holds the id of the next lookup, so the exception below names the first
            // missing view.
            int missingId = R.id.shortcutMenuCardView;
            CardView cardView = (CardView) CompatHelper.findViewInChildren(layoutView, R.id.shortcutMenuCardView);
            if (cardView != null) {
                missingId = R.id.shortcutMenuRecyclerView;
                RecyclerView recyclerView = (RecyclerView) CompatHelper.findViewInChildren(layoutView, R.id.shortcutMenuRecyclerView);
                if (recyclerView != null) {
                    fastMenuBinding = new AnimationHolder(
                            (LinearLayout) layoutView,
                            cardView,
                            recyclerView
                    );
                    // Both sizes match the parent and rule 13 centers the view, so the root covers
                    // the screen and receives clicks outside the card.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    layoutParams.addRule(13, -1);
                    OverlayUtils.addViewToLayout((LinearLayout) fastMenuBinding.root, layoutParams);
                    ((LinearLayout) fastMenuBinding.root).setOnClickListener(new ClickHandler(10));
                }
            }
            // Still null only if one of the lookups failed.
            if (fastMenuBinding == null) {
                String resourceName = layoutView.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        if (menuAdapter != null) {
            // With an existing adapter only the rows are redrawn.
            menuAdapter.notifyDataSetChanged();
        } else {
            ((RecyclerView) fastMenuBinding.list).getItemAnimator().setChangeDuration(0);
            ((RecyclerView) fastMenuBinding.list).setHasFixedSize(true);
            ((RecyclerView) fastMenuBinding.list).setLayoutManager(new LinearLayoutManager(fastMenuBinding.list.getContext()));
            // Stable ids let the RecyclerView keep item views across refreshes; together with the
            // change duration of 0 set above, refreshes show no change animation.
            menuAdapter = new ShortcutMenuAdapter();
            menuAdapter.setHasStableIds(true);
            ((RecyclerView) fastMenuBinding.list).setAdapter(menuAdapter);
        }
        boolean animated = MainActivity.settings.getBoolean("animation", true);
        ((LinearLayout) fastMenuBinding.root).setVisibility(View.VISIBLE);
        if (animated) {
            ViewUtils.animateIn((CardView) fastMenuBinding.content);
        } else {
            OverlayUtils.clearOverlays();
        }
        ((CardView) fastMenuBinding.content).requestFocus();
        // 10 * 1000 ms is ten seconds until message 13 is handled.
        MainActivity.handler.sendEmptyMessageDelayed(13, 10 * 1000);
    }

    public static void updateMenuItems(List shortcutMenuList, int s) {
        // Must run after showFastMenu has created the adapter; otherwise menuAdapter is null and
        // this line throws.
        menuAdapter.sources = shortcutMenuList;
        menuAdapter.menuType = s;
        menuAdapter.notifyDataSetChanged();
    }

    public static void hideFastMenu() {
        MainActivity.handler.removeMessages(13);
        // When the header sheet is open, focus goes back to it: for live channels to the shortcut
        // row at the index stored under shortcutMenu. UiTask 18 is then posted.
        if (isHeaderVisible()) {
            if (ChannelStore.isLive()) {
                ((RecyclerView) ((z_2) MainActivity.binding.sheetHolder).f).getChildAt(MainActivity.settings.getInt(0, "shortcutMenu")).requestFocus();
            }
            MainActivity.handler.post(new UiTask(18));
        }
        boolean animated = MainActivity.settings.getBoolean("animation", true);
        if (fastMenuBinding != null) {
            if (animated) {
                // On the animated path the root's visibility is not changed here.
                ViewUtils.animateOut((CardView) fastMenuBinding.content, new AnimEndListener(19));
            } else {
                ((LinearLayout) fastMenuBinding.root).setVisibility(View.GONE);
                // Without animation, focus returns to the seek bar when the VOD panel is open, so
                // focus does not stay on the hidden menu.
                if (VodPanel.isPanelVisible()) {
                    ((SeekBar) ((PlayerViews) MainActivity.binding.parentHolder).seekHolder).requestFocus();
                }
            }
        }
    }

    public static void loadMenuSources() {
        // Because the check is for an empty list, a source that yields no entries is read again on
        // every call.
        if (speedSources.isEmpty()) {
            JSONArray jsonArray = JSON.parseArray(
                    FileUtils.readAssetText("speed.json")
            );
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ChannelData.Source.Builder builder = ChannelData.Source.newBuilder();
                builder.setName(jsonObject.getString("name"));
                // getFloatValue gives 0 when the value key is missing.
                builder.setSpeed(jsonObject.getFloatValue("value"));
                speedSources.add(builder.build());
            }
        }
        if (optionSources.isEmpty()) {
            // Fixed indexes are used here: menu item 1 and option 0; a shorter array makes this
            // line throw.
            JSONArray optionArray = MenuListSetup.menuItems.getJSONObject(1).getJSONArray("option");
            JSONArray selectArray = optionArray.getJSONObject(0).getJSONArray("select");
            for (int i = 0; i < selectArray.size(); i++) {
                JSONObject item = selectArray.getJSONObject(i);
                ChannelData.Source.Builder builder = ChannelData.Source.newBuilder();
                builder.setName(item.getString("name"));
                optionSources.add(builder.build());
            }
        }

        if (secondOptionSources.isEmpty()) {
            JSONArray optionArray = MenuListSetup.menuItems.getJSONObject(1).getJSONArray("option");
            JSONArray selectArray = optionArray.getJSONObject(1).getJSONArray("select");
            for (int i = 0; i < selectArray.size(); i++) {
                JSONObject item = selectArray.getJSONObject(i);
                ChannelData.Source.Builder builder = ChannelData.Source.newBuilder();
                builder.setName(item.getString("name"));
                secondOptionSources.add(builder.build());
            }
        }
    }

    public static boolean isHeaderVisible() {
        // Only VISIBLE counts as shown; GONE and INVISIBLE both count as hidden.
        return ((RelativeLayout) ((z_2) MainActivity.binding.sheetHolder).c).getVisibility() == View.VISIBLE;
    }

    public static boolean isFastMenuVisible() {
        // False before the first show, while no binding exists.
        return fastMenuBinding != null && ((LinearLayout) fastMenuBinding.root).getVisibility() == View.VISIBLE;
    }
}
