/*
 * Helpers that place views in MainActivity's root layout, manage the single confirm dialog, build
 * the channel-list UI config and report whether any blocking overlay is open. View attach, remove
 * and clear calls go through runOnUiThread, so they can be called from other threads.
 */
package app.overlay;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.UI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.anim.ViewActionRunnable;
import app.callback2.JsonUtils;
import app.callback2.ViewUtils;
import app.channel.ui.PlayerPanel;
import app.dialog.ConfirmDialog;
import app.ranges.AppHelper;
import app.date.FileUtils;

/**
 * 在 RootLayout 中 view 工具类
 */
public abstract class OverlayUtils {

    /**
     * Holds the latest confirm dialog; each showConfirmDialog replaces it, and it is cleared only
     * when an added dialog is dismissed.
     */
    public static ConfirmDialog confirmDialog;

    // 居中显示
    public static void showCenteredView(View view) {
        // -2 wraps content on both axes, and rule 13 with -1 centers the view in the parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(13, -1);
        MainActivity.instance.runOnUiThread(new ViewAttachRunnable(view, layoutParams, 1));
    }

    public static void addViewToLayout(View view, RelativeLayout.LayoutParams params) {
        // The attach runs on the UI thread, and the view is first detached from any earlier
        // parent.
        MainActivity.instance.runOnUiThread(new ViewAttachRunnable(view, params, 0));
    }

    public static TextView createTextView() {
        TextView textView = new TextView(MainActivity.context);
        textView.setHeight((int) ViewUtils.getDimension(R.dimen.dp_22));
        textView.setShadowLayer(1.0F, 3.0F, 3.0F, -16777216);
        textView.setTextSize(0, ViewUtils.getDimension(R.dimen.sp_13));
        textView.setTextColor(-1);
        textView.setGravity(17);
        textView.setPadding((int) ViewUtils.getDimension(R.dimen.dp_8), 0, (int) ViewUtils.getDimension(R.dimen.dp_8), 0);
        // Wraps its width and matches the parent's height once it is added.
        textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        return textView;
    }

    public static UI.UIConfig.Builder buildUiConfig() {
        UI.UIConfig.Builder builder = UI.UIConfig.newBuilder();

        // 主题色设置
        int lightAccent = Color.parseColor("#F39932");
        int white = Color.WHITE;

        // 选中项: 强调色背景 + 白色文字
        builder.setSelectedBackground(lightAccent);
        builder.setSelectedColor(white);  // 选中文字: 白色

        // 遥控器焦点: 使用天蓝色 + 白色文字
        builder.setFocusBackground(Color.parseColor("#23A7F2"));  // 焦点背景: 天蓝色
        builder.setFocusColor(white);  // 焦点文字: 白色

        // 宽度设置
        builder.setGroupWidth(120);
        builder.setChannelWidth(160);
        builder.setChannelLogoWidth(70);

        // 字体设置
        builder.setChannelNameSize(14);
        builder.setChannelProgramSize(12);
        builder.setGroupNameSize(14);
        builder.setGroupCountSize(9);


        String uiConfigFile = FileUtils.prepareFilePath("config/app_ui.dat");
        // With no path, the defaults set above are returned.
        if (TextUtils.isEmpty(uiConfigFile)) {
            return builder;
        }

        File file = new File(uiConfigFile);
        if (file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(uiConfigFile)) {
                // The parsed file replaces the builder entirely, so any field missing from the
                // file takes its protobuf default rather than the values set above; a read or
                // parse error keeps the defaults.
                builder = UI.UIConfig.parseFrom(inputStream).toBuilder();
            } catch (IOException e) {
                // Use default config
            }
        }
        return builder;
    }

    // 检查当前是否有任何排他性弹窗或面板正在显示
    public static boolean hasAnyOverlay() {
        // True if any one of these is open; the debug layer counts as open for as long as
        // layerBinding is set.
        return JsonUtils.isPanelShowing()
                || PlayerPanel.isPanelVisible()
                || DebugInfoPanel.layerBinding != null
                || AppHelper.animationViews != null
                || AppHelper.widgetViews != null
                || AppHelper.menuPanel != null
                || AppHelper.subMenuPanel != null
                || AccountManager.isAnyShowing()
                || FastMenuManager.isHeaderVisible()
                || FastMenuManager.isFastMenuVisible();
    }

    public static void dismissConfirmDialog() {
        // Dismisses only while the dialog is added; otherwise the reference stays.
        if (confirmDialog != null && confirmDialog.isAdded()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    public static void removeOverlayView(View view) {
        // The removal runs on the UI thread through ViewActionRunnable mode 11.
        MainActivity.instance.runOnUiThread(new ViewActionRunnable(view, 11));
    }

    public static void clearOverlays() {
        MainActivity.instance.runOnUiThread(new UiTask(25));
    }

    public static void showConfirmDialog(String title, String message, View.OnClickListener listener) {
        try {
            // Overwrites the reference even if an earlier dialog is still showing; an exception
            // from show is only logged.
            confirmDialog = new ConfirmDialog(title, message, listener);
            confirmDialog.show(MainActivity.instance.getSupportFragmentManager(), "ConfirmDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
