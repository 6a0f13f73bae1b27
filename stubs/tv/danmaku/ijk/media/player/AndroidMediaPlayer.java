// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.AndroidMediaPlayer: the IMediaPlayer face of the
// platform's android.media.MediaPlayer, to which every call is handed on (the platform reports the
// events, this class passes them to the IMediaPlayer listeners).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
    private final MediaPlayer mInternalMediaPlayer;
    private String mDataSource;
    private boolean mIsReleased;

    public AndroidMediaPlayer() {
        mInternalMediaPlayer = new MediaPlayer();
        mInternalMediaPlayer.setOnPreparedListener(mp -> notifyOnPrepared());
        mInternalMediaPlayer.setOnCompletionListener(mp -> notifyOnCompletion());
        mInternalMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> notifyOnBufferingUpdate(percent));
        mInternalMediaPlayer.setOnSeekCompleteListener(mp -> notifyOnSeekComplete());
        mInternalMediaPlayer.setOnVideoSizeChangedListener((mp, w, h) -> notifyOnVideoSizeChanged(w, h, 1, 1));
        mInternalMediaPlayer.setOnErrorListener((mp, what, extra) -> notifyOnError(what, extra));
        mInternalMediaPlayer.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
        mInternalMediaPlayer.setOnTimedTextListener((mp, text) -> notifyOnTimedText(
                text == null ? null : new IjkTimedText(text.getBounds(), text.getText())));
    }

    public MediaPlayer getInternalMediaPlayer() {
        return mInternalMediaPlayer;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (!mIsReleased) mInternalMediaPlayer.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        mInternalMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mDataSource = uri.toString();
        mInternalMediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mDataSource = uri.toString();
        mInternalMediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        mInternalMediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mDataSource = path;
        mInternalMediaPlayer.setDataSource(path);
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() {
        mInternalMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mInternalMediaPlayer.start();
    }

    @Override
    public void stop() {
        mInternalMediaPlayer.stop();
    }

    @Override
    public void pause() {
        mInternalMediaPlayer.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mInternalMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return mInternalMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mInternalMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public boolean isPlaying() {
        try {
            return mInternalMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(long msec) {
        mInternalMediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mInternalMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return mInternalMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getCachedDuration() {
        return 0;
    }

    @Override
    public void release() {
        mIsReleased = true;
        mInternalMediaPlayer.release();
        resetListeners();
    }

    @Override
    public void reset() {
        try {
            mInternalMediaPlayer.reset();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mInternalMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setSpeed(float speed) {
        mInternalMediaPlayer.setPlaybackParams(mInternalMediaPlayer.getPlaybackParams().setSpeed(speed));
    }

    @Override
    public int getAudioSessionId() {
        return mInternalMediaPlayer.getAudioSessionId();
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "android";
        info.mVideoDecoder = "HW";
        info.mAudioDecoder = "HW";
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
        mInternalMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mInternalMediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setLooping(boolean looping) {
        mInternalMediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mInternalMediaPlayer.isLooping();
    }

    /**
     * This stub always returns an empty array, whereas ijkplayer's AndroidMediaPlayer builds its
     * track list from the platform MediaPlayer's getTrackInfo().
     */
    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }
}
