/*
 * Runs the app against a WebDAV server built on the JDK HttpServer, serving the static FILES tree
 * on a loopback port chosen for each test. answer checks Basic credentials first, then the path,
 * then answers PROPFIND with a multistatus listing and any other method with the file's bytes.
 * FtpBrowseTest also imports the static helpers: openNetdisk writes the protocol file before
 * starting the app, awaitNames and click poll and drive the netdisk RecyclerView, and fetch reads
 * a URL with the given headers. Unlike the FTP case, a chosen file plays straight from its WebDAV
 * URL, with the login passed in the source's headers.
 */
package app.netdisk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.protobuf.ChannelData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Credentials;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.channel.ChannelStore;
import app.channel.ui.NetdiskManager;
import app.channel.ui.PlayerPanel;

/** A WebDAV netdisk on 127.0.0.1 browsed in the started app: list, enter, return, sort, play; a refused login. */
@RunWith(AppTestRunner.class)
public class WebDavBrowseTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** href -> content; a folder's href ends with "/" and has no content. */
    static final Map<String, byte[]> FILES = new TreeMap<>();

    static {
        // "/dav/" is a key, so PROPFIND on the netdisk's root is not answered with 404; the
        // lengths 300, 120 and 10 become the sizes used by the sort steps.
        FILES.put("/dav/", null);
        FILES.put("/dav/movies/", null);
        FILES.put("/dav/shows/", null);
        FILES.put("/dav/big.mp4", new byte[300]);
        FILES.put("/dav/notes.txt", new byte[120]);
        FILES.put("/dav/small.mkv", new byte[10]);
        FILES.put("/dav/movies/film.mp4", "film bytes 0123456789".getBytes(StandardCharsets.UTF_8));
    }

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 takes a free port, and base is built from the port actually bound, so protocol()
        // only gives a usable URL after serve has run.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int code;
        // The credential check comes first, so a wrong password gets 401 on every path, including
        // unknown ones; the header must equal Credentials.basic for demo and secret exactly.
        if (!Credentials.basic("demo", "secret").equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            code = 401;
        } else if (!FILES.containsKey(path)) {
            code = 404;
        } else if (exchange.getRequestMethod().equals("PROPFIND")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><D:multistatus xmlns:D=\"DAV:\">");
            for (Map.Entry<String, byte[]> entry : FILES.entrySet()) {
                String href = entry.getKey();
                // Keeps the requested folder itself and its direct children. For path "/dav/",
                // "/dav/movies/" leaves "movies/", trimmed to "movies" with no slash, while
                // "/dav/movies/film.mp4" leaves "movies/film.mp4" and is skipped.
                if (!href.startsWith(path) || href.substring(path.length()).replaceAll("/$", "").contains("/")) continue;
                // The display name is the last segment after dropping a trailing slash, so
                // "/dav/movies/" becomes "movies" and "/dav/" becomes "dav".
                String name = href.replaceAll("/$", "");
                name = name.substring(name.lastIndexOf('/') + 1);
                xml.append("<D:response><D:href>").append(href).append("</D:href><D:propstat><D:prop><D:displayname>")
                        .append(name).append("</D:displayname><D:getlastmodified>Tue, 01 Dec 2026 10:00:00 GMT</D:getlastmodified><D:creationdate>2026-12-01T09:00:00Z</D:creationdate>")
                        .append(entry.getValue() == null ? "<D:resourcetype><D:collection/></D:resourcetype>"
                                : "<D:getcontentlength>" + entry.getValue().length + "</D:getcontentlength><D:resourcetype/>")
                        .append("</D:prop></D:propstat></D:response>");
            }
            body = xml.append("</D:multistatus>").toString().getBytes(StandardCharsets.UTF_8);
            // 207 is the WebDAV Multi-Status code for a PROPFIND reply.
            code = 207;
        } else {
            body = FILES.get(path);
            code = 200;
        }
        // For HttpServer, a length of -1 means no body, so the empty 401 and 404 replies send only
        // headers; 0 would instead mean a chunked body of unknown length.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void openNetdisk(File storage, ChannelData.Protocol protocol) throws Exception {
        // The protocol list is written as torlanex/config/netdisk.dat under the test's storage
        // root before AppStart.start, so the file exists when the app starts.
        File config = new File(storage, "torlanex/config");
        config.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(config, "netdisk.dat"))) {
            ChannelData.Protocols.newBuilder().addProtocols(protocol).build().writeTo(out);
        }
        AppStart.start(storage);
        // The group's type is copied from the protocol, so the same helper opens the type 0
        // netdisk here and the type 2 one in FtpBrowseTest.
        NetdiskManager.initNetdisk(ChannelData.Group.newBuilder().setName("Disk").setType(protocol.getType()).setNetdisk(0).build());
    }

    static RecyclerView list() {
        return PlayerPanel.listBinding.netdiskRecyclerView;
    }

    /** Names shown by the file list once they are {@code expected}, within 20 s. */
    static String awaitNames(String expected) throws Exception {
        // Starts empty, so a list that never appears comes back as "".
        String names = "";
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            StringBuilder shown = new StringBuilder();
            // Reads the adapter differ's current list and joins the "name" fields with single
            // spaces.
            for (Object item : ((FileListAdapter) list().getAdapter()).differ.getCurrentList()) {
                shown.append(((JSONObject) item).getString("name")).append(' ');
            }
            names = shown.toString().trim();
            // On timeout the last list seen is returned rather than thrown, so the caller's
            // assertEquals shows what was actually on screen.
            if (names.equals(expected)) break;
            AppStart.idle(100);
        }
        return names;
    }

    /** Clicks the row showing {@code name}, as a remote's OK key does. */
    static void click(String name) throws Exception {
        RecyclerView list = list();
        // Measuring and laying out at 1280 by 720 makes the RecyclerView bind view holders;
        // without a layout pass, findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 1280, 720);
        FileListAdapter adapter = (FileListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (name.equals(((JSONObject) adapter.differ.getCurrentList().get(i)).getString("name"))) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                // The short idle lets the click's work run before the caller checks the list or
                // the source.
                AppStart.idle(200);
                return;
            }
        }
        // Reaching this line means no current row has that name.
        throw new AssertionError("no row " + name);
    }

    static byte[] fetch(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // getInputStream throws for an error status such as 401, so a failed fetch fails the test
        // instead of returning an empty body.
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private ChannelData.Protocol protocol(String password) {
        // The URL ends at /dav/, the folder the app lists first; type 0 becomes the group type in
        // openNetdisk.
        return ChannelData.Protocol.newBuilder().setName("Disk").setType(0).setUrl(base + "/dav/")
                .setUsername("demo").setPassword(password).build();
    }

    @Test
    public void browsesSortsAndPlaysAFile() throws Exception {
        openNetdisk(storage.getRoot(), protocol("secret"));
        assertEquals("movies shows small.mkv big.mp4 notes.txt", awaitNames("movies shows small.mkv big.mp4 notes.txt"));

        click("movies");
        assertEquals("film.mp4", awaitNames("film.mp4"));
        PlayerPanel.listBinding.rootPath.performClick();
        assertEquals("movies shows small.mkv big.mp4 notes.txt", awaitNames("movies shows small.mkv big.mp4 notes.txt"));

        PlayerPanel.listBinding.sortSizeLinearLayout.performClick();
        assertEquals("big.mp4 notes.txt small.mkv movies shows", awaitNames("big.mp4 notes.txt small.mkv movies shows"));
        PlayerPanel.listBinding.sortSizeLinearLayout.performClick();
        assertEquals("movies shows small.mkv notes.txt big.mp4", awaitNames("movies shows small.mkv notes.txt big.mp4"));

        click("small.mkv");
        // A root file plays from its direct WebDAV URL on this server, with no relay in between.
        assertEquals(base + "/dav/small.mkv", ChannelStore.currentSource.getUrl());
        click("movies");
        awaitNames("film.mp4");
        click("film.mp4");
        AppStart.idle(300);
        ChannelData.Source.Builder source = ChannelStore.currentSource;
        assertEquals(base + "/dav/movies/film.mp4", source.getUrl());
        // The source's headers are stored as a JSON object. Passing them to fetch must reproduce
        // the exact Authorization header, or answer returns 401 and fetch throws.
        Map<String, String> headers = JSON.parseObject(source.getHeaders(), Map.class);
        assertArrayEquals(FILES.get("/dav/movies/film.mp4"), fetch(source.getUrl(), headers));
    }

    @Test
    public void aWrongPasswordShowsTheRefusal() throws Exception {
        openNetdisk(storage.getRoot(), protocol("wrong"));
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 s, polling every 100 ms, for the exact refusal text the app shows when
        // its request is answered with 401.
        while (!"Request failed with code: 401".contentEquals(PlayerPanel.listBinding.loadingText.getText())
                && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        assertEquals("Request failed with code: 401", PlayerPanel.listBinding.loadingText.getText().toString());
    }
}
