package script;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.fastjson.util.IOUtils;
import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.common.CoreFunction;
import com.player.torlanex.protobuf.ChannelData;
import com.player.torlanex.protobuf.Script;

import app.dialog.VerifyDialog;
import app.ranges.HashUtils;
import app.network.HttpClientUtils;
import app.callback2.JsonUtils;
import app.channel.ChannelFileTask;
import app.panel.AppTask;
import app.date.FileUtils;
import codec.Base64Codec;
import codec.HexCodec;
import coding.CodingStateMachine;
import errors.KeyFormatException;

import java.util.TimeZone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Registered with J2V8 as a callback, one instance per exposed host function; J2V8 hands invoke
 * the JS receiver and the argument array, and functionId alone decides which branch runs, so any
 * id without its own case falls through to the Base64 encoder in the default branch.
 */
public final class ScriptFunction implements JavaCallback {
    /**
     * Selector for the switch in invoke: values 0 through 28 have their own cases, and any other
     * value runs the default Base64 encoding branch.
     */
    public final int functionId;

    public ScriptFunction(int id) {
        functionId = id;
    }

    /**
     * Takes exactly one non-empty string, turns it into bytes with HashUtils.toBytes, digests them
     * with SHA-512 and returns the HexCodec text of the digest; sha1 and case 11 repeat these
     * steps with SHA-1 and SHA-256. A wrong argument count raises Error and an empty string raises
     * NullPointerException before any hashing.
     */
    private Object sha512(final V8Object receiver, final V8Array parameters) {
        if (parameters.length() != 1) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
        }
        String str = parameters.getString(0);
        if (TextUtils.isEmpty(str)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
        }
        byte[] b = HashUtils.toBytes(str);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            return HexCodec.encode(md.digest(b));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Accepts algorithm, data, key and an optional boolean. The algorithm is uppercased and
     * prefixed with "Hmac", so "sha256" becomes "HmacSHA256" for both the key spec and
     * Mac.getInstance. Key and data bytes come from String.getBytes with the platform default
     * charset. The boolean picks a string of binary digits; otherwise lower-case hex is returned.
     * An unknown algorithm or a bad key surfaces as a RuntimeException from the catch.
     */
    private Object hmacDigest(final V8Object v8Object, final V8Array parameters) {
        int length = parameters.length();
        if (length < 3 || length > 4) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_missing_or_too_many_parameter));
        }
        String algorithm = parameters.getString(0);
        String data = parameters.getString(1);
        String key = parameters.getString(2);
        boolean binary = false;
        // The fourth argument is read only when present, so a three-argument call always yields
        // hex.
        if (length == 4) {
            binary = parameters.getBoolean(3);
        }
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "Hmac" + algorithm.toUpperCase());
            Mac mac = Mac.getInstance("Hmac" + algorithm.toUpperCase());
            mac.init(secretKeySpec);
            byte[] hmacData = mac.doFinal(data.getBytes());
            StringBuilder builder = new StringBuilder();
            if (binary) {
                for (byte b1 : hmacData) {
                    // Each byte is masked to 0–255 and left-padded to eight binary digits: byte 5
                    // gives "101", formatted by "%8s" as five spaces plus "101", then the spaces
                    // become zeros giving "00000101". A 32-byte digest yields 256 characters.
                    String bits = String.format("%8s", Integer.toBinaryString(b1 & 0xFF)).replace(' ', '0');
                    builder.append(bits);
                }
            } else {
                for (byte aHmacData : hmacData) {
                    String hex_hmac = Integer.toHexString(aHmacData & 0xFF);
                    // toHexString drops leading zeros, so a single digit is padded: byte 0x0A
                    // gives "a", written as "0a", keeping two characters per byte so the output
                    // can be split back into bytes.
                    if (hex_hmac.length() == 1) {
                        builder.append('0');
                    }
                    builder.append(hex_hmac);
                }
            }
            return builder.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Resolves every address of one host and returns them as a JS array of address strings in the
     * order InetAddress.getAllByName reports them. The array is allocated before the lookup; when
     * the lookup fails the exception is wrapped and the array is not returned.
     */
    private Object resolveHosts(final V8Object v8Object, final V8Array parameters) {
        int length = parameters.length();
        if (length != 1) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_missing_or_too_many_parameter));
        }
        String url = parameters.getString(0);
        V8Array array = new V8Array(parameters.getRuntime());
        try {
            String host = url.startsWith("http") ? new URL(url).getHost() : url;
            InetAddress[] addresses = InetAddress.getAllByName(host);
            for (InetAddress inetAddress : addresses) {
                array.push(inetAddress.getHostAddress());
            }
            return array;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * POST with three or four arguments: URL, headers, body, and an optional boolean that switches
     * from returning the body text to returning an object with request details, response headers
     * and body. The protocol settings come from the shared SniffState.protocolBuilder, so earlier
     * configuration calls apply here.
     */
    private Object request(final V8Object v8Object, final V8Array parameters) {
        V8 runtime = v8Object.getRuntime();
        int length = parameters.length();
        if (length < 3 || length > 4) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_missing_or_too_many_parameter));
        }
        String url = parameters.getString(0);
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_url_cannot_empty));
        }
        Headers headers = null;
        Object headersOrJson = parameters.get(1);
        // A null second argument is allowed and leaves headers null, which later selects
        // postWithProtocolNoHeaders; any value that is neither an object nor a string is rejected.
        if (headersOrJson != null) {
            if (headersOrJson instanceof V8Object) {
                V8Object headersObject = (V8Object) headersOrJson;
                if (headersObject.isUndefined()) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_headers_parameter_format_error));
                }
                headers = HttpClientUtils.headersFromV8(headersObject);
            } else if (headersOrJson instanceof String) {
                String headerString = (String) headersOrJson;
                // A headers string must be valid JSON before parseHeaders sees it; the same rule
                // holds in case 2, fetchDetailed and requestWithBody.
                if (!JsonUtils.isValidJson(headerString)) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_headers_parameter_format_error));
                }
                headers = HttpClientUtils.parseHeaders(headerString);
            } else {
                throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_headers_parameter_format_error));
            }
        }
        Object formOrJson = parameters.get(2);
        // The body is first built as a form from the argument's text; when the argument is a JS
        // object that body is discarded and replaced by a JSON body from v8ObjectToJson, so
        // strings are sent as form data and objects as JSON.
        RequestBody form = HttpClientUtils.createFormBody(formOrJson.toString());
        if (formOrJson instanceof V8Object) {
            V8Object formObject = (V8Object) formOrJson;
            if (formObject.isUndefined()) {
                throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_headers_parameter_format_error));
            }
            form = HttpClientUtils.createJsonBodyFromObject(SniffState.v8ObjectToJson(formObject));
        }
        boolean enableGeneral = false;
        // A fourth argument must be a real boolean; a number such as 1 is rejected rather than
        // coerced.
        if (length == 4) {
            Object general = parameters.get(3);
            if (general instanceof Boolean) {
                enableGeneral = (Boolean) general;
            } else {
                throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error_4));
            }
        }
        // build() snapshots the shared builder at call time, so configuration changes made after
        // this request starts do not affect it.
        ChannelData.Protocol.Builder builder = SniffState.protocolBuilder;
        try {
            Response response;
            if (headers == null) {
                response = HttpClientUtils.postWithProtocolNoHeaders(builder.build(), url, form);
            } else {
                response = HttpClientUtils.postWithProtocol(builder.build(), url, headers, form);
            }
            // OkHttp's string() reads the whole body into memory and closes it, so the response
            // needs no separate close here.
            String responseText = response.body().string();

            Object requestObject = responseText;
            // The detailed result has three keys: General (final URL, method, status code, success
            // and redirect flags), ReturnHeaders and ReturnResponse. response.request() is the
            // request that produced this response, so after followed redirects RequestURL shows
            // the last URL rather than the one passed in.
            if (enableGeneral) {
                V8Object jsObject = new V8Object(runtime);
                Request request = response.request();
                jsObject.add("RequestURL", request.url().toString());
                jsObject.add("RequestMethod", request.method());
                jsObject.add("StatusCode", response.code());
                jsObject.add("isSuccess", response.isSuccessful());
                jsObject.add("isRedirect", response.isRedirect());

                V8Object requestRootObject = new V8Object(runtime);
                requestRootObject.add("General", jsObject);
                requestRootObject.add("ReturnHeaders", SniffState.headersToV8(runtime, response.headers()));
                requestRootObject.add("ReturnResponse", responseText);
                requestObject = requestRootObject;
            }
            return requestObject;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String getQueryParam(final V8Object receiver, final V8Array parameters) {
        if (parameters.length() != 2) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_2));
        }
        String url = parameters.getString(0);
        String name = parameters.getString(1);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
        }
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter(name);
    }

    /**
     * Scans the bytes from HashUtils.toBytes and reports false at the first byte that is neither
     * '=', whitespace, nor a symbol with a DECODE_TABLE entry other than -1. Only characters are
     * checked, not length or padding position, so a lone "A" still returns true.
     */
    private Object isBase64(V8Object v8Object, final V8Array parameters) {
        if (parameters.length() != 1) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
        }
        String content = parameters.getString(0);
        if (TextUtils.isEmpty(content)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
        }
        boolean value = true;
        byte[] alphabet = Base64Codec.ENCODE_TABLE;
        byte[] octets = HashUtils.toBytes(content);
        for (byte octet : octets) {
            // The octet < 0 test comes before the table lookup so that negative bytes never reach
            // DECODE_TABLE as an index, and anything from 123 upward is rejected by range alone:
            // '{' (123) fails, while 61 ('=') is accepted without a lookup.
            if (octet != 61 && (octet < 0 || octet >= 123 || Base64Codec.DECODE_TABLE[octet] == -1)) {
                // Whitespace is tolerated so wrapped Base64 passes: "YWJj\n" returns true because
                // the newline is skipped.
                if (!Character.isWhitespace(octet)) {
                    value = false;
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Stores a name, value and expiry as a Script.Cache protobuf in cache/script/<md5 of
     * name>.dat, stamped with the current time in milliseconds; readCache resolves the same path,
     * and a second write under the same name replaces the first file. The expiry is compared in
     * readCache against elapsed milliseconds, and 0 means the entry never expires. Returns the
     * receiver it was given.
     */
    private V8Object writeCache(final V8Object v8Object, final V8Array parameters) {
        if (parameters.length() != 3) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_3));
        }
        String name = parameters.getString(0);
        // The value is taken through toString, so a JS number 5 is stored as the text of the Java
        // number J2V8 returned, not as JSON.
        String value = parameters.get(1).toString();
        Object expireObject = parameters.get(2);
        if (!(expireObject instanceof Number)) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_time_not_valid_number));
        }
        long expire = ((Number) expireObject).longValue();
        // Emptiness is checked after the expiry type check, so a call with a non-number expiry
        // reports that first even when the name is also empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
        }
        // prepareFilePath may yield an empty path, which is reported as Error before any file is
        // opened.
        String filePath = FileUtils.prepareFilePath("cache/script/" + HashUtils.md5(name) + ".dat");
        if (TextUtils.isEmpty(filePath)) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_cache_path_error));
        }
        Script.Cache.Builder builder = Script.Cache.newBuilder();
        builder.setName(name);
        builder.setValue(value);
        builder.setExpire(expire);
        builder.setTime(System.currentTimeMillis());
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            builder.build().writeTo(fos);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return v8Object;
    }

    /**
     * Returns HashUtils.md5 of one non-empty name, the same digest writeCache and readCache use
     * for cache file stems, so a script can derive the stem a cache name maps to.
     */
    private String sanitizeName(final V8Object receiver, final V8Array parameters) {
        if (parameters.length() != 1) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
        }
        String name = parameters.getString(0);
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
        }
        return HashUtils.md5(name);
    }

    private Object sha1(final V8Object receiver, final V8Array parameters) {
        if (parameters.length() != 1) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
        }
        String str = parameters.getString(0);
        if (TextUtils.isEmpty(str)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
        }
        byte[] b = HashUtils.toBytes(str);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return HexCodec.encode(md.digest(b));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Decodes one non-empty Base64 string with fastjson's IOUtils.decodeBase64 and builds text
     * from the bytes with the platform default charset, which is UTF-8 on Android.
     */
    private Object base64Decode(final V8Object receiver, final V8Array parameters) {
        if (parameters.length() != 1) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
        }
        String base64 = parameters.getString(0);
        if (TextUtils.isEmpty(base64)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
        }
        byte[] decode = IOUtils.decodeBase64(base64);
        return new String(decode);
    }

    /**
     * Dispatches on functionId; branches either compute inline or delegate to the private helpers
     * above and below. Each branch validates its own arguments, and none shares local state with
     * another except through SniffState, HttpClientUtils.cookies and MainActivity.
     */
    @Override
    public final Object invoke(final V8Object receiver, final V8Array parameters) {
        Object requestObject;
        switch (functionId) {
            case 0: {
                // 配置
                if (parameters.length() != 1) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
                }
                // The single argument must be a JS object; only keys it contains are written, so
                // {timeout: 10} changes the timeout and keeps any proxy or DNS set by an earlier
                // call, because the builder is shared and persists until case 7 clears it.
                Object parameterObject = parameters.get(0);
                if (!(parameterObject instanceof V8Object)) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error));
                }
                V8Object parameterV8Object = (V8Object) parameterObject;
                if (parameterV8Object.isUndefined()) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_format_error));
                }
                ChannelData.Protocol.Builder builder = SniffState.protocolBuilder;
                if (parameterV8Object.contains("dns")) {
                    builder.setDns(parameterV8Object.getInteger("dns"));
                }
                if (parameterV8Object.contains("proxy")) {
                    builder.setProxy(parameterV8Object.getString("proxy"));
                }
                if (parameterV8Object.contains("timeout")) {
                    builder.setTimeout(parameterV8Object.getInteger("timeout"));
                }
                if (parameterV8Object.contains("cookie")) {
                    builder.setCookie(parameterV8Object.getBoolean("cookie"));
                }
                if (parameterV8Object.contains("redirect")) {
                    builder.setRedirect(parameterV8Object.getBoolean("redirect"));
                }
                if (parameterV8Object.contains("host")) {
                    builder.setHost(parameterV8Object.getString("host"));
                }
                // Returning the receiver lets scripts chain further calls on the same object.
                return receiver;
            }
            case 1: {
                // JavaDateFormat
                int length = parameters.length();
                // Two or three arguments: date text, SimpleDateFormat pattern and an optional time
                // zone id. Without the id the device default zone is used; TimeZone.getTimeZone
                // maps an unknown id to GMT instead of failing.
                if (length < 2 || length > 3) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_missing_or_too_many_parameter));
                }
                String dateString = parameters.getString(0);
                String pattern = parameters.getString(1);
                if (TextUtils.isEmpty(dateString) || TextUtils.isEmpty(pattern)) {
                    throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
                }
                // An invalid pattern throws IllegalArgumentException here, outside the try, so it
                // is not wrapped.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                if (length == 3) {
                    String timeZone = parameters.getString(2);
                    if (TextUtils.isEmpty(timeZone)) {
                        throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
                    }
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
                }
                try {
                    Date date = simpleDateFormat.parse(dateString);
                    // The epoch milliseconds are returned as a double, the JS number type; text
                    // that does not match the pattern makes parse throw ParseException, which is
                    // wrapped in RuntimeException.
                    return Long.valueOf(date.getTime()).doubleValue();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            case 2: {
                // 网络请求
                V8 runtime = receiver.getRuntime();
                int length = parameters.length();
                // GET with one to three arguments. The second may be headers (object or JSON
                // string) or a boolean asking for the detailed result; the third, when present,
                // must be that boolean. So get(url), get(url, true) and get(url, headers, true)
                // are all accepted.
                if (length < 1 || length > 3) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_missing_or_too_many_parameter));
                }
                String url = parameters.getString(0);
                if (TextUtils.isEmpty(url)) {
                    throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_url_cannot_empty));
                }
                Headers headers = null;
                boolean enableGeneral = false;
                if (length >= 2) {
                    Object parameterObject = parameters.get(1);
                    if (parameterObject instanceof V8Object) {
                        V8Object headersObject = (V8Object) parameterObject;
                        if (headersObject.isUndefined()) {
                            throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_headers_parameter_format_error));
                        }
                        headers = HttpClientUtils.headersFromV8(headersObject);
                    } else if (parameterObject instanceof String) {
                        String headersString = (String) parameterObject;
                        if (!JsonUtils.isValidJson(headersString)) {
                            throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_headers_parameter_format_error));
                        }
                        headers = HttpClientUtils.parseHeaders(headersString);
                    } else if (parameterObject instanceof Boolean) {
                        enableGeneral = (Boolean) parameterObject;
                    } else {
                        throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error_2));
                    }
                }
                if (length == 3) {
                    // 有值,必然为boolean
                    Object general = parameters.get(2);
                    if (general instanceof Boolean) {
                        enableGeneral = (Boolean) general;
                    } else {
                        throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error_3));
                    }
                }
                ChannelData.Protocol.Builder builder = SniffState.protocolBuilder;
                try {
                    Response response;
                    // Without headers getWithProtocol is used, otherwise
                    // getWithProtocolAndHeaders; both take the protocol built from the shared
                    // builder at this moment.
                    if (headers == null) {
                        response = HttpClientUtils.getWithProtocol(builder.build(), url);
                    } else {
                        response = HttpClientUtils.getWithProtocolAndHeaders(builder.build(), url, headers);
                    }
                    String responseText = response.body().string();

                    requestObject = responseText;
                    // Same detailed shape as in request: General, ReturnHeaders and
                    // ReturnResponse, with the body text kept in ReturnResponse.
                    if (enableGeneral) {
                        V8Object jsObject = new V8Object(runtime);
                        Request request = response.request();
                        jsObject.add("RequestURL", request.url().toString());
                        jsObject.add("RequestMethod", request.method());
                        jsObject.add("StatusCode", response.code());
                        jsObject.add("isSuccess", response.isSuccessful());
                        jsObject.add("isRedirect", response.isRedirect());

                        V8Object requestRootObject = new V8Object(runtime);
                        requestRootObject.add("General", jsObject);
                        requestRootObject.add("ReturnHeaders", SniffState.headersToV8(runtime, response.headers()));
                        requestRootObject.add("ReturnResponse", responseText);
                        requestObject = requestRootObject;
                    }
                    return requestObject;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            case 3: {
                // 加密
                int length = parameters.length();
                // Encrypts with four or five arguments: content, transformation text, key, then an
                // output mode or IV, then an optional IV.
                if (length < 4 || length > 5) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_missing_or_too_many_parameter));
                }
                String content = null;
                Object contentObject = parameters.get(0);
                // J2V8 arrays are also V8Object instances, so the V8Array test inside picks array
                // serialisation; other objects become JSON through v8ObjectToJson and plain values
                // use toString.
                if (contentObject instanceof V8Object) {
                    V8Object contentV8Object = (V8Object) contentObject;
                    if (contentV8Object.isUndefined()) {
                        throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter));
                    }
                    if (contentObject instanceof V8Array) {
                        V8Array contentV8Array = (V8Array) contentObject;
                        content = SniffState.v8ArrayToJson(contentV8Array).toJSONString();
                    } else {
                        content = SniffState.v8ObjectToJson(contentV8Object).toJSONString();
                    }
                } else {
                    content = contentObject.toString();
                }
                String transformation = parameters.getString(1);
                String key = parameters.getString(2);
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(transformation) ||
                        TextUtils.isEmpty(key)) {
                    throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
                }
                // Text without a dash is rejected early; after splitting, exactly three parts are
                // required, so "aes-128" with two parts fails. A non-numeric middle part makes
                // Integer.parseInt throw NumberFormatException, which is outside the try and not
                // wrapped.
                if (!transformation.contains("-")) {
                    throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_format_error));
                }
                // The transformation text has the form ALG-KEYLEN-MODE and is matched
                // case-insensitively: CoreFunction.createCipher takes the first part as the
                // algorithm and the last as the block mode, always with PKCS7Padding. For example,
                // "aes-128-cbc" gives AES/CBC/PKCS7Padding with a 128-bit key.
                transformation = transformation.toUpperCase();
                String[] splits = transformation.split("-");
                if (splits.length != 3) {
                    throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_format_error));
                }
                String mode = splits[0];
                int keyLen = Integer.parseInt(splits[1]);
                String padding = splits[2];

                // By default the IV is md5 of the key. A numeric fourth argument keeps that IV and
                // sets the output mode; a string fourth argument becomes the IV and leaves output
                // at Base64. So encrypt(text, "aes-128-cbc", key, 1) gives hex with the md5 IV.
                String iv = HashUtils.md5(key);
                int outputMode = 0;
                Object outputOrIvObject = parameters.get(3);
                if (outputOrIvObject instanceof Number) {
                    outputMode = ((Number) outputOrIvObject).intValue();
                } else {
                    iv = (String) outputOrIvObject;
                    if (TextUtils.isEmpty(iv)) {
                        throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
                    }
                }
                // A fifth argument always replaces the IV, whatever the fourth was: encrypt(text,
                // "aes-128-cbc", key, 1, iv) returns hex using the given iv.
                if (length > 4) {
                    iv = parameters.getString(4);
                    if (TextUtils.isEmpty(iv)) {
                        throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
                    }
                }
                try {
                    Cipher cipher = CoreFunction.createCipher(keyLen, Cipher.ENCRYPT_MODE,
                            iv, key, mode, padding);
                    // Plaintext bytes come from getBytes with the platform default charset, which
                    // is UTF-8 on Android.
                    byte[] encryptedText = cipher.doFinal(content.getBytes());
                    // Mode 0 returns Base64Codec text; any other number returns lower-case hex,
                    // two digits per byte, built the same way as in hmacDigest.
                    if (outputMode == 0) {
                        requestObject = Base64Codec.encode(encryptedText);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        for (byte b : encryptedText) {
                            String hex_hmac = Integer.toHexString(b & 0xFF);
                            if (hex_hmac.length() == 1) {
                                builder.append('0');
                            }
                            builder.append(hex_hmac);
                        }
                        requestObject = builder.toString();
                    }
                    return requestObject;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            case 4: {
                // 解密
                int length = parameters.length();
                // Decryption mirrors case 3 for argument order, transformation parsing and the IV
                // rules; here the fourth numeric argument selects the input format, 0 for Base64
                // and anything else for hex.
                if (length < 4 || length > 5) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_missing_or_too_many_parameter));
                }
                String content = null;
                Object contentObject = parameters.get(0);
                if (contentObject instanceof V8Object) {
                    V8Object contentV8Object = (V8Object) contentObject;
                    if (contentV8Object.isUndefined()) {
                        throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter));
                    }
                    if (contentObject instanceof V8Array) {
                        V8Array contentV8Array = (V8Array) contentObject;
                        content = SniffState.v8ArrayToJson(contentV8Array).toJSONString();
                    } else {
                        content = SniffState.v8ObjectToJson(contentV8Object).toJSONString();
                    }
                } else {
                    content = contentObject.toString();
                }
                String transformation = parameters.getString(1);
                String key = parameters.getString(2);
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(transformation) ||
                        TextUtils.isEmpty(key)) {
                    throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
                }
                if (!transformation.contains("-")) {
                    throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_format_error));
                }
                transformation = transformation.toUpperCase();
                String[] splits = transformation.split("-");
                if (splits.length != 3) {
                    throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_format_error));
                }
                String mode = splits[0];
                int keyLen = Integer.parseInt(splits[1]);
                String padding = splits[2];

                String iv = HashUtils.md5(key);
                int inputMode = 0;
                Object inputOrIvObject = parameters.get(3);
                if (inputOrIvObject instanceof Number) {
                    inputMode = ((Number) inputOrIvObject).intValue();
                } else {
                    iv = (String) inputOrIvObject;
                    if (TextUtils.isEmpty(iv)) {
                        throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
                    }
                }
                if (length > 4) {
                    iv = parameters.getString(4);
                    if (TextUtils.isEmpty(iv)) {
                        throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
                    }
                }

                try {
                    Cipher cipher = CoreFunction.createCipher(keyLen, Cipher.DECRYPT_MODE, iv, key,
                            mode, padding);
                    byte[] decryptedText;
                    if (inputMode == 0) {
                        // Base64 input is decoded with fastjson's IOUtils.decodeBase64; the
                        // plaintext becomes a string in the platform default charset on both
                        // paths.
                        decryptedText = cipher.doFinal(IOUtils.decodeBase64(content));
                        requestObject = new String(decryptedText);
                    } else {
                        // Hex is decoded two characters per byte: "0aff" has length 4, so data
                        // gets two bytes, 0x0a and 0xff. An odd length makes charAt(i + 1) throw
                        // StringIndexOutOfBoundsException on the last pair, which the catch wraps
                        // in RuntimeException.
                        int len = content.length();
                        byte[] data = new byte[len / 2];
                        for (int i = 0; i < len; i += 2) {
                            data[i / 2] = (byte) ((Character.digit(content.charAt(i), 16) << 4)
                                    + Character.digit(content.charAt(i + 1), 16));
                        }
                        decryptedText = cipher.doFinal(data);
                        requestObject = new String(decryptedText);
                    }
                    return requestObject;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            case 5: {
                // 解析Uri
                if (parameters.length() != 1) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
                }
                Uri uri = Uri.parse(parameters.getString(0));
                if (uri == null) {
                    throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_unable_parse_url));
                }
                V8 runtime = receiver.getRuntime();
                V8Object jsObject = new V8Object(runtime);

                String path = uri.getPath();
                // Keeps the path up to and including its last slash; a path with no slash gives
                // lastIndexOf -1 and therefore the empty string.
                String baseUrl = path.substring(0, path.lastIndexOf('/') + 1);

                jsObject.add("Scheme", uri.getScheme());
                jsObject.add("Host", uri.getHost());
                jsObject.add("Port", uri.getPort());
                jsObject.add("Url", uri.getScheme() + "://" + uri.getHost());
                jsObject.add("Path", baseUrl);
                jsObject.add("FullPath", path);
                jsObject.add("Query", uri.getQuery());
                jsObject.add("Authority", uri.getAuthority());
                jsObject.add("UserInfo", uri.getUserInfo());
                jsObject.add("Fragment", uri.getFragment());
                jsObject.add("LastPathSegment", uri.getLastPathSegment());
                jsObject.add("SchemeSpecificPart", uri.getSchemeSpecificPart());
                return jsObject;
            }
            case 6: {
                // 输出
                if (parameters.length() != 1) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
                }
                System.out.println(parameters.getString(0));
                return receiver;
            }
            case 7: {
                // 清除请求配置
                int length = parameters.length();
                ChannelData.Protocol.Builder builder = SniffState.protocolBuilder;
                if (length == 0) {
                    builder.clear();
                    HttpClientUtils.cookies.clear();
                } else {
                    Object parameterObject = parameters.get(0);
                    if (!(parameterObject instanceof Number)) {
                        throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error));
                    }
                    // The number is cast to Integer, so the argument has to arrive from J2V8 as an
                    // integer value.
                    int type = (Integer) parameterObject;
                    switch (type) {
                        case 0: {
                            builder.clear();
                            HttpClientUtils.cookies.clear();
                            break;
                        }
                        case 1: {
                            builder.clear();
                            break;
                        }
                        case 2: {
                            HttpClientUtils.cookies.clear();
                            break;
                        }
                        default: {
                            throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_value_exceed_range));
                        }
                    }
                }
                return receiver;
            }
            case 8: {
                // 编码/校验
                int length = parameters.length();
                if (length < 4) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_4));
                }
                Object contentObject = parameters.get(0);
                Object tableObject = parameters.get(1);
                if (!(contentObject instanceof String) || !(tableObject instanceof String)) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error));
                }
                String table = (String) tableObject;
                String content = (String) contentObject;
                Object inputObject = parameters.get(2);
                Object outputObject = parameters.get(3);
                if (!(inputObject instanceof Number) || !(outputObject instanceof Number)) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error));
                }
                int inputMode = (int) inputObject;
                int outputMode = (int) outputObject;
                String encoding = "UTF-8";
                // The encoding is read only when exactly five arguments are passed, so with six
                // the default UTF-8 stays in effect. An unknown charset name makes Charset.forName
                // throw before the try.
                if (length == 5) {
                    Object encodingObject = parameters.get(4);
                    if (!(encodingObject instanceof String)) {
                        throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error));
                    }
                    encoding = (String) encodingObject;
                }
                Charset charset = Charset.forName(encoding);
                byte[] data = table.getBytes(charset);
                CodingStateMachine stateMachine = new CodingStateMachine(data);
                try {
                    byte[] bytes;
                    if (inputMode == 0) {
                        bytes = content.getBytes();
                    } else if (inputMode == 1) {
                        bytes = HexCodec.decode(content);
                    } else {
                        bytes = Base64Codec.decode(content);
                    }
                    bytes = stateMachine.process(bytes);
                    if (outputMode == 0) {
                        requestObject = new String(bytes, charset);
                    } else if (outputMode == 1) {
                        requestObject = HexCodec.encode(bytes);
                    } else {
                        requestObject = Base64Codec.encode(bytes);
                    }
                    return requestObject;
                } catch (KeyFormatException e) {
                    throw new RuntimeException(e);
                }
            }
            case 9: {
                // 解码/校验
                int length = parameters.length();
                if (length < 4) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_4));
                }
                Object contentObject = parameters.get(0);
                Object tableObject = parameters.get(1);
                if (!(contentObject instanceof String) || !(tableObject instanceof String)) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error));
                }
                String table = (String) tableObject;
                String content = (String) contentObject;
                Object inputObject = parameters.get(2);
                Object outputObject = parameters.get(3);
                if (!(inputObject instanceof Number) || !(outputObject instanceof Number)) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error));
                }
                int inputMode = (int) inputObject;
                int outputMode = (int) outputObject;
                String encoding = "UTF-8";
                if (length == 5) {
                    Object encodingObject = parameters.get(4);
                    if (!(encodingObject instanceof String)) {
                        throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error));
                    }
                    encoding = (String) encodingObject;
                }
                Charset charset = Charset.forName(encoding);
                byte[] data = table.getBytes(charset);
                CodingStateMachine stateMachine = new CodingStateMachine(data);
                try {
                    byte[] bytes;
                    if (inputMode == 0) {
                        bytes = content.getBytes();
                    } else if (inputMode == 1) {
                        bytes = HexCodec.decode(content);
                    } else {
                        bytes = Base64Codec.decode(content);
                    }
                    bytes = stateMachine.process(bytes);
                    if (outputMode == 0) {
                        requestObject = new String(bytes, charset);
                    } else if (outputMode == 1) {
                        requestObject = HexCodec.encode(bytes);
                    } else {
                        requestObject = Base64Codec.encode(bytes);
                    }
                    return requestObject;
                } catch (KeyFormatException e) {
                    throw new RuntimeException(e);
                }
            }
            case 10: {
                // 添加搜索文件
                if (parameters.length() != 2) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_2));
                }
                String js = parameters.getString(0);
                String name = FileUtils.stripExtension(js);
                boolean timer = false;
                if (!SniffState.jsonCache.containsKey("js") || !SniffState.jsonCache.getString("js").equals(name)) {
                    timer = true;
                }
                // The name is stored before the second argument's type is checked, so a call with
                // a bad interval still updates "js".
                SniffState.jsonCache.put("js", name);
                Object parameterObject = parameters.get(1);
                if (!(parameterObject instanceof Number)) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_2));
                }
                int time = (int) parameterObject;
                SniffState.jsonCache.put("time", time);
                if (timer) {
                    MainActivity.handler.sendEmptyMessageDelayed(15, time * 60000L);
                }
                return receiver;
            }
            case 11: {
                // SHA256哈希
                if (parameters.length() != 1) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
                }
                String str = parameters.getString(0);
                if (TextUtils.isEmpty(str)) {
                    throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
                }
                byte[] b = HashUtils.toBytes(str);
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    return HexCodec.encode(md.digest(b));
                } catch (NoSuchAlgorithmException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            case 12: {
                // 验证弹窗
                if (parameters.length() != 1) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
                }
                String message = parameters.getString(0);
                VerifyDialog fragment = new VerifyDialog(message);
                fragment.show(MainActivity.instance.getSupportFragmentManager(), "VerifyDialog");
                return receiver;
            }
            case 13: {
                // 嗅探
                V8 runtime = receiver.getRuntime();
                if (parameters.length() != 1) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
                }
                V8Object v8Object = new V8Object(runtime);

                String url;
                Object mainObject = parameters.get(0);
                if (mainObject instanceof String) {
                    url = (String) mainObject;
                } else if (mainObject instanceof V8Object) {
                    // The freshly created object is released before the variable is pointed at the
                    // caller's object, so its native handle does not stay open.
                    v8Object.release();
                    v8Object = (V8Object) mainObject;
                    if (v8Object.isUndefined()) {
                        throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_headers_parameter_format_error));
                    }
                    url = v8Object.getString("url");
                    if (TextUtils.isEmpty(url)) {
                        throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_url_cannot_empty));
                    }
                } else {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error));
                }

                String allow = ".m3u8";
                HashSet<String> allowList = new HashSet<>();
                // One "contains" value replaces the default match text; a comma list becomes
                // allowList and allow resets to ".m3u8". For "mp4,flv" allowList is {"mp4",
                // "flv"}. Parts are not trimmed, so "mp4, flv" keeps " flv" with its space.
                if (v8Object.contains("contains")) {
                    allow = v8Object.getString("contains");
                    if (allow.contains(",")) {
                        String[] splits = allow.split(",");
                        allowList = new HashSet<>(Arrays.asList(splits));
                        allow = ".m3u8";
                    }
                }

                String block = null;
                HashSet<String> blockList = new HashSet<>();
                // "filter" follows the same rule: one value goes into block, a comma list goes
                // into blockList and block stays null.
                if (v8Object.contains("filter")) {
                    block = v8Object.getString("filter");
                    if (block.contains(",")) {
                        String[] splits = block.split(",");
                        blockList = new HashSet<>(Arrays.asList(splits));
                        block = null;
                    }
                }

                String verify = null;
                // Empty "verify", "container" and "cookie" values are turned into null, so the
                // task sees one form for an absent option.
                if (v8Object.contains("verify")) {
                    verify = v8Object.getString("verify");
                    if (TextUtils.isEmpty(verify)) {
                        verify = null;
                    }
                }

                String container = null;
                if (v8Object.contains("container")) {
                    container = v8Object.getString("container");
                    if (TextUtils.isEmpty(container)) {
                        container = null;
                    }
                }

                String cookie = null;
                if (v8Object.contains("cookie")) {
                    cookie = v8Object.getString("cookie");
                    if (TextUtils.isEmpty(cookie)) {
                        cookie = null;
                    }
                }

                int count = 1;
                // index defaults to 1 and is handed to the task as count.
                if (v8Object.contains("index")) {
                    count = v8Object.getInteger("index");
                }

                // These references are filled by SniffBrowserTask on the main thread and read here
                // after the latch wait; headers starts as an empty map, so it is never null when
                // read.
                AtomicReference<String> reference = new AtomicReference<>();
                AtomicReference<String> error = new AtomicReference<>();
                AtomicReference<Map<String, String>> headers = new AtomicReference<>(new HashMap<>());

                CountDownLatch signal = new CountDownLatch(1);
                Looper alternate = Looper.getMainLooper();
                Handler handler = new Handler(alternate);
                handler.post(new SniffBrowserTask(handler, cookie, url, verify, error, signal, blockList,
                        block, allowList, reference, count, headers, allow, container));
                try {
                    // Blocks this thread until the signal handed to SniffBrowserTask is counted
                    // down, at most the "timeout" setting (seconds). The task runs on the main
                    // looper, so invoke must not run on the main thread: while await blocks there,
                    // the posted task could never run.
                    signal.await(MainActivity.settings.getInt(60, "timeout"), TimeUnit.SECONDS);
                    // Cleanup is posted whether the latch reached zero or timed out, since await's
                    // boolean result is not checked; after a timeout the result is built from
                    // whatever the references hold.
                    handler.post(new AppTask(20));
                    handler.post(SniffState::hideSniffView);

                    Object requestHeaders = null;
                    V8Object jsObject = new V8Object(runtime);
                    // A reported error wins and yields only {error}. Otherwise the captured
                    // headers are copied, and an empty sniffed URL throws, which the catch wraps
                    // once more in RuntimeException.
                    if (!TextUtils.isEmpty(error.get())) {
                        jsObject.add("error", error.get());
                    } else {
                        V8Object requestRootObject = new V8Object(runtime);
                        if (!headers.get().isEmpty()) {
                            // SniffHeaderFilter receives each captured header pair and writes what
                            // it keeps into requestRootObject.
                            headers.get().forEach(new SniffHeaderFilter(requestRootObject));
                        }
                        // When the copied headers hold no "cookie" key, the WebView CookieManager
                        // cookie for the page URL is added under "Cookie".
                        if (!requestRootObject.contains("cookie")) {
                            requestRootObject.add("Cookie", CookieManager.getInstance().getCookie(url));
                        }
                        requestHeaders = requestRootObject;
                        if (TextUtils.isEmpty(reference.get())) {
                            throw new RuntimeException("嗅探失败！");
                        }
                        jsObject.add("url", reference.get());
                        jsObject.add("headers", (V8Object) requestHeaders);
                    }
                    return jsObject;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            case 14: {
                // 网络请求(返回请求头与响应头)
                return fetchDetailed(receiver, parameters);
            }
            case 15: {
                // 全局配置[请求头]
                if (parameters.length() != 1) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
                }
                Object parameterObject = parameters.get(0);
                if (!(parameterObject instanceof V8Object)) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_format_error));
                }
                V8Object parameterV8Object = (V8Object) parameterObject;
                if (parameterV8Object.isUndefined()) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_format_error));
                }
                if (parameterV8Object.contains("headers")) {
                    Headers headers = HttpClientUtils.headersFromV8(parameterV8Object.getObject("headers"));
                    SniffState.headers = headers;
                }
                return receiver;
            }
            case 16: {
                // HMAC
                return hmacDigest(receiver, parameters);
            }
            case 17: {
                // 获取ip
                if (parameters.length() != 1) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_missing_or_too_many_parameter));
                }
                String url = parameters.getString(0);
                try {
                    String host = url.startsWith("http") ? new URL(url).getHost() : url;
                    InetAddress address = InetAddress.getByName(host);
                    return address.getHostAddress();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            case 18: {
                // 批量解析IP
                return resolveHosts(receiver, parameters);
            }
            case 19: {
                // 网络请求
                return request(receiver, parameters);
            }
            case 20: {
                // 网络请求-body
                return requestWithBody(receiver, parameters);
            }
            case 21: {
                // 获取url中的参数
                return getQueryParam(receiver, parameters);
            }
            case 22: {
                // SHA512哈希
                return sha512(receiver, parameters);
            }
            case 23: {
                // 写缓存
                writeCache(receiver, parameters);
                return receiver;
            }
            case 24: {
                // 读缓存
                return readCache(receiver, parameters);
            }
            case 25: {
                // 名称摘要
                return sanitizeName(receiver, parameters);
            }
            case 26: {
                // SHA1哈希
                return sha1(receiver, parameters);
            }
            case 27: {
                // 验证Base64是否正确
                return isBase64(receiver, parameters);
            }
            case 28: {
                // Base64解码
                return base64Decode(receiver, parameters);
            }
            default: {
                // Base64编码
                int length = parameters.length();
                if (length != 1) {
                    throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
                }
                String base64 = parameters.getString(0);
                if (TextUtils.isEmpty(base64)) {
                    throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
                }
                return Base64Codec.encode(base64.getBytes());
            }
        }
    }


    /**
     * GET that reports request and response metadata but no body. The second argument may be
     * headers or a boolean redirect flag, the third a redirect flag; redirects default to on. The
     * flag is written into the shared builder, so it stays in effect for later requests until case
     * 0 or case 7 changes it.
     */
    private Object fetchDetailed(final V8Object v8Object, final V8Array parameters) {
        V8 runtime = v8Object.getRuntime();
        int length = parameters.length();
        if (length < 1 || length > 3) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_missing_or_too_many_parameter));
        }
        String url = parameters.getString(0);
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_url_cannot_empty));
        }
        Headers headers = null;
        boolean enableRedirect = true;
        if (length >= 2) {
            Object headerOrEnableJson = parameters.get(1);
            if (headerOrEnableJson instanceof V8Object) {
                V8Object headersObject = (V8Object) headerOrEnableJson;
                if (headersObject.isUndefined()) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_headers_parameter_format_error));
                }
                headers = HttpClientUtils.headersFromV8(headersObject);
            } else if (headerOrEnableJson instanceof String) {
                String headerJson = (String) headerOrEnableJson;
                if (!JsonUtils.isValidJson(headerJson)) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_headers_parameter_format_error));
                }
                headers = HttpClientUtils.parseHeaders(headerJson);
            } else if (headerOrEnableJson instanceof Boolean) {
                enableRedirect = (Boolean) headerOrEnableJson;
            } else {
                throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error_2));
            }
        }
        if (length == 3) {
            Object redirect = parameters.get(2);
            if (redirect instanceof Boolean) {
                enableRedirect = (Boolean) redirect;
            } else {
                throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_type_error_3));
            }
        }

        ChannelData.Protocol.Builder builder = SniffState.protocolBuilder;
        builder.setRedirect(enableRedirect);
        try {
            Response response;
            if (headers == null) {
                response = HttpClientUtils.getWithProtocol(builder.build(), url);
            } else {
                response = HttpClientUtils.getWithProtocolAndHeaders(builder.build(), url, headers);
            }
            // The body is never read, so the response is closed at once; status, headers and the
            // request stay readable on the Response object after close.
            response.close();

            Request request = response.request();
            V8Object generalObject = new V8Object(runtime);
            generalObject.add("RequestURL", request.url().toString());
            generalObject.add("RequestMethod", request.method());
            generalObject.add("StatusCode", response.code());
            generalObject.add("isSuccess", response.isSuccessful());
            generalObject.add("isRedirect", response.isRedirect());

            V8Object rootObject = new V8Object(runtime);
            rootObject.add("General", generalObject);
            // The root object keeps its own reference to General in the runtime, so the Java
            // handle can be released once added.
            generalObject.release();
            // RequestHeaders are taken from the final request OkHttp sent, and ResponseHeaders
            // from its reply; both are converted to V8 objects by SniffState.headersToV8.
            rootObject.add("RequestHeaders", SniffState.headersToV8(runtime, request.headers()));
            rootObject.add("ResponseHeaders", SniffState.headersToV8(runtime, response.headers()));
            return rootObject;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * POST counterpart of fetchDetailed: URL, headers (object, JSON string or null), body, and an
     * optional redirect boolean defaulting to on. The body is chosen as in request, form from text
     * or JSON from an object. The result holds General, RequestHeaders and ResponseHeaders but no
     * body; a non-boolean fourth argument raises Error.
     */
    private Object requestWithBody(final V8Object v8Object, final V8Array parameters) {
        V8 runtime = v8Object.getRuntime();
        int length = parameters.length();
        if (length < 3 || length > 4) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_missing_or_too_many_parameter));
        }
        String url = parameters.getString(0);
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_url_cannot_empty));
        }
        Headers headers = null;
        Object headersOrJson = parameters.get(1);
        if (headersOrJson != null) {
            if (headersOrJson instanceof V8Object) {
                V8Object headersObject = (V8Object) headersOrJson;
                if (headersObject.isUndefined()) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_headers_parameter_format_error));
                }
                headers = HttpClientUtils.headersFromV8(headersObject);
            } else if (headersOrJson instanceof String) {
                String headerString = (String) headersOrJson;
                if (!JsonUtils.isValidJson(headerString)) {
                    throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_headers_parameter_format_error));
                }
                headers = HttpClientUtils.parseHeaders(headerString);
            } else {
                throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_headers_parameter_format_error));
            }
        }
        Object formOrJson = parameters.get(2);
        RequestBody form = HttpClientUtils.createFormBody(formOrJson.toString());
        if (formOrJson instanceof V8Object) {
            V8Object formObject = (V8Object) formOrJson;
            if (formObject.isUndefined()) {
                throw new IllegalArgumentException(MainActivity.instance.getString(R.string.ScriptFunction_headers_parameter_format_error));
            }
            form = HttpClientUtils.createJsonBodyFromObject(SniffState.v8ObjectToJson(formObject));
        }
        boolean enableRedirect = true;
        if (length == 4) {
            Object redirect = parameters.get(3);
            if (redirect instanceof Boolean) {
                enableRedirect = (Boolean) redirect;
            } else {
                throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_missing_parameter_or_type_error));
            }
        }
        try {
            ChannelData.Protocol.Builder builder = SniffState.protocolBuilder;
            // As in fetchDetailed, the redirect flag is written into the shared builder and
            // carries over to later requests.
            builder.setRedirect(enableRedirect);

            Response response;
            if (headers == null) {
                response = HttpClientUtils.postWithProtocolNoHeaders(builder.build(), url, form);
            } else {
                response = HttpClientUtils.postWithProtocol(builder.build(), url, headers, form);
            }
            response.close();
            Request request = response.request();

            V8Object generalObject = new V8Object(runtime);
            generalObject.add("RequestURL", request.url().toString());
            generalObject.add("RequestMethod", request.method());
            generalObject.add("StatusCode", response.code());
            generalObject.add("isSuccess", response.isSuccessful());
            generalObject.add("isRedirect", response.isRedirect());

            V8Object rootObject = new V8Object(runtime);
            rootObject.add("General", generalObject);
            generalObject.release();
            rootObject.add("RequestHeaders", SniffState.headersToV8(runtime, request.headers()));
            rootObject.add("ResponseHeaders", SniffState.headersToV8(runtime, response.headers()));
            return rootObject;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the cache entry for one non-empty name from the file path writeCache uses. A missing
     * file returns null; an unreadable or malformed file surfaces as RuntimeException.
     */
    private String readCache(final V8Object v8Object, final V8Array parameters) {
        if (parameters.length() != 1) {
            throw new Error(MainActivity.instance.getString(R.string.ScriptFunction_required_parameter_1));
        }
        String name = parameters.getString(0);
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_parameter_value_empty));
        }
        String filePath = FileUtils.prepareFilePath("cache/script/" + HashUtils.md5(name) + ".dat");
        if (TextUtils.isEmpty(filePath)) {
            throw new NullPointerException(MainActivity.instance.getString(R.string.ScriptFunction_cache_path_error));
        }
        File pathFile = new File(filePath);
        if (pathFile.exists()) {
            try (FileInputStream fis = new FileInputStream(pathFile)) {
                Script.Cache cache = Script.Cache.parseFrom(fis);
                // An expiry of 0 never expires. Otherwise the entry is stale once elapsed
                // milliseconds reach the expiry: written at time 1000 with expiry 5000 and read at
                // 6000, 6000 − 1000 = 5000 ≥ 5000, so null is returned and the file is handed to a
                // background ChannelFileTask while this call returns without waiting.
                long expire = cache.getExpire();
                String value = cache.getValue();
                // 对比过期时间
                if (expire != 0 && System.currentTimeMillis() - cache.getTime() >= expire) {
                    // 缓存过期:删除缓存
                    new Thread(new ChannelFileTask(pathFile, 4)).start();
                    return null;
                }
                return value;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }
}
