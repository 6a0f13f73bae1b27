/*
 * Shows or hides a form row whenever the checked radio button changes. The row is hidden when the
 * checked button's text is exactly "GET" and shown for any other text. kind picks the target type
 * and row: 0 is ContentViews.headerLayout, 1 is SettingsFormViews.rootLayout, and any other kind
 * is the networkBodyRow of a HandleProtocolDialog's binding.
 */
package app.dialog;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TableRow;

import app.binding.ContentViews;
import app.binding.NetworkProtocolDialogBinding;
import app.binding.SettingsFormViews;
import app.channel.edit.ChannelPager;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final int kind;
    public final Object target;

    public RadioCheckListener(Object target,int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 0:
                // equals is case-sensitive, so "get" or "Get" would leave the row visible.
                boolean isVisible0 = ChannelPager.getCheckedText(group).equals("GET");
                ((TableRow)((ContentViews)target).headerLayout).setVisibility(isVisible0 ? View.GONE : View.VISIBLE);
                break;
            case 1:
                boolean isVisible1 = ChannelPager.getCheckedText(group).equals("GET");
                ((TableRow)((SettingsFormViews)target).rootLayout).setVisibility(isVisible1 ? View.GONE : View.VISIBLE);
                break;
            default:
                NetworkProtocolDialogBinding dialog = ((HandleProtocolDialog) this.target).networkBinding;
                boolean isGet = ChannelPager.getCheckedText(group).equals("GET");
                dialog.networkBodyRow.setVisibility(isGet ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
