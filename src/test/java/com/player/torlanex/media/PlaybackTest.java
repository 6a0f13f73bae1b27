package com.player.torlanex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.media.render.SurfaceRenderView;
import com.player.torlanex.protobuf.ChannelData;

import com.torlanex.vlcPlayer.VlcMediaPlayer;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.channel.ChannelStore;
import app.drm.ExoMediaPlayer;
import is.xyz.mpv.MpvMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RunWith(AppTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Returns an unbuilt source, so the channel builders below can take it with addSources.
     */
    private static ChannelData.Source.Builder source(String url, int decoder) {
        return ChannelData.Source.newBuilder().setUrl(url).setDecoder(decoder);
    }

    /** The surface a device would create for the player's render view. */
    private static void surfaceReady(VideoView videoView) {
        SurfaceRenderView view = (SurfaceRenderView) videoView.renderView;
        view.callbacks.surfaceCreated(view.getHolder());
        view.callbacks.surfaceChanged(view.getHolder(), 0, 1280, 720);
    }

    @Test
    public void eachDecoderChoiceReachesItsEngineAndPlays() throws Exception {
        AppStart.start(storage.getRoot());
        VideoView videoView = (VideoView) MainActivity.binding.videoHolder;

        ChannelStore.playChannel(ChannelData.Channel.newBuilder().setName("Ijk")
                .addSources(source("http://127.0.0.1:1/ijk.m3u8", 1)));
        surfaceReady(videoView);
        AppStart.idle(300);
        // Each block swaps the channel on the same view, so each assertion shows that the decoder
        // number of that source chose the engine.
        assertTrue(videoView.mediaPlayer instanceof IjkMediaPlayer);
        assertTrue(ChannelStore.videoPrepared);
        assertEquals(3, videoView.playerState);
        assertTrue(videoView.isPlaying());

        ChannelStore.playChannel(ChannelData.Channel.newBuilder().setName("Vlc")
                .addSources(source("http://127.0.0.1:1/vlc.m3u8", 4)));
        surfaceReady(videoView);
        AppStart.idle(300);
        assertTrue(videoView.mediaPlayer instanceof VlcMediaPlayer);
        assertEquals(3, videoView.playerState);

        ChannelStore.playChannel(ChannelData.Channel.newBuilder().setName("Mpv")
                .addSources(source("http://127.0.0.1:1/mpv.m3u8", 6)));
        surfaceReady(videoView);
        AppStart.idle(300);
        assertTrue(videoView.mediaPlayer instanceof MpvMediaPlayer);
        assertEquals(3, videoView.playerState);

        // Android's MediaPlayer: Robolectric's plays a URL whose media it is told about.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:1/android.m3u8"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ChannelStore.playChannel(ChannelData.Channel.newBuilder().setName("Android")
                .addSources(source("http://127.0.0.1:1/android.m3u8", 8)));
        surfaceReady(videoView);
        AppStart.idle(300);
        assertTrue(videoView.mediaPlayer instanceof AndroidMediaPlayer);
        assertEquals(3, videoView.playerState);

        ChannelStore.playChannel(ChannelData.Channel.newBuilder().setName("Exo")
                .addSources(source("http://127.0.0.1:1/exo.m3u8", 3)));
        surfaceReady(videoView);
        // For ExoPlayer only the engine type is checked, after a shorter idle.
        AppStart.idle(100);
        assertTrue(videoView.mediaPlayer instanceof ExoMediaPlayer);
    }

    @Test
    public void aFailingSourceMakesTheAppTryTheNextSource() throws Exception {
        AppStart.start(storage.getRoot());
        VideoView videoView = (VideoView) MainActivity.binding.videoHolder;
        int closedPort;
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so both sources fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Kept so it can be compared with the view's URI once the app has moved to the second
        // source.
        String second = "http://127.0.0.1:" + closedPort + "/second.m3u8";

        ChannelStore.playChannel(ChannelData.Channel.newBuilder().setName("Two sources")
                .addSources(source("http://127.0.0.1:" + closedPort + "/first.m3u8", 3))
                .addSources(source(second, 3)));
        surfaceReady(videoView);

        // ExoPlayer retries the playlist a few times before it reports the error.
        long end = System.currentTimeMillis() + 30000;
        // active is the index of the source in use: 0 for the first, and 1 once the failure has
        // made the app move on.
        while (ChannelStore.currentChannel.getActive() != 1 && System.currentTimeMillis() < end) {
            AppStart.idle(200);
        }
        assertEquals(1, ChannelStore.currentChannel.getActive());
        // A further idle lets the view open the second URI before the check.
        AppStart.idle(200);
        assertEquals(second, videoView.uri.toString());
    }
}
