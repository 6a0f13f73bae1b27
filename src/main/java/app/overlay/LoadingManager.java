/*
 * Drives the loading indicator on the bottom bar and the content panel, and keeps a single loading
 * dialog in loadingDialog. refreshLoadingState chooses between a network-speed display, which is
 * driven by handler message 14, and the EPG case. hideLoadingBar stops message 14 and, for
 * load-animation style 1, switches the panel back.
 */
package app.overlay;

import android.net.TrafficStats;
import android.view.View;

import androidx.appcompat.app.s_2;

import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import app.binding.ContentPanelHolder;
import app.channel.ChannelStore;
import app.compat.CompatHelper;
import app.dialog.PromptDialog;
import app.focus.MainRunnable;

public abstract class LoadingManager {

    /**
     * Holds the last dialog built; dismissLoadingDialog clears it only once that dialog has been
     * added.
     */
    public static PromptDialog loadingDialog;

    public static void hideLoadingBar() {
        int barStyle = MainActivity.settings.getInt(0, "loadAnimation");
        MainActivity.binding.bottomBar.post(new UiTask(24));
        MainActivity.handler.removeMessages(14);
        // Only style 1 switches the panel back to its progress view on hide.
        if (barStyle == 1) {
            ContentPanelHolder holder = (ContentPanelHolder) MainActivity.binding.seekHolder;
            holder.root.post(new LayerVisibilityUpdater(holder, 2));
        }
    }

    /**
     * Dismisses only while the dialog is added. Otherwise the reference is kept.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    // 刷新 Loading
    public static void refreshLoadingState() {
        // Removed first so that sending it below never leaves two pending.
        MainActivity.handler.removeMessages(14);
        int visibility = MainActivity.binding.bottomBar.getVisibility();
        int barStyle = MainActivity.settings.getInt(0, "loadAnimation");
        int globalEPG = MainActivity.settings.getInt(1, "globalEPG");
        boolean selectEpg = true;
        // EPG mode needs a live channel and a globalEPG other than 0; a current channel whose epg
        // is set to -1 also turns it off. For example, a live channel with globalEPG 1 and epg -1
        // gives the speed display.
        if (!ChannelStore.isLive() || globalEPG == 0) {
            selectEpg = false;
        } else {
            ChannelData.Channel.Builder builder = ChannelStore.currentChannel;
            if (builder != null && builder.hasEpg() && ChannelStore.currentChannel.getEpg() == -1) {
                selectEpg = false;
            }
        }
        ContentPanelHolder holder = (ContentPanelHolder) MainActivity.binding.seekHolder;
        // 样式 0 或不满足条件时显示网速
        if (!selectEpg || barStyle == 0) {
            // Sets the baseline for the speed sample: 0 when per-app byte counting is unsupported
            // (getUidRxBytes returns -1), else the device's total received bytes in KB, so
            // 2,048,000 bytes gives 2000.
            CompatHelper.lastRxKilobytes =
                    TrafficStats.getUidRxBytes(MainActivity.instance.getApplicationInfo().uid) == -1L ? 0L :
                            (TrafficStats.getTotalRxBytes() / 1024L);
            CompatHelper.lastSpeedTime = System.currentTimeMillis();
            String speed = CompatHelper.getNetworkSpeed();
            int finalVisibility = MainActivity.binding.bottomBar.getVisibility();
            MainRunnable runnable = new MainRunnable(finalVisibility, speed, 2);
            MainActivity.binding.bottomBar.post(runnable);
            // Message 14 is sent at once so that speed updates start now.
            MainActivity.handler.sendEmptyMessage(14);
            holder.root.post(new LayerVisibilityUpdater(holder, 0));
        } else {
            // The UiTask is posted only while the bar is visible.
            if (visibility == View.VISIBLE) {
                MainActivity.binding.bottomBar.post(new UiTask(24));
            }
            holder.root.post(new LayerVisibilityUpdater(holder, 1));
        }
    }

    public static void showLoadingDialog(String message) {
        // Builds a new dialog when none exists or it is not added; otherwise only the existing
        // dialog's message is updated on the UI thread.
        if (loadingDialog == null || !loadingDialog.isAdded()) {
            try {
                loadingDialog = new PromptDialog(message);
                loadingDialog.show(MainActivity.instance.getSupportFragmentManager(), "LoadingDialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MainActivity.instance.runOnUiThread(new s_2(loadingDialog, message, 12));
        }
    }
}
