// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.IMediaFormat.
package tv.danmaku.ijk.media.player.misc;

/**
 * Declares lookups of track format values by key.
 */
public interface IMediaFormat {
    String KEY_MIME = "mime";
    String KEY_WIDTH = "width";
    String KEY_HEIGHT = "height";

    String getString(String name);

    int getInteger(String name);
}
