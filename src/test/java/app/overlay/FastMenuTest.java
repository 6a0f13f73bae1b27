/*
 * Plays a one-source channel and checks that the fast menu's speed and aspect lists reach the
 * playing video. The setup starts the app, plays the channel and calls the render view's surface
 * callbacks by hand, because the test window gives it no real surface. The player must exist
 * before any test runs. Each test loads the menu's lists, then uses choose to show the menu, fill
 * it with one list, lay the list out and click a row. It then checks both the stored setting and
 * the player or render view.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.media.render.SurfaceRenderView;
import com.player.torlanex.protobuf.ChannelData;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.channel.ChannelStore;

/** The fast menu's speed and aspect lists change the playing video. */
@RunWith(AppTestRunner.class)
public class FastMenuTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private VideoView videoView;

    @Before
    public void play() throws Exception {
        AppStart.start(storage.getRoot());
        // The video holder is cast to VideoView so the tests can reach its player and render view.
        videoView = (VideoView) MainActivity.binding.videoHolder;
        // A free port is taken and its socket closed at once, so the source URL points at a port
        // where nothing is expected to listen.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ChannelStore.playChannel(ChannelData.Channel.newBuilder().setName("Exo").addSources(ChannelData.Source.newBuilder()
                .setUrl("http://127.0.0.1:" + closedPort + "/live.m3u8").setDecoder(3)));
        SurfaceRenderView view = (SurfaceRenderView) videoView.renderView;
        // The size given, 1280 x 720, is what surfaceChanged hands the render view; the player is
        // checked to exist only after both callbacks and an idle.
        view.callbacks.surfaceCreated(view.getHolder());
        view.callbacks.surfaceChanged(view.getHolder(), 0, 1280, 720);
        AppStart.idle(100);
        assertNotNull(videoView.exoPlayer);
    }

    /** Opens the fast menu with {@code items} of {@code type} and clicks row {@code position}. */
    private static void choose(java.util.List items, int type, int position) throws Exception {
        FastMenuManager.showFastMenu();
        FastMenuManager.updateMenuItems(items, type);
        AppStart.idle(100);
        RecyclerView list = (RecyclerView) FastMenuManager.fastMenuBinding.list;
        // Measuring at exactly 600 x 2000 and laying out at that size lets the RecyclerView bind
        // its rows; findViewHolderForAdapterPosition finds only rows that have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void speedChosenInTheFastMenuPlaysAtThatSpeed() throws Exception {
        // Called before speedSources is read, so the list handed to choose is already loaded.
        FastMenuManager.loadMenuSources();
        // speed.json row 5 is 2.0X.
        choose(FastMenuManager.speedSources, 0, 5);
        // The speed is read back from the AppConfig preferences with a default of 1, so a missing
        // write fails the check; a delta of 0 demands an exact match.
        assertEquals(2.0f, MainActivity.instance.getSharedPreferences("AppConfig", 0).getFloat("setSpeed", 1f), 0f);
        assertEquals(2.0f, videoView.exoPlayer.player.getPlaybackParameters().speed, 0f);
    }

    @Test
    public void aspectChosenInTheFastMenuReshapesThePlayingVideo() throws Exception {
        FastMenuManager.loadMenuSources();
        choose(FastMenuManager.secondOptionSources, 3, 2);
        // The chosen aspect must land in two places: the current source's record and the surface
        // render view's size state.
        assertEquals(2, ChannelStore.currentSource.getAspect());
        assertEquals(2, ((SurfaceRenderView) videoView.renderView).sizeState.aspectRatio);
    }
}
