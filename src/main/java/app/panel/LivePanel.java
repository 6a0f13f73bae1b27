/*
 * Builds and tears down the live channel info panel, with showChannel as the main entry.
 * showChannel returns early unless channel groups and a named current channel exist, and it hides
 * the VOD panel. It then either refreshes an already open panel or opens it and starts the loading
 * gradient, and fills in number, name, logo, EPG, source count and media info. Logo and program
 * lookups run on background threads, while view changes go through runOnUiThread or the main
 * handler.
 */
package app.panel;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.activity.b;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.protobuf.ChannelData;

import app.binding.ContentPanelHolder;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.channel.PlaybackUtils;
import app.channel.UiTask;
import app.anim.AnimEndListener;
import app.overlay.FastMenuManager;
import app.overlay.OverlayUtils;
import app.date.DateTimeUtils;
import app.callback2.ViewUtils;

import java.util.Objects;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static helpers for the live channel panel. All state is static, and every view is reached
 * through MainActivity.binding.seekHolder cast to ContentPanelHolder.
 */
public abstract class LivePanel {
    /**
     * Recomputed by showChannel for each channel and read by positionPanel to pick its offset, so
     * positionPanel reflects the last showChannel call.
     */
    public static boolean showChannelIcon = false;
    public static boolean liveFlag = false;

    /**
     * Each usable field is posted to the UI thread as a UiTask: code 15 for resolution, 16 for
     * channel and 17 for frame. Missing keys, empty values and the placeholders "0 x 0" and "N/A"
     * are skipped, so the matching view keeps its previous state.
     */
    public static void showMediaInfo(JSONObject mediaInfo) {
        if (mediaInfo.containsKey("resolution")) {
            String resolution = mediaInfo.getString("resolution");
            if (!TextUtils.isEmpty(resolution) && !resolution.equals("0 x 0")) {
                MainActivity.instance.runOnUiThread(new UiTask(resolution, 15));
            }
        }
        if (mediaInfo.containsKey("channel")) {
            String channel = mediaInfo.getString("channel");
            if (!TextUtils.isEmpty(channel) && !channel.equals("N/A")) {
                MainActivity.instance.runOnUiThread(new UiTask(channel, 16));
            }
        }
        if (mediaInfo.containsKey("frame")) {
            String frame = mediaInfo.getString("frame");
            if (!TextUtils.isEmpty(frame) && !frame.equals("N/A")) {
                MainActivity.instance.runOnUiThread(new UiTask(frame, 17));
            }
        }
    }

    /**
     * With animation on, the menu hint hides unless in simple mode, and the time-shift indicator
     * hides only in playback mode. The content then slides out, with AnimEndListener(21) handling
     * the end. With animation off, the root is set GONE at once.
     */
    public static void hidePanel() {
        MainActivity.handler.post(new app.overlay.UiTask(28));
        if (MainActivity.settings.getBoolean("animation", true)) {
            if (!MainActivity.simpleMode) {
                ViewUtils.animateHide(((ContentPanelHolder) MainActivity.binding.seekHolder).menuHint, false);
            }
            if (ChannelStore.playbackMode) {
                ViewUtils.animateHide(((ContentPanelHolder) MainActivity.binding.seekHolder).timeShiftIndicator, true);
            }
            ViewUtils.slideOut(((ContentPanelHolder) MainActivity.binding.seekHolder).panelContent, true, new AnimEndListener(21));
        } else {
            ((ContentPanelHolder) MainActivity.binding.seekHolder).root.setVisibility(View.GONE);
        }
    }

    /**
     * Root visibility is the only open/closed state; showChannel and VodPanel.showVodPanel both
     * branch on it.
     */
    public static boolean isPanelVisible() {
        return ((ContentPanelHolder) MainActivity.binding.seekHolder).root.getVisibility() == View.VISIBLE;
    }

    /**
     * Runs only when the loadAnimation setting is 1 (default 0) and the loading bar has no
     * animation attached, so repeated calls don't stack. The loading bar and track widths become
     * BackgroundUpdater's start and end values. getWidth returns 0 before layout.
     */
    public static void animateGradient(GradientDrawable gradientDrawable) {
        if (MainActivity.settings.getInt(0, "loadAnimation") == 1 && ((ContentPanelHolder) MainActivity.binding.seekHolder).loadingBar.getAnimation() == null) {
            float sTart = ((ContentPanelHolder) MainActivity.binding.seekHolder).loadingBar.getWidth();
            float eNd = ((ContentPanelHolder) MainActivity.binding.seekHolder).loadingTrack.getWidth();
            MainActivity.instance.runOnUiThread(new BackgroundUpdater(gradientDrawable, sTart, eNd));
        }
    }

