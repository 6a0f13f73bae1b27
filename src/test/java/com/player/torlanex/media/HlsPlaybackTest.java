/*
 * Serves a live HLS playlist of four one-second AAC segments from a JDK HttpServer on a free local
 * port. It writes a one-channel list pointing at that server with Decoder=3 into the app's source
 * folder and starts the app so it plays that channel. The setup registers a fake AAC decoder with
 * Robolectric's codec list and clears the static loaded and prepared flags. It then waits for the
 * view's URI, supplies the surface and waits for preparation, all within one 20-second deadline.
 * Each test then drives the playing ExoPlayer through the app's static bindings, and the server is
 * stopped after every test.
 */
package com.player.torlanex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;
import com.player.torlanex.media.render.SurfaceRenderView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import app.adapter.TrackProtocolAdapter;
import app.binding.ContentPanelHolder;
import app.binding.PlayerViews;
import app.callback2.ClassFileFilter;
import app.callback2.JsonUtils;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.dialog.VideoDialog;
import app.overlay.ClickHandler;
import app.overlay.FastMenuManager;
import app.panel.AppTask;
import app.panel.LivePanel;

/**
 * The started app plays its first channel, a live HLS stream (playlist and AAC segments made here) served
 * from 127.0.0.1 with decoder 3: ExoPlayer, the live overlay, the track list, speed and aspect.
 */
