/*
 * Handles taps on the UI-settings buttons; actionId picks the action. Each step action reads a
 * fresh UIConfig builder from OverlayUtils.buildUiConfig and moves one value by 1. If the new
 * value falls outside its range, it shows an error and changes nothing. Otherwise it writes the
 * value to the matching edit text, saves the builder through FontSettingsPage.saveUiConfig, and
 * refreshes the channel panel or the group list. Reset is two steps: action 0 opens a confirm
 * dialog whose listener is a new instance with action 10, which deletes the saved config file.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import app.binding.NetworkFormBinding;
import app.channel.ui.ChannelPanel;
import app.channel.ui.GroupPanel;
import app.compat.CompatHelper;
import app.overlay.OverlayUtils;
import com.player.torlanex.protobuf.UI;
import app.date.FileUtils;

import java.io.File;

/**
 * Click handler for UI settings adjustment buttons.
 * <p>
 * Orchestrates inline +/- buttons for group list width, channel card width,
 * logo size, text sizes, and reset-to-defaults confirmation.
 * </p>
 */
public final class UiSettingsClickListener implements View.OnClickListener {
 /**
  * Codes: 0 ask to reset, 1/2 group width -/+, 3/4 channel width +/-, 5/6 logo width +/-, 7/9
  * channel name size +/-, 8/11 program size +/-, 10 reset, 12/13 group name size +/-, and 14 group
  * count size +. Any other value, such as 15, decreases group count size.
  */
 public final int actionId;
 public final FontSettingsPage controller;
 public final NetworkFormBinding views;
 
 public UiSettingsClickListener(FontSettingsPage controller, NetworkFormBinding views, int actionId) {
  this.actionId = actionId;
  this.controller = controller;
  this.views = views;
 }

