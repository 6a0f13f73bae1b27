/*
 * Small UI actions selected by an int and run as Runnables. Most move focus to one view inside a
 * binding held by AccountManager, AppHelper or DebugInfoPanel, so that binding must already exist;
 * only actions 20 to 22 check DebugInfoPanel.layerBinding for null first. Others cancel or send
 * handler messages 2, 3, 4, 10 and 12, delete the stored key and account files, or show and hide
 * the bottom card and the caption icon.
 */
package app.overlay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.binding.CaptionViews;
import app.channel.ChannelStore;
import app.ranges.AppHelper;
import app.ranges.HashUtils;
import app.network.KeyFileUtils;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;

import java.util.HashSet;

public final class UiTask implements Runnable {
    /**
     * Fixed per instance; actions 8 and 10 perform the same step, as do actions 3 and 13.
     */
    public final int action;
    public UiTask(int action) { this.action = action; }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ((LinearLayout) AppHelper.animationViews.closeButton).requestFocus();
                return;
            case 1:
                ((LinearLayout) AccountManager.popupViews.closeButton).requestFocus();
                return;
            case 2:
                AccountManager.resetViews.firstInput.requestFocus();
                return;
            case 3:
                AccountManager.resetViews.extraInput.requestFocus();
                return;
            case 4:
                KeyFileUtils.deleteKeyFile();
                AccountManager.deleteAccountFile();
                return;
            case 5:
                AccountManager.accountInfoViews.defaultFocus.requestFocus();
                return;
            case 6:
                AccountManager.registerViews.nameInput.requestFocus();
                return;
            case 7:
                ((EditText) AccountManager.noticeViews.oldPasswordInput).requestFocus();
                return;
            case 8:
            case 10:
                ((LinearLayout) AccountManager.popupViews.closeButton).requestFocus();
                return;
            case 9:
                ((EditText) AccountManager.overlayViews.contentView).requestFocus();
                return;
            case 11:
                AccountManager.showLogin();
                return;
            case 12:
                // This action is handed to the reply callback of ClickHandler action 0's password
                // change. It closes the notice, opens login, then removes the pswd setting.
                AccountManager.closeNotice();
                AccountManager.showLogin();
                MainActivity.settings.remove("pswd");
                return;
            case 13:
                AccountManager.resetViews.extraInput.requestFocus();
                return;
            case 14:
                AccountManager.resetViews.secondaryButton.requestFocus();
                return;
            case 15:
                // Actions 15 and 16 cancel and send message 3, and actions 26 and 27 do the same
                // for message 10.
                MainActivity.handler.removeMessages(3);
                return;
            case 16:
                MainActivity.handler.sendEmptyMessage(3);
                return;
            case 17:
                ((CaptionViews) MainActivity.binding.subtitleHolder).iconLayout.setVisibility(View.GONE);
                return;
            case 18:
                // Posts message 12 after 10000 ms without cancelling any earlier one, so repeated
                // runs can queue several.
                MainActivity.handler.sendEmptyMessageDelayed(12, 10000L);
                return;
            case 19:
                ((LinearLayout) DebugInfoPanel.layerBinding.closeButton).requestFocus();
                return;
            case 20:
                if (DebugInfoPanel.layerBinding != null) {
                    ((LinearLayout) DebugInfoPanel.layerBinding.contentView).removeAllViews();
                    return;
                }
                return;
            case 21:
                if (DebugInfoPanel.layerBinding != null) {
                    ((ScrollView) DebugInfoPanel.layerBinding.detailView).fullScroll(33);
                    return;
                }
                return;
            case 22:
                if (DebugInfoPanel.layerBinding != null) {
                    HashSet holderRefs = ChannelStore.channels;

                    // Media info is read once and shared by both updaters; the last argument is 0
                    // for the bitrate view and 1 for the frame view.
                    JSONObject mediaInfo = ((VideoView) MainActivity.binding.videoHolder).getMediaInfo();
                    TextView decodeBitrate = (TextView) ((LinearLayout) DebugInfoPanel.layerBinding.root).findViewById(R.id.decodeBitrate);
                    TextView decodeFrame = (TextView) ((LinearLayout) DebugInfoPanel.layerBinding.root).findViewById(R.id.decodeFrame);

                    // Each view is updated only if the layer root contains it, so a layout without
                    // one simply skips it.
                    if (decodeBitrate != null) {
                        // runOnUiThread runs the updater at once when called on the UI thread and
                        // queues it otherwise.
                        MainActivity.instance.runOnUiThread(new InfoTextUpdater(decodeBitrate, mediaInfo, 0));
                    }
                    if (decodeFrame != null) {
                        MainActivity.instance.runOnUiThread(new InfoTextUpdater(decodeFrame, mediaInfo, 1));
                    }
                    return;
                }
                return;
            case 23:
                ((CardView) MainActivity.binding.bottomCard).setVisibility(View.VISIBLE);
                return;
            case 24:
                // Clearing the title before hiding the card means a later show by action 23 starts
                // with empty text.
                MainActivity.binding.titleText.setText(null);
                MainActivity.binding.bottomCard.setVisibility(View.GONE);
                return;
            case 25:
                MainActivity.binding.rootLayout.invalidate();
                // invalidate schedules a redraw, and requestLayout schedules a new measure and
                // layout pass of the root.
                MainActivity.binding.rootLayout.requestLayout();
                return;
            case 26:
                MainActivity.handler.removeMessages(10);
                return;
            case 27:
                MainActivity.handler.sendEmptyMessage(10);
                return;
            case 28:
                MainActivity.handler.removeMessages(2);
                return;
            default:
                // Any action above 28 falls here and cancels messages 2 and 4 together.
                MainActivity.handler.removeMessages(2);
                MainActivity.handler.removeMessages(4);
                return;
        }
    }
}
