// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.MediaPlayerProxy: a player that hands every
// call on to the player it wraps (the project reads getInternalMediaPlayer() to unwrap it).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class MediaPlayerProxy implements IMediaPlayer {
    protected final IMediaPlayer mBackEndMediaPlayer;

    public MediaPlayerProxy(IMediaPlayer backEndMediaPlayer) {
        mBackEndMediaPlayer = backEndMediaPlayer;
    }

    public IMediaPlayer getInternalMediaPlayer() {
        return mBackEndMediaPlayer;
    }

    @Override public void setDisplay(SurfaceHolder sh) { mBackEndMediaPlayer.setDisplay(sh); }
    @Override public void setSurface(Surface surface) { mBackEndMediaPlayer.setSurface(surface); }
    @Override public void setDataSource(Context context, Uri uri) throws IOException { mBackEndMediaPlayer.setDataSource(context, uri); }
    @Override public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException { mBackEndMediaPlayer.setDataSource(context, uri, headers); }
    @Override public void setDataSource(FileDescriptor fd) throws IOException { mBackEndMediaPlayer.setDataSource(fd); }
    @Override public void setDataSource(String path) throws IOException { mBackEndMediaPlayer.setDataSource(path); }
    @Override public String getDataSource() { return mBackEndMediaPlayer.getDataSource(); }
    @Override public void prepareAsync() { mBackEndMediaPlayer.prepareAsync(); }
    @Override public void start() { mBackEndMediaPlayer.start(); }
    @Override public void stop() { mBackEndMediaPlayer.stop(); }
    @Override public void pause() { mBackEndMediaPlayer.pause(); }
    @Override public void setScreenOnWhilePlaying(boolean screenOn) { mBackEndMediaPlayer.setScreenOnWhilePlaying(screenOn); }
    @Override public int getVideoWidth() { return mBackEndMediaPlayer.getVideoWidth(); }
    @Override public int getVideoHeight() { return mBackEndMediaPlayer.getVideoHeight(); }
    @Override public boolean isPlaying() { return mBackEndMediaPlayer.isPlaying(); }
    @Override public void seekTo(long msec) { mBackEndMediaPlayer.seekTo(msec); }
    @Override public long getCurrentPosition() { return mBackEndMediaPlayer.getCurrentPosition(); }
    @Override public long getDuration() { return mBackEndMediaPlayer.getDuration(); }
    @Override public long getCachedDuration() { return mBackEndMediaPlayer.getCachedDuration(); }
    @Override public void release() { mBackEndMediaPlayer.release(); }
    @Override public void reset() { mBackEndMediaPlayer.reset(); }
    @Override public void setVolume(float leftVolume, float rightVolume) { mBackEndMediaPlayer.setVolume(leftVolume, rightVolume); }
    @Override public void setSpeed(float speed) { mBackEndMediaPlayer.setSpeed(speed); }
    @Override public int getAudioSessionId() { return mBackEndMediaPlayer.getAudioSessionId(); }
    @Override public MediaInfo getMediaInfo() { return mBackEndMediaPlayer.getMediaInfo(); }
    @Override public void setLogEnabled(boolean enable) { mBackEndMediaPlayer.setLogEnabled(enable); }
    @Override public boolean isPlayable() { return mBackEndMediaPlayer.isPlayable(); }
    @Override public void setOnPreparedListener(OnPreparedListener l) { mBackEndMediaPlayer.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this)); }
    @Override public void setOnCompletionListener(OnCompletionListener l) { mBackEndMediaPlayer.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(this)); }
    @Override public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { mBackEndMediaPlayer.setOnBufferingUpdateListener(l == null ? null : (mp, p) -> l.onBufferingUpdate(this, p)); }
    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { mBackEndMediaPlayer.setOnSeekCompleteListener(l == null ? null : mp -> l.onSeekComplete(this)); }
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { mBackEndMediaPlayer.setOnVideoSizeChangedListener(l == null ? null : (mp, w, h, n, d) -> l.onVideoSizeChanged(this, w, h, n, d)); }
    @Override public void setOnErrorListener(OnErrorListener l) { mBackEndMediaPlayer.setOnErrorListener(l == null ? null : (mp, w, e) -> l.onError(this, w, e)); }
    @Override public void setOnInfoListener(OnInfoListener l) { mBackEndMediaPlayer.setOnInfoListener(l == null ? null : (mp, w, e) -> l.onInfo(this, w, e)); }
    @Override public void setOnTimedTextListener(OnTimedTextListener l) { mBackEndMediaPlayer.setOnTimedTextListener(l == null ? null : (mp, t) -> l.onTimedText(this, t)); }
    @Override public void setAudioStreamType(int streamtype) { mBackEndMediaPlayer.setAudioStreamType(streamtype); }
    @Override public void setKeepInBackground(boolean keepInBackground) { mBackEndMediaPlayer.setKeepInBackground(keepInBackground); }
    @Override public int getVideoSarNum() { return mBackEndMediaPlayer.getVideoSarNum(); }
    @Override public int getVideoSarDen() { return mBackEndMediaPlayer.getVideoSarDen(); }
    @Override public void setWakeMode(Context context, int mode) { mBackEndMediaPlayer.setWakeMode(context, mode); }
    @Override public void setLooping(boolean looping) { mBackEndMediaPlayer.setLooping(looping); }
    @Override public boolean isLooping() { return mBackEndMediaPlayer.isLooping(); }
    @Override public ITrackInfo[] getTrackInfo() { return mBackEndMediaPlayer.getTrackInfo(); }
}
