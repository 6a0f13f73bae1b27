package app.drm;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.webkit.URLUtil;

import androidx.emoji2.text.s_2;
import androidx.media3.exoplayer.util.EventLogger;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.datasource.rtmp.RtmpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.LocalMediaDrmCallback;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.ui.SubtitleView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import app.network.ProxyAuthenticator;
import app.transfer.RequestTask;

import codec.Base64Codec;
import codec.HexCodec;

import java.io.FileDescriptor;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public final class ExoMediaPlayer extends AbstractMediaPlayer {

    public final ExoPlayer player;
    public SubtitleView subtitleView;
    public Surface surface;

    public final PlayerEventListener playerListener;
    public final EventLogger analyticsListener;
    public final boolean forceHls;

    /**
     * bufferTimeMs becomes both the minimum buffer and the rebuffer threshold. DefaultLoadControl
     * requires it to lie between the 1000 ms playback threshold and the 10000 ms maximum, or
     * building the player throws.
     */
    public ExoMediaPlayer(int bufferTimeMs, Context context, boolean forceHls) {

        this.forceHls = forceHls;

        playerListener = new PlayerEventListener(this);
        analyticsListener = new EventLogger();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);

        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setTunnelingEnabled(false)
                .setForceHighestSupportedBitrate(true)
                .setAllowVideoMixedMimeTypeAdaptiveness(true)
                .setAllowAudioMixedMimeTypeAdaptiveness(true));

        // In PREFER mode, extension renderers are placed ahead of the platform decoders. Decoder
        // fallback then moves to the next decoder when one fails to initialise.
        DefaultRenderersFactory renderersFactory = new FfmpegRenderersFactory(context);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        renderersFactory.setEnableDecoderFallback(true);
        renderersFactory.forceEnableMediaCodecAsynchronousQueueing();

        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(bufferTimeMs, 10 * 1000, 1000, bufferTimeMs)
                .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();

        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(context)
                .setLiveTargetOffsetMs(0);

        player = new ExoPlayer.Builder(context, renderersFactory)
                .setMediaSourceFactory(mediaSourceFactory)
                .setLoadControl(loadControl)
                .setTrackSelector(trackSelector)
                .build();

        player.addListener(playerListener);
        player.addAnalyticsListener(analyticsListener);
    }

    /**
     * Set just before each notifyOnError(10001, 0) call so a listener can read why key setup
     * failed.
     */
    public String errorMessage = null;

    // Parses a "kid:key" pair of hex strings and adds it to the task's key array.
    public static boolean addClearKey(String keys, RequestTask requestTask) {

        // requestTask.source must be an ExoMediaPlayer and requestTask.data a JSONArray, or these
        // casts throw.
        ExoMediaPlayer player = (ExoMediaPlayer) requestTask.source;

        if (!keys.contains(":")) {
            player.errorMessage = "keys格式不正确！";
            player.notifyOnError(10001, 0);
            return false;
        }

        // Exactly one colon is accepted. "a:b:c" splits into 3 parts, and "a:" into 1 because the
        // trailing empty part is dropped, so both are rejected.
        String[] kidToKey = keys.split("\\:");

        if (kidToKey.length != 2) {
            player.errorMessage = "keys格式不正确！";
            player.notifyOnError(10001, 0);
            return false;
        }

        // 32 hex characters are 16 bytes for each of kid and key. An IllegalArgumentException raised
        // while decoding is reported with its own message.
        if (kidToKey[0].length() == 32 && kidToKey[1].length() == 32) {

            try {
                JSONObject keyJson = createKeyJson(kidToKey[0], kidToKey[1]);
                ((JSONArray) requestTask.data).add(keyJson);

                return true;
            } catch (IllegalArgumentException formatException) {
                player.errorMessage = formatException.getLocalizedMessage();
                player.notifyOnError(10001, 0);

                return false;
            }
        } else {
            player.errorMessage = "kid与key必须是32位字符串！";
            player.notifyOnError(10001, 0);

            return false;
        }
    }

    // Builds a ClearKey JWK entry with base64url values without padding.
    public static JSONObject createKeyJson(String kid, String key) {
        // This value comes from kid and goes under "kid". The value from key goes under "k". A
        // 16-byte value encodes to 24 characters ending in "==", which becomes 22 characters once
        // the padding is removed.
        String kBase64 = Base64Codec.encode(HexCodec.decode(kid));
        kBase64 = kBase64.replaceAll("=", "").replace('+', '-').replace('/', '_');

        String kidBase64 = Base64Codec.encode(HexCodec.decode(key));
        kidBase64 = kidBase64.replaceAll("=", "").replace('+', '-').replace('/', '_');

        // The ordered JSONObject keeps the insertion order kty, k, kid in the output.
        JSONObject keyJson = new JSONObject(true);
        keyJson.put("kty", "oct");
        keyJson.put("k", kidBase64);
        keyJson.put("kid", kBase64);

        return keyJson;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {

        String proxy = proxyUrl;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.followRedirects(true);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);

        // Only the exact schemes "http" and "socks" set a proxy, so "socks5" or "https" are
        // ignored. Proxy credentials are still attached for any non-empty scheme.
        if (!TextUtils.isEmpty(proxy)) {
            Uri proxyUri = Uri.parse(proxy);
            String scheme = proxyUri.getScheme();
            String userInfo = proxyUri.getUserInfo();

            String host = proxyUri.getHost();
            int port = proxyUri.getPort();

            if (!TextUtils.isEmpty(scheme)) {
                String schemeLowerCase = scheme.toLowerCase();

                if (schemeLowerCase.equals("http") || schemeLowerCase.equals("socks")) {
                    // A missing port becomes 80 for SOCKS as well as HTTP.
                    if (port == -1) {
                        port = 80;
                    }

                    Proxy.Type type = schemeLowerCase.equals("socks") ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
                    InetSocketAddress address = new InetSocketAddress(host, port);
                    builder.proxy(new Proxy(type, address));
                }

                if (userInfo != null && userInfo.contains(":")) {
                    String[] entries = userInfo.split(":");
                    builder.proxyAuthenticator(new ProxyAuthenticator(entries, 1));
                }
            }
        }

        if (!TextUtils.isEmpty(dnsHost)) {
            // Without dnsHost, OkHttp's default system resolver is used.
            builder.dns(new s_2(dnsHost, 3));
        }

        OkHttpClient httpClient = builder.build();
        OkHttpDataSource.Factory factory = new OkHttpDataSource.Factory(httpClient);

        // These headers go on every media request. In the DRM branches they are also sent as
        // license headers or key request parameters.
        if ((headers != null) && (!headers.isEmpty())) {
            factory.setDefaultRequestProperties(headers);
        }

        // The type is taken only from the last path segment, which excludes the query. A URL that
        // carries its format only in the query falls through to the generic branch.
        String path = uri.getLastPathSegment();

        boolean isMPD = false;
        boolean isHLS = false;
        boolean isTS = false;

        if (!TextUtils.isEmpty(path)) {

            path = path.toLowerCase();
            isMPD = path.endsWith(".mpd");
            isHLS = path.endsWith(".m3u8");
            isTS = path.endsWith(".ts");
        }

        MediaItem mediaItem = MediaItem.fromUri(uri);

        MediaSource mediaSource;

        String mediaSourceTag;

        // DRM is used only when licenseUrl and keySystem are both set and the path is not .m3u8 or
        // .ts. Otherwise playback is plain, and forceHls overrides the extension checks.
        if (TextUtils.isEmpty(licenseUrl) || TextUtils.isEmpty(keySystem) || isHLS || isTS) {

            if (forceHls || isHLS) {

                mediaSource = new HlsMediaSource.Factory(factory).createMediaSource(mediaItem);

                mediaSourceTag = "HlsMediaSource";
            } else if (isMPD) {

                mediaSource = new DashMediaSource.Factory(factory).createMediaSource(mediaItem);

                mediaSourceTag = "DashMediaSource";
            } else if ("rtmp".equalsIgnoreCase(uri.getScheme())) {

                RtmpDataSource.Factory rtmpDataSourceFactory = new RtmpDataSource.Factory();

                mediaSource = new ProgressiveMediaSource.Factory(rtmpDataSourceFactory).createMediaSource(mediaItem);

                mediaSourceTag = "RtmpDataSource";
            } else if ("rtsp".equalsIgnoreCase(uri.getScheme())) {

                mediaSource = new RtspMediaSource.Factory()
                        .setUserAgent("android")
                        .setForceUseRtpTcp(true)
                        .setDebugLoggingEnabled(true)
                        .createMediaSource(mediaItem);

                mediaSourceTag = "RtspMediaSource";
            } else {

                mediaSource = new DefaultMediaSourceFactory(factory).createMediaSource(mediaItem);

                mediaSourceTag = "DefaultMediaSource";
            }

            Log.i("MediaSource", mediaSourceTag);
        } else {

            // Widevine is the default. "clearkey" is tested last, so it wins when keySystem
            // contains both names.
            UUID drmSchemeUuid = C.WIDEVINE_UUID;

            if (keySystem.contains("playready")) {
                drmSchemeUuid = C.PLAYREADY_UUID;
            }
            if (keySystem.contains("clearkey")) {
                drmSchemeUuid = C.CLEARKEY_UUID;
            }

            // A network license URL always builds a DASH source, whatever the path extension.
            if (URLUtil.isNetworkUrl(licenseUrl)) {

                MediaItem.DrmConfiguration.Builder builder2 = new MediaItem.DrmConfiguration.Builder(Assertions.checkNotNull(drmSchemeUuid));
                builder2.setLicenseUri(licenseUrl);
                builder2.setMultiSession(true);
                builder2.setLicenseRequestHeaders(headers);

                MediaItem.Builder builder3 = new MediaItem.Builder();
                builder3.setUri(uri);
                builder3.setDrmConfiguration(builder2.build());

                mediaItem = builder3.build();

                mediaSource = new DashMediaSource.Factory(factory).createMediaSource(mediaItem);
            } else {

                // keyArray collects the generated JWK entries. addClearKey appends to it through
                // requestTask.data.
                JSONObject keyJson = new JSONObject(true);
                JSONArray keyArray = new JSONArray();
                RequestTask requestTask = new RequestTask(this, keyArray, 7);

                // Local keys come as a JSON array of "kid:key" strings, a JSON object or a single "kid:key" string.
                boolean isParsed = false;

                // The value is tried first as an array, then as an object, and anything else is
                // treated as one "kid:key" string.
                if (!TextUtils.isEmpty(licenseUrl)) {
                    try {
                        JSON.parseArray(licenseUrl);
                        isParsed = true;
                    } catch (JSONException ignored) {
                    }
                }

                boolean isObject = false;

                if (!isParsed && !TextUtils.isEmpty(licenseUrl)) {
                    try {
                        isObject = JSON.parseObject(licenseUrl) != null;
                    } catch (JSONException ignored) {
                    }
                }

                if (isParsed) {
                    JSONArray array = JSON.parseArray(licenseUrl);
                    if (array.isEmpty()) {
                        errorMessage = "keys数据是空的！";
                        notifyOnError(10001, 0);

                        return;
                    }

                    for (int i = 0; i < array.size(); i++) {

                        // The first bad entry reports an error and aborts the whole setup. Entries
                        // already added are discarded with the local array.
                        if (!addClearKey(array.getString(i), requestTask)) {
                            return;
                        }
                    }
                } else if (!isObject) {

                    if (!addClearKey(licenseUrl, requestTask)) {
                        return;
                    }
                } else {

                    JSONObject jsonObject = JSON.parseObject(licenseUrl);

                    // In this branch licenseUrl is handed unchanged to LocalMediaDrmCallback as
                    // the license response.
                    if (jsonObject.containsKey("keys")) {
                        // A complete ClearKey license is used as given.
                        JSONArray keysJsonArray = jsonObject.getJSONArray("keys");

                        if (keysJsonArray.isEmpty()) {
                            errorMessage = "keys数据是空的！";
                            notifyOnError(10001, 0);

                            return;
                        }

                        // The first key's kid is base64 and becomes hex, then dashed UUID form,
                        // for the manifest parser's defaultKeyId.
                        String defaultKid = keysJsonArray.getJSONObject(0).getString("kid");

                        if (TextUtils.isEmpty(defaultKid)) {
                            errorMessage = "默认kid是空值！";
                            notifyOnError(10001, 0);

                            return;
                        }

                        byte[] bytes = Base64Codec.decode(defaultKid);
                        String kidHex = HexCodec.encode(bytes);

                        String formatUuid = DrmUtils.formatUuid(kidHex);

                        byte[] bytesTwo = licenseUrl.getBytes();

                        LocalMediaDrmCallback drmCallback = new LocalMediaDrmCallback(bytesTwo);

                        DefaultLoadErrorHandlingPolicy errorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();

                        DefaultDrmSessionManager.Builder builder6 = new DefaultDrmSessionManager.Builder().setMultiSession(true)
                                .setKeyRequestParameters(headers)
                                .setLoadErrorHandlingPolicy(errorHandlingPolicy)
                                .setUuidAndExoMediaDrmProvider(Assertions.checkNotNull(drmSchemeUuid),
                                        FrameworkMediaDrm.DEFAULT_PROVIDER);

                        DefaultDrmSessionManager drmSessionManager = builder6.build(drmCallback);

                        DashMediaSource.Factory factoryTwo = new DashMediaSource.Factory(factory);

                        ContentProtectionParser contentProtectionParser = new ContentProtectionParser();
                        contentProtectionParser.defaultKeyId = formatUuid;

                        DashMediaSource.Factory factoryThree = factoryTwo.setManifestParser(contentProtectionParser);

                        DrmSessionManagerProvider managerProvider = new SingleDrmSessionManagerProvider(drmSessionManager);

                        mediaSource = factoryThree.setDrmSessionManagerProvider(managerProvider)
                                .createMediaSource(mediaItem);

                        mediaSourceTag = "DashMediaSourceDRM";
                        Log.i("MediaSource", mediaSourceTag);

                        // This branch sets the source and starts playback itself, because the
                        // return skips the shared code at the end of the method.
                        player.setMediaSource(mediaSource);
                        start();

                        return;
                    } else {

                        // Each member maps a 32-character hex kid to a 32-character hex key. Any
                        // other length stops the setup with an error.
                        for (String kidItem : jsonObject.keySet()) {

                            String key = jsonObject.getString(kidItem);

                            if (kidItem.length() == 32 && key.length() == 32) {
                                try {
                                    JSONObject entryJson = createKeyJson(kidItem, key);
                                    keyArray.add(entryJson);

                                } catch (IllegalArgumentException e2) {
                                    errorMessage = e2.getLocalizedMessage();
                                    notifyOnError(10001, 0);

                                    return;
                                }
                            } else {
                                errorMessage = "kid与key必须是32位字符串！";
                                notifyOnError(10001, 0);

                                return;
                            }
                        }
                    }
                }

                // Produces {"keys":[...],"type":"temporary"}, the same shape the complete-license
                // branch accepts.
                keyJson.put("keys", keyArray);
                keyJson.put("type", "temporary");

                // The generated JSON replaces licenseUrl. A later setDataSource call on this
                // player will therefore parse it as an object with "keys" and take the
                // complete-license branch.
                licenseUrl = keyJson.toJSONString();

                // Entry 0 supplies the default kid. For input given as an array, its first string
                // decides the value.
                String defaultKid = keyArray.getJSONObject(0).getString("kid");

                if (TextUtils.isEmpty(defaultKid)) {
                    errorMessage = "默认kid是空值！";
                    notifyOnError(10001, 0);

                    return;
                }

                byte[] bytes = Base64Codec.decode(defaultKid);
                String kidHex = HexCodec.encode(bytes);

                String formatUuid = DrmUtils.formatUuid(kidHex);

                byte[] bytesTwo = licenseUrl.getBytes();

                LocalMediaDrmCallback drmCallback2 = new LocalMediaDrmCallback(bytesTwo);

                DefaultDrmSessionManager.Builder builder6 = new DefaultDrmSessionManager.Builder().setMultiSession(true)
                        .setKeyRequestParameters(headers)
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                        .setUuidAndExoMediaDrmProvider(Assertions.checkNotNull(drmSchemeUuid),
                                FrameworkMediaDrm.DEFAULT_PROVIDER);

                DefaultDrmSessionManager drmSessionManager = builder6.build(drmCallback2);

                DashMediaSource.Factory factoryTwo = new DashMediaSource.Factory(factory);

                ContentProtectionParser contentProtectionParser = new ContentProtectionParser();
                contentProtectionParser.defaultKeyId = formatUuid;

                DashMediaSource.Factory factoryThree = factoryTwo.setManifestParser(contentProtectionParser);

                DrmSessionManagerProvider managerProvider = new SingleDrmSessionManagerProvider(drmSessionManager);

                mediaSource = factoryThree.setDrmSessionManagerProvider(managerProvider)
                        .createMediaSource(mediaItem);

                mediaSourceTag = "DashMediaSourceDRM";
                Log.i("MediaSource", mediaSourceTag);
            }
        }

        // Playback is requested right away through playWhenReady, and it begins once prepareAsync
        // prepares the player.
        player.setMediaSource(mediaSource);
        start();
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(String path) {

    }

    @Override
    public void setDataSource(FileDescriptor fd) {

    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // A null holder clears the video surface.
        setSurface(sh == null ? null : sh.getSurface());
    }

    @Override
    public String getDataSource() {
        return null;
    }

    @Override
    public void prepareAsync() {
        preparing = true;
        player.prepare();
    }

    public boolean preparing;

    @Override
    public long getCachedDuration() {
        return player.getTotalBufferedDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public MediaInfo getMediaInfo() {
        return null;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoSize().height;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoSize().width;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void release() {
        // Listeners are removed before release so no callbacks reach this wrapper during teardown.
        player.removeListener(playerListener);
        player.removeAnalyticsListener(analyticsListener);

        // Only the surface last set through setSurface is cleared.
        if (surface != null) {
            player.clearVideoSurface(surface);
        }

        player.release();
    }

    @Override
    public void reset() {
        // playWhenReady is left true, so the next prepared source starts without a separate
        // start() call.
        player.stop();
        player.setPlayWhenReady(true);
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public void setLogEnabled(boolean enable) {

    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {

    }

    @Override
    public void setSpeed(float speed) {
        PlaybackParameters playbackParameters = new PlaybackParameters(speed);
        player.setPlaybackParameters(playbackParameters);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        player.setVideoSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume);
        player.setVolume(rightVolume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {

    }

    @Override
    public void start() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void stop() {
        player.stop();
    }

    public Tracks getTracks() {
        return player.getCurrentTracks();
    }

    public TrackSelectionParameters getTrackParameters() {
        return player.getTrackSelectionParameters();
    }

    public void setTrackParameters(TrackSelectionParameters params) {
        player.setTrackSelectionParameters(params);
    }

    public String licenseUrl, keySystem, proxyUrl, dnsHost;
}
