// Not a class of ijkplayer: the shared JVM behaviour of the player stand-ins (IjkMediaPlayer here and
// com.torlanex.vlcPlayer.VlcMediaPlayer), whose native engines cannot run on a JVM. It decodes
// nothing: prepareAsync() reports, on the main looper, an error when no source was given, else
// "prepared" and "video rendering start"; the position is a clock that runs while "playing";
// stop() of a prepared source reports completion.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public abstract class StandInMediaPlayer extends AbstractMediaPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDataSource;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mLooping;
    private long mPosition;
    private long mStartedAt;

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        mDataSource = uri == null ? null : uri.toString();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        setDataSource(context, uri);
    }

    @Override
    public void setDataSource(FileDescriptor fd) {
        mDataSource = fd == null ? null : "fd:" + fd;
    }

    @Override
    public void setDataSource(String path) {
        mDataSource = path;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        final String source = mDataSource;
        mHandler.post(() -> {
            if (source == null || source.isEmpty()) {
                notifyOnError(MEDIA_ERROR_UNKNOWN, 0);
                return;
            }
            mPrepared = true;
            notifyOnPrepared();
            notifyOnInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
        });
    }

    @Override
    public void start() {
        if (!mPlaying) {
            mStartedAt = SystemClock.uptimeMillis();
            mPlaying = true;
        }
    }

    @Override
    public void pause() {
        mPosition = getCurrentPosition();
        mPlaying = false;
    }

    @Override
    public void stop() {
        mPosition = getCurrentPosition();
        boolean wasPrepared = mPrepared;
        mPlaying = false;
        mPrepared = false;
        if (wasPrepared) mHandler.post(this::notifyOnCompletion);
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        resetListeners();
        mPlaying = false;
        mPrepared = false;
    }

    @Override
    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mDataSource = null;
        mPlaying = false;
        mPrepared = false;
        mPosition = 0;
    }

    @Override
    public void seekTo(long msec) {
        mPosition = Math.max(0, msec);
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.post(this::notifyOnSeekComplete);
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public long getCurrentPosition() {
        return mPlaying ? mPosition + SystemClock.uptimeMillis() - mStartedAt : mPosition;
    }

    /**
     * Always 0 here, unlike ijkplayer, which returns the stream's length in milliseconds once it
     * is prepared; seekTo therefore has only a lower bound, so seekTo(-500) sets the position to 0
     * and a target past the end is kept as given.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCachedDuration() {
        return 0;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * The width and height are fixed at 0 here, whereas ijkplayer reports the size of the decoded
     * video.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    /**
     * The volume and speed arguments are ignored here, whereas ijkplayer applies them to the audio
     * output and to the playback rate.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = getClass().getSimpleName();
        return info;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }
}
