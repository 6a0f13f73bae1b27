package com.player.torlanex.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.player.torlanex.AppStart;
import com.player.torlanex.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureInPictureTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void entersPictureInPictureOnlyWhenEnabledAndSupported() throws Exception {
        MainActivity activity = AppStart.start(storage.getRoot());
        shadowOf(activity.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);

        MainActivity.pipEnabled = false;
        CoreFunction.enterPictureInPicture();
        assertFalse(activity.isInPictureInPictureMode());

        MainActivity.pipEnabled = true;
        CoreFunction.enterPictureInPicture();
        assertTrue(activity.isInPictureInPictureMode());
    }
}
