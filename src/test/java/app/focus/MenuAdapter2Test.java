package app.focus;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;

import androidx.emoji2.text.o_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.GlobalHandler;

import chen.you.expandable.ExpandableRecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui2.MenuListSetup;

/** The main menu from menu.json and the option page's groups and options built from its rows. */
@RunWith(RobolectricTestRunner.class)
public class MenuAdapter2Test {

    @Before
    public void setUp() {
        MainActivity.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void mainMenuShowsEveryRowOfMenuJson() {
        assertEquals(9, MenuListSetup.menuItems.size());
        assertEquals(MenuListSetup.menuItems.size(), new MenuAdapter().getItemCount());
    }

    @Test
    public void optionPageHasTheGroupsAndOptionsOfEachRow() {
        MenuAdapter2 options = new MenuAdapter2();
        for (int row = 0; row < MenuListSetup.menuItems.size(); row++) {
            JSONObject item = MenuListSetup.menuItems.getJSONObject(row);
            options.menuItems = item.containsKey("option") ? item.getJSONArray("option") : new JSONArray();
            assertEquals(options.menuItems.size(), options.getGroupCount());
            for (int group = 0; group < options.getGroupCount(); group++) {
                // A group without "select" (an action such as a dialog) has no options.
                JSONArray select = options.menuItems.getJSONObject(group).getJSONArray("select");
                if (select == null) select = new JSONArray();
                assertEquals(select.size(), options.getChildCount(group));
                for (int child = 0; child < select.size(); child++) {
                    assertEquals(select.getJSONObject(child).hashCode(), options.getChildId(group, child));
                }
            }
        }
    }

    @Test
    public void choosingAnOptionOfThePlayMenuStoresIt() {
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
        MainActivity.context = MainActivity.instance;
        MainActivity.settings = new o_2(MainActivity.instance);
        MainActivity.handler = new GlobalHandler(Looper.getMainLooper());
        // Menu row 1 (play): its group 1 is the aspect, whose option values are 0..5.
        MainActivity.settings.putInt(1, "indexMenu");
        MainActivity.settings.putInt(0, "aspect");
        MenuAdapter2 options = new MenuAdapter2();
        options.menuItems = MenuListSetup.menuItems.getJSONObject(1).getJSONArray("option");
        options.selectedGroup = -1;
        ExpandableRecyclerView list = new ExpandableRecyclerView(MainActivity.instance);
        list.setLayoutManager(new LinearLayoutManager(MainActivity.instance));
        list.setAdapter(options);
        list.expandGroup(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        ExpandableRecyclerView.ChildInfo option = list.getChildInfo(1, 3);
        list.getLayoutManager().findViewByPosition(option.flatPosition).performClick();

        assertEquals(3, MainActivity.settings.getInt(0, "aspect"));
    }
}
