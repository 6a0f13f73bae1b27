package render;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The display of a render view (its surface holder or surface texture), handed to a player.
 */
public interface MediaDisplayBinder {
    RenderView getRenderView();

    void bindToMediaPlayer(IMediaPlayer mediaPlayer);
}
