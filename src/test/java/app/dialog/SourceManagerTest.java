/*
 * Drives the source manager end to end against a local HTTP server that is started before each
 * test and answers the playlist, Xtream and portal requests the app makes. Each test starts
 * MainActivity on a temporary storage root and acts through an add form or a list row. It then
 * reads config/<type>.dat back as ChannelData.Protocols to check what was stored. Saves,
 * confirmations and updates finish asynchronously, so the helpers poll the statics
 * CompatHelper.messageDialog, OverlayUtils.confirmDialog and ChannelRepository.groups with bounded
 * waits. The base URL is set only after the server binds, and the handler reads it per request, so
 * every URL it serves points back at the server.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.adapter.ProtocolViewHolder;
import app.channel.ChannelRepository;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.overlay.OverlayUtils;

/** Sources added through the source manager's forms, and the manager's actions on config/*.dat. */
@RunWith(AppTestRunner.class)
public class SourceManagerTest {
    /**
     * The portal path answers a request only if its Cookie carries mac= with this value or
     * INACTIVE_MAC; any other request gets 403. This one also gets a full account from
     * get_main_info.
     */
    private static final String MAC = "00:1A:79:00:00:01";
    /**
     * Passes the cookie check and the handshake, but get_main_info returns an empty js array for
     * it. The last test expects that to mark the portal failed with the account-not-activated
     * message.
     */
    private static final String INACTIVE_MAC = "00:1A:79:00:00:02";

    /**
     * App storage root for each test. config(), AppStart.start and the cache path all resolve
     * under it, so stored sources do not carry from one test to the next.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private HttpServer server;
    /**
     * Written after server.start(). The handler reads it when building each response, so it holds
     * the real port by then.
     */
    private String base;

    @Before
    public void serve() throws Exception {
        // Dialogs an earlier test's activity left in these statics are not this test's.
        OverlayUtils.confirmDialog = null;
        CompatHelper.messageDialog = null;
        // Port 0 lets the system pick a free port. A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // String.valueOf turns a missing query or header into the text "null", so the contains
            // and equals checks below fail instead of throwing.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String path = exchange.getRequestURI().getPath();
            String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
            int status = 200;
            String body;
            // Routes by path first, then by the action in the query. Any request not matched by a
            // path or an action falls to the account answer at the end.
            if (path.equals("/sources.json")) {
                // A JSON list with one entry holding url, username and password. The pasted-link
                // test expects it saved as an xtream_codes source.
                body = "[{\"url\":\"" + base + "\",\"username\":\"user\",\"password\":\"pass\"}]";
            } else if (path.equals("/list.m3u")) {
                // One channel, Film One, in group Films, whose stream URL is on this server, so
                // awaitGroup's base check accepts it.
                body = "#EXTM3U\n#EXTINF:-1 group-title=\"Films\",Film One\n" + base + "/f1.m3u8\n";
            } else if (path.equals("/portal.php")) {
                // A Stalker middleware: a token from the handshake, then account, genres and channels.
                if (!cookie.contains("mac=" + MAC) && !cookie.contains("mac=" + INACTIVE_MAC)) {
                    status = 403;
                    body = "{}";
                } else if (query.contains("action=handshake")) {
                    body = "{\"js\":{\"token\":\"T0K3N\"}}";
                } else if (!auth.equals("Bearer T0K3N")) {
                    status = 401;
                    body = "{}";
                } else if (query.contains("action=get_main_info") && cookie.contains("mac=" + INACTIVE_MAC)) {
                    body = "{\"js\":[]}";
                } else if (query.contains("action=get_main_info")) {
                    body = "{\"js\":{\"mac\":\"" + MAC + "\",\"phone\":\"Unlimited\"}}";
                } else if (query.contains("action=get_genres")) {
                    // Genre id 3 is Sports. Both channels below carry tv_genre_id 3, so they form
                    // the Sports group that the portal test waits for.
                    body = "{\"js\":[{\"id\":\"*\",\"title\":\"All\"},{\"id\":\"3\",\"title\":\"Sports\"}]}";
                } else if (query.contains("action=get_all_channels")) {
                    // Each cmd is "ffmpeg " followed by a URL. The portal test expects the stored
                    // source URL for the second one to be base + "/s2", without the prefix.
                    body = "{\"js\":{\"total_items\":2,\"data\":["
                            + "{\"name\":\"S One\",\"cmd\":\"ffmpeg " + base + "/s1\",\"tv_genre_id\":\"3\",\"logo\":\"\"},"
                            + "{\"name\":\"S Two\",\"cmd\":\"ffmpeg " + base + "/s2\",\"tv_genre_id\":\"3\",\"logo\":\"\"}]}}";
                } else {
                    body = "{\"js\":[]}";
                }
            } else if (query.contains("action=get_live_categories")) {
                // Category 7, named Xnews.
                body = "[{\"category_id\":\"7\",\"category_name\":\"Xnews\"}]";
            } else if (query.contains("action=get_live_streams")) {
                // Two streams in category 7 with ids 11 and 12. The Xtream test expects the second
                // one's URL to come out as base/live/user/pass/12.ts.
                body = "[{\"name\":\"X One\",\"stream_id\":11,\"category_id\":\"7\"},"
                        + "{\"name\":\"X Two\",\"stream_id\":12,\"category_id\":\"7\"}]";
            } else {
                // Account answer with auth 1, status Active, no expiry and one connection.
                body = "{\"user_info\":{\"auth\":1,\"status\":\"Active\",\"exp_date\":null,\"max_connections\":\"1\"},"
                        + "\"server_info\":{\"url\":\"127.0.0.1\"}}";
            }
            // The length comes from the UTF-8 bytes, not from the string, so the Content-Length
            // sent matches what is written.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server without waiting for exchanges still running.
        server.stop(0);
    }