 @Override
 public final void onClick(View p1) {
  switch (actionId) {
   case 0: {
    // Dereferencing controller makes a null controller fail here with NullPointerException before
    // any work is done.
    controller.getClass();
    // The confirm button gets its own listener with action 10, so the reset runs only after the
    // user confirms.
    OverlayUtils.showConfirmDialog(null, "确定要恢复默认设置吗？", new UiSettingsClickListener(controller, views, 10));
    break;
   }
   case 1: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int groupWidth = builder.getGroupWidth() - 1;
    // Group width stays within 80..150. For example, at 80 a decrement gives 79, which is
    // rejected; the edit text and saved config keep 80.
    if (groupWidth < 80) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.ninthEditText.setText(String.valueOf(groupWidth));
    builder.setGroupWidth(groupWidth);
    FontSettingsPage.saveUiConfig(builder);
    break;
   }
   case 2: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int groupWidth = builder.getGroupWidth() + 1;
    if (groupWidth > 150) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.ninthEditText.setText(String.valueOf(groupWidth));
    builder.setGroupWidth(groupWidth);
    FontSettingsPage.saveUiConfig(builder);
    break;
   }
   case 3: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int channelWidth = builder.getChannelWidth() + 1;
    if (channelWidth > 250) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.fourthEditText.setText(String.valueOf(channelWidth));
    builder.setChannelWidth(channelWidth);
    FontSettingsPage.saveUiConfig(builder);
    // After a channel-width change the channel panel is refreshed from the saved builder, so the
    // new width takes effect immediately.
    ChannelPanel.updateChannelLogoWidth(builder);
    break;
   }
   case 4: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int channelWidth = builder.getChannelWidth() - 1;
    // Channel width stays within 100..250; logo width below stays within 50..100.
    if (channelWidth < 100) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.fourthEditText.setText(String.valueOf(channelWidth));
    builder.setChannelWidth(channelWidth);
    FontSettingsPage.saveUiConfig(builder);
    ChannelPanel.updateChannelLogoWidth(builder);
    break;
   }
   case 5: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int channelWidth = builder.getChannelLogoWidth() + 1;
    if (channelWidth > 100) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.editText.setText(String.valueOf(channelWidth));
    builder.setChannelLogoWidth(channelWidth);
    FontSettingsPage.saveUiConfig(builder);
    ChannelPanel.updateChannelLogoWidth(builder);
    break;
   }
   case 6: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int channelWidth = builder.getChannelLogoWidth() - 1;
    if (channelWidth < 50) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.editText.setText(String.valueOf(channelWidth));
    builder.setChannelLogoWidth(channelWidth);
    FontSettingsPage.saveUiConfig(builder);
    ChannelPanel.updateChannelLogoWidth(builder);
    break;
   }
   case 7: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int nameSize = builder.getChannelNameSize() + 1;
    // Text sizes in this listener stay within 1..20 and are checked after the step. For example,
    // 20 plus 1 gives 21, which is rejected.
    if (nameSize > 20) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.secondEditText.setText(String.valueOf(nameSize));
    builder.setChannelNameSize(nameSize);
    FontSettingsPage.saveUiConfig(builder);
    // Channel text-size changes refresh the channel panel, while the group text sizes below
    // refresh the group adapter instead.
    ChannelPanel.updateChannelLogoWidth(builder);
    break;
   }
   case 8: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int programSize = builder.getChannelProgramSize() + 1;
    if (programSize > 20) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.thirdEditText.setText(String.valueOf(programSize));
    builder.setChannelProgramSize(programSize);
    FontSettingsPage.saveUiConfig(builder);
    ChannelPanel.updateChannelLogoWidth(builder);
    break;
   }
   case 9: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int nameSize = builder.getChannelNameSize() - 1;
    if (nameSize < 1) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.secondEditText.setText(String.valueOf(nameSize));
    builder.setChannelNameSize(nameSize);
    FontSettingsPage.saveUiConfig(builder);
    ChannelPanel.updateChannelLogoWidth(builder);
    break;
   }
   case 10: {
    controller.getClass();
    OverlayUtils.dismissConfirmDialog();
    // Reset deletes the saved UI config file, so later buildUiConfig calls fall back to default
    // values.
    String path = FileUtils.prepareFilePath("config/app_ui.dat");
    // An empty path stops the reset with an error and refreshes nothing.
    if (TextUtils.isEmpty(path)) {
     CompatHelper.showDialogWithCode(2, "获取路径错误！");
     break;
    }
    File file = new File(path);
    // If the file does not exist, no message is shown and the views are not refilled, but the
    // panels below are still refreshed.
    if (file.exists()) {
     if (!file.delete()) {
      CompatHelper.showDialogWithCode(2, "删除配置文件失败！");
     } else {
      // The views are refilled only after a successful delete, so they show the default values.
      FontSettingsPage.fillViews(views);
      CompatHelper.showDialogWithCode(0, "已恢复默认设置！");
     }
    }
    // Rebuilt after the delete, so the channel panel picks up the default values.
    ChannelPanel.updateChannelLogoWidth(OverlayUtils.buildUiConfig());
    // The group adapter is static and may not exist yet, so it is notified only when set.
    if (GroupPanel.groupAdapter != null) GroupPanel.groupAdapter.notifyDataSetChanged();
    break;
   }
   case 11: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int programSize = builder.getChannelProgramSize() - 1;
    if (programSize < 1) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.thirdEditText.setText(String.valueOf(programSize));
    builder.setChannelProgramSize(programSize);
    FontSettingsPage.saveUiConfig(builder);
    ChannelPanel.updateChannelLogoWidth(builder);
    break;
   }
   case 12: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int groupNameSize = builder.getGroupNameSize() + 1;
    if (groupNameSize > 20) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.eighthEditText.setText(String.valueOf(groupNameSize));
    builder.setGroupNameSize(groupNameSize);
    FontSettingsPage.saveUiConfig(builder);
    // Group name and count sizes affect only the group list, so only its adapter is notified.
    if (GroupPanel.groupAdapter != null) GroupPanel.groupAdapter.notifyDataSetChanged();
    break;
   }
   case 13: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int groupNameSize = builder.getGroupNameSize() - 1;
    if (groupNameSize < 1) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.eighthEditText.setText(String.valueOf(groupNameSize));
    builder.setGroupNameSize(groupNameSize);
    FontSettingsPage.saveUiConfig(builder);
    if (GroupPanel.groupAdapter != null) GroupPanel.groupAdapter.notifyDataSetChanged();
    break;
   }
   case 14: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int groupCountSize = builder.getGroupCountSize() + 1;
    if (groupCountSize > 20) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.seventhEditText.setText(String.valueOf(groupCountSize));
    builder.setGroupCountSize(groupCountSize);
    FontSettingsPage.saveUiConfig(builder);
    if (GroupPanel.groupAdapter != null) GroupPanel.groupAdapter.notifyDataSetChanged();
    break;
   }
   // Reached for action 15 and any other code not listed above, so a wrong actionId silently
   // decreases group count size.
   default: {
    controller.getClass();
    UI.UIConfig.Builder builder= OverlayUtils.buildUiConfig();
    int groupCountSize = builder.getGroupCountSize() - 1;
    if (groupCountSize < 1) {
     CompatHelper.showDialogWithCode(1, "超出范围！");
     break;
    }
    views.seventhEditText.setText(String.valueOf(groupCountSize));
    builder.setGroupCountSize(groupCountSize);
    FontSettingsPage.saveUiConfig(builder);
    if (GroupPanel.groupAdapter != null) GroupPanel.groupAdapter.notifyDataSetChanged();
    break;
   }
  }
  
 }
}
