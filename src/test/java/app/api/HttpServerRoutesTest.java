/*
 * Starts the whole app on a temporary folder before each test and exercises its HTTP server over
 * real loopback connections. call retries refused connections for up to 30 seconds, because the
 * server may not be listening yet, and decodes gzip bodies. serve starts a local JDK HttpServer
 * that records each request target, so tests can assert exactly what the app fetched. multipart
 * writes raw HTTP on a socket so replies can be counted. The tests cover playlist files, path
 * confinement, uploads, binary downloads, encryption, protocol entries and the down, proxy and
 * root routes.
 */
package app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.date.FileUtils;

/**
 * The started app's HTTP server on its port: each route group does its work on the input of the request.
 * The routes whose rows live in the ObjectBox store are in StoreRoutesTest.
 */
@RunWith(AppTestRunner.class)
public class HttpServerRoutesTest {
    /**
     * A new folder per test, so each app start sees fresh storage and file counts such as the
     * single listed playlist hold.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Built in setUp from the port the started app publishes in MainActivity.httpPort.
     */
    private String base;
    /**
     * Upstream server started by serve in some tests; tearDown stops it when present.
     */
    private com.sun.net.httpserver.HttpServer remote;

    /** Binary bytes 0..255, which a text conversion would change. */
    private static final byte[] BLOB = new byte[256];

    static {
        for (int i = 0; i < BLOB.length; i++) {
            BLOB[i] = (byte) i;
        }
    }

    /**
     * One response as call read it: status code, Content-Type and the body bytes, already
     * gunzipped when the server sent gzip.
     */
    private static final class Reply {
        int code;
        String type;
        byte[] body;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JSONObject json() {
            return JSON.parseObject(text());
        }
    }

    @Before
    public void setUp() throws Exception {
        AppStart.start(storage.getRoot());
        base = "http://127.0.0.1:" + MainActivity.httpPort;
    }

    @After
    public void tearDown() {
        if (remote != null) {
            remote.stop(0);
        }
    }

