// Stand-in for the 123pan cloud drive that the app's cloud backup uses (app.netdisk.FileSync,
// kotlin.text.u_2's netdisk login/user info/sync/list, app.dialog.TaskCallback, app.transfer
// .RequestTask), at the "panServer" setting of SharedPreferences "AppConfig". A small working
// drive kept in memory, with only the calls the app makes: sign in (code 200 and a token), user
// info, folder listing, upload request (a folder, or a file with a presigned PUT URL), the PUT,
// upload complete, download info and the download, and trash. Replies are {code, message, data};
// code 0 is success and 401 a sign-in the drive does not know (signed out or expired). A file can
// be shared (share()): its link lists it with its share key, and /b/api/share/download/info gives
// its download link without a sign-in (the app's update download, app.netdisk.NetdiskCallback).
package com.player.torlanex.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PanServer extends LocalJsonServer {
    /** The user every new server holds. */
    public static final String DEMO_PASSPORT = "demo@example.com";
    public static final String DEMO_PASSWORD = "demo123";

    private static final class Node {
        long id;
        long parentId;
        String name;
        int type; // 1 folder, 0 file
        byte[] content;
        String etag = "";
        boolean complete;
        boolean trashed;
    }

    private final Map<String, String> users = new HashMap<>();
    /**
     * A token lasts until signOutAll() clears this map; nothing here expires a token with time, as
     * the real drive's tokens do.
     */
    private final Map<String, String> tokens = new HashMap<>();
    /**
     * One file tree serves every account: any signed-in user lists, downloads and trashes the same
     * nodes, whereas the real drive keeps each account's files apart.
     */
    private final Map<Long, Node> nodes = new LinkedHashMap<>();
    private final Map<String, Long> shares = new HashMap<>();
    private long nextId = 1;

    public PanServer() {
        addUser(DEMO_PASSPORT, DEMO_PASSWORD);
    }

    public synchronized void addUser(String passport, String password) {
        users.put(passport, password);
    }

    /** Forgets every token: the next call of a signed-in client gets code 401. */
    public synchronized void signOutAll() {
        tokens.clear();
    }

    /** Stores a finished file under the top-level folder (made when missing); returns its id. */
    public synchronized long putFile(String folder, String name, byte[] content) {
        Node parent = child(0, folder, 1);
        if (parent == null) parent = create(0, folder, 1, true);
        Node old = child(parent.id, name, 0);
        if (old != null) old.trashed = true;
        Node file = create(parent.id, name, 0, true);
        file.content = content.clone();
        file.etag = md5(content);
        return file.id;
    }

    /** The content of the file under the top-level folder, or null. */
    public synchronized byte[] readFile(String folder, String name) {
        Node parent = child(0, folder, 1);
        Node file = parent == null ? null : child(parent.id, name, 0);
        return file == null || file.content == null ? null : file.content.clone();
    }

    /** The names in the top-level folder (a folder's files), or the top level itself for null. */
    public synchronized List<String> list(String folder) {
        List<String> names = new ArrayList<>();
        Node parent = folder == null ? null : child(0, folder, 1);
        if (folder != null && parent == null) return names;
        for (Node node : children(parent == null ? 0 : parent.id)) names.add(node.name);
        return names;
    }

    /** Shares a stored file; returns its share link. */
    public synchronized String share(long fileId) {
        String key = UUID.randomUUID().toString().substring(0, 8);
        shares.put(key, fileId);
        return baseUrl() + "/s/" + key;
    }

    private Node create(long parentId, String name, int type, boolean complete) {
        Node node = new Node();
        node.id = nextId++;
        node.parentId = parentId;
        node.name = name;
        node.type = type;
        node.complete = complete;
        nodes.put(node.id, node);
        return node;
    }

    private List<Node> children(long parentId) {
        List<Node> list = new ArrayList<>();
        for (Node node : nodes.values()) {
            if (node.parentId == parentId && node.complete && !node.trashed) list.add(node);
        }
        return list;
    }

    private Node child(long parentId, String name, int type) {
        for (Node node : children(parentId)) {
            if (node.type == type && node.name.equals(name)) return node;
        }
        return null;
    }

    private void trash(Node node) {
        node.trashed = true;
        for (Node child : children(node.id)) trash(child);
    }

    public static String md5(byte[] content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject info(Node node) {
        JSONObject info = new JSONObject(true);
        info.put("FileId", node.id);
        info.put("FileName", node.name);
        info.put("Type", node.type);
        info.put("Size", node.content == null ? 0 : node.content.length);
        info.put("Etag", node.etag);
        info.put("S3KeyFlag", node.id + "-0");
        info.put("ParentFileId", node.parentId);
        return info;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                map.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The passport the request's bearer token belongs to, or null. */
    private String signedIn(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        return tokens.get(authorization.substring("Bearer ".length()).trim());
    }

    @Override
    protected synchronized void handle(HttpExchange exchange, String path, byte[] body) throws IOException {
        String method = exchange.getRequestMethod();
        if (path.startsWith("/upload/") && "PUT".equals(method)) {
            Node node = nodes.get(parseId(path.substring("/upload/".length())));
            if (node == null || node.type != 0 || node.complete) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            if (!md5(body).equalsIgnoreCase(node.etag)) {
                // The upload request's etag is the file's MD5; other bytes are refused.
                send(exchange, 400, "text/plain", "etag mismatch".getBytes(StandardCharsets.UTF_8));
                return;
            }
            node.content = body;
            send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        if (path.startsWith("/download/") && "GET".equals(method)) {
            Node node = nodes.get(parseId(path.substring("/download/".length())));
            if (node == null || node.type != 0 || !node.complete || node.trashed) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            send(exchange, 200, "application/octet-stream", node.content);
            return;
        }
        if (path.startsWith("/s/") && "GET".equals(method)) {
            String key = path.substring("/s/".length());
            Node node = shared(key, shares.get(key));
            if (node == null) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            // The share's listing reply, and beside it the share key.
            JSONObject data = new JSONObject(true);
            JSONArray infoList = new JSONArray();
            infoList.add(info(node));
            data.put("InfoList", infoList);
            JSONObject page = new JSONObject(true);
            page.put("res", result(0, "ok", data));
            page.put("ShareKey", key);
            sendJson(exchange, 200, page);
            return;
        }
        if (path.equals("/b/api/share/download/info") && "POST".equals(method)) {
            JSONObject request = json(body);
            Node node = shared(request.getString("ShareKey"), request.getLong("FileID"));
            if (node == null) {
                sendJson(exchange, 200, result(1, "no such shared file", null));
                return;
            }
            String url = baseUrl() + "/download/" + node.id;
            String params = Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8));
            JSONObject data = new JSONObject(true);
            data.put("DownloadURL", url + "?params=" + URLEncoder.encode(params, StandardCharsets.UTF_8));
            sendJson(exchange, 200, result(0, "ok", data));
            return;
        }
        if (path.equals("/b/api/user/sign_in") && "POST".equals(method)) {
            JSONObject request = json(body);
            String passport = request.getString("passport");
            String password = users.get(passport);
            if (password == null || !password.equals(request.getString("password"))) {
                sendJson(exchange, 200, result(1, "Wrong account or password", null));
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, passport);
            JSONObject data = new JSONObject(true);
            data.put("token", token);
            sendJson(exchange, 200, result(200, "success", data));
            return;
        }
        String passport = signedIn(exchange);
        if (passport == null) {
            sendJson(exchange, 200, result(401, "token is expired", null));
            return;
        }
        JSONObject reply;
        switch (method + " " + path) {
            case "GET /b/api/user/info":
                reply = userInfo(passport);
                break;
            case "GET /b/api/file/list/new":
                reply = listFolder(query(exchange.getRequestURI().getRawQuery()));
                break;
            case "POST /b/api/file/upload_request":
                reply = uploadRequest(json(body));
                break;
            case "POST /b/api/file/upload_complete/v2":
                reply = uploadComplete(json(body));
                break;
            case "POST /b/api/file/download_info":
                reply = downloadInfo(json(body));
                break;
            case "POST /b/api/file/trash":
                reply = trash(json(body));
                break;
            default:
                sendJson(exchange, 404, result(1, "not found", null));
                return;
        }
        sendJson(exchange, 200, reply);
    }

    /** The file a share key shares, when it is fileId and still stored; else null. */
    private Node shared(String key, Long fileId) {
        Long shared = key == null ? null : shares.get(key);
        Node node = shared == null || !shared.equals(fileId) ? null : nodes.get(shared);
        return node == null || !node.complete || node.trashed ? null : node;
    }

    private static long parseId(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JSONObject userInfo(String passport) {
        long used = 0;
        int count = 0;
        for (Node node : nodes.values()) {
            if (node.type == 0 && node.complete && !node.trashed) {
                used += node.content.length;
                count++;
            }
        }
        JSONObject data = new JSONObject(true);
        // Every passport gets UID 1, and FileCount and SpaceUsed count the whole shared tree
        // rather than one account's files; the real drive gives each account its own id and
        // totals.
        data.put("UID", 1);
        data.put("Nickname", passport);
        data.put("Passport", passport);
        data.put("FileCount", count);
        data.put("SpaceUsed", used);
        return result(0, "ok", data);
    }

    private JSONObject listFolder(Map<String, String> query) {
        long parentId = parseId(query.getOrDefault("parentFileId", "0"));
        JSONArray infoList = new JSONArray();
        for (Node node : children(parentId)) infoList.add(info(node));
        JSONObject data = new JSONObject(true);
        data.put("InfoList", infoList);
        data.put("Next", "-1");
        data.put("Total", infoList.size());
        return result(0, "ok", data);
    }

    private JSONObject uploadRequest(JSONObject request) {
        long parentId = request.getLongValue("parentFileId");
        String name = request.getString("fileName");
        if (name == null || name.isEmpty()) return result(1, "no file name", null);
        Node parent = nodes.get(parentId);
        if (parentId != 0 && (parent == null || parent.type != 1 || parent.trashed)) {
            return result(1, "no such folder", null);
        }
        Node node;
        JSONObject data = new JSONObject(true);
        if (request.getIntValue("type") == 1) {
            node = child(parentId, name, 1);
            if (node == null) node = create(parentId, name, 1, true);
        } else {
            if (child(parentId, name, 0) != null && request.getIntValue("duplicate") != 2) {
                return result(1, "a file of this name exists", null);
            }
            node = create(parentId, name, 0, false);
            node.etag = request.getString("etag") == null ? "" : request.getString("etag");
            JSONObject urls = new JSONObject(true);
            urls.put("1", baseUrl() + "/upload/" + node.id);
            data.put("presignedUrls", urls);
            // Always false, so the file is always sent by the PUT, even when a stored file has the
            // same etag; the real drive can answer Reuse true and skip the upload.
            data.put("Reuse", false);
        }
        data.put("FileId", node.id);
        data.put("Info", info(node));
        return result(0, "ok", data);
    }

    private JSONObject uploadComplete(JSONObject request) {
        Node node = nodes.get(request.getLongValue("fileId"));
        if (node == null || node.type != 0) return result(1, "no such upload", null);
        if (!node.complete) {
            if (node.content == null) return result(1, "the file has not been uploaded", null);
            Node old = child(node.parentId, node.name, 0);
            if (old != null) old.trashed = true;
            node.complete = true;
        }
        JSONObject data = new JSONObject(true);
        data.put("Info", info(node));
        return result(0, "ok", data);
    }

    private JSONObject downloadInfo(JSONObject request) {
        Node node = nodes.get(request.getLongValue("fileId"));
        if (node == null || node.type != 0 || !node.complete || node.trashed) return result(1, "no such file", null);
        JSONObject data = new JSONObject(true);
        data.put("DownloadUrl", baseUrl() + "/download/" + node.id);
        return result(0, "ok", data);
    }

    private JSONObject trash(JSONObject request) {
        JSONArray list = request.getJSONArray("fileTrashInfoList");
        if (list == null) return result(1, "nothing to trash", null);
        for (int i = 0; i < list.size(); i++) {
            Node node = nodes.get(list.getJSONObject(i).getLongValue("FileId"));
            if (node != null) trash(node);
        }
        return result(0, "ok", new JSONObject());
    }
}
