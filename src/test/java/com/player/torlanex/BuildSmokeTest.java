/*
 * Checks that the AppTestRunner sandbox resolves the app's resources, by reading the app_name
 * string.
 */
package com.player.torlanex;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void resourcesLoad() {
        assertEquals("torlanex", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
