package app.callback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.standin.AccountServer;
import com.player.torlanex.standin.PanServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.compat.CompatHelper;
import app.dialog.PromptDialog;
import app.overlay.LoadingManager;
import kotlin.text.u_2;

/**
 * App update: the check asks the stand-in account server for the latest version; a newer one is
 * listed through its share link on the stand-in drive, downloaded (FileTaskHandler ->
 * FileSync.downloadShare -> ProgramsCallback mode 4 -> EpgFileCallback mode 4) and, when its MD5
 * matches, reaches the update prompt, whose button opens the package installer; one that does not
 * match is refused.
 */
@RunWith(AppTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private static final byte[] APK = "PK\u0003\u0004 an update package".getBytes(StandardCharsets.ISO_8859_1);

    private final AccountServer accounts = new AccountServer();
    private final PanServer pan = new PanServer();

    @Before
    public void servers() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", 0).edit()
                .putString("accountServer", accounts.start()).putString("panServer", pan.start()).commit();
    }

    @After
    public void stop() {
        accounts.stop();
        pan.stop();
        u_2.cachedConfig = null;
        u_2.downloading = false;
        CompatHelper.messageDialog = null;
    }

    /** Shares APK on the drive and publishes it as version 124 (1.2.4) with the given MD5. */
    private void publish(String md5) {
        accounts.publish(124, "1.2.4", "Fixes", md5, pan.share(pan.putFile("update", "update.apk", APK)));
    }

    private static void setStartUpCheck(boolean on) {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", 0).edit().putBoolean("update", on).commit();
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            AppStart.idle(100);
            if (done.getAsBoolean()) return true;
        } while (System.currentTimeMillis() < end);
        return false;
    }

    private static PromptDialog prompt() {
        return (PromptDialog) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
    }

    /** About, "Check for updates" (menu row 8, group 7). */
    private static void checkFromTheAboutMenu(MainActivity activity) throws InterruptedException {
        AppStart.clickMenuEntry(activity, 8, 7, -1);
    }

    @Test
    public void aboutMenuCheckSaysUpToDateThenReachesThePublishedVersion() throws Exception {
        setStartUpCheck(false);
        MainActivity activity = AppStart.start(storage.getRoot());
        checkFromTheAboutMenu(activity);
        assertTrue(await(() -> CompatHelper.messageDialog != null));
        assertEquals(activity.getString(R.string.Update_latest_version), CompatHelper.messageDialog.message);
        assertNull(LoadingManager.loadingDialog);
        assertNull(u_2.cachedConfig);

        publish(PanServer.md5(APK).toUpperCase());
        checkFromTheAboutMenu(activity);
        assertTrue(await(() -> prompt() != null));
        AppStart.idle(300);
        assertEquals("124.apk", ((File) prompt().view).getName());
        prompt().getView().findViewById(R.id.updateButton).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.player.torlanex.FileProvider", install.getData().getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The package is in cache/ with its MD5: the next check prompts it without the drive.
        prompt().dismiss();
        pan.stop();
        AppStart.idle(300);
        checkFromTheAboutMenu(activity);
        assertTrue(await(() -> prompt() != null));
    }

    @Test
    public void startUpCheckIsOffWithItsSetting() throws Exception {
        publish(PanServer.md5(APK));
        setStartUpCheck(false);
        AppStart.start(storage.getRoot());
        AppStart.idle(2000);
        assertNull(u_2.cachedConfig);
        assertNull(prompt());
    }

    @Test
    public void startUpCheckRefusesAPackageWithAnotherMd5() throws Exception {
        publish(PanServer.md5("another package".getBytes(StandardCharsets.UTF_8)));
        MainActivity activity = AppStart.start(storage.getRoot());
        assertTrue(await(() -> CompatHelper.messageDialog != null));
        assertEquals(activity.getString(R.string.Update_package_verify_error), CompatHelper.messageDialog.message);
        assertNull(prompt());
        // No installer is started (where ObjectBox's native library is missing, a start-up thread's crash
        // screen may be).
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
    }
}