    private Reply call(String path, String body) throws Exception {
        // Only ConnectException is retried, every 200 ms, until this 30 s deadline passes; any
        // other failure propagates at once.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
                connection.setReadTimeout(20000);
                // A non-null body turns the request into a POST with a UTF-8 body; null means a
                // plain GET.
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                Reply reply = new Reply();
                reply.code = connection.getResponseCode();
                reply.type = connection.getContentType();
                // HttpURLConnection throws from getInputStream for statuses of 400 and up, so
                // error bodies such as the 404 text come from the error stream.
                InputStream in = reply.code < 400 ? connection.getInputStream() : connection.getErrorStream();
                // Decoded only when the server declares gzip, so plain bodies pass through
                // unchanged.
                if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                reply.body = out.toByteArray();
                return reply;
            } catch (java.net.ConnectException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    /** A server on 127.0.0.1 answering BLOB to any GET, and noting the request targets it saw. */
    private String serveBlob(List<String> targets) throws IOException {
        return serve(BLOB, targets);
    }

    private String serve(byte[] body, List<String> targets) throws IOException {
        // Port 0 lets the system pick a free port, which is read back on return; a backlog of 0
        // means the system default.
        remote = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        remote.createContext("/", exchange -> {
            // The target is recorded before replying. For a plain GET it is the path, and for a
            // proxied request it is the absolute URL, which the proxy test relies on.
            targets.add(exchange.getRequestURI().toString());
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // A fixed length equal to the body makes the client read exactly these bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        remote.start();
        return "http://127.0.0.1:" + remote.getAddress().getPort();
    }

    @Test
    public void playlistWrittenThroughTheServerIsListedReadAndParsedIntoGroups() throws Exception {
        String playlist = "#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"News\",News One\nhttp://127.0.0.1:1/news1.m3u8\n"
                + "#EXTINF:-1 group-title=\"Sport\",Sport One\nhttp://127.0.0.1:1/sport1.m3u8\n";
        JSONObject write = new JSONObject();
        write.put("file", "web.m3u");
        write.put("data", playlist);
        // Saving through the route must also reparse the playlist into ChannelRepository.groups,
        // checked next in file order: News, then Sport.
        assertEquals(0, call("/saveFileData", write.toJSONString()).json().getIntValue("code"));

        List<String> names = new ArrayList<>();
        for (Object group : ChannelRepository.groups) {
            names.add(((ChannelData.Group) group).getName());
        }
        assertEquals(List.of("News", "Sport"), names);

        JSONObject listed = call("/getFileList", null).json();
        JSONArray files = listed.getJSONArray("data");
        // Exactly one file is expected, the one just written on fresh storage; the whole listing
        // is the failure message.
        assertEquals(listed.toJSONString(), 1, files.size());
        assertEquals("web.m3u", files.getJSONObject(0).getString("file"));

        // The path from the listing is fed back JSON-quoted, and the content must round-trip
        // unchanged.
        JSONObject read = call("/getFileData", "{\"path\":" + JSON.toJSONString(files.getJSONObject(0).getString("path")) + "}").json();
        assertEquals(0, read.getIntValue("code"));
        assertEquals(playlist, read.getString("data"));
    }

    @Test
    public void fileOutsideTheSourceFolderIsRefused() throws Exception {
        // The file sits in the temp root, outside the sources folder, so the route must refuse it
        // with code 1 and no data field.
        File secret = storage.newFile("secret.txt");
        Files.write(secret.toPath(), "secret".getBytes(StandardCharsets.UTF_8));
        JSONObject reply = call("/getFileData", "{\"path\":" + JSON.toJSONString(secret.getAbsolutePath()) + "}").json();
        assertEquals(1, reply.getIntValue("code"));
        assertNull(reply.get("data"));
    }

    /** Everything the server writes on one connection for one multipart request (a "path" field, then files), until it goes quiet. */
    private String multipart(String route, String dir, String... nameAndContent) throws Exception {
        StringBuilder body = new StringBuilder();
        if (dir != null) {
            // Optional path field naming the target folder; the /uploadFile call below omits it.
            body.append("--B\r\nContent-Disposition: form-data; name=\"path\"\r\n\r\n").append(dir).append("\r\n");
        }
        for (int i = 0; i < nameAndContent.length; i += 2) {
            // Field names come from the even index i (f0, f2, ...); each part is a text/plain
            // file.
            body.append("--B\r\nContent-Disposition: form-data; name=\"f").append(i).append("\"; filename=\"")
                    .append(nameAndContent[i]).append("\"\r\nContent-Type: text/plain\r\n\r\n").append(nameAndContent[i + 1]).append("\r\n");
        }
        // The closing boundary --B-- ends the body, and Content-Length below is this byte count.
        byte[] data = (body + "--B--\r\n").getBytes(StandardCharsets.UTF_8);
        // This plain call's retry loop waits until the server accepts connections, because the raw
        // socket below does not retry.
        call("/", null);
        try (java.net.Socket socket = new java.net.Socket("127.0.0.1", MainActivity.httpPort)) {
            // The 2 s read timeout marks the end of the replies: on a kept-alive connection the
            // read blocks until it times out.
            socket.setSoTimeout(2000);
            OutputStream out = socket.getOutputStream();
            out.write(("POST " + route + " HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Type: multipart/form-data; boundary=B\r\nContent-Length: "
                    + data.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(data);
            ByteArrayOutputStream replies = new ByteArrayOutputStream();
            try {
                socket.getInputStream().transferTo(replies);
            } catch (java.net.SocketTimeoutException quiet) {
                // Kept alive: the server has written all it will for this request.
            }
            // ISO-8859-1 maps each byte to one char, so the raw replies survive intact for
            // counting.
            return replies.toString(StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void severalUploadedFilesAreSavedWithOneReply() throws Exception {
        String local = multipart("/uploadLocalFile", "source", "a.txt", "A", "b.txt", "B");
        String source = multipart("/uploadFile", null, "c.txt", "C", "d.txt", "D");
        for (String replies : List.of(local, source)) {
            // Splitting on the status-line prefix counts responses. Two files in one request must
            // yield exactly one reply, and it must be 200 OK.
            assertEquals(replies, 1, replies.split("HTTP/1.1 ", -1).length - 1);
            assertTrue(replies, replies.startsWith("HTTP/1.1 200 OK"));
        }
        for (String name : List.of("a", "b", "c", "d")) {
            // Both routes must store into the source folder: a and b through the explicit path
            // field, c and d with none given. Each file holds its name in upper case.
            assertEquals(name.toUpperCase(), new String(Files.readAllBytes(new File(FileUtils.prepareFilePath("source/" + name + ".txt")).toPath())));
        }
    }

    @Test
    public void downloadedLocalFileKeepsItsBytes() throws Exception {
        // CR LF, lone LF, a blank line and all 256 byte values: any text handling of the download
        // would alter these bytes.
        byte[] stored = ("a\r\nb\n\n" + new String(BLOB, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
        File file = new File(FileUtils.prepareFilePath("source/kept.bin"));
        Files.write(file.toPath(), stored);
        Reply reply = call("/downloadLocalFile?path=" + URLEncoder.encode(file.getAbsolutePath(), "UTF-8"), null);
        assertEquals(200, reply.code);
        assertArrayEquals(stored, reply.body);
    }

    @Test
    public void encryptedPlaylistDecryptsWithItsPasswordOnly() throws Exception {
        String playlist = "#EXTM3U\n#EXTINF:-1,One\nhttp://127.0.0.1:1/one.m3u8$Line one\n";
        File file = new File(FileUtils.prepareFilePath("source/locked.m3u"));
        Files.write(file.toPath(), playlist.getBytes(StandardCharsets.UTF_8));
        String path = JSON.toJSONString(file.getAbsolutePath());
        JSONObject locked = call("/encryptFile", "{\"path\":" + path + ",\"pswd\":\"pw\"}").json();
        assertEquals(0, locked.getIntValue("code"));
        assertTrue(locked.getString("data"), locked.getString("data").contains("crypto://"));
        Files.write(file.toPath(), locked.getString("data").getBytes(StandardCharsets.UTF_8));

        JSONObject opened = call("/decryptFile", "{\"path\":" + path + ",\"pswd\":\"pw\"}").json();
        assertEquals(opened.toJSONString(), 0, opened.getIntValue("code"));
        assertEquals(playlist, opened.getString("data"));
        // The same file with a wrong password must fail with code 1.
        assertEquals(1, call("/decryptFile", "{\"path\":" + path + ",\"pswd\":\"other\"}").json().getIntValue("code"));
    }

    @Test
    public void protocolSavedIsListed() throws Exception {
        String save = "{\"type\":0,\"position\":-1,\"field\":{\"url\":\"http://127.0.0.1:1/list.m3u\",\"name\":\"Local list\"}}";
        assertEquals(0, call("/saveProtocol", save).json().getIntValue("code"));
        // Queried with the same type 0 used when saving, so the single entry read back is the one
        // just saved.
        JSONArray list = call("/getProtocolList", "{\"type\":0}").json().getJSONArray("data");
        assertEquals(1, list.size());
        assertEquals("http://127.0.0.1:1/list.m3u", list.getJSONObject(0).getString("url"));
        assertEquals("Local list", list.getJSONObject(0).getString("name"));
    }

    @Test
    public void protocolUpdatedThroughTheRoutesBringsItsGroupsIntoTheList() throws Exception {
        String list = "#EXTM3U\n#EXTINF:-1 group-title=\"Remote\",Remote One\nhttp://127.0.0.1:1/r1.m3u8\n"
                + "#EXTINF:-1 group-title=\"Remote\",Remote Two\nhttp://127.0.0.1:1/r2.m3u8\n";
        List<String> targets = new ArrayList<>();
        // The playlist is served by the local upstream, so the update fetches real content and the
        // fetch can be counted.
        String url = serve(list.getBytes(StandardCharsets.UTF_8), targets) + "/remote.m3u";
        String save = "{\"type\":0,\"position\":-1,\"field\":{\"url\":" + JSON.toJSONString(url)
                + ",\"name\":\"Remote list\",\"requestMethod\":\"GET\",\"status\":true}}";
        assertEquals(0, call("/saveProtocol", save).json().getIntValue("code"));
        String update = "{\"type\":0,\"position\":0}";
        // Polled while it answers code 0, at most 30 s, with AppStart.idle(200) between calls; the
        // final code must be 2.
        JSONObject status = call("/updateProtocol", update).json();
        long end = System.currentTimeMillis() + 30000;
        while (status.getIntValue("code") == 0 && System.currentTimeMillis() < end) {
            AppStart.idle(200);
            status = call("/updateProtocol", update).json();
        }
        assertEquals(status.toJSONString(), 2, status.getIntValue("code"));
        // Exactly one recorded target shows the list was downloaded once, from its own path.
        assertEquals(List.of("/remote.m3u"), targets);
        // -1 stays if no group named Remote exists, so the assertion also catches a missing group;
        // both entries must land in it.
        int channels = -1;
        for (Object group : ChannelRepository.groups) {
            if (((ChannelData.Group) group).getName().equals("Remote")) {
                channels = ((ChannelData.Group) group).getChannelsCount();
            }
        }
        assertEquals(2, channels);
    }

    @Test
    public void downFetchesTheUrlGiven() throws Exception {
        List<String> targets = new ArrayList<>();
        String remoteUrl = serveBlob(targets) + "/blob.bin";
        Reply reply = call("/down?url=" + URLEncoder.encode(remoteUrl, "UTF-8"), null);
        assertEquals(200, reply.code);
        assertEquals("application/octet-stream", reply.type);
        assertArrayEquals(BLOB, reply.body);
        // The upstream must have seen the path of the URL passed in the url parameter, and the
        // bytes and content type must come back unchanged.
        assertEquals(List.of("/blob.bin"), targets);
    }

    @Test
    public void downWithoutUrlIsNotFound() throws Exception {
        Reply reply = call("/down", null);
        assertEquals(404, reply.code);
        // A missing url yields a plain-text 404 body rather than JSON.
        assertEquals("404 NotFound", reply.text());
    }

    @Test
    public void proxyFetchesThePlayingSourceThroughItsNodesHttpInbound() throws Exception {
        List<String> targets = new ArrayList<>();
        String proxy = serveBlob(targets);
        // Binding port 0 and closing at once yields a port with nothing listening. A direct fetch
        // of sourceUrl would fail, so the bytes can only arrive through the proxy.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String sourceUrl = "http://127.0.0.1:" + closedPort + "/live/blob.ts";
        ChannelStore.currentSource = ChannelData.Source.newBuilder().setUrl(sourceUrl).setNode("node1");
        // The node config lists a socks inbound first and an http inbound on the blob server's
        // port; the route must pick the http one.
        Files.write(new File(FileUtils.prepareFilePath("v2ray/node1.json")).toPath(),
                ("{\"inbounds\":[{\"port\":1,\"protocol\":\"socks\"},{\"port\":" + proxy.substring(proxy.lastIndexOf(':') + 1)
                        + ",\"protocol\":\"http\"}]}").getBytes(StandardCharsets.UTF_8));
        Reply reply = call("/proxy", null);
        assertEquals(200, reply.code);
        assertArrayEquals(BLOB, reply.body);
        // The upstream saw the full source URL as its target, the form a forward proxy receives.
        assertEquals(List.of(sourceUrl), targets);
    }

    @Test
    public void rootServesTheWebPage() throws Exception {
        Reply reply = call("/", null);
        assertEquals(200, reply.code);
        // The root must serve an HTML page that refers to the /getFileList route.
        assertEquals("text/html", reply.type);
        assertTrue(reply.text(), reply.text().contains("/getFileList"));
    }
}
