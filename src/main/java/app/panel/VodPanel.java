/*
 * Shows, refreshes and hides the VOD control panel. showVodPanel closes the live panel, fills in
 * title, times, source and decoder labels, and wires click and key listeners once. When the video
 * is prepared, it sends message 11 and queues message 2 for five seconds later. updateProgress
 * re-sends message 11 every second while the panel root is visible and hands view work to
 * ProgressUpdater. updateSpeedLabel reads the saved speed, updates its label and applies it to the
 * player.
 */
package app.panel;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;

import java.util.HashSet;

import app.callback2.FieldElement;

import app.date.DateTimeUtils;

import app.binding.PlayerViews;
import app.channel.ChannelStore;
import app.overlay.ClickHandler;
import app.channel.ui.RemoteKeyListener;
import ui2.MenuListSetup;

/**
 * Static helpers for the VOD panel. Views are reached through MainActivity.binding.parentHolder cast
 * to PlayerViews.
 */
public abstract class VodPanel {
    /**
     * Set on the first showVodPanel call and never cleared here, so the listeners are attached
     * only once however often the panel is shown.
     */
    public static boolean listenersRegistered = false;

    /**
     * AppTask(4) goes to the main handler first; then AppTask(5) or AppTask(6) is posted to the
     * panel root depending on the animation setting.
     */
    public static void hidePanel() {
        MainActivity.handler.post(new AppTask(4));
        if (MainActivity.settings.getBoolean("animation", true)) {
            ((PlayerViews) MainActivity.binding.parentHolder).rootLayout.post(new AppTask(5));
        } else {
            ((PlayerViews) MainActivity.binding.parentHolder).rootLayout.post(new AppTask(6));
        }
    }

