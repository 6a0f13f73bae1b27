package app.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.v8.V8Object;
import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Credentials;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The OkHttp client and request building: a client per {@link ChannelData.Protocol} (timeout,
 * proxy, DNS host, redirects, cookies), GET/POST with headers and a JSON or form body, header and
 * parameter parsing, and the account server requests (its base URL is the "accountServer" setting).
 */
public class HttpClientUtils {

    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    /** Cookies kept by clients of protocols with cookies on, by host. */
    public static final HashMap<String, List<Cookie>> cookies = new HashMap<>();

    private static final int DEFAULT_TIMEOUT = 15;
    private static OkHttpClient client;

    private static final CookieJar COOKIE_JAR = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            synchronized (cookies) {
                List<Cookie> kept = cookies.get(url.host());
                if (kept == null) {
                    kept = new ArrayList<>();
                    cookies.put(url.host(), kept);
                }
                for (Cookie cookie : list) {
                    kept.removeIf(c -> c.name().equals(cookie.name()));
                    kept.add(cookie);
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            synchronized (cookies) {
                List<Cookie> kept = cookies.get(url.host());
                List<Cookie> result = new ArrayList<>();
                if (kept == null) return result;
                long now = System.currentTimeMillis();
                kept.removeIf(c -> c.expiresAt() < now);
                for (Cookie cookie : kept) {
                    if (cookie.matches(url)) result.add(cookie);
                }
                return result;
            }
        }
    };

