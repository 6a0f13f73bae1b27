/*
 * Plays one stream at a time through one of several engines (ijk, ExoPlayer, VLC, mpv or the
 * platform MediaPlayer), chosen by a decoder number, and hosts the render view that engine draws
 * onto. setVideoPath and setVideoURI build request headers from ChannelStore.currentSource and
 * hand them to openVideo, which settles the decoder, headers, aspect and render mode. openVideo
 * then either calls prepareMediaPlayer at once or releases the engine and rebuilds the render
 * view. prepareMediaPlayer creates the engine through createPlayer, attaches the shared listener
 * objects and starts asynchronous preparation. Playback failures escalate through onPlaybackError:
 * retries first, then the next source, then handleFinalError, which may switch channels.
 */
package com.player.torlanex.media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.UnstableApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torlanex.vlcPlayer.VlcMediaPlayer;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.render.SurfaceRenderView;
import com.player.torlanex.media.render.TextureRenderView;
import com.player.torlanex.media.services.MediaPlayerService;
import com.player.torlanex.protobuf.ChannelData;

import app.adapter.ClickHandler;
import app.channel.ChannelStore;
import app.channel.ChannelUtils;
import app.compat.CompatHelper;
import app.dialog.ConfirmDialog;
import app.drm.ExoMediaPlayer;
import app.ranges.AppHelper;
import app.network.HttpClientUtils;
import app.overlay.DebugInfoPanel;
import app.overlay.OverlayUtils;
import app.panel.AppTask;
import app.player.BufferingListener;
import app.player.CompletionListener;
import app.player.ErrorListener;
import app.player.InfoListener;
import app.player.PlayerBinder;
import app.player.PreparedListener;
import app.player.SeekCompleteListener;
import app.player.TimedTextListener;
import app.player.VideoSizeListener;
import render.MediaDisplayBinder;
import render.RenderHolder;
import render.RenderView;
import render.RenderViewHolder;
import render.TextureRenderCallback;
import app.callback2.ViewUtils;

import is.xyz.mpv.MpvMediaPlayer;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Credentials;

import org.videolan.libvlc.interfaces.IMedia;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * Implements MediaController.MediaPlayerControl so a standard controller can drive play, pause,
 * seek and the progress bar. The media3 track-selection calls need the UnstableApi opt-in.
 */
