/*
 * Drives the started app against an FtpStandIn on loopback, seeded before each test with two
 * folders, three root files and one nested film. Each test writes one FTP protocol through
 * WebDavBrowseTest.openNetdisk, then polls the app's file list or loading text with the shared
 * helpers awaitNames and click. Playback is checked end to end: the chosen file's source URL
 * points at the app's own /file route on MainActivity.httpPort, and fetching it must return the
 * exact FTP bytes, so the app relays them from the server.
 */
package app.netdisk;

import static app.netdisk.WebDavBrowseTest.awaitNames;
import static app.netdisk.WebDavBrowseTest.click;
import static app.netdisk.WebDavBrowseTest.fetch;
import static app.netdisk.WebDavBrowseTest.openNetdisk;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.channel.ChannelStore;
import app.channel.ui.PlayerPanel;

/** An FTP netdisk on 127.0.0.1 browsed in the started app: list, enter, return, sort, play through /file; a refused login. */
@RunWith(AppTestRunner.class)
public class FtpBrowseTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Distinct bytes let the fetch at the end prove the content came from /movies/film.mp4 rather
     * than from a zero-filled file.
     */
    private static final byte[] FILM = "ftp film bytes 0123456789".getBytes(StandardCharsets.UTF_8);
    private FtpStandIn server;

    @Before
    public void serve() throws Exception {
        // A null value marks a folder for FtpStandIn; the array lengths 300, 120 and 10 become the
        // sizes the sort steps order on.
        Map<String, byte[]> files = new TreeMap<>();
        files.put("/movies", null);
        files.put("/shows", null);
        files.put("/big.mp4", new byte[300]);
        files.put("/notes.txt", new byte[120]);
        files.put("/small.mkv", new byte[10]);
        files.put("/movies/film.mp4", FILM);
        server = new FtpStandIn(files);
        // The app keeps one FTP client per process; each test is a new start of the app.
        FtpManager.client = null;
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Only the password varies between tests; the server accepts user demo only with secret, so
     * any other password draws its 530 reply. The type set here also becomes the group type that
     * openNetdisk builds.
     */
    private ChannelData.Protocol protocol(String password) {
        return ChannelData.Protocol.newBuilder().setName("Ftp").setType(2).setUrl("127.0.0.1").setPort(server.port())
                .setMode(1).setUsername("demo").setPassword(password).build();
    }

    @Test
    public void browsesSortsAndPlaysAFileThroughTheLocalServer() throws Exception {
        openNetdisk(storage.getRoot(), protocol("secret"));
        assertEquals("movies shows small.mkv big.mp4 notes.txt", awaitNames("movies shows small.mkv big.mp4 notes.txt"));

        click("movies");
        assertEquals("film.mp4", awaitNames("film.mp4"));
        PlayerPanel.listBinding.rootPath.performClick();
        assertEquals("movies shows small.mkv big.mp4 notes.txt", awaitNames("movies shows small.mkv big.mp4 notes.txt"));

        // The first click sorts by size descending with folders, listed at size 0, last: big.mp4
        // 300, notes.txt 120, small.mkv 10, then movies and shows. The second click reverses this
        // to 10, 120, 300 with the folders first.
        PlayerPanel.listBinding.sortSizeLinearLayout.performClick();
        assertEquals("big.mp4 notes.txt small.mkv movies shows", awaitNames("big.mp4 notes.txt small.mkv movies shows"));
        PlayerPanel.listBinding.sortSizeLinearLayout.performClick();
        assertEquals("movies shows small.mkv notes.txt big.mp4", awaitNames("movies shows small.mkv notes.txt big.mp4"));

        click("movies");
        awaitNames("film.mp4");
        click("film.mp4");
        AppStart.idle(300);
        String url = ChannelStore.currentSource.getUrl();
        // The path keeps the double slash the app writes; FtpStandIn's resolve collapses repeated
        // slashes, so RETR still finds /movies/film.mp4.
        assertEquals("http://127.0.0.1:" + MainActivity.httpPort + "/file?type=ftp&path=//movies/film.mp4", url);
        // An empty header map is enough because this request carries no credentials of its own;
        // the app's /file route logs in to the FTP server.
        assertArrayEquals(FILM, fetch(url, new HashMap<>()));
    }

    @Test
    public void aWrongPasswordShowsTheServersRefusal() throws Exception {
        openNetdisk(storage.getRoot(), protocol("wrong"));
        // Polls every 100 ms for up to 20 s until the loading text starts with the server's 530
        // code; trim allows for whitespace around the shown reply.
        long end = System.currentTimeMillis() + 20000;
        while (!PlayerPanel.listBinding.loadingText.getText().toString().startsWith("530")
                && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        assertEquals("530 Login incorrect.", PlayerPanel.listBinding.loadingText.getText().toString().trim());
    }
}
