/*
 * Tests MainActivity's picture-in-picture entry under Robolectric, after AppStart has started the
 * app on a temporary storage folder. The first test flips the static MainActivity.pipEnabled
 * around calls to CoreFunction.enterPictureInPicture. The second plays a channel, feeds the view a
 * fake 1920x1080 video size and enters picture-in-picture through a tap on the player's gesture
 * view, while a shadow of Activity records the parameters passed. Each test first declares the
 * picture-in-picture system feature on the package manager.
 */
package com.player.torlanex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.util.Rational;

import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.media.render.SurfaceRenderView;
import com.player.torlanex.protobuf.ChannelData;

import java.lang.reflect.Proxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import app.binding.PlayerViews;
import app.channel.ChannelStore;
import app.panel.VodPanel;
import tv.danmaku.ijk.media.player.IMediaPlayer;

@RunWith(AppTestRunner.class)
public class PictureInPictureTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void entersPictureInPictureOnlyWhenEnabledAndSupported() throws Exception {
        MainActivity activity = AppStart.start(storage.getRoot());
        shadowOf(activity.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);

        // The same call is made twice, so the static flag is the only difference between the
        // failing case and the passing case.
        MainActivity.pipEnabled = false;
        CoreFunction.enterPictureInPicture();
        assertFalse(activity.isInPictureInPictureMode());

        MainActivity.pipEnabled = true;
        CoreFunction.enterPictureInPicture();
        assertTrue(activity.isInPictureInPictureMode());
    }

    /** Robolectric's activity, keeping the parameters the app enters picture-in-picture with. */
    @Implements(Activity.class)
    public static class RecordingActivityShadow extends ShadowActivity {
        /**
         * This field is static so the test can read what the shadow instance recorded. It is
         * cleared before the tap so that a value left from an earlier entry cannot pass the check.
         */
        static PictureInPictureParams entered;

        @Implementation
        protected boolean enterPictureInPictureMode(PictureInPictureParams params) {
            entered = params;
            return super.enterPictureInPictureMode(params);
        }
    }

    @Test
    @Config(shadows = RecordingActivityShadow.class)
    public void playerBarEntersPictureInPictureWithTheVideosAspect() throws Exception {
        MainActivity activity = AppStart.start(storage.getRoot());
        shadowOf(activity.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        MainActivity.pipEnabled = true;
        VideoView videoView = (VideoView) MainActivity.binding.videoHolder;
        ChannelStore.playChannel(ChannelData.Channel.newBuilder().setName("Film")
                .addSources(ChannelData.Source.newBuilder().setUrl("http://127.0.0.1:1/film.m3u8").setDecoder(1)));
        SurfaceRenderView surface = (SurfaceRenderView) videoView.renderView;
        // Robolectric creates no real surface, so both callbacks are invoked directly with a
        // 1280x720 size before idling.
        surface.callbacks.surfaceCreated(surface.getHolder());
        surface.callbacks.surfaceChanged(surface.getHolder(), 0, 1280, 720);
        AppStart.idle(300);
        // The player reports a 1920x1080 picture (the stand-in player has none of its own).
        IMediaPlayer player = (IMediaPlayer) Proxy.newProxyInstance(IMediaPlayer.class.getClassLoader(),
                new Class<?>[]{IMediaPlayer.class}, (proxy, method, args) ->
                        method.getName().equals("getVideoWidth") ? 1920 : method.getName().equals("getVideoHeight") ? 1080
                                : method.getReturnType() == int.class ? 1 : null);
        // The proxy answers 1920 and 1080 for the size getters, 1 for any other int method and
        // null otherwise. The listener then gets the same 1920x1080, which the expected aspect
        // ratio below must match.
        videoView.videoSizeListener.onVideoSizeChanged(player, 1920, 1080, 1, 1);
        AppStart.idle(200);

        RecordingActivityShadow.entered = null;
        // The VOD panel is opened before the click on the gesture view, which is the tap expected
        // to enter picture-in-picture.
        VodPanel.showVodPanel();
        ((PlayerViews) MainActivity.binding.parentHolder).gestureView.performClick();
        assertTrue(activity.isInPictureInPictureMode());
        assertEquals(new Rational(1920, 1080), RecordingActivityShadow.entered.getAspectRatio());
    }
}
