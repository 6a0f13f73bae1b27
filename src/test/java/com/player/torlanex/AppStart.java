package com.player.torlanex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.callback2.JsonUtils;

import chen.you.expandable.ExpandableRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.GZIPInputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts MainActivity under Robolectric with an empty app folder in {@code storage}; calls its HTTP routes. */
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

    /**
     * Clicks an entry of the menu as a user does: MENU (unless menu row {@code row} is showing), the row, then
     * option {@code child} of group {@code group} on its option page, or the group's own row for a child of -1.
     */
    public static void clickMenuEntry(MainActivity activity, int row, int group, int child) throws InterruptedException {
        if (!JsonUtils.isPanelShowing() || MainActivity.settings.getInt(0, "indexMenu") != row) {
            if (JsonUtils.isPanelShowing()) JsonUtils.closeMenus();
            idle(1000);
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            idle(300);
            RecyclerView rows = JsonUtils.menuBinding.menuList;
            rows.scrollToPosition(row);
            idle(300);
            rows.getLayoutManager().findViewByPosition(row).performClick();
            idle(300);
        }
        ExpandableRecyclerView list = (ExpandableRecyclerView) JsonUtils.optionBinding.optionList;
        int position = child < 0 ? list.getGroupInfo(group).flatPosition : list.getChildInfo(group, child).flatPosition;
        list.scrollToPosition(position);
        idle(300);
        list.getLayoutManager().findViewByPosition(position).performClick();
        idle(300);
    }

    /** POSTs {@code body} to {@code url} and parses the JSON reply (gzip or plain). */
    public static JSONObject post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getInputStream();
        if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return JSON.parseObject(bytes.toString(StandardCharsets.UTF_8));
    }
}
