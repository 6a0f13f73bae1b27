/*
 * Wraps the mpv library behind the IMediaPlayer contract, so callers drive mpv through the usual
 * player methods and listener callbacks. The constructor sets options, writes a CA bundle,
 * initialises mpv, then registers property observers and itself as event and log observer.
 * Playback controls become mpv property writes or commands. mpv reports back through event,
 * eventProperty and logMessage, which turn into the notify callbacks. The isError flag links
 * logMessage and event: a stream error suppresses the completion callback until the next file
 * loads.
 */
package is.xyz.mpv;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileWriter;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * 基于 mpv 的播放器实现
 */
public class MpvMediaPlayer extends AbstractMediaPlayer implements MPVLib.EventObserver, MPVLib.LogObserver {
    private Surface mSurface;
    private boolean isMPVLib;
    private boolean isError;

    private MpvMediaPlayer mMpvMediaPlayer;
    private int screenWidth , screenHeight;




    /**
     * Options and the CA file path are set before MPVLib.init because libmpv applies most options
     * at initialisation. Property observation and the observers are added only after init.
     */
    public MpvMediaPlayer(Context context){
        MPVLib.create(context);
        initOptions();   //配置
        MPVLib.setOptionString("tls-ca-file", writeCaFile(context));
        MPVLib.init(); // 初始化
        observeProperties();       // 配置属性观察以获取进度的通知
        MPVLib.addObserver(this);
        MPVLib.addLogObserver(this);
        isMPVLib = true;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 系统信任的 CA 证书写成 PEM 文件，供 tls-verify 使用（Android 上 FFmpeg 找不到系统证书库）
     */
    private static String writeCaFile(Context context) {
        // Rewrites cacert.pem on every construction. Base64.DEFAULT wraps at 76 characters and
        // ends with a newline, so each END marker lands on its own line. If reading the key store
        // fails part way, the catch still lets the path be returned, and the file holds whatever
        // was written before the failure.
        File file = new File(context.getFilesDir(), "cacert.pem");
        try (FileWriter writer = new FileWriter(file)) {
            KeyStore store = KeyStore.getInstance("AndroidCAStore");
            store.load(null);
            for (String alias : Collections.list(store.aliases())) {
                writer.write("-----BEGIN CERTIFICATE-----\n"
                        + Base64.encodeToString(store.getCertificate(alias).getEncoded(), Base64.DEFAULT)
                        + "-----END CERTIFICATE-----\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /**
     * Called from the constructor before MPVLib.init, so these values are in place when mpv
     * starts.
     */
    public void initOptions(){

        // 视频输出驱动程序
        MPVLib.setOptionString("vo", "gpu");
        // GPU 上下文
        MPVLib.setOptionString("gpu-context", "android");

        // 对所有编解码器启用硬件解码
        MPVLib.setOptionString("hwdec-codecs", "all");
        // auto-copy uses hardware decoding but copies frames back to system memory instead of
        // decoding straight to the surface.
        MPVLib.setOptionString("hwdec", "auto-copy");

        // 音频输出库：audiotrack,opensles
        MPVLib.setOptionString("ao", "audiotrack,opensles");

        MPVLib.setOptionString("demuxer-cache-wait", "no");

        MPVLib.setOptionString("video-latency-hacks", "yes");

        MPVLib.setOptionString("framedrop", "yes");

        //音频缓冲时间，0 为禁用
        MPVLib.setOptionString("alsa-buffer-time", "0");

        // 音轨和字幕语言首选项
        MPVLib.setOptionString("alang", "chs");
        MPVLib.setOptionString("slang", "chs");

        // 开启视频插值
        MPVLib.setOptionString("interpolation", "yes");

        // 使用快速解码（实验），可能会导致破损的解码
        MPVLib.setOptionString("vd-lavc-fast", "yes");

        //跳过非关键帧的环路滤波，画面质量略有损伤
        MPVLib.setOptionString("vd-lavc-skiploopfilter", "nonkey");

        // 流缓存
        MPVLib.setOptionString("cache", "yes");
        // Together with demuxer-cache-wait=no, playback starts without filling a larger read-ahead
        // first.
        MPVLib.setOptionString("cache-secs", "1");

        // 验证SSL/TLS证书
        MPVLib.setOptionString("tls-verify", "yes");

        // Appending an empty string turns the number into a string: 1 MiB, that is 1048576 bytes,
        // of forward demuxer cache.
        MPVLib.setOptionString("demuxer-max-bytes", 1 * 1024 * 1024 + "");
        // 64 MiB of back buffer on API 27 and above, otherwise 32 MiB (33554432 bytes).
        MPVLib.setOptionString("demuxer-max-back-bytes", (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? 64 : 32) * 1024 * 1024 + "");

        //自动加载所有外部字幕文件
        MPVLib.setOptionString("sub-auto", "all");

        // 不保持宽高比
        MPVLib.setOptionString("keepaspect", "no");

        // 强制创建视频窗口
        MPVLib.setOptionString("force-window","yes");

    }

    @Override
    public void setWakeMode(Context context, int mode) {

    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {

    }

    @Override
    public int getVideoWidth() {
        // Reads null until a video stream is configured, so callers get 0 before the file loads.
        Integer w = MPVLib.getPropertyInt("width");
        return w != null ? w.intValue() : 0;
    }

    @Override
    public int getVideoHeight() {
        Integer h = MPVLib.getPropertyInt("height");
        return h != null ? h.intValue() : 0;
    }

    @Override
    public int getVideoSarNum() {
        // A fixed 1:1 sample aspect ratio is reported, matching keepaspect=no, which stretches the
        // video to the window.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // A null holder is ignored and the current surface stays attached.
        if (sh != null) {
            setSurface(sh.getSurface());
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
        MPVLib.attachSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        // loadfile starts loading at once. Readiness is signalled later from event() on
        // MPV_EVENT_FILE_LOADED, not from prepareAsync.
        MPVLib.command(new String[]{"loadfile", uri.toString()});
    }

    @Override
    public void setDataSource(String path) {

    }

    @Override
    public void setDataSource(FileDescriptor fd) {

    }

    @Override
    public String getDataSource() {
        return null;
    }

    @Override
    public void prepareAsync() {

    }

    @Override
    public void start() {
        MPVLib.setPropertyBoolean("pause", false);
    }

    @Override
    public void stop() {
        MPVLib.command(new String[]{"stop"});
    }

    @Override
    public void pause() {
        MPVLib.setPropertyBoolean("pause", true);
    }

    @Override
    public void release() {
        // Video output is turned off and the surface detached before destroy. Clearing isMPVLib
        // afterwards makes setOptionString a no-op from then on.
        MPVLib.setPropertyString("vo", "null");
        MPVLib.setOptionString("force-window", "no");
        MPVLib.detachSurface();
        MPVLib.destroy();
        isMPVLib = false;
    }

    @Override
    public void reset() {
        // Only the event observer is removed, so events stop reaching this object while the log
        // observer stays registered.
        MPVLib.setPropertyString("vo", "null");
        MPVLib.setOptionString("force-window", "no");
        MPVLib.removeObserver(this);
    }

    @Override
    public void seekTo(long msec) {
        // Integer division drops the sub-second part, so 90500 ms seeks to 90 s.
        MPVLib.setPropertyInt("time-pos",(int)(msec/1000));
    }

    @Override
    public boolean isPlaying() {
        // Returns true only when pause reads false. A null reading, with no value available,
        // counts as not playing.
        return Boolean.FALSE.equals(MPVLib.getPropertyBoolean("pause"));
    }

    @Override
    public long getCurrentPosition() {
        Double pos = MPVLib.getPropertyDouble("time-pos");
        // longValue truncates before scaling, so 12.7 s reports 12000 ms.
        return pos == null ? 0 : pos.longValue() * 1000;
    }

    @Override
    public long getDuration() {
        // Same truncation as the position: a 61.9 s file reports 61000 ms.
        Double dur = MPVLib.getPropertyDouble("duration");
        return dur == null ? 0 : dur.longValue() * 1000;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return null;
    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    /**
     * Goes to mpv only while the instance exists, which avoids calls after release.
     */
    public void setOptionString(String option, String value) {
        if (isMPVLib) {
            MPVLib.setOptionString(option, value);
        }
    }

    @Override
    public void setLogEnabled(boolean enable) {

    }

    @Override
    public void setAudioStreamType(int streamType) {

    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    /**
     * Each change is delivered to the eventProperty overload that matches the registered format:
     * long for INT64, boolean for FLAG, String for STRING.
     */
    public void observeProperties() {
        // observe int64 properties (emit change events)
        MPVLib.observeProperty("time-pos", MPVLib.mpvFormat.MPV_FORMAT_INT64);
        MPVLib.observeProperty("cache-buffering-state", MPVLib.mpvFormat.MPV_FORMAT_INT64);

        // observe flag properties (emit change events)
        MPVLib.observeProperty("idle-active", MPVLib.mpvFormat.MPV_FORMAT_FLAG);

        // 当前 FPS
        MPVLib.observeProperty("container-fps", MPVLib.mpvFormat.MPV_FORMAT_STRING);
    }

    @Override
    public void setSpeed(float speed) {
        // Sent as an option string, so 1.5f becomes "1.5".
        MPVLib.setOptionString("speed", String.valueOf(speed));
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // mpv volume runs from 0 to 100 and beyond, so 0.5f becomes "50.0". rightVolume is not
        // used.
        MPVLib.command(new String[]{"set", "volume", String.valueOf(leftVolume * 100)});
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        // Headers are joined as Key:Value pairs separated by commas, in the map's iteration order.
        // For example, Referer=a and Cookie=b become "Referer:a,Cookie:b". The option is not
        // cleared, so it still applies to later loads that pass no headers.
        if(headers != null && !headers.isEmpty()) {
            ArrayList<String> args = new ArrayList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                args.add(entry.getKey() + ":" + entry.getValue());
            }
            MPVLib.setOptionString("http-header-fields", TextUtils.join(",", args));
        }
        setDataSource(context, uri);
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];

    }

    public String getPropertyString(String property) {
        return MPVLib.getPropertyString(property);
    }

    @Override
    public void eventProperty(String property) {

    }

    @Override
    public void eventProperty(String property, long value) {
        switch (property) {
            case "cache-buffering-state":
                // mpv reports the fill as 0 to 100. Only exactly 100 ends buffering, so a value of
                // 99 still sends BUFFERING_START with extra 99.
                int percentage = (int) value;
                if (value == 100)
                    notifyOnInfo(IMediaPlayer.MEDIA_INFO_BUFFERING_END, percentage);
                else
                    notifyOnInfo(IMediaPlayer.MEDIA_INFO_BUFFERING_START, percentage);
                break;
        }
    }

    @Override
    public void eventProperty(String property, double value) {

    }

    @Override
    public void eventProperty(String property, boolean value) {

    }

    @Override
    public void eventProperty(String property, String value) {
        // Only the STRING-format property, container-fps, arrives here, and it is printed to
        // standard output.
        System.out.println(property + "："+value);
    }

    @Override
    public void logMessage(String prefix, int level, String text) {
        // Only error-level messages from the stream module count. The error is reported with
        // what=404 and extra=MEDIA_ERROR_UNKNOWN.
        if (level == MPVLib.mpvLogLevel.MPV_LOG_LEVEL_ERROR && prefix.equals("stream")){
            // stream 模块报错时通知播放错误
            isError = true;
            notifyOnError(404,IMediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    @Override
    public long getCachedDuration() {
        // Cached duration is also truncated to whole seconds before conversion to milliseconds.
        Double cache = MPVLib.getPropertyDouble("demuxer-cache-duration");
        return cache == null ? 0 : cache.longValue() * 1000;
    }

    public boolean isMPVLib(){
        return isMPVLib;
    }

    @Override
    public void event(int eventId) {
        switch (eventId) {
            case MPVLib.mpvEventId.MPV_EVENT_FILE_LOADED:
                // A new file loaded clears any earlier stream error, so its own end can report
                // completion again.
                isError = false;
                notifyOnPrepared();
                break;
            case MPVLib.mpvEventId.MPV_EVENT_VIDEO_RECONFIG:
                // The size is read from mpv at the moment of reconfiguration, so a new video
                // resolution reaches listeners.
                notifyOnVideoSizeChanged(getVideoWidth(),getVideoHeight(),getVideoSarNum(),getVideoSarDen());
                break;
            case MPVLib.mpvEventId.MPV_EVENT_END_FILE:
                // An end after a logged stream error gives no completion callback, because the
                // error callback has already been sent.
                if (!isError)
                    notifyOnCompletion();
                break;

        }
    }




}
