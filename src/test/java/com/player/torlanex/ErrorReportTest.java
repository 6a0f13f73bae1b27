/*
 * Crashes a background thread after start-up and checks the error report. It looks for an
 * ErrorReport launch whose error extra holds the crash message. It then opens that screen, clicks
 * its reason view and checks the JSON put on the clipboard. The default uncaught-exception handler
 * from before the test is put back at the end.
 */
package com.player.torlanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ErrorReportTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void uncaughtExceptionOpensErrorReportAndCopyPutsTheJson() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            AppStart.start(storage.getRoot());
            Application app = RuntimeEnvironment.getApplication();
            // Drains the activities launched during start-up, so the scan below sees only launches
            // made after the crash.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // drops what the start-up itself started
            }

            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("crash for the report");
            });
            crashing.start();
            // The join waits at most 10 seconds, so a handler that never returns cannot hang the
            // test.
            crashing.join(10000);

            Intent report = null;
            // Every remaining launch is scanned and the last one aimed at ErrorReport with the
            // crash text is kept. String.valueOf turns a missing extra into "null" rather than
            // throwing.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (ErrorReport.class.getName().equals(next.getComponent().getClassName())
                        && String.valueOf(next.getStringExtra("error")).contains("crash for the report")) report = next;
            }
            assertNotNull(report);
            String error = report.getStringExtra("error");
            assertTrue(error.contains("crash for the report"));

            // The screen is built from the same intent, so it reads the same error extra that was
            // checked above.
            ErrorReport screen = Robolectric.buildActivity(ErrorReport.class, report).setup().get();
            screen.findViewById(R.id.error_reason).performClick();
            AppStart.idle(200);

            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clipboard text is parsed as JSON: log must equal the error text exactly, and
            // android must equal the device's release string.
            JSONObject copied = JSON.parseObject(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals(error, copied.getString("log"));
            assertEquals(android.os.Build.VERSION.RELEASE, copied.getString("android"));
        } finally {
            // Restored in finally so that later tests in this JVM keep the handler that was in
            // place before this test.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