    /**
     * Path of the stored sources of one type. For example, config("network") is
     * <root>/torlanex/config/network.dat.
     */
    private File config(String type) {
        return new File(storage.getRoot(), "torlanex/config/" + type + ".dat");
    }

    /**
     * Writes network.dat with one GET source that looks already updated (code 2, time 1, channel
     * count 1), with status on or off as given. Any earlier file is overwritten.
     */
    private void saveNetworkSource(String url, boolean status) throws Exception {
        config("network").getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(config("network"))) {
            ChannelData.Protocols.newBuilder().addProtocols(ChannelData.Protocol.newBuilder().setUrl(url)
                    .setRequestMethod("GET").setStatus(status).setCode(2).setTime(1L).setChannelCount(1)).build().writeTo(out);
        }
    }

    /**
     * An absent file reads as an empty list, so tests can assert that nothing was saved.
     */
    private List<ChannelData.Protocol> saved(String type) throws Exception {
        if (!config(type).exists()) return new ArrayList<>();
        try (FileInputStream in = new FileInputStream(config(type))) {
            return ChannelData.Protocols.parseFrom(in).getProtocolsList();
        }
    }

    /**
     * Opens the add form of a type, with -1 as the second argument, and idles 500 ms so the
     * bindings exist before fields are set. In these tests, types 0, 1 and 2 are stored in
     * network, xtream_codes and stalker_portal.
     */
    private static HandleProtocolDialog openForm(MainActivity activity, int type) throws Exception {
        HandleProtocolDialog form = new HandleProtocolDialog(type, -1);
        form.show(activity.getSupportFragmentManager(), "HandleProtocolDialog");
        AppStart.idle(500);
        return form;
    }

    private static String saveAndReadMessage(HandleProtocolDialog form) throws Exception {
        // Cleared first, so a message left from earlier cannot be taken as this save's answer.
        CompatHelper.messageDialog = null;
        ((View) form.dialogBinding.d).performClick();
        // Polls for up to 10 s, idling 100 ms per round so the looper and the save can progress.
        // The first message that appears is returned.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            AppStart.idle(100);
            if (CompatHelper.messageDialog != null) return CompatHelper.messageDialog.message;
        }
        throw new AssertionError("no message after save");
    }

    /** Waits for the confirm dialog (the save's "update now" question, or a row action's) and confirms it. */
    private static void confirm() throws Exception {
        // Requires both the dialog and its view, because the static can be set before the view
        // exists. Clicking okConfirmDialog accepts the question.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            AppStart.idle(100);
            ConfirmDialog dialog = OverlayUtils.confirmDialog;
            if (dialog != null && dialog.getView() != null) {
                dialog.getView().findViewById(R.id.okConfirmDialog).performClick();
                return;
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    /** Waits for a group of that name whose channels come from this test's server. */
    private ChannelData.Group awaitGroup(String name) throws Exception {
        // Waits up to 30 s, longer than the other waits, because the update downloads and parses
        // the source before any group appears.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Iterates over a copy, so the loop is not disturbed if the update changes the list
            // meanwhile.
            for (Object item : new ArrayList<Object>(ChannelRepository.groups)) {
                ChannelData.Group group = (ChannelData.Group) item;
                // Accepts only a non-empty group whose first channel's first source starts with
                // base + "/". A same-named group from elsewhere, or an empty one, does not count.
                if (group.getName().equals(name) && group.getChannelsCount() > 0
                        && group.getChannels(0).getSources(0).getUrl().startsWith(base + "/")) return group;
            }
            AppStart.idle(100);
        }
        throw new AssertionError("no group " + name + " in " + ChannelRepository.groups);
    }

    /** Opens the source list of a type and returns the first row of its action column. */
    private static ProtocolViewHolder openListRow(int type) throws Exception {
        // After the 1 s idle the list is laid out, so position 0, the first saved source, has a
        // holder. The cast relies on the rows being ProtocolViewHolder.
        ProtocolUtils.showProtocolDialog(type);
        AppStart.idle(1000);
        RecyclerView rows = ProtocolUtils.groupRecycler;
        return (ProtocolViewHolder) rows.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void m3uSourceAddedInTheFormIsSavedAndUpdatedIntoTheChannelList() throws Exception {
        // Full path: fill the URL, switch the status on, save, check the stored URL, accept the
        // update question, then wait for the group from list.m3u.
        MainActivity activity = AppStart.start(storage.getRoot());
        HandleProtocolDialog form = openForm(activity, 0);
        form.networkBinding.networkUrl.setText(base + "/list.m3u");
        form.networkBinding.networkStatus.setChecked(true);
        assertEquals(activity.getString(R.string.NetworkProtocol_save_completed), saveAndReadMessage(form));
        assertEquals(base + "/list.m3u", saved("network").get(0).getUrl());
        confirm();
        assertEquals("Film One", awaitGroup("Films").getChannels(0).getName());
    }

    @Test
    public void xtreamCodesSourceAddedInTheFormIsSavedAndUpdatedIntoTheChannelList() throws Exception {
        MainActivity activity = AppStart.start(storage.getRoot());
        HandleProtocolDialog form = openForm(activity, 1);
        // Entered with a trailing slash, while the test expects base without it in
        // xtream_codes.dat. Username and password then appear in the stream URL.
        form.xtreamBinding.xtreamCodesUrl.setText(base + "/");
        form.xtreamBinding.xtreamCodesUsername.setText("user");
        form.xtreamBinding.xtreamCodesPassword.setText("pass");
        form.xtreamBinding.xtreamCodesStatus.setChecked(true);
        assertEquals(activity.getString(R.string.XtreamCodes_save_completed), saveAndReadMessage(form));
        assertEquals(base, saved("xtream_codes").get(0).getUrl());
        confirm();
        ChannelData.Group group = awaitGroup("Xnews");
        assertEquals(2, group.getChannelsCount());
        assertEquals(base + "/live/user/pass/12.ts", group.getChannels(1).getSources(0).getUrl());
    }

    @Test
    public void stalkerPortalAddedInTheFormIsSavedAndUpdatedIntoTheChannelList() throws Exception {
        MainActivity activity = AppStart.start(storage.getRoot());
        HandleProtocolDialog form = openForm(activity, 2);
        // Entered as base/c/, although the server answers the portal only at /portal.php. After
        // the update, the stored entry is expected to hold expire Unlimited (the account's phone
        // field), active true and code 2.
        form.stalkerBinding.stalkerPortalUrl.setText(base + "/c/");
        form.stalkerBinding.stalkerPortalMac.setText(MAC);
        form.stalkerBinding.stalkerPortalStatus.setChecked(true);
        assertEquals(activity.getString(R.string.StalkerPortal_save_completed), saveAndReadMessage(form));
        confirm();
        ChannelData.Group group = awaitGroup("Sports");
        assertEquals(2, group.getChannelsCount());
        assertEquals(base + "/s2", group.getChannels(1).getSources(0).getUrl());
        ChannelData.Protocol portal = saved("stalker_portal").get(0);
        assertEquals("Unlimited", portal.getExpire());
        assertTrue(portal.getActive());
        assertEquals(2, portal.getCode());
    }

    @Test
    public void emptyUrlIsRefusedWithTheInvalidUrlMessage() throws Exception {
        MainActivity activity = AppStart.start(storage.getRoot());
        // Saves with nothing typed. The invalid-URL message appears and no network.dat is created.
        HandleProtocolDialog form = openForm(activity, 0);
        assertEquals(activity.getString(R.string.NetworkProtocol_invalid_URL), saveAndReadMessage(form));
        assertFalse(config("network").exists());
    }

    @Test
    public void secondSourceOfATypeIsRefusedWithoutTheFullVersion() throws Exception {
        // One network source exists before the app starts. A second one from the form is refused
        // with the demo-limit message, and the file keeps one entry.
        saveNetworkSource(base + "/list.m3u", false);
        MainActivity activity = AppStart.start(storage.getRoot());
        HandleProtocolDialog form = openForm(activity, 0);
        form.networkBinding.networkUrl.setText(base + "/other.m3u");
        assertEquals(activity.getString(R.string.HandleProtocolDialog_demo_version_save_limit), saveAndReadMessage(form));
        assertEquals(1, saved("network").size());
    }

    @Test
    public void statusSwitchInTheListSavesTheSourceTurnedOff() throws Exception {
        // The source is stored with status on. Clicking the row's status control is expected to
        // store it off within 300 ms.
        saveNetworkSource(base + "/list.m3u", true);
        AppStart.start(storage.getRoot());
        ProtocolViewHolder row = openListRow(0);
        row.itemView.findViewById(R.id.protocolHandleStatus).performClick();
        AppStart.idle(300);
        assertFalse(saved("network").get(0).getStatus());
    }

    @Test
    public void cleanInTheListResetsTheSavedSource() throws Exception {
        // Clean keeps the URL, but after confirmation code and channel count are expected back at
        // 0.
        saveNetworkSource(base + "/list.m3u", false);
        AppStart.start(storage.getRoot());
        ProtocolViewHolder row = openListRow(0);
        row.itemView.findViewById(R.id.protocolHandleClean).performClick();
        confirm();
        AppStart.idle(1000);
        ChannelData.Protocol source = saved("network").get(0);
        assertEquals(base + "/list.m3u", source.getUrl());
        assertEquals(0, source.getCode());
        assertEquals(0L, source.getChannelCount());
    }

    @Test
    public void deleteInTheListRemovesTheSavedSourceAndItsCache() throws Exception {
        saveNetworkSource(base + "/list.m3u", false);
        AppStart.start(storage.getRoot());
        // A cache file is placed at the path built from protocolFileKey of the saved source with
        // index 0, so the test can check that delete removes it too.
        File cache = new File(storage.getRoot(), "torlanex/network/"
                + ProtocolUtils.protocolFileKey(saved("network").get(0), 0) + ".dat");
        cache.getParentFile().mkdirs();
        ChannelData.Groups.newBuilder().build().writeTo(new FileOutputStream(cache));
        ProtocolViewHolder row = openListRow(0);
        row.itemView.findViewById(R.id.protocolHandleDelete).performClick();
        confirm();
        AppStart.idle(1000);
        assertTrue(saved("network").isEmpty());
        assertFalse(cache.exists());
    }

    @Test
    public void importedJsonListAddsOnlyItsFirstSourceWithoutBatchImport() throws Exception {
        // Three entries are pasted: two plain URLs and one with username and password. Only the
        // first is expected saved, under its name, and no xtream_codes file is expected.
        MainActivity activity = AppStart.start(storage.getRoot());
        FragmentManager fm = activity.getSupportFragmentManager();
        ProtocolUtils.showProtocolDialog(0);
        AppStart.idle(500);
        ((ProtocolDialogFragment) fm.findFragmentByTag("ProtocolDialog")).viewBinding.importButton.performClick();
        AppStart.idle(500);
        View root = ((ImportProtocolDialog) fm.findFragmentByTag("ImportProtocolDialog")).getView();
        ((EditText) root.findViewById(R.id.importProtocolEditText)).setText("[{\"url\":\"" + base
                + "/list.m3u\",\"name\":\"First\"},{\"url\":\"" + base + "/b.m3u\"},{\"url\":\"" + base
                + "\",\"username\":\"user\",\"password\":\"pass\"}]");
        root.findViewById(R.id.importProtocolSubmit).performClick();
        AppStart.idle(500);
        List<ChannelData.Protocol> network = saved("network");
        assertEquals(1, network.size());
        assertEquals("First", network.get(0).getName());
        assertTrue(saved("xtream_codes").isEmpty());
    }
    @Test
    public void updateInTheListLoadsTheSavedSourceIntoTheChannelList() throws Exception {
        // The status is on. Update on the row loads list.m3u and stores a group count of 1 in the
        // saved entry.
        saveNetworkSource(base + "/list.m3u", true);
        AppStart.start(storage.getRoot());
        ProtocolViewHolder row = openListRow(0);
        row.itemView.findViewById(R.id.protocolHandleUpdate).performClick();
        assertEquals("Film One", awaitGroup("Films").getChannels(0).getName());
        assertEquals(1, saved("network").get(0).getGroupCount());
    }

    @Test
    public void shareCodeFromTheListFillsTheAddForm() throws Exception {
        // Share puts a code starting with protocolPrefix(0) on the clipboard. The next add form of
        // type 0 is expected to open with the shared URL already filled in.
        saveNetworkSource(base + "/list.m3u", false);
        MainActivity activity = AppStart.start(storage.getRoot());
        ProtocolViewHolder row = openListRow(0);
        row.itemView.findViewById(R.id.protocolHandleShare).performClick();
        AppStart.idle(300);
        String code = ProtocolUtils.getClipboardManager().getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(code.startsWith(ProtocolUtils.protocolPrefix(0)));
        HandleProtocolDialog form = openForm(activity, 0);
        assertEquals(base + "/list.m3u", form.networkBinding.networkUrl.getText().toString());
    }

    @Test
    public void stalkerPortalWithoutAnActivatedAccountIsMarkedFailed() throws Exception {
        // Stored as active with a far expiry, so the asserts show that the failed update reset
        // both: code 1, active false, empty expire.
        config("stalker_portal").getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(config("stalker_portal"))) {
            ChannelData.Protocols.newBuilder().addProtocols(ChannelData.Protocol.newBuilder().setUrl(base + "/c/")
                    .setMac(INACTIVE_MAC).setStatus(true).setActive(true).setExpire("2099-01-01")).build().writeTo(out);
        }
        MainActivity activity = AppStart.start(storage.getRoot());
        ProtocolViewHolder row = openListRow(2);
        CompatHelper.messageDialog = null;
        row.itemView.findViewById(R.id.protocolHandleUpdate).performClick();
        String message = null;
        // Polls every 50 ms for up to 10 s and stops at the first message.
        for (long end = System.currentTimeMillis() + 10000; message == null && System.currentTimeMillis() < end; ) {
            AppStart.idle(50);
            if (CompatHelper.messageDialog != null) message = CompatHelper.messageDialog.message;
        }
        assertEquals(activity.getString(R.string.ChannelAnalysis_account_not_activated), message);
        // Extra idle so the failed state is written to stalker_portal.dat before it is read.
        AppStart.idle(500);
        ChannelData.Protocol portal = saved("stalker_portal").get(0);
        assertEquals(1, portal.getCode());
        assertFalse(portal.getActive());
        assertEquals("", portal.getExpire());
    }

    @Test
    public void pastedLinkIsFetchedAndItsSourceListImported() throws Exception {
        MainActivity activity = AppStart.start(storage.getRoot());
        FragmentManager fm = activity.getSupportFragmentManager();
        // Opens the import dialog directly. The text has a label in front of the link, and the
        // test expects the app to fetch sources.json from it and save its entry.
        new ImportProtocolDialog().show(fm, "ImportProtocolDialog");
        AppStart.idle(500);
        View root = ((ImportProtocolDialog) fm.findFragmentByTag("ImportProtocolDialog")).getView();
        ((EditText) root.findViewById(R.id.importProtocolEditText)).setText("sources: " + base + "/sources.json");
        root.findViewById(R.id.importProtocolSubmit).performClick();
        // Polls the stored file, not a dialog, because the saved xtream_codes entry is the result
        // being checked.
        for (long end = System.currentTimeMillis() + 10000; saved("xtream_codes").isEmpty() && System.currentTimeMillis() < end; ) {
            AppStart.idle(100);
        }
        ChannelData.Protocol xtream = saved("xtream_codes").get(0);
        assertEquals(base, xtream.getUrl());
        assertEquals("pass", xtream.getPassword());
    }

    @Test
    public void updateAllInTheListLoadsEverySavedSource() throws Exception {
        // Update-all opens UpdateProtocolDialog, and startUpdate runs it over the saved sources.
        // Afterwards the stored code is expected to be 2, the value the portal test also sees
        // after a successful update.
        saveNetworkSource(base + "/list.m3u", true);
        MainActivity activity = AppStart.start(storage.getRoot());
        FragmentManager fm = activity.getSupportFragmentManager();
        ProtocolUtils.showProtocolDialog(0);
        AppStart.idle(500);
        ((ProtocolDialogFragment) fm.findFragmentByTag("ProtocolDialog")).viewBinding.updateAllButton.performClick();
        AppStart.idle(500);
        ((ProtocolUpdateDialog) fm.findFragmentByTag("UpdateProtocolDialog")).getView().findViewById(R.id.startUpdate).performClick();
        assertEquals("Film One", awaitGroup("Films").getChannels(0).getName());
        AppStart.idle(300);
        assertEquals(2, saved("network").get(0).getCode());
    }
}