    public static boolean isPanelVisible() {
        return ((PlayerViews) MainActivity.binding.parentHolder).rootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Only one panel is open at a time, so the live panel is hidden first. The root is made
     * visible before LayoutChangeListener2 is added, and that listener removes itself after its
     * first call.
     */
    public static void showVodPanel() {
        if (LivePanel.isPanelVisible()) {
            LivePanel.hidePanel();
        }
        boolean hasAnimation = MainActivity.settings.getBoolean("animation", true);
        ((PlayerViews) MainActivity.binding.parentHolder).rootLayout.setVisibility(View.VISIBLE);
        if (hasAnimation) {
            ((PlayerViews) MainActivity.binding.parentHolder).rootLayout.addOnLayoutChangeListener(new LayoutChangeListener2());
        }
        HashSet channels = ChannelStore.channels;
        // Elapsed time and buffered progress restart at zero, while the total shows the player's
        // duration.
        long duration = ((VideoView) MainActivity.binding.videoHolder).getDuration();
        ((TextView) ((PlayerViews) MainActivity.binding.parentHolder).viewPagerHolder).setText(DateTimeUtils.formatDuration(duration));
        ((TextView) ((PlayerViews) MainActivity.binding.parentHolder).subtitleHolder).setText("00:00:00");
        ((SeekBar) ((PlayerViews) MainActivity.binding.parentHolder).seekHolder).setSecondaryProgress(0);
        ((TextView) ((PlayerViews) MainActivity.binding.parentHolder).titleText).setText(ChannelStore.currentChannel.getName());
        ((TextView) ((PlayerViews) MainActivity.binding.parentHolder).titleText).setSelected(true);
        ((SeekBar) ((PlayerViews) MainActivity.binding.parentHolder).seekHolder).requestFocus();
        ((PlayerViews) MainActivity.binding.parentHolder).gestureView.setVisibility(FieldElement.isTelevision() ? View.GONE : View.VISIBLE);
        // When not prepared, a pending message 2 is cancelled instead of scheduled.
        if (ChannelStore.videoPrepared) {
            MainActivity.handler.sendEmptyMessage(11);
            MainActivity.handler.sendEmptyMessageDelayed(2, 5000);
        } else {
            MainActivity.handler.removeMessages(2);
        }
        updateSpeedLabel();
        // A source without a name gets the format string with its 1-based index, e.g. active index
        // 2 gives 3.
        String name = ChannelStore.currentSource.hasName() ? ChannelStore.currentSource.getName() : String.format(MainActivity.instance.getString(R.string.VodPanelLayout_source), ChannelStore.getActiveIndex() + 1);
        ((TextView) ((PlayerViews) MainActivity.binding.parentHolder).overlayView).setText(name);
        // Decoder ids are 1-based into the select array of the first option of menu item 1: the
        // default 2 reads entry 1, and id 1 reads entry 0.
        int decoderId = ChannelStore.currentSource.hasDecoder() ? ChannelStore.currentSource.getDecoder() : 2;
        String decoderLabel = MenuListSetup.menuItems.getJSONObject(1).getJSONArray("option").getJSONObject(0).getJSONArray("select").getJSONObject(decoderId - 1).getString("name");
        ((PlayerViews) MainActivity.binding.parentHolder).timeText.setText(FieldElement.getStringByName(decoderLabel));
        if (!listenersRegistered) {
            listenersRegistered = true;
            ((PlayerViews) MainActivity.binding.parentHolder).loadingView.setOnClickListener(new ClickHandler(13));
            ((TextView) ((PlayerViews) MainActivity.binding.parentHolder).videoHolder).setOnClickListener(new ClickHandler(17));
            ((PlayerViews) MainActivity.binding.parentHolder).playerContainer.setOnClickListener(new ClickHandler(18));
            ((LinearLayout) ((PlayerViews) MainActivity.binding.parentHolder).sheetHolder).setOnClickListener(new ClickHandler(19));
            ((TextView) ((PlayerViews) MainActivity.binding.parentHolder).parentHolder).setOnClickListener(new ClickHandler(20));
            ((LinearLayout) ((PlayerViews) MainActivity.binding.parentHolder).pagerContainer2).setOnClickListener(new ClickHandler(21));
            ((LinearLayout) ((PlayerViews) MainActivity.binding.parentHolder).pagerContainer2).setOnKeyListener(new RemoteKeyListener(6));
            ((PlayerViews) MainActivity.binding.parentHolder).timeText.setOnClickListener(new ClickHandler(22));
            ((TextView) ((PlayerViews) MainActivity.binding.parentHolder).overlayView).setOnClickListener(new ClickHandler(14));
            ((PlayerViews) MainActivity.binding.parentHolder).gestureView.setOnClickListener(new ClickHandler(15));
            ((PlayerViews) MainActivity.binding.parentHolder).topCard.setOnClickListener(new ClickHandler(16));
            ((SeekBar) ((PlayerViews) MainActivity.binding.parentHolder).seekHolder).setOnSeekBarChangeListener(new SeekListener());
            ((SeekBar) ((PlayerViews) MainActivity.binding.parentHolder).seekHolder).setOnKeyListener(new RemoteKeyListener(5));
        }
    }

    /**
     * Speed comes from the AppConfig preferences (mode 0, private) with 1.0 as the default. At 1.0
     * the label shows the speed string in black; otherwise it shows the value with an X in orange,
     * e.g. 1.5 gives "1.5X". The same value is then applied to the player.
     */
    public static void updateSpeedLabel() {
        float currentSpeed = MainActivity.settings.context.getSharedPreferences("AppConfig", 0).getFloat("setSpeed", 1.0f);
        ((TextView) ((PlayerViews) MainActivity.binding.parentHolder).videoHolder).setTextColor(currentSpeed == 1.0f ? Color.BLACK : Color.parseColor("#F39932"));
        ((TextView) ((PlayerViews) MainActivity.binding.parentHolder).videoHolder).setText(currentSpeed == 1.0f ? MainActivity.instance.getString(R.string.VodPanelLayout_speed) : currentSpeed + "X");
        HashSet channels = ChannelStore.channels;
        ((VideoView) MainActivity.binding.videoHolder).setSpeed(currentSpeed);
    }

    /**
     * Does nothing unless the panel root is visible. The player reads happen on the calling
     * thread, and the view updates go to the UI thread through ProgressUpdater.
     */
    public static void updateProgress() {
        if (((PlayerViews) MainActivity.binding.parentHolder).rootLayout.getVisibility() == View.VISIBLE) {
            HashSet channels = ChannelStore.channels;
            long cached = ((VideoView) MainActivity.binding.videoHolder).getCachedDuration();
            long current = ((VideoView) MainActivity.binding.videoHolder).getCurrentPosition();
            long duration = ((VideoView) MainActivity.binding.videoHolder).getDuration();
            int decoderId = ChannelStore.currentSource.hasDecoder() ? ChannelStore.currentSource.getDecoder() : 2;
            String decoderLabel = MenuListSetup.menuItems.getJSONObject(1).getJSONArray("option").getJSONObject(0).getJSONArray("select").getJSONObject(decoderId - 1).getString("name");
            MainActivity.instance.runOnUiThread(new ProgressUpdater(cached, duration, current, decoderLabel));
            // Message 11 is sent again a second later only from inside the visibility check, so
            // re-sending stops once the root is hidden.
            MainActivity.handler.sendEmptyMessageDelayed(11, 1000);
        }
    }
}