@RunWith(AppTestRunner.class)
public class HlsPlaybackTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private HttpServer server;
    private VideoView videoView;

    /** One second of AAC frames in ADTS (44.1 kHz, stereo, silent): a packed-audio HLS segment. */
    private static byte[] segment() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each frame is the 7-byte ADTS header plus 16 zero payload bytes, so the frame length
        // written into the header is 23.
        int length = 7 + 16;
        // 43 frames of 1024 samples each give 44032 samples, just under one second at 44.1 kHz,
        // which matches the playlist's 1.0-second entries.
        for (int frame = 0; frame < 43; frame++) {
            // The 13-bit frame length is split across header bytes 4 to 6. For 23, length >> 11
            // adds 0, length >> 3 gives 2, and (length & 7) << 5 gives 0xE0, each combined with
            // the neighbouring fixed bits.
            out.write(new byte[] {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x80 | length >> 11), (byte) (length >> 3),
                    (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC}, 0, 7);
            out.write(new byte[16], 0, 16);
        }
        return out.toByteArray();
    }

    @Before
    public void serveAndStart() throws Exception {
        // The device's AAC decoder: Robolectric's codec list is empty, and its MediaCodec runs this one.
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build())
                .build());
        // The codec's processing function consumes the whole input buffer and writes nothing, so
        // every buffer decodes to silence.
        ShadowMediaCodec.addDecoder("test.aac.decoder", new ShadowMediaCodec.CodecConfig(4096, 4096,
                (in, out) -> in.position(in.limit())));
        // ExoPlayer caches decoder lookups, so the cache is cleared to make the codec added above
        // visible to it.
        MediaCodecUtil.clearDecoderInfoCache();

        byte[] segment = segment();
        // The playlist has no EXT-X-ENDLIST tag, so the player treats it as a live stream, which
        // the live overlay and live seek bar tests rely on.
        String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXTINF:1.0,\ns0.aac\n#EXTINF:1.0,\ns1.aac\n#EXTINF:1.0,\ns2.aac\n#EXTINF:1.0,\ns3.aac\n";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Any path ending in .m3u8 gets the playlist and every other path gets the same
            // segment bytes, so s0 to s3 are identical.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".m3u8")
                    ? playlist.getBytes(StandardCharsets.UTF_8) : segment;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        File source = new File(storage.getRoot(), "torlanex/source");
        source.mkdirs();
        // The list names its group with #genre# and appends $Decoder=3 to the URL; the tests below
        // find this stream playing in ExoPlayer.
        Files.write(new File(source, "local.txt").toPath(), ("Local,#genre#\nHere TV,http://127.0.0.1:"
                + server.getAddress().getPort() + "/live.m3u8$Decoder=3\n").getBytes(StandardCharsets.UTF_8));
        // A fresh process: the start plays the first channel once the lists are loaded.
        ChannelStore.loaded = false;
        // Both flags are static and survive from earlier tests in the same process; without this
        // reset the waits below could end at once.
        ChannelStore.videoPrepared = false;
        AppStart.start(storage.getRoot());
        videoView = (VideoView) MainActivity.binding.videoHolder;
        // One deadline covers both waits. If it passes, the setup returns anyway and the tests'
        // assertions report the failure.
        long end = System.currentTimeMillis() + 20000;
        while (videoView.uri == null && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        // The surface a device would create for the player's render view.
        SurfaceRenderView view = (SurfaceRenderView) videoView.renderView;
        view.callbacks.surfaceCreated(view.getHolder());
        view.callbacks.surfaceChanged(view.getHolder(), 0, 1280, 720);
        while (!ChannelStore.videoPrepared && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
    }

    @After
    public void stop() {
        // The server stops with no grace period; each setup binds a new server on a fresh port.
        server.stop(0);
    }

    @Test
    public void theChannelPlaysInExoPlayerWithItsNameOnTheOverlay() {
        assertTrue(ChannelStore.videoPrepared);
        assertTrue(videoView.exoPlayer != null);
        assertEquals(Player.STATE_READY, videoView.exoPlayer.player.getPlaybackState());
        assertTrue(videoView.isPlaying());
        ContentPanelHolder overlay = (ContentPanelHolder) MainActivity.binding.seekHolder;
        assertEquals(View.VISIBLE, overlay.root.getVisibility());
        assertEquals("Here TV", overlay.channelNameText.getText().toString());
    }

    @Test
    public void aTapOnTheLiveSeekBarStepsItOnce() throws Exception {
        // The bar's listeners are installed on the first run in a process.
        LivePanel.liveFlag = false;
        // Clearing the static liveFlag and running task 2 again reinstalls the seek bar's
        // listeners within this test.
        new AppTask(2).run();
        AppStart.idle(200);
        SeekBar bar = ((ContentPanelHolder) MainActivity.binding.seekHolder).seekBar;
        int before = bar.getProgress();
        // A press and a release are both sent, and the progress must drop by exactly 30000: one
        // step, not one per event.
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(before - 30000, bar.getProgress());
    }

    @Test
    public void reloadingTheListsKeepsThePlayingChannel() throws Exception {
        ChannelData.Channel.Builder playing = ChannelStore.currentChannel;
        // Loading every source again rebuilds the groups; assertSame checks that the current
        // channel is the very same builder object, not an equal copy.
        ChannelRepository.loadAllSources(new ClassFileFilter(3));
        AppStart.idle(500);
        assertSame(playing, ChannelStore.currentChannel);
    }

    @Test
    public void theNowPlayingMenuListsTheStreamsTracks() throws Exception {
        MainActivity activity = (MainActivity) MainActivity.instance;
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AppStart.idle(300);
        // Row 3 of the menu: what is playing now.
        JsonUtils.menuBinding.menuList.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppStart.idle(300);
        RecyclerView rows = JsonUtils.currentFragment().binding.component3;
        // The track list has two rows for this stream, and the first describes its AAC audio
        // format.
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView audio = (TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trackTextView);
        assertEquals("audio, mp4a-latm, und, 44100 Hz, stereo", audio.getText().toString());

        // Choosing the other row overrides the track selection of ExoPlayer with that row's track.
        com.alibaba.fastjson.JSONObject other = ((com.alibaba.fastjson.JSONArray) ((TrackProtocolAdapter) rows.getAdapter()).items).getJSONObject(1);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Player player = videoView.exoPlayer.player;
        long end = System.currentTimeMillis() + 5000;
        // The override may not be in place right after the click, so the loop idles for up to five
        // seconds until one appears.
        while (player.getTrackSelectionParameters().overrides.isEmpty() && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        // The row's "index" selects the track group among the current tracks, and its "id" must be
        // the only track index in that group's override.
        TrackSelectionOverride chosen = player.getTrackSelectionParameters().overrides
                .get(player.getCurrentTracks().getGroups().get(other.getIntValue("index")).getMediaTrackGroup());
        assertEquals(java.util.Collections.singletonList(other.getIntValue("id")), chosen.trackIndices);
    }

    @Test
    public void speedAndAspectChoicesReachThePlayer() throws Exception {
        // The speed button of the VOD panel (the listener the panel gives it) opens the speed list; row 4 is 1.5X.
        new ClickHandler(17).onClick(((PlayerViews) MainActivity.binding.parentHolder).videoHolder);
        AppStart.idle(300);
        ((RecyclerView) FastMenuManager.fastMenuBinding.list).findViewHolderForAdapterPosition(4).itemView.performClick();
        AppStart.idle(300);
        // The delta of 0 demands exactly the speed 1.5.
        assertEquals(1.5f, videoView.exoPlayer.player.getPlaybackParameters().speed, 0f);

        // The channel menu's video dialog: its aspect spinner, position = aspect (3 is 16:9).
        new VideoDialog().show(((MainActivity) MainActivity.instance).getSupportFragmentManager(), "VideoDialog");
        AppStart.idle(300);
        // The dialog is looked up by its tag after idling, because showing a dialog fragment only
        // schedules its transaction.
        VideoDialog dialog = (VideoDialog) ((MainActivity) MainActivity.instance).getSupportFragmentManager()
                .findFragmentByTag("VideoDialog");
        Spinner aspect = dialog.getView().findViewById(R.id.videoAspect);
        aspect.setSelection(3);
        AppStart.idle(300);
        // The spinner position is stored unchanged as the render view's aspect ratio value.
        assertEquals(3, ((SurfaceRenderView) videoView.renderView).sizeState.aspectRatio);
    }
}
