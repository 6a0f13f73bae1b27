/*
 * Drives the expandable option list: setupOptionList wires it once, bindItem fills it from one
 * JSON object, and scrollTo moves it to a position. bindItem sets the title and description, swaps
 * the adapter's groups, expands every group, then scrolls to the top. setupOptionList must run
 * first, since scrollTo uses the static layoutManager it creates.
 */
package ui2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.focus.OptionMenuAdapter;

import chen.you.expandable.ExpandableRecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;

import app.callback.ViewCallback;

import app.binding.PlayerViews;

import app.channel.ui.OnLayoutScrollListener;
import app.channel.ui.PanelScrollListener;

import app.callback2.JsonUtils;
import app.callback2.FieldElement;

import app.overlay.ClickHandler;

public abstract class OptionMenu {
    public static LinearLayoutManager layoutManager = null;
    /**
     * layoutManager serves as the set-up flag, so repeated calls return early without adding a
     * second scroll listener or adapter.
     */
    public static void setupOptionList() {
        //重复调用
        if (layoutManager != null) return;

        ExpandableRecyclerView optionList = (ExpandableRecyclerView) JsonUtils.optionBinding.optionList;
        //优化
        optionList.setItemAnimator(null);
        PlayerViews manageViews = MainActivity.binding;
        //布局管理
        layoutManager = new LinearLayoutManager(MainActivity.context, RecyclerView.VERTICAL, false);
        //选项适配器
        OptionMenuAdapter optionAdapter = new OptionMenuAdapter();
        // The adapter starts with no items and selectedGroup -1 until bindItem supplies a JSON
        // object's options.
        optionAdapter.menuItems = new JSONArray();
        optionAdapter.selectedGroup = -1;

        optionList.addOnScrollListener(new PanelScrollListener(7));
        optionList.setLayoutManager(layoutManager);
        optionList.setAdapter(optionAdapter);

        ((ConstraintLayout) JsonUtils.optionBinding.container).setOnClickListener(new ClickHandler(23));

    }

    /**
     * Requires setupOptionList to have run; otherwise layoutManager is null and the scroll throws
     * NullPointerException.
     */
    public static void scrollTo(int pos, ViewCallback callback) {
        // The layout listener is registered before the scroll so it is already attached when the
        // relayout requested by scrollToPositionWithOffset happens; it receives pos and callback.
        ExpandableRecyclerView optionList = (ExpandableRecyclerView) JsonUtils.optionBinding.optionList;
        //等待重新布局
        optionList.getViewTreeObserver().addOnGlobalLayoutListener(new OnLayoutScrollListener(pos, callback, 5));
        //滚动列表
        layoutManager.scrollToPositionWithOffset(pos,0);
    }

    public static void bindItem(JSONObject jsonOption) {
        ExpandableRecyclerView optionList = (ExpandableRecyclerView) JsonUtils.optionBinding.optionList;
        JSONArray options = new JSONArray();
        String type = null;
        // Each key is optional: without name the title lookup gets null, and without option the
        // list gets an empty array.
        if (jsonOption.containsKey("name")) {
            type = jsonOption.getString("name");
        }
        if (jsonOption.containsKey("option")) {
            options = jsonOption.getJSONArray("option");
        }

        // A missing description hides the view with GONE, so it takes no layout space.
        if(jsonOption.containsKey("description")){
            ((TextView) JsonUtils.optionBinding.description).setText(jsonOption.getString("description"));
            ((TextView) JsonUtils.optionBinding.description).setVisibility(View.VISIBLE);
        }else{
            ((TextView) JsonUtils.optionBinding.description).setVisibility(View.GONE);
        }
        //设置功能名称
        ((TextView)JsonUtils.optionBinding.title).setText(FieldElement.getStringByName(type));
        //更新选项列表
        OptionMenuAdapter expandableAdapter = (OptionMenuAdapter) optionList.getExpandableAdapter();
        // The expandable adapter must be a OptionMenuAdapter; any other adapter type throws
        // ClassCastException.
        expandableAdapter.menuItems = options;
        expandableAdapter.notifyDataSetChanged();

        //打开所有分组
        ExpandableRecyclerView optionRecycler = (ExpandableRecyclerView) JsonUtils.optionBinding.optionList;
        // Expands groups by index over the new options; for example, three groups expand 0, 1 and
        // 2, and an empty options array expands none.
        for (int g =0;g < options.size();g++) {
            optionRecycler.expandGroup(g);
        }
        ((OptionMenuAdapter) optionRecycler.getExpandableAdapter()).notifyDataSetChanged();

        //List移动到第一项 //强制重新布局
        scrollTo(0,new org.apache.commons.net.ftp.a_2(9));
    }


}
