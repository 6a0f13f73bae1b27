package com.player.torlanex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts MainActivity under Robolectric with an empty app folder in {@code storage}. */
public final class AppStart {
    private AppStart() {}

    public static MainActivity start(File storage) throws Exception {
        new File(storage, "torlanex/source").mkdirs();
        ShadowEnvironment.setExternalStorageState("mounted");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        try (ServerSocket socket = new ServerSocket(0)) {
            MainActivity.httpPort = socket.getLocalPort();
        }
        // A new process starts with the start-up scan switched on; earlier starts in this JVM may have cleared it.
        app.channel.ChannelRepository.enabled = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return activity;
    }

    /** Runs the main looper and lets the app's threads work for about {@code millis}. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
