/*
 * Turns the results of asynchronous work (OkHttp calls, JSON and task callbacks, and V8 script
 * values) into HTTP replies on one Netty channel. Each instance is built with a channel context
 * and an integer mode. Every callback switches on that mode to choose the reply's shape: a
 * code/message JSON, a data-wrapped JSON, a raw JSON body, or a playlist/manifest file attachment.
 * All output goes through HttpRequestHandler's gzip or attachment writers on channelContext. Modes
 * 15–18 are the exception on completion: they do not reply themselves but start
 * ChannelRepository.loadAllSources with a new callback built from this handler.
 */
package app.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.callback.JsonCallback;
import app.callback.TaskCallback;
import app.callback.V8Callback;
import app.callback2.JsonUtils;
import app.channel.ChannelRepository;
import app.dialog.CommonHelpers;
import script.SniffState;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.util.AsciiString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Implements five callback interfaces so one object can be handed to OkHttp as a Callback and to
 * the app's JSON, task, result and V8 callers alike. Which interface method fires, combined with
 * mode2, decides what gets written back.
 */
public final class ResponseHandler implements
        Callback,
        JsonCallback,
        TaskCallback,
        ResultCallback,
        V8Callback
{
    /**
     * Every reply from any callback is written to this context, so a handler must be built with
     * the context of the request it answers.
     */
    public final ChannelHandlerContext channelContext;
    // Selects which request this handler answers.
    private final int mode2;

    /**
     * Neither argument is checked; any int is accepted as a mode, and values that no switch names
     * fall through to each callback's default branch.
     */
    public ResponseHandler(ChannelHandlerContext ctx, int mode) {
        this.mode2 = mode;
        this.channelContext = ctx;
    }

    // Unused empty handlers.
    private void replyLogoutText(String msg) {
    }

    private void replyReportText(String msg) {
    }

    private void replyPublishText(String msg) {
    }

    private void replyRenewText(String msg) {
    }

    private void replyAccountJson(JSONObject obj) {
    }

    private void successDataJson(String success) {
    }

    private void replyBackupJson(JSONObject obj) {
    }

    private void replyUploadText(String msg) {
    }

    private void replyDownloadText(String msg) {
    }

    private void replySourceList(List<?> list) {
    }

    private void replyChannelList(List<?> list) {
    }

    private void replyPublishList(List<?> list) {
    }

    private void replyBackupList(List<?> list) {
    }

    private void replyFileList(List<?> list) {
    }

    private void replyScriptList(List<?> list) {
    }

    private void replyAccountList(List<?> list) {
    }

    private void replyLocalList(List<?> list) {
    }

    private void replyServiceList(List<?> list) {
    }

    private void releaseResources() {
    }

    private void resetState() {
    }

    private void applySourceArray(ArrayList<?> arr) { }
    private void applyChannelArray(ArrayList<?> arr) { }
    private void applyPublishArray(ArrayList<?> arr) { }
    private void applyBackupArray(ArrayList<?> arr) { }
    private void applyFileArray(ArrayList<?> arr) { }
    private void applyScriptArray(ArrayList<?> arr) { }
    private void applyAccountArray(ArrayList<?> arr) { }
    private void applyLocalArray(ArrayList<?> arr) { }
    private void applyServiceArray(ArrayList<?> arr) { }

    private void replyBackupText(String s) { }

    private void replySaveText(String s) { }
    private void replyDeleteText(String s) { }
    private void replyLoadText(String s) { }
    private void replyScriptText(String s) { }
    private void replyServiceText(String s) { }

    @Override
    public void onMessage(String msg) {
        // Nothing to do for any mode.
    }

    /**
     * The reply is always 200 with an application/json content type, gzip-written; a null result
     * becomes an empty body, otherwise toString() is used (an Integer 5 gives the body "5").
     */
    @Override
    public void onSuccess(Object result) {
        String s = (result == null) ? "" : result.toString();
        AsciiString CONTENT_TYPE = HttpHeaderValues.APPLICATION_JSON;
        HttpResponseStatus STATUS = HttpResponseStatus.OK;
        // Mode 21 and the default branch make the same call with the same arguments, so the mode
        // does not change this reply.
        switch (mode2) {
            case 0x15: // mode 21
                HttpRequestHandler.writeGzipResponse(channelContext, CONTENT_TYPE, STATUS, s);
                break;
            default:
                String s2 = s;
                HttpRequestHandler.writeGzipResponse(channelContext, CONTENT_TYPE, STATUS, s2);
                break;
        }
    }

    /**
     * Called by OkHttp when the request never got a response (connect, timeout or cancel errors);
     * the reply is code 1 with the exception's localized message, built once before the switch.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        String jsonErr = HttpRequestHandler.codeMsgJson(1, e.getLocalizedMessage());
        // Each branch, listed modes and default alike, writes the same prebuilt error JSON, so the
        // mode has no effect on failure output.
        switch (mode2) {
            case 0:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, jsonErr);
                break;
            case 1:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, jsonErr);
                break;
            case 2:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, jsonErr);
                break;
            case 3:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, jsonErr);
                break;
            case 4:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, jsonErr);
                break;
            case 5:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, jsonErr);
                break;
            default:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, jsonErr);
                break;
        }
    }

    /**
     * Modes 0–3 relay the upstream body's own code and message without looking at the HTTP status.
     * Mode 4 returns the "data" array, and mode 5 and the default return the whole parsed object;
     * these three reply with an error first when the status is not 2xx.
     */
    @Override
    public void onResponse(Call call, Response response) {
        switch (mode2) {
            case 0: {
                try {
                    // try-with-resources closes the body once string() has read it fully into
                    // memory; the body can be read only once, so it is kept in bodyStr.
                    try (ResponseBody bodyObj = response.body()) {
                        String bodyStr = bodyObj.string();
                        // A body rejected by JsonUtils.isValidJson becomes a code-1 format error instead of
                        // being parsed.
                        if (!JsonUtils.isValidJson(bodyStr)) {
                            HttpRequestHandler.writeGzipJsonResponse(channelContext,
                                    HttpRequestHandler.codeMsgJson(1, MainActivity.instance.getString(R.string.AccountApi_return_error_format)));
                        } else {
                            // fastjson's getIntValue gives 0 when "code" is absent, so a valid
                            // JSON body without that key is relayed as a code-0 reply; for
                            // {"code":3,"message":"busy"} the reply carries code 3 and "busy".
                            JSONObject obj = JSON.parseObject(bodyStr);
                            HttpRequestHandler.writeGzipJsonResponse(channelContext,
                                    HttpRequestHandler.codeMsgJson(obj.getIntValue("code"), obj.getString("message")));
                        }
                    }
                } catch (IOException e) {
                    // An IOException while reading the body is passed to
                    // CommonHelpers.sendErrorResponse with code 1 instead of the parsed reply.
                    CommonHelpers.sendErrorResponse(e, 1, channelContext);
                }
                break;
            }

            // Same read, validate and relay steps as mode 0, with the error-format string resource
            // for bodies that fail the JSON check.
            case 1: {
                try (ResponseBody b = response.body()) {
                    String s = b.string();
                    if (!JsonUtils.isValidJson(s)) {
                        HttpRequestHandler.writeGzipJsonResponse(channelContext,
                                HttpRequestHandler.codeMsgJson(1, MainActivity.instance.getString(R.string.AccountApi_return_error_format)));
                    } else {
                        JSONObject o = JSON.parseObject(s);
                        HttpRequestHandler.writeGzipJsonResponse(channelContext,
                                HttpRequestHandler.codeMsgJson(o.getIntValue("code"), o.getString("message")));
                    }
                } catch (IOException x) {
                    CommonHelpers.sendErrorResponse(x, 1, channelContext);
                }
                break;
            }

            // Identical handling to modes 0 and 1: the upstream code and message are copied into
            // the reply.
            case 2: {
                try (ResponseBody b = response.body()) {
                    String s = b.string();
                    if (!JsonUtils.isValidJson(s)) {
                        HttpRequestHandler.writeGzipJsonResponse(channelContext,
                                HttpRequestHandler.codeMsgJson(1, MainActivity.instance.getString(R.string.AccountApi_return_error_format)));
                    } else {
                        JSONObject o = JSON.parseObject(s);
                        HttpRequestHandler.writeGzipJsonResponse(channelContext,
                                HttpRequestHandler.codeMsgJson(o.getIntValue("code"), o.getString("message")));
                    }
                } catch (IOException x) {
                    CommonHelpers.sendErrorResponse(x, 1, channelContext);
                }
                break;
            }

            // Identical handling to modes 0–2.
            case 3: {
                try (ResponseBody b = response.body()) {
                    String s = b.string();
                    if (!JsonUtils.isValidJson(s)) {
                        HttpRequestHandler.writeGzipJsonResponse(channelContext,
                                HttpRequestHandler.codeMsgJson(1, MainActivity.instance.getString(R.string.AccountApi_return_error_format)));
                    } else {
                        JSONObject o = JSON.parseObject(s);
                        HttpRequestHandler.writeGzipJsonResponse(channelContext,
                                HttpRequestHandler.codeMsgJson(o.getIntValue("code"), o.getString("message")));
                    }
                } catch (IOException x) {
                    CommonHelpers.sendErrorResponse(x, 1, channelContext);
                }
                break;
            }

            case 4: {
                // A non-2xx status closes the unread response and replies code 1 with the status
                // number formatted into the AccountLayout_return_error_status string;
                // response.code() is still readable after close, so a 404 puts 404 into the
                // message.
                if (!response.isSuccessful()) {
                    response.close();
                    HttpRequestHandler.writeGzipJsonResponse(channelContext,
                            HttpRequestHandler.codeMsgJson(1,
                                    String.format(MainActivity.instance.getString(R.string.AccountLayout_return_error_status), response.code())));
                } else {
                    // Only reached on a 2xx status; the body is then read, checked with
                    // JsonUtils.isValidJson, and parsed.
                    try (ResponseBody resp = response.body()) {
                        String body = resp.string();
                        if (!JsonUtils.isValidJson(body)) {
                            HttpRequestHandler.writeGzipJsonResponse(channelContext,
                                    HttpRequestHandler.codeMsgJson(1, MainActivity.instance.getString(R.string.AccountLayout_return_error_format)));
                        } else {
                            JSONObject result = JSON.parseObject(body);
                            // Only the "data" array of the upstream object is forwarded, passed
                            // through arrayDataJson; the other top-level fields are dropped.
                            JSONArray data = result.getJSONArray("data");
                            HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.arrayDataJson(data));
                        }
                    } catch (IOException e) {
                        CommonHelpers.sendErrorResponse(e, 1, channelContext);
                    }
                }
                break;
            }

            case 5: {
                // Same status gate as mode 4, but a valid body is forwarded whole through
                // objectDataJson rather than just its "data" array.
                if (!response.isSuccessful()) {
                    response.close();
                    HttpRequestHandler.writeGzipJsonResponse(channelContext,
                            HttpRequestHandler.codeMsgJson(1,
                                    String.format(MainActivity.instance.getString(R.string.AccountLayout_return_error_status), response.code())));
                } else {
                    try (ResponseBody rb = response.body()) {
                        String b = rb.string();
                        if (!JsonUtils.isValidJson(b)) {
                            HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(1, MainActivity.instance.getString(R.string.AccountLayout_return_error_format)));
                        } else {
                            JSONObject obj = JSON.parseObject(b);
                            HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.objectDataJson(obj));
                        }
                    } catch (IOException e) {
                        // Unlike modes 0–4, a read error here is written directly as a code-1 JSON
                        // carrying the exception message, without going through CommonHelpers.
                        HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(1, e.getLocalizedMessage()));
                    }
                }
                break;
            }

            // Any mode not listed above, including 6 and 7 onward, is handled exactly like mode 5.
            default: {
                if (!response.isSuccessful()) {
                    response.close();
                    HttpRequestHandler.writeGzipJsonResponse(channelContext,
                            HttpRequestHandler.codeMsgJson(1,
                                    String.format(MainActivity.instance.getString(R.string.AccountLayout_return_error_status), response.code())));
                } else {
                    try (ResponseBody rb = response.body()) {
                        String b = rb.string();
                        if (!JsonUtils.isValidJson(b)) {
                            HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(1, MainActivity.instance.getString(R.string.AccountLayout_return_error_format)));
                        } else {
                            JSONObject obj = JSON.parseObject(b);
                            HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.objectDataJson(obj));
                        }
                    } catch (IOException e) {
                        HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(1, e.getLocalizedMessage()));
                    }
                }
                break;
            }
        } // switch
    }

    /**
     * Ignores mode2: every caller of the no-argument success gets code 0 with the
     * ProgramApi_save_completed string.
     */
    @Override
    public void onSuccess() {
        HttpRequestHandler.writeGzipJsonResponse(channelContext,
                HttpRequestHandler.codeMsgJson(0, MainActivity.instance.getString(R.string.ProgramApi_save_completed)));
    }

    @Override
    public void onSuccess2(String msg) {
        // Nothing to do for any mode.
    }

    /**
     * Mode 7 wraps the received object with objectDataJson. Modes 8 and 9 write nothing here; for
     * them onComplete, onError or onCancel writes the reply. Every other mode answers with a fixed
     * code-0 text literal and does not use obj.
     */
    @Override
    public void onJson(JSONObject obj) {
        switch (mode2) {
            case 7:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.objectDataJson(obj));
                break;
            case 8:
            case 9:
                break;
            default:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(0, "已清除备份！"));
                break;
        }
    }

    /**
     * The V8 array is converted to fastjson by SniffState.v8ArrayToJson and sent as a 200
     * application/json body; both branches do the same thing.
     */
    @Override
    public void onArray(V8Array arr) {
        switch (mode2) {
            case 0x15:
                {
                    JSONArray json = SniffState.v8ArrayToJson(arr);
                    HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.APPLICATION_JSON,
                            HttpResponseStatus.OK,
                            json.toJSONString());
                    break;
                }
            default:
                {
                    JSONArray json = SniffState.v8ArrayToJson(arr);
                    HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.APPLICATION_JSON,
                            HttpResponseStatus.OK,
                            json.toJSONString());
                    break;
                }
        }
    }

    /**
     * Mode 21 looks for "m3u8" then "mpd". The default mode first checks "error", then the same
     * two keys, and differs in the content types it uses. A non-empty string under a key is sent
     * at once and ends the switch. Other values are kept in m3u8_obj for the fallback at the end.
     */
    @Override
    public void onObject(V8Object obj) {
        switch (mode2) {
            case 0x15:
                {
                    // Holds the last value read from obj; it stays null only if neither key
                    // exists, which the fallback treats as "send the whole object".
                    Object m3u8_obj = null;
                    if (obj.contains("m3u8")) {
                        m3u8_obj = obj.get("m3u8");
                        // A non-String value, such as a nested object or a number, skips the
                        // attachment and is kept for the fallback unless an "mpd" key replaces it.
                        if (m3u8_obj instanceof String) {
                            String m3 = (String) m3u8_obj;
                            if (TextUtils.isEmpty(m3)) {
                                HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.TEXT_PLAIN,
                                        HttpResponseStatus.NOT_FOUND,
                                        MainActivity.instance.getString(R.string.ScriptApi_m3u8_content_empty));
                                // Each break leaves the switch, so exactly one reply is written
                                // for the object.
                                break;
                            } else {
                                // The playlist text is sent as a downloadable attachment named
                                // index.m3u8 with the HLS MIME type and status 200.
                                HttpRequestHandler.writeAttachmentResponse(channelContext, AsciiString.of("application/vnd.apple.mpegURL"), HttpResponseStatus.OK,
                                        m3, "index.m3u8");
                                break;
                            }
                        }
                    }
                    if (obj.contains("mpd")) {
                        // A value fetched for "m3u8" may be a V8 handle; it is released before
                        // being replaced, because J2V8 handles hold native references that are
                        // otherwise kept alive.
                        releaseV8(m3u8_obj);
                        m3u8_obj = obj.get("mpd");
                        if (m3u8_obj instanceof String) {
                            String mpd = (String) m3u8_obj;
                            if (TextUtils.isEmpty(mpd)) {
                                HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.TEXT_PLAIN,
                                        HttpResponseStatus.NOT_FOUND,
                                        MainActivity.instance.getString(R.string.ScriptApi_mpd_content_empty));
                                break;
                            } else {
                                // The manifest is sent only when JsonUtils.isValidXml accepts it. Otherwise
                                // the reply is a 502 with a format-error message.
                                if (JsonUtils.isValidXml(mpd)) {
                                    HttpRequestHandler.writeAttachmentResponse(channelContext, AsciiString.of("application/dash+xml"), HttpResponseStatus.OK,
                                            mpd, "index.mpd");
                                } else {
                                    // An mpd string that fails the XML check gets a 502 with the
                                    // ScriptApi_xml_format_error text instead of the manifest.
                                    HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.TEXT_PLAIN, HttpResponseStatus.BAD_GATEWAY,
                                            MainActivity.instance.getString(R.string.ScriptApi_xml_format_error));
                                }
                                break;
                            }
                        }
                    }
                    // Fallback when no string was sent: no key found sends the whole object as
                    // JSON, a V8 value is serialized, and anything else is sent via toString();
                    // for {"m3u8":5} the body is "5".
                    if (m3u8_obj == null) {
                        HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.APPLICATION_JSON,
                                HttpResponseStatus.OK, SniffState.v8ObjectToJson(obj).toJSONString());
                    } else if (m3u8_obj instanceof V8Object) {
                        // In J2V8 V8Array extends V8Object, so the array test must come first or
                        // arrays would be serialized as plain objects.
                        if (m3u8_obj instanceof V8Array) {
                            HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.APPLICATION_JSON,
                                    HttpResponseStatus.OK, SniffState.v8ArrayToJson((V8Array) m3u8_obj).toJSONString());
                        } else {
                            HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.APPLICATION_JSON,
                                    HttpResponseStatus.OK, SniffState.v8ObjectToJson((V8Object) m3u8_obj).toJSONString());
                        }
                        // The fetched handle is released after serializing; obj itself is not
                        // released here.
                        releaseV8(m3u8_obj);
                    } else {
                        HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.APPLICATION_JSON,
                                HttpResponseStatus.OK, m3u8_obj.toString());
                    }
                    break;
                }
            default:
                {
                    // Same scan as mode 21, with an "error" key checked first and text/html used
                    // for the not-found and primitive fallback replies.
                    Object m3u8_obj = null;
                    if (obj.contains("error")) {
                        m3u8_obj = obj.get("error");
                        // A String or Number under "error" is sent verbatim as a 200
                        // application/json body (an error value of 404 gives the body "404"). An
                        // object under "error" falls through and is kept in m3u8_obj.
                        if (m3u8_obj instanceof String || m3u8_obj instanceof Number) {
                            HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.APPLICATION_JSON,
                                    HttpResponseStatus.OK, m3u8_obj.toString());
                            break;
                        }
                    }
                    if (obj.contains("m3u8")) {
                        // releaseV8 does nothing for null or non-V8Object values, so it can be
                        // called whatever "error" held.
                        releaseV8(m3u8_obj);
                        m3u8_obj = obj.get("m3u8");
                        if (m3u8_obj instanceof String) {
                            String m3u8Content = (String) m3u8_obj;
                            if (TextUtils.isEmpty(m3u8Content)) {
                                // Here an empty playlist replies 404 with TEXT_HTML, where mode 21
                                // uses TEXT_PLAIN.
                                HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.TEXT_HTML,
                                        HttpResponseStatus.NOT_FOUND,
                                        MainActivity.instance.getString(R.string.ServiceInterface_m3u8_content_empty));
                                break;
                            } else {
                                HttpRequestHandler.writeAttachmentResponse(channelContext, AsciiString.of("application/vnd.apple.mpegURL"), HttpResponseStatus.OK,
                                        m3u8Content, "index.m3u8");
                                break;
                            }
                        }
                    }
                    // If both "m3u8" and "mpd" exist and "m3u8" is not a String, the mpd value
                    // replaces it and decides the reply.
                    if (obj.contains("mpd")) {
                        releaseV8(m3u8_obj);
                        m3u8_obj = obj.get("mpd");
                        if (m3u8_obj instanceof String) {
                            String mpdContent = (String) m3u8_obj;
                            if (TextUtils.isEmpty(mpdContent)) {
                                HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.TEXT_HTML,
                                        HttpResponseStatus.NOT_FOUND,
                                        MainActivity.instance.getString(R.string.ServiceInterface_mpd_content_empty));
                                break;
                            } else {
                                // Same gate as mode 21: the manifest goes out only when
                                // JsonUtils.isValidXml accepts it, otherwise a 502.
                                if (JsonUtils.isValidXml(mpdContent)) {
                                    HttpRequestHandler.writeAttachmentResponse(channelContext, AsciiString.of("application/dash+xml"), HttpResponseStatus.OK,
                                            mpdContent, "index.mpd");
                                } else {
                                    // Same 502 reply as mode 21 for an mpd string that fails the
                                    // XML check, using the ServiceInterface string resource.
                                    HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.TEXT_PLAIN, HttpResponseStatus.BAD_GATEWAY,
                                            MainActivity.instance.getString(R.string.ServiceInterface_xml_format_error));
                                }
                                break;
                            }
                        }
                    }
                    // Same fallback as mode 21, except that a primitive value is sent as text/html
                    // rather than application/json.
                    if (m3u8_obj == null) {
                        HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.APPLICATION_JSON,
                                HttpResponseStatus.OK, SniffState.v8ObjectToJson(obj).toJSONString());
                    } else if (m3u8_obj instanceof V8Object) {
                        if (m3u8_obj instanceof V8Array) {
                            HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.APPLICATION_JSON,
                                    HttpResponseStatus.OK, SniffState.v8ArrayToJson((V8Array) m3u8_obj).toJSONString());
                        } else {
                            HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.APPLICATION_JSON,
                                    HttpResponseStatus.OK, SniffState.v8ObjectToJson((V8Object) m3u8_obj).toJSONString());
                        }
                        releaseV8(m3u8_obj);
                    } else {
                        HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.TEXT_HTML,
                                HttpResponseStatus.OK, m3u8_obj.toString());
                    }
                    break;
                }
        }
    }

    /**
     * Frees the native handle only for V8 values, arrays included since V8Array is a V8Object;
     * null and Java primitives or strings pass through untouched.
     */
    private static void releaseV8(Object value) {
        if (value instanceof V8Object) {
            ((V8Object) value).release();
        }
    }

    /**
     * Modes 7–20 report the message as a code-1 JSON. Mode 21 and the default wrap it in a
     * script-error template as a 502, mode 21 as text/html and the default as text/plain.
     */
    @Override
    public void onError(String msg) {
        switch (mode2) {
            case 7:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(1, msg));
                break;
            case 8:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(1, msg));
                break;
            case 9:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(1, msg));
                break;
            case 10:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(1, msg));
                break;
            case 11:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(1, msg));
                break;
            case 12:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(1, msg));
                break;
            case 13:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(1, msg));
                break;
            case 14:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(1, msg));
                break;
            // Modes 15–20 share one branch; the output is the same code-1 JSON as modes 7–14.
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                HttpRequestHandler.writeGzipJsonResponse(channelContext, HttpRequestHandler.codeMsgJson(1, msg));
                break;
            case 21:
                HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.TEXT_HTML,
                        HttpResponseStatus.BAD_GATEWAY,
                        String.format(MainActivity.instance.getString(R.string.ScriptApi_script_running_error), msg));
                break;
            default:
                HttpRequestHandler.writeGzipResponse(channelContext, HttpHeaderValues.TEXT_PLAIN,
                        HttpResponseStatus.BAD_GATEWAY,
                        String.format(MainActivity.instance.getString(R.string.ServiceInterface_script_running_error), msg));
                break;
        }
    }

    /**
     * Modes 7 and 10 write nothing on completion. Modes 8, 9, 11–13, 19 and 20 send a code-0
     * message. Modes 15–18 start a source reload. Mode 14 has no case, so it falls into the
     * default and gets the default save message.
     */
    @Override
    public void onComplete() {
        switch (mode2) {
            case 7:
                break;
            case 8:
                {
                    // Mode 8 sends a fixed code-0 text literal rather than a string resource.
                    String ret8 = HttpRequestHandler.codeMsgJson(0, "上传到网盘完成！");
                    HttpRequestHandler.writeGzipJsonResponse(channelContext, ret8);
                    break;
                }
            case 9:
                {
                    String ret9 = HttpRequestHandler.codeMsgJson(0, "下载到本地完成！");
                    HttpRequestHandler.writeGzipJsonResponse(channelContext, ret9);
                    break;
                }
            case 10:
                break;
            case 11:
                {
                    // Modes 11–13 take their success text from LocalApi string resources, so it
                    // follows the app's localized strings.
                    String ret11 = HttpRequestHandler.codeMsgJson(0, MainActivity.instance.getString(R.string.LocalApi_save_completed));
                    HttpRequestHandler.writeGzipJsonResponse(channelContext, ret11);
                    break;
                }
            case 12:
                {
                    String ret12 = HttpRequestHandler.codeMsgJson(0, MainActivity.instance.getString(R.string.LocalApi_delete_completed));
                    HttpRequestHandler.writeGzipJsonResponse(channelContext, ret12);
                    break;
                }
            case 13:
                {
                    String ret13 = HttpRequestHandler.codeMsgJson(0, MainActivity.instance.getString(R.string.LocalApi_upload_completed));
                    HttpRequestHandler.writeGzipJsonResponse(channelContext, ret13);
                    break;
                }
            case 15:
                // Modes 15–18 send no reply here. They pass this handler and mode minus 9 (15→6
                // through 18→9) to a new app.dialog.TaskCallback and hand it to
                // ChannelRepository.loadAllSources, which continues from there.
                ChannelRepository.loadAllSources(new app.dialog.TaskCallback(this, 6));
                break;
            case 16:
                ChannelRepository.loadAllSources(new app.dialog.TaskCallback(this, 7));
                break;
            case 17:
                ChannelRepository.loadAllSources(new app.dialog.TaskCallback(this, 8));
                break;
            case 18:
                ChannelRepository.loadAllSources(new app.dialog.TaskCallback(this, 9));
                break;
            case 19: {
                // Mode 19 sends its own fixed code-0 text literal, different from the one used by
                // mode 20 and the default.
                String r19 = HttpRequestHandler.codeMsgJson(0, "已自动保存！");
                HttpRequestHandler.writeGzipJsonResponse(channelContext, r19);
                break;
            }
            case 20:
            {
                String a = HttpRequestHandler.codeMsgJson(0, "保存完成！");
                HttpRequestHandler.writeGzipJsonResponse(channelContext, a);
                break;
            }
            // Mode 21 shares the default branch and so sends the same code-0 text as mode 20.
            case 21:
            default:
                {
                String ret = HttpRequestHandler.codeMsgJson(0, "保存完成！");
                HttpRequestHandler.writeGzipJsonResponse(channelContext, ret);
                break;
            }
        }
    }

    @Override
    public void onList(List list) {
        switch (mode2) {
            default:
                // no-op
                break;
        }
    }

    /**
     * Every mode, listed or default, replies with code 2 and the same fixed text literal, so
     * callers can tell a cancel (2) from an error (1) and a success (0).
     */
    @Override
    public void onCancel() {
        switch (mode2) {
            case 7: {
                String r7 = HttpRequestHandler.codeMsgJson(2, "请重新登录！");
                HttpRequestHandler.writeGzipJsonResponse(channelContext, r7);
                break;
            }
            case 8: {
                String r8 = HttpRequestHandler.codeMsgJson(2, "请重新登录！");
                HttpRequestHandler.writeGzipJsonResponse(channelContext, r8);
                break;
            }
            case 9: {
                String r9 = HttpRequestHandler.codeMsgJson(2, "请重新登录！");
                HttpRequestHandler.writeGzipJsonResponse(channelContext, r9);
                break;
            }
            default: {
                String rdefault = HttpRequestHandler.codeMsgJson(2, "请重新登录！");
                HttpRequestHandler.writeGzipJsonResponse(channelContext, rdefault);
                break;
            }
        }
    }

    @Override
    public void onItems(ArrayList items) {
        switch (mode2) {
            default:
                break;
        }
    }
}