    /**
     * Makes the thumb fully opaque, starts SeekBarHider in mode 0 on a new thread and shows the
     * seek time row.
     */
    public static void showProgressBar() {
        ContentPanelHolder panelHolder = (ContentPanelHolder) MainActivity.binding.seekHolder;
        LinearLayout progressLayout = panelHolder.seekTimeLayout;
        SeekBar progressBar = panelHolder.seekBar;
        progressBar.getThumb().setAlpha(255);
        new Thread(new SeekBarHider(progressLayout, progressBar, 0)).start();
        progressLayout.setVisibility(View.VISIBLE);
    }

    public static void showChannel(boolean needRefresh) {
        if (!FastMenuManager.isHeaderVisible() && !ChannelRepository.groups.isEmpty() && ChannelStore.currentChannel != null && !TextUtils.isEmpty(ChannelStore.currentChannel.getName())) {
            MainActivity.handler.post(new AppTask(0));
            if (VodPanel.isPanelVisible()) {
                VodPanel.hidePanel();
            }
            ContentPanelHolder panelHolder = (ContentPanelHolder) MainActivity.binding.seekHolder;
            boolean panelVisible = isPanelVisible();
            if (panelVisible) {
                // needRefresh only matters for an already open panel: for a live stream it brings
                // the seek bar back instead of reopening the panel.
                if (needRefresh && PlaybackUtils.isLiveStream()) {
                    showProgressBar();
                    SeekBar seekBar = panelHolder.seekBar;
                    Objects.requireNonNull(seekBar);
                    seekBar.post(new b(seekBar, 19));
                }
            } else {
                // Panel closed: SeekBarHider mode 1 runs on the UI thread, the loading gradient is
                // built and the root is shown.
                ContentPanelHolder holder = (ContentPanelHolder) MainActivity.binding.seekHolder;
                LinearLayout linearLayout = holder.seekTimeLayout;
                SeekBar progressBar = holder.seekBar;
                panelHolder = holder;
                MainActivity.instance.runOnUiThread(new SeekBarHider(linearLayout, progressBar, 1));
                // ARGB values: the first has alpha 0 and the second alpha 0xff, so the gradient
                // fades from transparent to opaque in one color, left to right.
                int[] iArr = new int[]{0x409eff, 0xff409eff};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, iArr);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                boolean hasAnimation = MainActivity.settings.getBoolean("animation", true);
                holder.root.setVisibility(View.VISIBLE);
                // With animation on, the gradient goes to a LayoutChangeListener on the just-shown
                // root rather than starting here; without animation, animateGradient runs at once.
                if (hasAnimation) {
                    LayoutChangeListener listener = new LayoutChangeListener(panelHolder, gradientDrawable);
                    panelHolder.root.addOnLayoutChangeListener(listener);
                } else {
                    animateGradient(gradientDrawable);
                }
            }
            if (ChannelStore.currentChannel != null) {
                String channelName = ChannelStore.currentChannel.getName();
                showChannelIcon = MainActivity.settings.getBoolean("channelIcon", true);
                int globalEpg = MainActivity.settings.getInt(1, "globalEPG");
                boolean favorite = MainActivity.settings.getBoolean("favorite", false);
                // A logo of the literal "-1" turns the icon off even when the channelIcon setting
                // is on.
                if (ChannelStore.currentChannel.hasLogo() && ChannelStore.currentChannel.getLogo().equals("-1")) {
                    showChannelIcon = false;
                }
                long channelId = ChannelStore.currentChannel.getId();
                // Id 0 hides the number and its divider, though the text is still set to "0"
                // below.
                if (channelId == 0) {
                    ((ContentPanelHolder) MainActivity.binding.seekHolder).channelNumberText.setVisibility(View.GONE);
                    ((ContentPanelHolder) MainActivity.binding.seekHolder).channelNumberDivider.setVisibility(View.GONE);
                } else {
                    ((ContentPanelHolder) MainActivity.binding.seekHolder).channelNumberDivider.setVisibility(View.VISIBLE);
                    ((ContentPanelHolder) MainActivity.binding.seekHolder).channelNumberText.setVisibility(View.VISIBLE);
                }
                ((ContentPanelHolder) MainActivity.binding.seekHolder).channelNumberText.setText(Long.toString(channelId));
                ((ContentPanelHolder) MainActivity.binding.seekHolder).channelNameText.setText(channelName);
                ((ContentPanelHolder) MainActivity.binding.seekHolder).channelNameText.setSelected(true);
                ((ContentPanelHolder) MainActivity.binding.seekHolder).favoriteIcon.setVisibility(View.GONE);
                ((ContentPanelHolder) MainActivity.binding.seekHolder).audioChannelText.setVisibility(View.GONE);
                ((ContentPanelHolder) MainActivity.binding.seekHolder).resolutionText.setVisibility(View.GONE);
                ((ContentPanelHolder) MainActivity.binding.seekHolder).fpsText.setVisibility(View.GONE);
                ((ContentPanelHolder) MainActivity.binding.seekHolder).liveIndicator.setVisibility(PlaybackUtils.isLiveStream() ? View.VISIBLE : View.GONE);
                boolean animationEnabled = MainActivity.settings.getBoolean("animation", true);
                View view = ((ContentPanelHolder) MainActivity.binding.seekHolder).menuHint;
                // Simple mode always hides the menu hint; otherwise it is shown animated or
                // directly, and only the direct path clears overlays.
                if (MainActivity.simpleMode) {
                    view.setVisibility(View.GONE);
                } else if (animationEnabled) {
                    ViewUtils.animateShow(view, false);
                } else {
                    view.setVisibility(View.VISIBLE);
                    OverlayUtils.clearOverlays();
                }
                // The favorite icon hidden above returns only when the favorite setting (default
                // off) is on and the channel has a favorite field.
                if (favorite && ChannelStore.currentChannel.hasFavorite()) {
                    ((ContentPanelHolder) MainActivity.binding.seekHolder).favoriteIcon.setVisibility(View.VISIBLE);
                }
                // The logo defaults to 80x50 dp with a 10 dp right margin and shrinks to 48x30 dp
                // when globalEPG is 0, in which case epgLayout stays hidden.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ViewUtils.getDimension(R.dimen.dp_80), (int) ViewUtils.getDimension(R.dimen.dp_50));
                layoutParams.rightMargin = (int) ViewUtils.getDimension(R.dimen.dp_10);
                ((ContentPanelHolder) MainActivity.binding.seekHolder).channelLogo.setImageResource(R.drawable.icon_default_logo);
                // The default logo was set first, so it shows while ChannelLogoTask loads this
                // channel's logo on a new thread. A NullPointerException from building the channel
                // message only skips that load.
                if (showChannelIcon && ChannelStore.currentChannel != null) {
                    ((ContentPanelHolder) MainActivity.binding.seekHolder).channelLogo.setVisibility(View.VISIBLE);
                    try {
                        ChannelData.Channel channel = ChannelStore.currentChannel.build();
                        new Thread(new androidx.media3.exoplayer.audio.ChannelLogoTask(channel, channelId, 2)).start();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    if (globalEpg == 0) {
                        layoutParams.width = (int) ViewUtils.getDimension(R.dimen.dp_48);
                        layoutParams.height = (int) ViewUtils.getDimension(R.dimen.dp_30);
                    }
                    ((ContentPanelHolder) MainActivity.binding.seekHolder).channelLogo.setLayoutParams(layoutParams);
                } else {
                    ((ContentPanelHolder) MainActivity.binding.seekHolder).channelLogo.setVisibility(View.GONE);
                }
                if (globalEpg > 0) {
                    ((ContentPanelHolder) MainActivity.binding.seekHolder).currentProgramText.setText(MainActivity.instance.getString(R.string.LivePanelLayout_default_current_program));
                    ((ContentPanelHolder) MainActivity.binding.seekHolder).nextProgramText.setText(MainActivity.instance.getString(R.string.LivePanelLayout_default_next_program));
                }
                // The active index is 0-based, so active index 0 of 3 sources is formatted with 1
                // and 3.
                List<ChannelData.Source> sources = ChannelStore.currentChannel.getSourcesList();
                ((ContentPanelHolder) MainActivity.binding.seekHolder).sourceCountText.setText(String.format(MainActivity.instance.getString(R.string.LivePanelLayout_source_count), ChannelStore.getActiveIndex() + 1, sources.size()));
                ((ContentPanelHolder) MainActivity.binding.seekHolder).epgLayout.setVisibility(View.GONE);
                if (globalEpg > 0) {
                    int epgValue = MainActivity.settings.getInt(0, "epg");
                    // The channel's own epg value overrides the epg setting (default 0); -1 leaves
                    // epgLayout hidden.
                    int channelEpg = ChannelStore.currentChannel.hasEpg() ? ChannelStore.currentChannel.getEpg() : epgValue;
                    if (channelEpg != -1) {
                        ((ContentPanelHolder) MainActivity.binding.seekHolder).epgLayout.setVisibility(View.VISIBLE);
                        // Playback mode uses the playback clock instead of wall time, so the
                        // lookup matches the moment being watched.
                        Date now = ChannelStore.playbackMode ? new Date(PlaybackUtils.currentTimeMillis()) : new Date();
                        String currentDate = DateTimeUtils.dateFormat.format(now);
                        String currentTime = DateTimeUtils.timeFormat.format(now);
                        // ProgramInfoTask and AppTask(2) run in parallel on two threads; shutdown
                        // refuses new work but lets both finish, and this call doesn't wait for
                        // them.
                        ExecutorService executor = Executors.newFixedThreadPool(2);
                        executor.execute(new androidx.media3.exoplayer.video.ProgramInfoTask(currentDate, currentTime, channelId, 2));
                        executor.execute(new AppTask(2));
                        executor.shutdown();
                    }
                }
                // Media info is read only once the player is prepared; until then the resolution,
                // audio and fps views stay hidden.
                if (ChannelStore.videoPrepared) {
                    JSONObject mediaInfo = ((VideoView) MainActivity.binding.videoHolder).getMediaInfo();
                    LivePanel.showMediaInfo(mediaInfo);
                    MainActivity.handler.post(new AppTask(3));
                }
            }
        }
    }

