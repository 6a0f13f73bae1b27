/*
 * Starts the app against an AccountServer that the test itself starts; the server's address is
 * stored under accountServer in the AppConfig preferences before any request is made. Most tests
 * drive the login screen through AccountManager's static view holders. They read results from
 * CompatHelper.messageDialog, AccountManager.accountInfoViews and the server's device records. One
 * test calls the app's own HTTP routes on MainActivity.httpPort instead. Tests wait by polling
 * with AppStart.idle for up to 20 s.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.AppStart;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.standin.AccountServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import app.callback2.FieldElement;
import app.compat.CompatHelper;
import app.dialog.MessageDialog;

/**
 * The account screens against the stand-in: login shows the device as a demo version; a refused
 * login shows the server's message; a field the screen's own checks refuse sends nothing; the
 * device list and delete through the app's routes; the device screen stays behind accountLevel.
 */
@RunWith(AppTestRunner.class)
public class AccountLoginTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final AccountServer accounts = new AccountServer();

    @Before
    public void forgetScreens() {
        // The screens are static and built once; a test's app must not find another test's views.
        AccountManager.loginViews = null;
        AccountManager.accountInfoViews = null;
        AccountManager.popupViews = null;
        CompatHelper.messageDialog = null;
    }

    @After
    public void stop() {
        accounts.stop();
    }

    @Test
    public void loginShowsDeviceAndKeepsTheGate() throws Exception {
        login("demo@example.com", "demo123");
        long end = System.currentTimeMillis() + 20000;
        // accountInfoViews stays null until the account screen is built after a successful login;
        // the extra 300 ms idle lets its fields be filled before they are read.
        while (AccountManager.accountInfoViews == null && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        AppStart.idle(300);
        assertEquals(FieldElement.getDeviceFingerprint(), AccountManager.accountInfoViews.device.getText().toString());
        assertEquals(MainActivity.instance.getString(R.string.AccountLayout_demo_version),
                AccountManager.accountInfoViews.type.getText().toString());
        // The server has recorded this device under the account, so the login reached it with the
        // same fingerprint the screen shows.
        assertTrue(accounts.devices("demo@example.com").contains(FieldElement.getDeviceFingerprint()));
        assertFalse(MainActivity.isFullVersion);
    }

    /**
     * The order matters: the app is started, then pointed at this server, then the screen is shown
     * and the form clicked, so the login request goes to the address just stored.
     */
    private void login(String mail, String pswd) throws Exception {
        AppStart.start(storage.getRoot());
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the value is in place
        // before the click.
        MainActivity.context.getSharedPreferences("AppConfig", 0).edit()
                .putString("accountServer", accounts.start()).commit();
        AccountManager.showLogin();
        ((EditText) AccountManager.loginViews.titleText).setText(mail);
        ((EditText) AccountManager.loginViews.subtitleText).setText(pswd);
        ((Button) AccountManager.loginViews.actionButton).performClick();
    }

    /** The message dialog's text once it equals expected, waiting up to 20 s for the server's reply. */
    private static MessageDialog awaitMessage(String expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Idles before each look so the click's work can run first, and returns as soon as the
        // dialog shows the expected message.
        do {
            AppStart.idle(100);
            MessageDialog dialog = CompatHelper.messageDialog;
            if (dialog != null && expected.equals(dialog.message)) return dialog;
        } while (System.currentTimeMillis() < end);
        MessageDialog dialog = CompatHelper.messageDialog;
        // On timeout this fails with the message actually shown, or with null if no dialog is
        // open.
        assertEquals(expected, dialog == null ? null : dialog.message);
        return dialog;
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        login("demo@example.com", "wrong123");
        // The server's refusal comes as a type 2 dialog; the later checks show nothing was
        // registered or saved, with no device on the server and an empty stored mail.
        assertEquals(2, awaitMessage("Wrong mail or password").type);
        assertTrue(accounts.devices("demo@example.com").isEmpty());
        assertEquals("", AccountManager.loadAccount().getMail());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        login("demo@example.com", "");
        String refusal = MainActivity.instance.getString(R.string.AccountLayout_enter_password);
        // This refusal comes as a type 1 dialog, using the string from the app's resources rather
        // than one from the server.
        assertEquals(1, awaitMessage(refusal).type);
        AppStart.idle(1000);
        // No reply follows: the dialog still shows the refusal, or has closed (after 2 s) with none.
        MessageDialog later = CompatHelper.messageDialog;
        // A null dialog counts as the refusal because the dialog may already have closed; any
        // other message would mean a server reply arrived.
        assertEquals(refusal, later == null ? refusal : later.message);
        // The screen moves focus to the empty password field.
        assertTrue(((EditText) AccountManager.loginViews.subtitleText).hasFocus());
        assertTrue(accounts.devices("demo@example.com").isEmpty());
    }


    /**
     * Joins each device's "did" with single spaces, in list order; an empty array gives "".
     */
    private static String dids(JSONArray devices) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < devices.size(); i++) {
            text.append(devices.getJSONObject(i).getString("did")).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void deviceListShowsAndDeletesADevice() throws Exception {
        AppStart.start(storage.getRoot());
        MainActivity.context.getSharedPreferences("AppConfig", 0).edit()
                .putString("accountServer", accounts.start()).commit();
        // These requests go to the app's own HTTP server, not to the account server, so they
        // exercise the app's routes.
        String app = "http://127.0.0.1:" + MainActivity.httpPort;
        String self = FieldElement.getDeviceFingerprint();
        // Code 0 in the reply marks a successful login.
        assertEquals(0, AppStart.post(app + "/login", "{\"mail\":\"demo@example.com\",\"pswd\":\"demo123\"}").getIntValue("code"));
        // A second device is added directly at the server; the list below is expected to hold this
        // device first and then the added one.
        accounts.addDevice("demo@example.com", "tv-in-the-kitchen");

        assertEquals(self + " tv-in-the-kitchen", dids(AppStart.post(app + "/getDeviceList", "{}").getJSONArray("data")));
        JSONObject deleted = AppStart.post(app + "/deleteDevice", "{\"did\":\"tv-in-the-kitchen\"}");
        assertEquals(0, deleted.getIntValue("code"));
        assertEquals("The device has been deleted", deleted.getString("msg"));
        // After the delete only this device remains, and the account still does not count as the
        // full version.
        assertEquals(self, dids(AppStart.post(app + "/getDeviceList", "{}").getJSONArray("data")));
        assertFalse(MainActivity.isFullVersion);
    }

    @Test
    public void deviceScreenStaysClosedWithoutAccountLevel() throws Exception {
        login("demo@example.com", "demo123");
        long end = System.currentTimeMillis() + 20000;
        while (AccountManager.accountInfoViews == null && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        AppStart.idle(300);
        AccountManager.accountInfoViews.manageDevice.performClick();
        // With accountLevel 0, the device button only raises the type 1 no-permission message, and
        // popupViews stays null because the device screen is never built.
        assertEquals(1, awaitMessage(MainActivity.instance.getString(R.string.AccountLayout_no_permission)).type);
        assertNull(AccountManager.popupViews);
        assertEquals(0, MainActivity.accountLevel);
    }
}
