// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.MediaInfo: the return type of getMediaInfo().
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
}
