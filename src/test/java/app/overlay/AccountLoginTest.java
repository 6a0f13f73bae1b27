package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.player.torlanex.AppStart;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.standin.AccountServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback2.FieldElement;

/** Login through the account screen against the stand-in shows the device as a demo version. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final AccountServer accounts = new AccountServer();

    @After
    public void stop() {
        accounts.stop();
    }

    @Test
    public void loginShowsDeviceAndKeepsTheGate() throws Exception {
        AppStart.start(storage.getRoot());
        MainActivity.context.getSharedPreferences("AppConfig", 0).edit()
                .putString("accountServer", accounts.start()).commit();
        AccountManager.showLogin();
        ((EditText) AccountManager.loginViews.titleText).setText("demo@example.com");
        ((EditText) AccountManager.loginViews.subtitleText).setText("demo123");
        ((Button) AccountManager.loginViews.actionButton).performClick();
        long end = System.currentTimeMillis() + 20000;
        while (AccountManager.accountInfoViews == null && System.currentTimeMillis() < end) {
            AppStart.idle(100);
        }
        AppStart.idle(300);
        assertEquals(FieldElement.getDeviceFingerprint(), AccountManager.accountInfoViews.device.getText().toString());
        assertEquals(MainActivity.instance.getString(R.string.AccountLayout_demo_version),
                AccountManager.accountInfoViews.type.getText().toString());
        assertTrue(accounts.devices("demo@example.com").contains(FieldElement.getDeviceFingerprint()));
        assertFalse(MainActivity.isFullVersion);
    }
}