    /**
     * Turns the seek progress into a time of day on the current date and stores it as the override
     * time, then posts AppTask(1). The date comes from the playback clock in playback mode and
     * from the wall clock otherwise.
     */
    public static void showSeekPosition(SeekBar seekBar) {
        // The selected time of day starts the playback window, which ends one hour later.
        if (ChannelStore.playbackMode) {
            long currentMillis = PlaybackUtils.currentTimeMillis();
            String currentDate = DateTimeUtils.dateFormat.format(currentMillis);
            PlaybackUtils.overrideTimeMillis = DateTimeUtils.parseDateTimeMillis(currentDate, DateTimeUtils.formatTimeOfDay(seekBar.getProgress()));
            PlaybackUtils.lastTickMillis = PlaybackUtils.overrideTimeMillis + 3600000L;
        } else {
            long currentTime = System.currentTimeMillis();
            String currentDate = DateTimeUtils.dateFormat.format(currentTime);
            PlaybackUtils.overrideTimeMillis = DateTimeUtils.parseDateTimeMillis(currentDate, DateTimeUtils.formatTimeOfDay(seekBar.getProgress()));
            PlaybackUtils.lastTickMillis = PlaybackUtils.overrideTimeMillis + 3600000L;
        }
        MainActivity.handler.post(new AppTask(1));
    }

    /**
     * Puts the panel's center at the thumb's left edge plus 5 dp plus 125 dp when the logo shows,
     * or 35 dp when it doesn't. Example at 1 px per dp: thumb at 200 with the logo gives 330, so a
     * 100 px panel gets x = 280.
     */
    public static void positionPanel(LinearLayout panel, SeekBar seekBar) {
        float thumbX = seekBar.getThumb().getBounds().left;
        float padding = ViewUtils.getDimension(R.dimen.dp_5);
        int offset = showChannelIcon ? R.dimen.dp_125 : R.dimen.dp_35;
        float totalOffset = thumbX + padding + ViewUtils.getDimension(offset);
        // Centers the panel above the seek bar thumb.
        float panelX = totalOffset - (panel.getWidth() / 2.0f);
        panel.post(() -> panel.setX(panelX));
    }
}
