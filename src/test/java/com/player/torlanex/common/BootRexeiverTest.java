/*
 * Checks that the boot receiver, given a boot-completed broadcast, starts MainActivity only once
 * the "bootRexeiver" flag in the "AppConfig" preferences is true, and starts nothing while that
 * flag is unset.
 */
package com.player.torlanex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BootRexeiverTest {
    @Test
    public void bootStartsMainActivityOnlyWithThePreferenceOn() {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

        // With the flag not yet written, the receiver must start no activity, so the shadow's
        // queue of started intents stays empty.
        new BootRexeiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedActivity());

        app.getSharedPreferences("AppConfig", 0).edit().putBoolean("bootRexeiver", true).commit();
        new BootRexeiver().onReceive(app, boot);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
