package com.player.torlanex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.player.torlanex.protobuf.ChannelData;
import com.player.torlanex.standin.AccountServer;
import com.player.torlanex.standin.PanServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.channel.ChannelRepository;

/**
 * The start command (README): starts the stand-in account and drive servers, points the settings
 * "accountServer"/"panServer" at them, launches MainActivity under Robolectric with the real
 * start-up and keeps its main looper and HTTP server running for -Dstart.seconds (default 60),
 * printing the groups loaded. -Dstart.storage=DIR is the external storage, so the app folder is
 * DIR/torlanex (source/ inside); -Dstart.port=N sets the HTTP port (default 9978); -Dstart.update=FILE
 * puts FILE on the drive, shares it and publishes it on the account server as the next version.
 */
@RunWith(AppTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        long seconds = Long.parseLong(System.getProperty("start.seconds", "60"));
        String storage = System.getProperty("start.storage");
        if (storage != null) {
            File dir = new File(storage).getAbsoluteFile();
            if (!dir.isDirectory()) {
                throw new IllegalStateException("start.storage: folder " + dir + " does not exist");
            }
            ShadowEnvironment.setExternalStorageState("mounted");
            ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        }
        MainActivity.httpPort = Integer.parseInt(System.getProperty("start.port", "" + MainActivity.httpPort));
        try (ServerSocket socket = new ServerSocket(MainActivity.httpPort)) {
            // free: the app's HTTP server binds it below
        } catch (IOException e) {
            throw new IllegalStateException("start.port: port " + MainActivity.httpPort + " is busy (" + e.getMessage() + ")");
        }
        AccountServer accounts = new AccountServer();
        PanServer pan = new PanServer();
        String accountUrl = accounts.start();
        String panUrl = pan.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", 0).edit()
                .putString("accountServer", accountUrl).putString("panServer", panUrl).commit();
        System.out.println("account server (stand-in): " + accountUrl + "  drive server (stand-in): " + panUrl);
        String update = System.getProperty("start.update");
        if (update != null) {
            File file = new File(update);
            byte[] apk = Files.readAllBytes(file.toPath());
            long code = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.player.torlanex", 0).versionCode + 1;
            accounts.publish(code, file.getName(), "Published by the start command", PanServer.md5(apk),
                    pan.share(pan.putFile("update", file.getName(), apk)));
            System.out.println("published as version " + code + ": " + file);
        }
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            System.out.println("MainActivity started; HTTP server on http://127.0.0.1:" + MainActivity.httpPort + "/ for " + seconds + " s");
            long end = System.currentTimeMillis() + seconds * 1000L;
            int printed = -1;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                int count = ChannelRepository.groups.size();
                if (count != printed) {
                    printed = count;
                    System.out.println("groups: " + count);
                    for (int i = 0; i < count; i++) {
                        ChannelData.Group group = (ChannelData.Group) ChannelRepository.groups.get(i);
                        System.out.println("  " + group.getName() + ": " + group.getChannelsCount() + " channels");
                    }
                }
            }
        } finally {
            accounts.stop();
            pan.stop();
        }
    }
}
