/*
 * Adapter that lists the menu entries held in MenuListSetup.menuItems, one row per JSON object,
 * showing the text FieldElement resolves from the entry's "name" string. onCreateViewHolder
 * inflates each row, checks that its name view exists, and wires focus, click, key and long-press
 * listeners onto the row layout, passing itself to the click and key ones.
 */
package app.focus;

import app.adapter.ClickListener;
import app.adapter.DpadKeyListener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.R;

import app.dialog.CommonHelpers;
import app.callback2.FieldElement;
import app.compat.CompatHelper;
import app.binding.CaptionViews;

import ui2.MenuListSetup;

public final class MenuAdapter extends RecyclerView.Adapter {
  public final JSONArray menuItems;

  public MenuAdapter() {
    // Keeps a reference to the shared array, not a copy, so getItemCount reports its current size.
    menuItems = MenuListSetup.menuItems;
  }

  @Override
  public int getItemCount() {
    return menuItems.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MenuItemViewHolder menuItem = (MenuItemViewHolder) holder;
    JSONObject menuItemObject = this.menuItems.getJSONObject(position);
    menuItem.binding.textView.setText(FieldElement.getStringByName(menuItemObject.getString("name")));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
    View view = CommonHelpers.inflateView(vg, R.layout.menu_item, vg, false);

    TextView menuName = (TextView) CompatHelper.findViewInChildren(view, R.id.menuName);
    // The inflated layout must contain menuName; otherwise creation fails with the missing id's
    // resource name in the message.
    if (menuName == null) {
      String missingId = view.getResources().getResourceName(R.id.menuName);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    CaptionViews binding = new CaptionViews((LinearLayout) view, menuName);

    MenuItemViewHolder menuItem = new MenuItemViewHolder(binding);
    LinearLayout menuItemLayout = menuItem.binding.iconLayout;
    menuItemLayout.setOnFocusChangeListener(new MenuFocusListener(menuItemLayout, 0));
    menuItemLayout.setOnClickListener(new ClickListener(this, menuItem, 3));
    menuItemLayout.setOnKeyListener(new DpadKeyListener(this, menuItem, 1));
    // Long-click type 0 returns false without acting.
    menuItemLayout.setOnLongClickListener(new LongClickListener(0));

    return menuItem;
  }
}
