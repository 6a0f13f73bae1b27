/*
 * Each handler takes the Netty context of an incoming request and gets its credentials either from
 * the account stored by AccountManager.loadAccount or from the JSON request body. It then makes
 * one accountRequest call, with a ResponseHandler built on the same context and a small integer
 * tag. Nothing is kept between calls, so each handler that needs the stored account reads it
 * again. Requests that identify this device put getDeviceFingerprint under "did", while
 * loginWithDid and bindDevice take a device id from the body instead of it or as well as it.
 */
package app.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.AccountData;

import io.netty.channel.ChannelHandlerContext;

import app.overlay.AccountManager;

import static app.callback2.FieldElement.getDeviceFingerprint;
import static com.alibaba.fastjson.JSON.parseObject;
import static app.dialog.CommonHelpers.sendStringResourceResponse;
import static app.network.HttpClientUtils.accountRequest;

/**
 * Static handlers for account requests. Each posts a JSON payload to its path on the account
 * server, and a ResponseHandler relays the reply. A failed check replies through
 * sendStringResourceResponse with code 1 and sends nothing.
 */
public abstract class AccountApi {
    /**
     * Requires a stored mail and password, and posts them with this device's fingerprint to
     * /accountInfo under tag 5.
     */
    public static void login(ChannelHandlerContext ctx) {
        AccountData.Account localAccount = AccountManager.loadAccount();

        String mail = localAccount.getMail();
        String pswd = localAccount.getPswd();

        // TextUtils.isEmpty treats null and "" alike, so a field that was never saved and a blank
        // field both get the login-again reply.
        if(TextUtils.isEmpty(mail) || TextUtils.isEmpty(pswd)) {
            sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_login_again, 1, ctx);
            return;
        }

        JSONObject data = new JSONObject();
        data.put("did", getDeviceFingerprint());
        data.put("mail", mail);
        data.put("pswd", pswd);

        accountRequest("/accountInfo", data, new ResponseHandler(ctx, 5));
    }

    /**
     * Sends the body's "did" rather than this device's fingerprint, together with the stored
     * credentials, to /deleteDevice under tag 3.
     */
    public static void loginWithDid(ChannelHandlerContext ctx, String body) {
        JSONObject json = parseObject(body);

        AccountData.Account localAccount = AccountManager.loadAccount();

        String mail = localAccount.getMail();
        String pswd = localAccount.getPswd();

        if(TextUtils.isEmpty(mail) || TextUtils.isEmpty(pswd)) {
            sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_login_again, 1, ctx);
            return;
        }

        JSONObject data = new JSONObject();
        data.put("did", json.getString("did"));
        data.put("mail", mail);
        data.put("pswd", pswd);
        accountRequest("/deleteDevice", data, new ResponseHandler(ctx, 3));
    }

    /**
     * Only the stored mail is required here; both passwords come from the body and are checked
     * before anything is sent, so the stored password plays no part.
     */
    public static void changePassword(ChannelHandlerContext ctx, String body) {
        JSONObject json = parseObject(body);

        String oldPswd = json.getString("oldPswd");
        String newPswd = json.getString("newPswd");

        AccountData.Account localAccount = AccountManager.loadAccount();
        String mail = localAccount.getMail();
        if(TextUtils.isEmpty(mail)) {
            sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_login_again, 1, ctx);
            return;
        }

        // Lengths 6 through 18 inclusive pass: a 5 or 19 character password is refused, while 6
        // and 18 are accepted. The new password is held to the same bounds.
        if(oldPswd.length() < 6 || oldPswd.length() > 18) {
            sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_enter_password, 1, ctx);
            return;
        }

        if(newPswd.length() < 6 || newPswd.length() > 18) {
            sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_enter_password, 1, ctx);
            return;
        }

        // This runs after the length tests, so two equal but too-short values get the length
        // message, not this one.
        if(oldPswd.equals(newPswd)) {
            sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_password_cannot_same, 1, ctx);
            return;
        }

        JSONObject data = new JSONObject();
        data.put("mail", mail);
        data.put("oldPswd", oldPswd);
        data.put("newPswd", newPswd);
        accountRequest("/changePswd", data, new ResponseHandler(ctx, 1));
    }

    /**
     * Carries two device ids: "did" is this device's fingerprint and "device" is the id from the
     * body. Both are posted with the stored credentials to /addDevice under tag 2.
     */
    public static void bindDevice(ChannelHandlerContext ctx, String body) {
        JSONObject json = parseObject(body);

        AccountData.Account localAccount = AccountManager.loadAccount();

        String mail = localAccount.getMail();
        String pswd = localAccount.getPswd();

        if(TextUtils.isEmpty(mail) || TextUtils.isEmpty(pswd)) {
            sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_login_again, 1, ctx);
            return;
        }

        JSONObject data = new JSONObject();
        data.put("did", getDeviceFingerprint());
        data.put("device", json.getString("did"));
        data.put("mail", mail);
        data.put("pswd", pswd);

        accountRequest("/addDevice", data, new ResponseHandler(ctx, 2));
    }

    /**
     * Sends only mail and password, with no device id, to /getDeviceList under tag 4.
     */
    public static void loginWithoutDevice(ChannelHandlerContext ctx) {
        AccountData.Account localAccount = AccountManager.loadAccount();

        String mail = localAccount.getMail();
        String pswd = localAccount.getPswd();

        if(TextUtils.isEmpty(mail) || TextUtils.isEmpty(pswd)) {
            sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_login_again, 1, ctx);
            return;
        }

        JSONObject data = new JSONObject();
        data.put("mail", mail);
        data.put("pswd", pswd);

        accountRequest("/getDeviceList", data, new ResponseHandler(ctx, 4));
    }

    /**
     * Credentials come from the body, not the stored account. Only the password length is checked
     * and mail is passed on as given, then the request goes to /register under tag 0.
     */
    public static void loginWithCredentials(ChannelHandlerContext ctx, String body) {
        JSONObject json = parseObject(body);

        String mail = json.getString("mail");
        String pswd = json.getString("pswd");

        if(pswd.length() < 6 || pswd.length() > 18) {
            sendStringResourceResponse(MainActivity.instance, R.string.AccountApi_enter_password, 1, ctx);
            return;
        }

        JSONObject data = new JSONObject();
        data.put("did", getDeviceFingerprint());
        data.put("mail", mail);
        data.put("pswd", pswd);

        accountRequest("/register", data, new ResponseHandler(ctx, 0));
    }

    /**
     * Performs no checks: the body's mail is posted to /sendCode, with the same tag 0 that
     * loginWithCredentials uses.
     */
    public static void requestPasswordReset(ChannelHandlerContext ctx, String body) {
        JSONObject json = parseObject(body);
        String mail = json.getString("mail");

        JSONObject data = new JSONObject();
        data.put("mail", mail);
        accountRequest("/sendCode", data, new ResponseHandler(ctx, 0));
    }
}