@UnstableApi
public class VideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    /**
     * Idle value for both state fields. releasePlayer resets playerState to it, and
     * isInPlaybackState treats it as not playable.
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * playerState is what the engine has reached: 1 after prepareAsync, 3 after start, 4 after
     * pause, -1 after a failed prepare. currentState is the requested target, which start and
     * pause set even when the engine is not ready.
     */
    public int playerState = DEFAULT_STATE;
    public int currentState = DEFAULT_STATE;

    /**
     * Decoder used by the previous openVideo call. openVideo compares it with decoderType to
     * decide whether the current render view can be reused.
     */
    public int lastDecoderType;
    /**
     * Render mode read in openVideo and passed to setRender: 0 is a SurfaceView, 1 a TextureView,
     * and other values leave the current view in place.
     */
    public int renderMode;
    /**
     * Sample aspect ratio parts. setRenderView applies them to a new render view only when both
     * are positive.
     */
    public int videoSarNum;
    public int videoSarDen;

    /**
     * All three are fixed to true in the constructor and only reported to MediaController through
     * canPause and the canSeek methods.
     */
    public final boolean pausable;
    public final boolean seekableBackward;
    public final boolean seekableForward;
    /**
     * Passed to the ExoMediaPlayer constructor. openVideo resets it to false on every call, so it
     * only takes effect if set after openVideo and before the engine is built.
     */
    public boolean tunneled;

    /**
     * Selects the engine branch in createPlayer, isLive and getMediaInfo. openVideo may force it
     * to 3.
     */
    public int decoderType;
    /**
     * Incremented on each onPlaybackError call. handleFinalError asks for confirmation instead of
     * switching channels once it reaches 4.
     */
    public int errorCount;
    /**
     * Gate checked by handleFinalError; when false, a final error switches nothing.
     */
    public boolean switchEnabled;

    /**
     * Registered as the render callback on every render view in setRenderView, and removed from
     * the old view before that view is dropped.
     */
    public final PlayerBinder playerBinder;

    /**
     * Last known video size. New render views take it only when both dimensions are positive;
     * decoder 8 reports it as the resolution.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Aspect mode from ChannelStore, applied by setAspectRatio at the end of openVideo.
     */
    public int aspectMode;
    /**
     * Rotation applied to each render view as it is installed.
     */
    public int videoRotation;

    /**
     * Media location. prepareMediaPlayer does nothing while it is null.
     */
    public Uri uri;
    /**
     * Wall-clock time taken just before prepareAsync.
     */
    public long startTime;
    /**
     * One-based number of the next reconnect attempt. It is shown in the retry message and reset
     * to 1 when a new source is chosen, so each source gets the full retry budget.
     */
    public int reconnectCount;

    /**
     * Request headers. openVideo edits the passed map in place, adding or removing User-Agent,
     * Cookie, Referer and Authorization, so the caller's map changes too.
     */
    public Map headers;
    public int cachedWidth;
    public int cachedHeight;
    /**
     * Reset to 0 before each new data source. getBufferPercentage reports it only while an engine
     * exists.
     */
    public int bufferPercentage;
    /**
     * Seek position stored by seekTo while the engine is not playable. openVideo clears it and
     * seekTo clears it after a direct seek.
     */
    public int pendingSeek;

    /**
     * Application context used for the audio manager, engine construction and setDataSource.
     */
    public final Context appContext;
    /**
     * Text view pinned to the bottom and added after the first render view.
     */
    public final TextView messageView;
    /**
     * Binds an engine to the render surface. prepareMediaPlayer refuses to run without it, and
     * openVideo reuses the current view only when it is set.
     */
    public MediaDisplayBinder displayBinder = null;
    /**
     * The render view currently attached. setRenderView detaches the old one before storing a new
     * one.
     */
    public RenderView renderView;
    /**
     * The active engine behind the common interface. The constructor starts from
     * MediaPlayerService.player, and releasePlayer sets it to null.
     */
    public IMediaPlayer mediaPlayer = null;

    /**
     * Typed handles to the same engine as mediaPlayer, for engine-specific calls. createPlayer
     * sets only the one for its branch, and releasePlayer clears all four.
     */
    public IjkMediaPlayer ijkPlayer;
    public ExoMediaPlayer exoPlayer;
    public VlcMediaPlayer vlcPlayer;
    public MpvMediaPlayer mpvPlayer;

    /**
     * Listener objects created once, each holding this view. prepareMediaPlayer attaches all eight
     * to every new engine.
     */
    public final PreparedListener preparedListener;
    public final VideoSizeListener videoSizeListener;
    public final ErrorListener errorListener;
    public final CompletionListener completionListener;
    public final InfoListener infoListener;
    public final BufferingListener bufferingListener;
    public final SeekCompleteListener seekCompleteListener;
    public final TimedTextListener timedTextListener;

    /**
     * Sets the defaults, starts MediaPlayerService and takes its current player, installs a
     * surface render view, claims focus and adds the message view.
     */
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.pausable = true;
        this.seekableBackward = true;
        this.seekableForward = true;
        this.startTime = 0;
        this.tunneled = false;
        // Starts at 1 so the first retry message reads as attempt 1.
        this.reconnectCount = 1;
        this.errorCount = 0;
        this.switchEnabled = true;

        this.playerBinder = new PlayerBinder(this);

        this.preparedListener = new PreparedListener(this);
        this.videoSizeListener = new VideoSizeListener(this);
        this.errorListener = new ErrorListener(this);
        this.completionListener = new CompletionListener(this);
        this.infoListener = new InfoListener(this);
        this.bufferingListener = new BufferingListener(this);
        this.seekCompleteListener = new SeekCompleteListener(this);
        this.timedTextListener = new TimedTextListener(this);

        appContext = context.getApplicationContext();
        // The service is started before its static player is read on the next line.
        getContext().startService(new Intent(getContext(), MediaPlayerService.class));

        mediaPlayer = MediaPlayerService.player;

        // Mode 0 gives a SurfaceView before any video is opened. openVideo may replace it
        // according to the channel's render setting.
        setRender(0);

        videoWidth = 0;
        videoHeight = 0;

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        playerState = DEFAULT_STATE;
        currentState = DEFAULT_STATE;

        // Added after the render view, so the FrameLayout draws the message above the video.
        messageView = new TextView(context);
        messageView.setTextSize(24);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Applies a media3 override that forces track trackIndex of group groupIndex, replacing any
     * earlier override of that track type. It requires exoPlayer to be non-null, so it works only
     * with decoder 3. The arguments match the "index" and "id" values getMediaInfo emits for exo
     * tracks.
     */
    public static void selectTrack(VideoView videoView, int groupIndex, int trackIndex) {
        TrackGroup trackGroup = videoView.exoPlayer.getTracks().getGroups().get(groupIndex).getMediaTrackGroup();
        TrackSelectionOverride trackSelection = new TrackSelectionOverride(trackGroup, trackIndex);
        TrackSelectionParameters trackParameters = videoView.exoPlayer.getTrackParameters();
        videoView.exoPlayer.setTrackParameters(trackParameters.buildUpon().setOverrideForType(trackSelection).build());
    }

    /**
     * Builds the engine for a decoder type: 3 exo, 8 Android, 4 and 5 VLC, 6 and 7 mpv, anything
     * else ijk. It reads per-channel options from ChannelStore.currentSource.
     */
    public final AbstractMediaPlayer createPlayer(int decoderType) {
        // deinterlace comes from the global settings. A value of 1 turns on yadif in the VLC and
        // ijk branches and deinterlace in the mpv branch; the exo and Android branches ignore it.
        AbstractMediaPlayer appPlayer;
        int deinterlace = MainActivity.settings.getInt(0, "deinterlace");

        switch (decoderType) {
            case 3:
                int duration;

                // The analyze duration defaults to 3000 when the source has none and is raised to
                // at least 1000. For example, 500 becomes 1000 and 5000 stays 5000.
                if (ChannelStore.currentSource.hasAnalyzeduration()) {
                    duration = (int) ChannelStore.currentSource.getAnalyzeduration();
                } else {
                    duration = 3000;
                }

                if (duration < 1000) {
                    duration = 1000;
                }

                exoPlayer = new ExoMediaPlayer(duration, appContext, tunneled);

                // DRM is configured only when both the license key and the license type are
                // present; either one alone is ignored.
                if (ChannelStore.currentSource.hasLicenseKey() && ChannelStore.currentSource.hasLicenseType()) {
                    exoPlayer.keySystem = ChannelStore.currentSource.getLicenseType();
                    exoPlayer.licenseUrl = ChannelStore.currentSource.getLicenseKey();
                }
                if (ChannelStore.currentSource.hasProxy()) {
                    exoPlayer.proxyUrl = ChannelStore.currentSource.getProxy();
                }
                if (ChannelStore.currentSource.hasHost()) {
                    exoPlayer.dnsHost = ChannelStore.currentSource.getHost();
                }

                appPlayer = exoPlayer;
                break;
            case 8:
                appPlayer = new AndroidMediaPlayer();
                break;
            case 4:
            case 5:
                // VLC takes command-line style arguments: RTSP over TCP, verbose logging and clock
                // synchronisation off, plus an optional proxy and yadif deinterlacing.
                ArrayList<String> args = new ArrayList<>();
                args.add("--rtsp-tcp");
                args.add("-vvv");
                args.add("--clock-synchro=0");

                if (ChannelStore.currentSource.hasProxy()) {
                    args.add("--http-proxy="+ChannelStore.currentSource.getProxy());
                }
                if (deinterlace == 1) {
                    args.add("--deinterlace=1");
                    args.add("--deinterlace-mode=yadif");
                }

                // The decoder number goes to the VLC wrapper with the two VLC option values from
                // MainActivity.
                vlcPlayer = new VlcMediaPlayer(appContext, args, decoderType, MainActivity.vlcOptionPrimary, MainActivity.vlcOptionSecondary);

                appPlayer = vlcPlayer;
                break;
            case 6:
            case 7:
                mpvPlayer = new MpvMediaPlayer(appContext);
                // Decoder 7 uses mpv hardware decoding with mediacodec-copy, and decoder 6 decodes
                // in software.
                mpvPlayer.setOptionString("hwdec", decoderType == 7 ? "mediacodec-copy" : "no");
                mpvPlayer.setOptionString("deinterlace", deinterlace == 1 ? "yes" : "no");

                if (ChannelStore.currentSource.hasUserAgent()) {
                    mpvPlayer.setOptionString("user-agent", ChannelStore.currentSource.getUserAgent());
                }
                if (ChannelStore.currentSource.hasProxy()) {
                    mpvPlayer.setOptionString("http-proxy", ChannelStore.currentSource.getProxy());
                }
                if (ChannelStore.currentSource.hasReferer()) {
                    mpvPlayer.setOptionString("referrer", ChannelStore.currentSource.getReferer());
                }
                if (ChannelStore.currentSource.hasCookie()) {
                    mpvPlayer.setOptionString("cookies", ChannelStore.currentSource.getCookie());
                }
                // mpv options are strings, so the numeric analyze duration is converted with
                // String.valueOf.
                if (ChannelStore.currentSource.hasAnalyzeduration()) {
                    mpvPlayer.setOptionString("analyzeduration", String.valueOf(ChannelStore.currentSource.getAnalyzeduration()));
                }

                appPlayer = mpvPlayer;
                break;
            default:
                // The default branch covers decoders 1 and 2 as well as any number not matched
                // above.
                ijkPlayer = new IjkMediaPlayer();
                IjkMediaPlayer.native_setLogLevel(3);

                // Decoder 2 enables MediaCodec for all videos; decoder 1 keeps ijk's own decoding.
                if (decoderType == 2) {
                    ijkPlayer.setOption(4, "mediacodec-all-videos", 1);
                }

                // The first setOption argument is the ijk category: 1 is format, 2 codec, 4
                // player.
                ijkPlayer.setOption(4, "start-on-prepared", 1);
                ijkPlayer.setOption(2, "skip_loop_filter", 0);

                ijkPlayer.setOption(1, "dns_cache_clear", 1);
                ijkPlayer.setOption(4, "min-frames", 3);
                // These format and player options favour low latency over smoothness: no input
                // buffering, zero max delay, three minimum frames, no packet buffering and frame
                // dropping.
                ijkPlayer.setOption(1, "fflags", "nobuffer");
                ijkPlayer.setOption(1, "max_delay", 0);
                ijkPlayer.setOption(1, "safe", 0);
                ijkPlayer.setOption(1, "http-detect-range-support", 0);
                ijkPlayer.setOption(1, "flush_packets", 1);
                ijkPlayer.setOption(1, "reconnect", 1);

                ijkPlayer.setOption(4, "render-wait-start", 1);
                ijkPlayer.setOption(4, "framedrop", 1);
                ijkPlayer.setOption(4, "packet-buffering", 0);

                ijkPlayer.setOption(4, "subtitle", 1);
                ijkPlayer.setOption(4, "infbuf", 1);
                ijkPlayer.setOption(4, "enable-accurate-seek", 1);

                ijkPlayer.setOption(1, "rtsp_flags", "prefer_tcp");
                // Passed as a long. It falls back to 0 when the source has no value, unlike the
                // exo branch, which falls back to 3000.
                ijkPlayer.setOption(1, "analyzeduration", ChannelStore.currentSource.hasAnalyzeduration() ? ChannelStore.currentSource.getAnalyzeduration() : 0L);

                if (deinterlace == 1) {
                    ijkPlayer.setOption(4, "vf0", "yadif=2");
                }
                if (ChannelStore.currentSource.hasUserAgent()) {
                    ijkPlayer.setOption(1, "user_agent", ChannelStore.currentSource.getUserAgent());
                }
                if (ChannelStore.currentSource.hasProxy()) {
                    ijkPlayer.setOption(1, "http_proxy", ChannelStore.currentSource.getProxy());
                }

                appPlayer = ijkPlayer;
        }

        return appPlayer;
    }

    /**
     * True only when an engine exists and playerState is past preparation, that is, not -1, 0 or
     * 1. Position, start, pause and seek all depend on it.
     */
    public final boolean isInPlaybackState() {
        return mediaPlayer != null && playerState != -1 && playerState != DEFAULT_STATE && playerState != 1;
    }

    @Override
    public final boolean canPause() {
        return pausable;
    }

    @Override
    public final boolean canSeekBackward() {
        return seekableBackward;
    }

    @Override
    public final boolean canSeekForward() {
        return seekableForward;
    }

    public final boolean isLive() {
        // Exo asks the player itself and counts a missing player as live. The other listed
        // decoders treat a duration of zero or less as live, which includes the -1 that
        // getDuration returns without an engine. Unlisted decoder numbers are always live.
        switch (decoderType) {
            case 3:
                return exoPlayer == null || exoPlayer.player == null || exoPlayer.player.isCurrentMediaItemLive();
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return getDuration() <= 0;
        }

        return true;
    }

    /**
     * Rebuilds the engine for the current uri: releases the old one, requests audio focus, creates
     * and wires the new engine, sets the data source and binds the display. It then calls
     * prepareAsync and marks playerState 1.
     */
    public final void prepareMediaPlayer() {
        // Both a uri and a display binder are required; otherwise the call is skipped and the
        // current engine is left untouched.
        if (uri == null || displayBinder == null) return;

        // Releasing first means only one engine and one audio focus request exist at a time.
        releasePlayer();

        final AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Held in a local so the catch block can report through the same listener even though
        // mediaPlayer may change.
        final ErrorListener errorHandler = this.errorListener;

        try {
            mediaPlayer = createPlayer(decoderType);
            mediaPlayer.setOnPreparedListener(this.preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
            mediaPlayer.setOnCompletionListener(this.completionListener);
            mediaPlayer.setOnErrorListener(errorHandler);
            mediaPlayer.setOnInfoListener(this.infoListener);
            mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
            mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);
            mediaPlayer.setOnTimedTextListener(this.timedTextListener);

            bufferPercentage = 0;
            // The headers map prepared by openVideo goes straight to the engine with the uri.
            mediaPlayer.setDataSource(appContext, uri, headers);

            final IMediaPlayer player = this.mediaPlayer;
            final MediaDisplayBinder binder = this.displayBinder;

            if (player != null) {
                if (binder == null) {
                    player.setDisplay(null);
                } else {
                    // The binder attaches the engine to the current render surface before
                    // preparation starts.
                    binder.bindToMediaPlayer(player);
                }
            }

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Taken just before prepareAsync.
            startTime = System.currentTimeMillis();
            mediaPlayer.prepareAsync();
            playerState = 1;
        } catch (IOException | IllegalStateException | IllegalArgumentException | NullPointerException e) {
            Objects.toString(uri);
            playerState = -1;
            currentState = -1;
            errorHandler.onError(mediaPlayer, 1, 0);
        }
    }

    /**
     * Escalates a playback error. First it replays the same source up to the "reconnect" setting;
     * then it moves to the next source of the channel; at the last source it calls
     * handleFinalError. With reconnect set to 3, errors one to three replay with messages 1/3, 2/3
     * and 3/3, and the fourth error moves on.
     */
    public final void onPlaybackError() {
        errorCount++;
        int reconnect = MainActivity.settings.getInt(0, "reconnect");

        if (reconnect > 0 && reconnectCount <= reconnect) {
            ChannelStore.replay();
            // The post-increment shows the current attempt and then advances it.
            CompatHelper.showDialogWithCode(0, String.format(MainActivity.instance.getString(R.string.VideoView_try_reconnect), reconnectCount++, reconnect));
            return;
        }

        ChannelData.Channel.Builder channel = ChannelStore.currentChannel;
        // With no current channel, nothing further happens once the retries are spent.
        if (channel != null) {
            final int total = channel.getSourcesList().size();

            // Source switching needs the "switchSource" setting, which defaults to true, and at
            // least two sources.
            if (MainActivity.settings.getBoolean("switchSource", true) && total >= 2) {
                // Despite its name, this is the index of the source that just failed; the next
                // source is one past it.
                final int nextNumber = ChannelStore.getActiveIndex();
                final int newActive = nextNumber + 1;

                if (newActive < total) {
                    // The new source gets a fresh retry budget.
                    reconnectCount = 1;
                    try {
                        // An index rejected by the builder is treated as having no next source.
                        channel.setActive(newActive);
                    } catch (IndexOutOfBoundsException exception) {
                        handleFinalError();
                        return;
                    }

                    // When "saveConfig" is on (default true), the new active index is stored in
                    // the channel settings.
                    if (MainActivity.settings.getBoolean("saveConfig", true)) {
                        ChannelUtils.saveChannelSetting(newActive, "active");
                    }

                    ChannelStore.replay();
                    // The message numbers sources from 1. Switching to index 1 of three sources
                    // shows 2 of 3.
                    CompatHelper.showDialogWithCode(0, String.format(MainActivity.instance.getString(R.string.VideoView_switched_source), newActive + 1, total));
                } else {
                    handleFinalError();
                }
            } else {
                handleFinalError();
            }
        }
    }

    /**
     * Stops, resets and releases the engine, then drops it and abandons audio focus. The four
     * typed handles are cleared whether or not an engine existed.
     */
    public final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playerState = DEFAULT_STATE;

            final AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }

        ijkPlayer = null;
        exoPlayer = null;
        vlcPlayer = null;
        mpvPlayer = null;

        // Posts AppTask 12 to the UI thread on every call, even when no engine was active.
        MainActivity.instance.runOnUiThread(new AppTask(12));

        System.gc(); // 触发系统空间释放工作
    }

    @Override
    public int getBufferPercentage() {
        // Without an engine this is 0, whatever the stored value.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    public long getCachedDuration() {
        // Returns -1 without an engine; otherwise the engine's own cached duration.
        return mediaPlayer != null ? mediaPlayer.getCachedDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 until the engine is playable, so a controller does not query a preparing
        // engine.
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getCurrentState() {
        return currentState;
    }

    @Override
    public int getDuration() {
        // Returns -1 without an engine. The engine's long duration is cast to int.
        return mediaPlayer != null ? (int) mediaPlayer.getDuration() : -1;
    }

    /**
     * Builds an ordered JSON description of the channel name, url, decoder and engine-specific
     * details, with one entry per track under "tracks". Early returns, used when the engine is
     * missing or its tracks cannot be read, leave out the "tracks" key. Each engine reports its
     * own field set and its own type numbering.
     */
    public JSONObject getMediaInfo() {
        JSONObject info = new JSONObject(true);

        ChannelData.Channel.Builder channel = ChannelStore.currentChannel;
        if (channel != null) {
            info.put("name", channel.getName());
        }
        if (uri != null) {
            info.put("url", uri.toString());
        }

        info.put("decoder", decoderType);

        JSONArray tracks = new JSONArray();

        switch (decoderType) {
            case 1:
            case 2:
                // Decoders 1 and 2 both run on ijk; without it, only the common fields are
                // returned.
                if (ijkPlayer == null) return info;

                int videoDecoder = ijkPlayer.getVideoDecoder();
                // Selected track indices for ijk stream types 1 to 5. They are compared below with
                // each track's position in the list.
                int selectedVideo = CompatHelper.getSelectedTrack(ijkPlayer, 1);
                int selectedAudio = CompatHelper.getSelectedTrack(ijkPlayer, 2);
                int selectedst = CompatHelper.getSelectedTrack(ijkPlayer, 3);
                int selectedat = CompatHelper.getSelectedTrack(ijkPlayer, 4);
                int selectedvt = CompatHelper.getSelectedTrack(ijkPlayer, 5);

                IjkTrackInfo[] trackList;
                // Track info can throw IllegalStateException when the engine is in the wrong
                // state; the partial info is returned then.
                try {
                    trackList = ijkPlayer.getTrackInfo();
                } catch (IllegalStateException e) {
                    return info;
                }
                if (trackList == null) return info;

                int index;

                // Decoder id 1 is shown as avcodec; any other id is shown as MediaCodec.
                info.put("ijk decoder", videoDecoder == 1 ? "avcodec" : "MediaCodec");
                info.put("live", isLive());
                // The bitrate is estimated from ijk's cache in getVideoBitrate.
                info.put("bitrate", ViewUtils.formatBitrate(1000L, getVideoBitrate()));
                info.put("decode frame", ijkPlayer.getVideoDecodeFramesPerSecond() + " / " + ijkPlayer.getVideoOutputFramesPerSecond());

                // The index advances for every track, including ones that are skipped, so it stays
                // equal to the position in trackList that the selected indices refer to.
                index = -1;
                for (IjkTrackInfo track : trackList) {
                    index++;
                    int type = track.getTrackType();
                    IMediaFormat format = track.getFormat();

                    // Only tracks with an IjkMediaFormat produce an item.
                    if (format instanceof IjkMediaFormat) {
                        JSONObject item = new JSONObject(true);

                        String codec = format.getString("ijk-codec-name-ui");
                        String language = track.getLanguage();

                        switch (type) {
                            case 1: //video
                                item.put("type", AppHelper.streamTypeName(type));
                                item.put("type id", 1);
                                item.put("index", index);
                                item.put("selected", index == selectedVideo);
                                item.put("codec", codec);

                                item.put("width", format.getString("width"));
                                item.put("height", format.getString("height"));
                                item.put("profile level", format.getString("ijk-profile-level-ui"));
                                item.put("pixel format", format.getString("ijk-pixel-format-ui"));
                                item.put("frame", format.getString("ijk-frame-rate-ui"));
                                item.put("bitrate", format.getString("ijk-bit-rate-ui"));

                                // The selected video track also supplies the top-level resolution
                                // and frame rate.
                                if (index == selectedVideo) {
                                    info.put("resolution", format.getString("ijk-resolution-ui"));
                                    info.put("frame", format.getString("ijk-frame-rate-ui"));
                                }
                                break;
                            case 2: //audio
                                item.put("type", AppHelper.streamTypeName(type));
                                item.put("type id", 2);
                                item.put("index", index);
                                item.put("selected", index == selectedAudio);
                                item.put("codec", codec);
                                item.put("language", language);

                                item.put("sample", format.getString("ijk-sample-rate-ui"));
                                item.put("channel", format.getString("ijk-channel-ui"));
                                item.put("bitrate", format.getString("ijk-bit-rate-ui"));

                                if (index == selectedAudio) info.put("channel", format.getString("ijk-channel-ui"));
                                break;
                            case 3:
                                item.put("type", AppHelper.streamTypeName(type));
                                item.put("type id", 3);
                                item.put("index", index);
                                item.put("selected", index == selectedst);
                                item.put("codec", codec);
                                item.put("language", language);
                                break;
                            case 4:
                                item.put("type", AppHelper.streamTypeName(type));
                                item.put("type id", 4);
                                item.put("index", index);
                                item.put("selected", index == selectedat);
                                item.put("codec", codec);
                                item.put("language", language);
                                break;
                            case 5:
                                item.put("type", AppHelper.streamTypeName(type));
                                item.put("type id", 5);
                                item.put("index", index);
                                item.put("selected", index == selectedvt);
                                item.put("codec", codec);
                                break;
                        }

                        // Track types outside 1 to 5 leave the item empty, so it is not added.
                        if (!item.isEmpty()) tracks.add(item);
                    }
                }
                break;
            // For ExoPlayer, each track reports its group position as "index" and its position in
            // the group as "id". These are the two arguments selectTrack takes.
            case 3:
                if (exoPlayer == null) return info;

                info.put("tunneling", exoPlayer.player.isTunnelingEnabled() ? "yes" : "no");
                info.put("live", isLive());

                Tracks currentTracks = exoPlayer.player.getCurrentTracks();
                List<Tracks.Group> groups = currentTracks.getGroups();

                // Unsupported groups are skipped but still counted, so groupIndex stays the
                // group's position in getGroups.
                int groupIndex = -1;
                for (Tracks.Group group : groups) {
                    groupIndex++;
                    boolean selected = group.isSelected();
                    boolean supported = group.isSupported();
                    if (!supported) continue;

                    // These are media3 track types: 1 audio, 2 video, 3 text, 5 metadata. In ijk,
                    // 1 is video and 2 is audio, so "type id" means different things per engine.
                    int type = group.getType();
                    int groupSize = group.length;

                    for (int trackIndex = 0; trackIndex < groupSize; trackIndex++) {
                        boolean isSupported = group.isTrackSupported(trackIndex);
                        boolean isSelected = group.isTrackSelected(trackIndex);

                        Format format = group.getTrackFormat(trackIndex);
                        if (!isSupported) continue;

                        JSONObject item = new JSONObject(true);

                        switch (type) {
                            case 1: //audio
                                String channelInfo = AppHelper.channelLayoutName(format.channelCount);

                                item.put("type", AppHelper.mediaTypeName(type));
                                item.put("type id", 1);
                                // The codec is the MIME subtype; for example, "audio/mp4a-latm"
                                // gives "mp4a-latm".
                                item.put("codec", format.sampleMimeType.split("\\/")[1]);
                                item.put("index", groupIndex);
                                item.put("id", trackIndex);
                                item.put("selected", isSelected);

                                item.put("language", format.language);
                                item.put("channel", channelInfo);
                                // A rate of zero or less, such as the unset value, is shown as
                                // "N/A".
                                item.put("sample", format.sampleRate > 0 ? format.sampleRate + " Hz" : "N/A");
                                item.put("bitrate", ViewUtils.formatBitrate(1000L, format.bitrate));

                                if (isSelected) info.put("channel", channelInfo);
                                break;
                            case 2: //video
                                item.put("type", AppHelper.mediaTypeName(type));
                                item.put("type id", 2);
                                item.put("codec", format.sampleMimeType.split("\\/")[1]);
                                item.put("index", groupIndex);
                                item.put("id", trackIndex);
                                item.put("selected", isSelected);

                                item.put("width", format.width);
                                item.put("height", format.height);
                                item.put("bitrate", ViewUtils.formatBitrate(1000L, format.bitrate));
                                item.put("frame", format.frameRate + "");

                                if (isSelected) {
                                    // The selected video track supplies the top-level resolution,
                                    // for example "1920 x 1080", and the frame rate.
                                    info.put("resolution", format.width + " x " + format.height);
                                    info.put("frame", format.frameRate);
                                }
                                break;
                            case 3:
                                item.put("type", AppHelper.mediaTypeName(type));
                                item.put("type id", 3);
                                item.put("codec", format.sampleMimeType.split("\\/")[1]);
                                item.put("index", groupIndex);
                                item.put("id", trackIndex);
                                item.put("selected", isSelected);

                                item.put("language", format.language);
                                break;
                            case 5:
                                item.put("type", AppHelper.mediaTypeName(type));
                                item.put("type id", 5);
                                item.put("codec", format.sampleMimeType.split("\\/")[1]);
                                item.put("index", groupIndex);
                                item.put("id", trackIndex);
                                item.put("selected", isSelected);
                                break;
                        }

                        if (!item.isEmpty()) tracks.add(item);
                    }
                }
                break;
            case 4:
            case 5:
                // VLC reports its tracks as typed arrays plus demux statistics.
                if (vlcPlayer == null) return info;

                IMedia.Stats stats = vlcPlayer.getStats();
                info.put("live", isLive());
                // The demux bitrate is scaled by 8 × 1024 before formatting; for example, 0.5
                // becomes 4096.
                info.put("bitrate", ViewUtils.formatBitrate(1L, 1.0f * stats.demuxBitrate * 8 * 1024));

                IMedia.Track[] videoTracks;
                IMedia.Track[] audioTracks;
                IMedia.Track[] textTracks;

                try {
                    // libvlc track types: 1 is video, 0 audio, 2 text. An IllegalStateException
                    // here returns the info without tracks.
                    videoTracks = vlcPlayer.getTracks(1);
                    audioTracks = vlcPlayer.getTracks(0);
                    textTracks = vlcPlayer.getTracks(2);
                } catch (IllegalStateException e) {
                    return info;
                }

                if (videoTracks != null) {
                    for (IMedia.Track file : videoTracks) {
                        JSONObject item = new JSONObject(true);
                        IMedia.VideoTrack video = (IMedia.VideoTrack) file;

                        int fps = 0;
                        int fpsNum = video.frameRateNum;
                        int fpsDen = video.frameRateDen;

                        // Integer division truncates the rate, so 30000/1001 gives 29. If either
                        // part is not positive, the rate stays 0.
                        if (fpsNum > 0 && fpsDen > 0) {
                            fps = fpsNum / fpsDen;
                        }

                        item.put("type", "video");
                        // For VLC, "id" carries the track type and "index" the VLC track id, the
                        // reverse of the exo items.
                        item.put("id", video.type);
                        item.put("codec", video.codec);
                        item.put("index", video.id);
                        item.put("selected", video.selected);

                        item.put("width", video.width);
                        item.put("height", video.height);
                        item.put("bitrate", video.bitrate);
                        item.put("frame", fps);

                        if (video.selected) {
                            info.put("resolution", video.width + " x " + video.height);
                            info.put("frame", fps);
                        }

                        tracks.add(item);
                    }
                }

                if (audioTracks != null) {
                    for (IMedia.Track file : audioTracks) {
                        JSONObject item = new JSONObject(true);
                        IMedia.AudioTrack audio = (IMedia.AudioTrack) file;

                        item.put("type", "audio");
                        item.put("id", 0);
                        item.put("codec", audio.codec);
                        item.put("index", audio.id);
                        item.put("selected", audio.selected);

                        item.put("sample", audio.rate);
                        item.put("channel", audio.channels);
                        item.put("language", audio.language);

                        // For the selected audio track, the raw channel count is replaced with its
                        // layout name, which also becomes the top-level channel.
                        if (audio.selected) {
                            String channelInfo = AppHelper.channelLayoutName(audio.channels);

                            item.put("channel", channelInfo);
                            item.put("language", audio.language);
                            item.put("sample", audio.rate);
                            item.put("bitrate", audio.bitrate);

                            info.put("channel", channelInfo);
                        }

                        tracks.add(item);
                    }
                }

                if (textTracks != null) {
                    for (IMedia.Track file : textTracks) {
                        JSONObject item = new JSONObject(true);
                        IMedia.SubtitleTrack sub = (IMedia.SubtitleTrack) file;

                        item.put("type", "sub");
                        item.put("id", 2);
                        item.put("codec", sub.codec);
                        item.put("index", sub.id);
                        item.put("selected", sub.selected);

                        item.put("language", sub.language);
                        item.put("encoding", sub.encoding);

                        tracks.add(item);
                    }
                }
                break;
            case 6:
            case 7:
                // mpv must be loaded and active before its properties can be read.
                if (mpvPlayer == null || !mpvPlayer.isMPVLib()) return info;

                String trackRaw = mpvPlayer.getPropertyString("track-list");
                // mpv's track-list property is a JSON array, one object per track.
                JSONArray mpvTracks = JSON.parseArray(trackRaw);

                String decoderName;
                String hwdec = mpvPlayer.getPropertyString("hwdec-current");
                // A null hwdec-current gives "unknown", "no" means software avcodec, and anything
                // else is reported as MediaCodec.
                decoderName = hwdec == null ? "unknown" : (hwdec.equals("no") ? "avcodec" : "MediaCodec");

                info.put("mpv decoder", decoderName);
                info.put("live", isLive());

                String videoBitrate = mpvPlayer.getPropertyString("video-bitrate");
                // mpv gives the bitrate as a string; a missing value counts as 0.
                info.put("bitrate", ViewUtils.formatBitrate(1000L, videoBitrate != null ? Long.parseLong(videoBitrate) : 0));

                for (int i = 0; i < mpvTracks.size(); i++) {
                    JSONObject track = mpvTracks.getJSONObject(i);
                    String type = track.getString("type");
                    boolean selected;

                    JSONObject item = new JSONObject(true);
                    item.put("type", track.getString("type"));
                    item.put("type id", 2);
                    item.put("codec", track.getString("codec"));
                    // getLongValue yields a number even when the field is absent.
                    item.put("id", track.getLongValue("id"));

                    selected = track.getBooleanValue("selected");

                    switch (type) {
                        case "video":
                            String width = track.getString("demux-w");
                            String height = track.getString("demux-h");
                            item.put("width", width);
                            item.put("height", height);

                            String frameRate = track.getString("demux-fps");
                            // strip trailing zeros, e.g. "25.000000" -> "25"
                            if (frameRate != null) {
                                BigDecimal fps = new BigDecimal(frameRate);
                                BigDecimal plainFps;
                                // A zero rate becomes a scale-0 zero, so it prints as "0" rather
                                // than with decimal places.
                                if (fps.signum() == 0) {
                                    plainFps = new BigDecimal(BigInteger.ZERO, 0);
                                } else {
                                    plainFps = fps.stripTrailingZeros();
                                }
                                frameRate = plainFps.toPlainString();
                            }
                            item.put("frame", frameRate);

                            if (selected) {
                                info.put("resolution", width + " x " + height);
                                info.put("frame", frameRate);

                                // Only selected tracks get a formatted demux bitrate.
                                long trackBitrate = track.getLongValue("demux-bitrate");
                                item.put("bitrate", ViewUtils.formatBitrate(1000L, trackBitrate));
                            }
                            break;
                        case "audio":
                            String channels = track.getString("demux-channels");
                            item.put("channels", channels);
                            item.put("sample", track.getString("demux-samplerate") + " Hz");
                            item.put("language", track.getString("lang"));

                            if (selected) {
                                info.put("channel", channels);

                                long audioBitrate = track.getLongValue("demux-bitrate");
                                item.put("bitrate", ViewUtils.formatBitrate(1000L, audioBitrate));
                            }
                            break;
                        case "sub":
                            item.put("language", track.getString("lang"));
                            break;
                    }

                    // The selected flag is added after the type-specific fields, so it comes last
                    // in each mpv item.
                    item.put("selected", selected);
                    if (!item.isEmpty()) tracks.add(item);
                }
                break;
            case 8:
                // The platform player reports only live status and the size held in this view.
                info.put("live", isLive());
                info.put("resolution", videoWidth + " x " + videoHeight);
                break;
        }

        info.put("tracks", tracks);

        return info;
    }

    public long getVideoBitrate() {
        // Estimates the bitrate in bits per second from ijk's video cache. For example, 500000
        // cached bytes over 2000 ms gives 500000 / 2.0 × 8 = 2000000. It calls ijkPlayer directly,
        // so it only works while ijk is the engine.
        long videoCachedDuration = ijkPlayer.getVideoCachedDuration();
        // An empty or unknown cache yields 0 and avoids dividing by zero.
        if (videoCachedDuration <= 0) return 0;
        double videoCachedSeconds = videoCachedDuration / 1000.0;     //毫秒转秒

        double videoCachedBytes = ijkPlayer.getVideoCachedBytes();
        return (long) (videoCachedBytes / videoCachedSeconds * 8);
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Records the uri and headers and reads the channel's decoder, aspect and render settings. It
     * then adjusts the decoder and headers and either prepares the engine at once or rebuilds the
     * render view. headers must be a mutable map, because entries are put and removed here.
     */
    public final void openVideo(Uri videoUri, HashMap hashMap) {
        uri = videoUri;
        headers = hashMap;
        // A seek stored for the previous media must not apply to the new one.
        pendingSeek = 0;

        // The old picture area is redrawn straight away.
        if (renderView != null) renderView.getView().invalidate();

        tunneled = false;
        decoderType = ChannelStore.getInt(2, "decoder");
        aspectMode = ChannelStore.getInt(0, "aspect");
        renderMode = ChannelStore.getInt(0, "render");

        // Basic auth from the URI user info is added only for decoders 3 and 8. For "user:pw" the
        // header is built from "user" and "pw"; the password keeps any further colons.
        if (decoderType == 3 || decoderType == 8) {
            String userInfo = this.uri.getUserInfo();

            if (userInfo != null && userInfo.contains(":")) {
                String[] names = userInfo.split(":", 2);
                this.headers.put("Authorization", Credentials.basic(names[0], names[1]));
            }
        }

        // DASH is detected by the last path segment ending in .mpd, ignoring case; for example,
        // ".../Manifest.MPD" counts. Query strings are not part of the segment.
        boolean sourceIsDash = false;
        String path = this.uri.getLastPathSegment();

        if (!TextUtils.isEmpty(path)) {
            sourceIsDash = path.toLowerCase().endsWith(".mpd");
        }

        // DRM (license type and key together), DASH or a custom host all force decoder 3, and the
        // choice is written back to the source.
        if (ChannelStore.currentSource.hasLicenseType() && ChannelStore.currentSource.hasLicenseKey() || sourceIsDash || ChannelStore.currentSource.hasHost()) {
            decoderType = 3;
            ChannelStore.currentSource.setDecoder(3);
        }

        // ijk and mpv get the user agent through engine options in createPlayer. For them, a
        // User-Agent header is moved into the source, unless one is already set there, and removed
        // from the headers. For the other engines, the source's user agent goes into the headers.
        if (decoderType == 1 || decoderType == 2 || decoderType == 6 || decoderType == 7) {
            if (headers.containsKey("User-Agent")) {
                if (!ChannelStore.currentSource.hasUserAgent()) {
                    String ua = (String) headers.get("User-Agent");
                    ChannelStore.currentSource.setUserAgent(ua);
                }
                headers.remove("User-Agent");
            }
        } else {
            if (ChannelStore.currentSource.hasUserAgent()) {
                headers.put("User-Agent", ChannelStore.currentSource.getUserAgent());
            }
        }

        // Cookie and Referer go into the headers for every decoder.
        if (ChannelStore.currentSource.hasCookie()) {
            headers.put("Cookie", ChannelStore.currentSource.getCookie());
        }

        if (ChannelStore.currentSource.hasReferer()) {
            headers.put("Referer", ChannelStore.currentSource.getReferer());
        }

        // Stores the final decoder, including any forced switch to 3, and refreshes the debug
        // panel if it is open.
        ChannelStore.currentSource.setDecoder(decoderType);
        DebugInfoPanel.refreshIfShown();

        // With the same decoder and a live display binder, the engine is rebuilt on the existing
        // view. Otherwise the engine is released and a new render view is created for renderMode,
        // and no engine is prepared in this call.
        if (lastDecoderType == decoderType && displayBinder != null) {
            prepareMediaPlayer();
        } else {
            releasePlayer();
            setRender(renderMode);
        }

        setAspectRatio(aspectMode);
        requestLayout();
        invalidate();
        // Updated last so the next call compares against the decoder that was actually used.
        lastDecoderType = decoderType;
    }

    /**
     * Runs once retries and sources are exhausted. A "switchChannel" setting of 0, or
     * switchEnabled being false, does nothing. From four accumulated errors on, a confirm dialog
     * appears instead of an automatic switch. Otherwise it shows a message and switches channel,
     * passing 1 when the setting is 2 and 0 for any other non-zero value.
     */
    public final void handleFinalError() {
        int setting = MainActivity.settings.getInt(0, "switchChannel");

        if (setting != 0 && switchEnabled) {
            if (errorCount >= 4) {
                String message;
                message = MainActivity.instance.getString(R.string.VideoView_confirm_continue);

                app.channel.edit.ClickHandler allowHandler = new app.channel.edit.ClickHandler(this, setting, 3);
                ClickHandler rejectHandler = new ClickHandler(this, 18);

                // A failure to show the dialog is only printed; no switch happens in that case.
                try {
                    OverlayUtils.confirmDialog = new ConfirmDialog(message, allowHandler, rejectHandler);
                    OverlayUtils.confirmDialog.show(MainActivity.instance.getSupportFragmentManager(), "ConfirmDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }

            CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.VideoView_switched_new_channel));
            ChannelStore.switchChannel(setting == 2 ? 1 : 0);
        }
    }

    @Override
    public int getAudioSessionId() {
        // Always 0; no engine session id is exposed.
        return 0;
    }

    @Override
    public final boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public final void pause() {
        // The engine is paused only when it is playable and currently playing. The requested state
        // becomes paused in every case.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playerState = 4;
        }

        currentState = 4;
    }

    @Override
    public final void seekTo(int msec) {
        // Seeks directly when the engine is playable; otherwise the position is kept in
        // pendingSeek.
        if (isInPlaybackState()) {
            System.currentTimeMillis();
            if (mediaPlayer != null)
                mediaPlayer.seekTo(msec);
            pendingSeek = 0;
        } else {
            pendingSeek = msec;
        }
    }

    /**
     * Does nothing until a render view exists.
     */
    public void setAspectRatio(int ar) {
        if (this.renderView != null) {
            this.renderView.setAspectRatio(ar);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Mode 0 builds a SurfaceView-based render view with its holder callback, and mode 1 a
     * TextureView with its texture listener. Both are installed through setRenderView. Any other
     * number installs nothing and keeps the current view.
     */
    public void setRender(int render) {
        switch (render) {
            case 0:
                SurfaceRenderView renderView = new SurfaceRenderView(getContext());
                renderView.sizeState = new RenderViewHolder(renderView);
                RenderHolder renderCallback = new RenderHolder(0);
                renderCallback.listeners = new ConcurrentHashMap<>();
                renderCallback.viewRef = new WeakReference<>(renderView);
                renderView.callbacks = renderCallback;
                renderView.getHolder().addCallback(renderView.callbacks);
                // 0 is SurfaceHolder.SURFACE_TYPE_NORMAL.
                renderView.getHolder().setType(0);
                setRenderView(renderView);
                break;
            case 1:
                TextureRenderView textureView = new TextureRenderView(this.getContext());
                textureView.sizeState = new RenderViewHolder(textureView);
                TextureRenderCallback textureCallback = new TextureRenderCallback(0);
                textureCallback.ownsSurfaceTexture = true;
                textureCallback.detachingFromWindow = false;
                textureCallback.detachedFromWindow = false;
                textureCallback.callbackMap = new ConcurrentHashMap<>();
                textureCallback.weakRenderView = new WeakReference<>(textureView);
                textureView.callbacks = textureCallback;
                textureView.setSurfaceTextureListener(textureView.callbacks);

                // When an engine already exists, the texture view is bound to it at once and takes
                // over its video size and sample aspect ratio.
                if (mediaPlayer != null) {
                    textureView.getSurfaceHolder().bindToMediaPlayer(mediaPlayer);
                    textureView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    textureView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                    textureView.setAspectRatio(0);
                }

                setRenderView(textureView);
                break;
            case 2:
                GLSurfaceView glView = new GLSurfaceView(getContext());
                break;
        }
    }

    /**
     * Detaches the old view by clearing the engine's display, removing playerBinder and removing
     * it from the layout. It then installs the new one, centred with the known size, sample aspect
     * ratio and rotation, and registers playerBinder. Passing null leaves the layout with no
     * render view.
     */
    public void setRenderView(RenderView newRenderView) {
        if (this.renderView != null) {
            if (mediaPlayer != null) {
                // Cleared first so the engine does not keep drawing to a surface that is being
                // removed.
                mediaPlayer.setDisplay(null);
            }

            View view = this.renderView.getView();
            this.renderView.removeRenderCallback(this.playerBinder);
            this.renderView = null;
            removeView(view);
        }

        if (newRenderView == null) return;

        this.renderView = newRenderView;
        // Every new view starts at aspect mode 0; openVideo applies aspectMode afterwards.
        newRenderView.setAspectRatio(0);

        if (videoWidth > 0 && videoHeight > 0) {
            newRenderView.setVideoSize(videoWidth, videoHeight);
        }

        if (videoSarNum > 0 && videoSarDen > 0) {
            newRenderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
        }

        View mRenderUIView = this.renderView.getView();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mRenderUIView.setLayoutParams(lp);
        addView(mRenderUIView);
        this.renderView.addRenderCallback(this.playerBinder);
        this.renderView.setVideoRotation(videoRotation);
    }

    public void setSpeed(float speed) {
        // Ignored when no engine exists; the speed is not kept for a later engine.
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri source) {
        // Starts from an empty mutable map, replaced by the source's header string parsed into a
        // map when the source has one; openVideo then adds to it.
        HashMap<String, String> headers = new HashMap<>();

        if (ChannelStore.currentSource.hasHeaders()) {
            headers = HttpClientUtils.parseParams(ChannelStore.currentSource.getHeaders());
        }

        openVideo(source, headers);
    }

    @Override
    public final void start() {
        // The engine is started only when playable. The requested state becomes started in every
        // case.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            playerState = 3;
        }

        currentState = 3;
    }
}