    /** The client of requests without a protocol. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = buildClient(ChannelData.Protocol.getDefaultInstance());
        }
        return client;
    }

    /**
     * A client for {@code protocol}: timeout in seconds, proxy ("http://" or "socks5://", with
     * optional user:password), host (every name resolves to it), redirects and cookies.
     */
    public static OkHttpClient buildClient(ChannelData.Protocol protocol) {
        int timeout = protocol.hasTimeout() && protocol.getTimeout() > 0 ? protocol.getTimeout() : DEFAULT_TIMEOUT;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS);
        if (protocol.hasRedirect()) {
            builder.followRedirects(protocol.getRedirect()).followSslRedirects(protocol.getRedirect());
        }
        if (protocol.hasCookie() && protocol.getCookie()) {
            builder.cookieJar(COOKIE_JAR);
        }
        if (protocol.hasProxy() && !TextUtils.isEmpty(protocol.getProxy())) {
            setProxy(builder, protocol.getProxy());
        }
        if (protocol.hasHost() && !TextUtils.isEmpty(protocol.getHost())) {
            String host = protocol.getHost();
            builder.dns(name -> Arrays.asList(InetAddress.getAllByName(host)));
        } else {
            // The resolver choice (protocol.getDns()) lists public resolvers the app does not
            // ship here; the system resolver serves every choice.
            builder.dns(Dns.SYSTEM);
        }
        return builder.build();
    }

    private static void setProxy(OkHttpClient.Builder builder, String proxy) {
        URI uri = URI.create(proxy.contains("://") ? proxy : "http://" + proxy);
        String scheme = uri.getScheme() == null ? "http" : uri.getScheme().toLowerCase();
        Proxy.Type type = scheme.startsWith("socks") ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
        int port = uri.getPort() != -1 ? uri.getPort() : (type == Proxy.Type.SOCKS ? 1080 : 8080);
        builder.proxy(new Proxy(type, InetSocketAddress.createUnresolved(uri.getHost(), port)));
        String userInfo = uri.getUserInfo();
        if (type == Proxy.Type.HTTP && !TextUtils.isEmpty(userInfo) && userInfo.contains(":")) {
            String[] names = userInfo.split(":", 2);
            String credential = Credentials.basic(names[0], names[1]);
            builder.proxyAuthenticator((route, response) -> {
                if (credential.equals(response.request().header("Proxy-Authorization"))) return null;
                return response.request().newBuilder().header("Proxy-Authorization", credential).build();
            });
        }
    }

    /** A request: {@code method} "GET" or "POST", {@code headers} and {@code body} may be null. */
    public static Request buildRequest(String method, String url, Headers headers, RequestBody body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) builder.headers(headers);
        if ("GET".equals(method)) {
            builder.get();
        } else {
            builder.method(method, body == null ? RequestBody.create(new byte[0], null) : body);
        }
        return builder.build();
    }

    public static void getAsync(String url, Callback callback) {
        getClient().newCall(buildRequest("GET", url, null, null)).enqueue(callback);
    }

    public static Response get2(String url) throws IOException {
        return getClient().newCall(buildRequest("GET", url, null, null)).execute();
    }

    public static Response getWithHeaders(Headers headers, String url) throws IOException {
        return getClient().newCall(buildRequest("GET", url, headers, null)).execute();
    }

    public static Response getWithProtocol(ChannelData.Protocol protocol, String url) throws IOException {
        return buildClient(protocol).newCall(buildRequest("GET", url, null, null)).execute();
    }

    public static Response getWithProtocolAndHeaders(ChannelData.Protocol protocol, String url, Headers headers) throws IOException {
        return buildClient(protocol).newCall(buildRequest("GET", url, headers, null)).execute();
    }

    public static Response postWithHeaders(String url, Headers headers, RequestBody body) throws IOException {
        return getClient().newCall(buildRequest("POST", url, headers, body)).execute();
    }

    public static Response postWithProtocol(ChannelData.Protocol protocol, String url, Headers headers, RequestBody body) throws IOException {
        return buildClient(protocol).newCall(buildRequest("POST", url, headers, body)).execute();
    }

    public static Response postWithProtocolNoHeaders(ChannelData.Protocol protocol, String url, RequestBody body) throws IOException {
        return buildClient(protocol).newCall(buildRequest("POST", url, null, body)).execute();
    }

    public static void postAsyncWithProtocol(ChannelData.Protocol protocol, String url, Headers headers, RequestBody body, Callback callback) {
        buildClient(protocol).newCall(buildRequest("POST", url, headers, body)).enqueue(callback);
    }

    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(json, MEDIA_TYPE);
    }

    public static RequestBody createJsonBodyFromObject(JSONObject object) {
        return createJsonBody(object.toJSONString());
    }

    /** A form body from text already form-encoded ("a=1&b=2"). */
    public static RequestBody createFormBody(String form) {
        return RequestBody.create(form, FORM_MEDIA_TYPE);
    }

    /** Headers from a JSON object of names and values. */
    public static Headers parseHeaders(String json) {
        Headers.Builder builder = new Headers.Builder();
        JSONObject object = JSON.parseObject(json);
        if (object != null) {
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    /** Headers from a script object of names and values. */
    public static Headers headersFromV8(V8Object object) {
        Headers.Builder builder = new Headers.Builder();
        for (String key : object.getKeys()) {
            builder.add(key, String.valueOf(object.get(key)));
        }
        return builder.build();
    }

    /** A mutable name/value map from a JSON object (a source's "headers"). */
    public static HashMap<String, String> parseParams(String json) {
        HashMap<String, String> map = new HashMap<>();
        JSONObject object = JSON.parseObject(json);
        if (object != null) {
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }

    /** The account server's base URL, from the "accountServer" setting; empty when not set. */
    public static String accountBaseUrl() {
        return MainActivity.context.getSharedPreferences("AppConfig", 0).getString("accountServer", "");
    }

    /** Posts {@code body} as JSON to the account server; nothing is sent without its base URL. */
    public static void accountRequest(JSONObject body) {
        String base = accountBaseUrl();
        if (TextUtils.isEmpty(base)) return;
        getClient().newCall(buildRequest("POST", base, null, createJsonBodyFromObject(body))).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * Posts {@code body} as JSON to {@code path} on the account server and hands the reply to
     * {@code callback}; without the server's base URL the callback gets the failure.
     */
    public static void accountRequest(String path, JSONObject body, Callback callback) {
        String base = accountBaseUrl();
        if (TextUtils.isEmpty(base)) {
            callback.onFailure(null, new IOException("accountServer not set"));
            return;
        }
        getClient().newCall(buildRequest("POST", base + path, null, createJsonBodyFromObject(body))).enqueue(callback);
    }
}
