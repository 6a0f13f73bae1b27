/*
 * Builds the main menu RecyclerView once, with a vertical LinearLayoutManager, a MenuAdapter and a
 * PanelScrollListener; the menu entries are parsed from the menu.json asset.
 */
package ui2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.focus.MenuAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.player.torlanex.MainActivity;

import app.binding.PlayerViews;

import app.callback2.JsonUtils;

import app.channel.ui.PanelScrollListener;

import app.date.FileUtils;

public abstract class MenuListSetup {
    /**
     * Parsed a single time during class initialization and shared by every reader of this static
     * field.
     */
    public static final JSONArray menuItems = JSON.parseArray(FileUtils.readAssetText("menu.json"));

    public static LinearLayoutManager layoutManager = null;
    /**
     * layoutManager doubles as the done flag; JsonUtils.menuBinding and MainActivity.context must
     * be set before the first call.
     */
    public static void setupRecycler() {
        //重复调用
        if (layoutManager != null) return;

        RecyclerView menuList = JsonUtils.menuBinding.menuList;
        //优化
        menuList.setItemAnimator(null);
        PlayerViews manageViews = MainActivity.binding;
        //布局管理
        layoutManager = new LinearLayoutManager(MainActivity.context, RecyclerView.VERTICAL, false);
        //菜单适配器
        MenuAdapter menuAdapter = new MenuAdapter();


        menuList.addOnScrollListener(new PanelScrollListener(6));
        menuList.setLayoutManager(layoutManager);
        menuList.setAdapter(menuAdapter);

    }

}
