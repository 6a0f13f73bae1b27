// Stand-in for the app's account server (the sign-in service that app.network.HttpClientUtils
// .accountRequest posts JSON to, at the "accountServer" setting of SharedPreferences "AppConfig").
// A plain sign-in service kept in memory: register, login, account info, devices (list, add,
// delete), change password, reset password with a verification code it records for tests, and
// the latest published version of the app (/checkUpdate: none until publish() is called).
// It grants nothing: no reply ever carries a licence, a full version, an account level or a device
// limit (account data is only {device, used}, never the "key"/"data" pair the app would decrypt),
// and every other path is refused. The app's own gates stay as they are.
package com.player.torlanex.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AccountServer extends LocalJsonServer {
    /** The account every new server holds. */
    public static final String DEMO_MAIL = "demo@example.com";
    public static final String DEMO_PSWD = "demo123";

    private static final class Account {
        String pswd;
        final LinkedHashSet<String> devices = new LinkedHashSet<>();
        String lastDevice = "";
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Integer> codes = new HashMap<>();
    private final Random random = new SecureRandom();
    private JSONObject latest;

    public AccountServer() {
        addAccount(DEMO_MAIL, DEMO_PSWD);
    }

    public synchronized void addAccount(String mail, String pswd) {
        Account account = new Account();
        account.pswd = pswd;
        accounts.put(key(mail), account);
    }

    public synchronized void addDevice(String mail, String did) {
        accounts.get(key(mail)).devices.add(did);
    }

    /** The account's device ids, in the order they were added; empty for an unknown account. */
    public synchronized List<String> devices(String mail) {
        Account account = accounts.get(key(mail));
        return account == null ? new ArrayList<>() : new ArrayList<>(account.devices);
    }

    /** The account's current password, or null. */
    public synchronized String password(String mail) {
        Account account = accounts.get(key(mail));
        return account == null ? null : account.pswd;
    }

    /** The verification code /sendCode last sent to mail and not used yet, or null. */
    public synchronized Integer lastCode(String mail) {
        return codes.get(key(mail));
    }

    /** Publishes a version for /checkUpdate: its code, name, notes, the package's MD5 and its share link. */
    public synchronized void publish(long code, String name, String content, String md5, String link) {
        JSONObject version = new JSONObject(true);
        version.put("code", code);
        version.put("name", name);
        version.put("content", content);
        JSONArray checks = new JSONArray();
        checks.add(md5);
        version.put("checks", checks);
        version.put("link", link);
        latest = version;
    }

    private static String key(String mail) {
        return mail == null ? "" : mail.trim().toLowerCase();
    }

    private static boolean validPassword(String pswd) {
        return pswd != null && pswd.length() >= 6 && pswd.length() <= 18;
    }

    @Override
    protected synchronized void handle(HttpExchange exchange, String path, byte[] body) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendJson(exchange, 405, result(1, "method not allowed", null));
            return;
        }
        JSONObject request = json(body);
        JSONObject reply;
        switch (path) {
            case "/":
            case "/accountInfo":
                reply = accountInfo(request, false);
                break;
            case "/login":
                reply = accountInfo(request, true);
                break;
            case "/register":
                reply = register(request);
                break;
            case "/sendCode":
                reply = sendCode(request);
                break;
            case "/resetPswd":
                reply = resetPassword(request);
                break;
            case "/changePswd":
                reply = changePassword(request);
                break;
            case "/getDeviceList":
                reply = deviceList(request);
                break;
            case "/addDevice":
                reply = addDevice(request);
                break;
            case "/deleteDevice":
                reply = deleteDevice(request);
                break;
            case "/checkUpdate":
                reply = result(0, latest == null ? "No version published" : "OK", latest);
                break;
            default:
                // Activation, purchase, upgrade or anything else the stand-in does not serve.
                sendJson(exchange, 404, result(1, "refused: not served by the stand-in account server", null));
                return;
        }
        sendJson(exchange, 200, reply);
    }

    private Account signIn(JSONObject request) {
        Account account = accounts.get(key(request.getString("mail")));
        if (account == null || !account.pswd.equals(request.getString("pswd"))) return null;
        return account;
    }

    /** The only account data the stand-in ever sends: the device and the number of devices. */
    private static JSONObject accountData(Account account, String did) {
        JSONObject data = new JSONObject(true);
        data.put("device", did == null ? "" : did);
        data.put("used", account.devices.size());
        return data;
    }

    private static JSONArray deviceArray(Account account) {
        JSONArray array = new JSONArray();
        for (String did : account.devices) {
            JSONObject device = new JSONObject(true);
            device.put("did", did);
            device.put("online", did.equals(account.lastDevice));
            array.add(device);
        }
        return array;
    }

    private JSONObject accountInfo(JSONObject request, boolean login) {
        Account account = signIn(request);
        if (account == null) return result(1, "Wrong mail or password", null);
        String did = request.getString("did");
        if (did != null && !did.isEmpty()) {
            if (login) account.devices.add(did);
            account.lastDevice = did;
        }
        return result(0, login ? "Login succeeded" : "OK", accountData(account, did));
    }

    private JSONObject register(JSONObject request) {
        String mail = request.getString("mail");
        String pswd = request.getString("pswd");
        if (key(mail).isEmpty() || !key(mail).contains("@")) return result(1, "Enter a valid mail address", null);
        if (!validPassword(pswd)) return result(1, "The password must have 6 to 18 characters", null);
        if (accounts.containsKey(key(mail))) return result(1, "This mail is already registered", null);
        addAccount(mail, pswd);
        Account account = accounts.get(key(mail));
        String did = request.getString("did");
        if (did != null && !did.isEmpty()) {
            account.devices.add(did);
            account.lastDevice = did;
        }
        return result(0, "Registered", accountData(account, did));
    }

    private JSONObject sendCode(JSONObject request) {
        String mail = request.getString("mail");
        if (!accounts.containsKey(key(mail))) return result(1, "No account with this mail", null);
        int code = 1000 + random.nextInt(9000);
        codes.put(key(mail), code);
        return result(0, "The verification code has been sent", null);
    }

    private JSONObject resetPassword(JSONObject request) {
        String mail = request.getString("mail");
        Account account = accounts.get(key(mail));
        if (account == null) return result(1, "No account with this mail", null);
        Integer code = codes.get(key(mail));
        if (code == null || code != request.getIntValue("code")) return result(1, "Wrong verification code", null);
        String pswd = request.getString("pswd");
        if (!validPassword(pswd)) return result(1, "The password must have 6 to 18 characters", null);
        codes.remove(key(mail));
        account.pswd = pswd;
        return result(0, "The password has been reset", null);
    }

    private JSONObject changePassword(JSONObject request) {
        Account account = accounts.get(key(request.getString("mail")));
        if (account == null || !account.pswd.equals(request.getString("oldPswd"))) {
            return result(1, "Wrong mail or password", null);
        }
        String pswd = request.getString("newPswd");
        if (!validPassword(pswd)) return result(1, "The password must have 6 to 18 characters", null);
        account.pswd = pswd;
        return result(0, "The password has been changed", null);
    }

    private JSONObject deviceList(JSONObject request) {
        Account account = signIn(request);
        if (account == null) return result(1, "Wrong mail or password", null);
        return result(0, "OK", deviceArray(account));
    }

    /** The device a device request names: "device" when sent, else "did". */
    private static String target(JSONObject request) {
        return request.containsKey("device") ? request.getString("device") : request.getString("did");
    }

    private JSONObject addDevice(JSONObject request) {
        Account account = signIn(request);
        if (account == null) return result(1, "Wrong mail or password", null);
        String device = target(request);
        if (device == null || device.isEmpty()) return result(1, "No device id", null);
        if (!account.devices.add(device)) return result(1, "The device is already added", deviceArray(account));
        return result(0, "The device has been added", deviceArray(account));
    }

    private JSONObject deleteDevice(JSONObject request) {
        Account account = signIn(request);
        if (account == null) return result(1, "Wrong mail or password", null);
        if (!account.devices.remove(target(request))) return result(1, "No such device", deviceArray(account));
        return result(0, "The device has been deleted", deviceArray(account));
    }
}
