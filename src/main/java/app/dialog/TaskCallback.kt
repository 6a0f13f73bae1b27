/*
 * A single callback whose behaviour is picked by an integer kind fixed at construction, with
 * payload holding whatever object that kind needs: a byte buffer, a binding, a response handler, a
 * request task, another callback, a view or a file array. onComplete, onJson, onError and onCancel
 * each switch on kind. Kinds 6 to 9 answer a channel request with a message. Kind 0 shows a dialog
 * and restyles protocol buttons. Kinds 16 and 17 record time, code and message in a request task's
 * result JSON. Completing kind 17 sends a signed POST whose callback is a new kind-16 instance
 * wrapping this one. As an OkHttp Callback, onFailure and onResponse treat payload as a View.
 */
package app.dialog

import android.os.Looper
import android.text.TextUtils
import android.view.View
import app.anim.ViewActionRunnable
import app.api.HttpRequestHandler
import app.api.ResponseHandler
import app.binding.AccountDeviceBinding
import app.callback.JsonCallback
import app.callback2.ChannelScanCursorFactory
import app.callback2.JsonUtils
import app.compat.CompatHelper
import app.date.DateTimeUtils
import app.netdisk.FileSync
import app.network.HttpClientUtils
import app.overlay.AccountManager
import app.overlay.UiTask
import app.overlay.VerifyCodeTimer
import app.transfer.RequestTask
import app.util.PayloadHolder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.player.torlanex.MainActivity
import com.player.torlanex.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody

class TaskCallback : app.callback.TaskCallback, Callback, JsonCallback {

    /**
     * Fixed after construction. It selects the branch in every dispatching method, and a kind with
     * no branch makes that method do nothing, except in onJson, where it falls into the else
     * branch.
     */
    @JvmField
    val kind: Int

    /**
     * Its type depends on kind and each branch casts it directly, so a payload of the wrong type
     * throws ClassCastException only when that callback fires.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Kind 1 is a byte buffer that writeBytes and writeInt append to.
     */
    constructor() {
        kind = 1
        payload = ByteArrayOutputStream()
    }

    /**
     * Payload stays null here until it is assigned through the public field, since every branch
     * that reads it casts without a null check.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * For kind 17 the payload is a RequestTask whose data is the JSON body to post and whose
     * source is a PayloadHolder whose result receives the outcome.
     */
    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    private fun onSuccessText(text: String) {}
    private fun onWarningText(text: String) {}
    private fun onDebugText(text: String) {}
    private fun onInfoText(text: String) {}
    private fun onJsonResult(json: JSONObject) {}
    private fun onErrorText(text: String) {}
    private fun onNoticeText(text: String) {}
    private fun onTipText(text: String) {}
    private fun onItemsLoaded(items: List<*>) {}
    private fun onItemsRefreshed(items: List<*>) {}
    private fun onItemsAppended(items: List<*>) {}
    private fun onItemsRemoved(items: List<*>) {}
    private fun onItemsCleared(items: List<*>) {}
    private fun onLabelChanged(text: String) {}
    private fun onHintChanged(text: String) {}
    private fun onListBound(items: ArrayList<*>) {}
    private fun onListFiltered(items: ArrayList<*>) {}
    private fun onListSorted(items: ArrayList<*>) {}
    private fun onListGrouped(items: ArrayList<*>) {}
    private fun onListMerged(items: ArrayList<*>) {}
    private fun onStart() {}
    private fun onStop() {}
    private fun onPause() {}
    private fun onResume() {}
    private fun onCreateView() {}
    private fun onTitleChanged(text: String) {}
    private fun onSubtitleChanged(text: String) {}

    /**
     * Appends raw bytes to the kind-1 buffer, rethrowing any exception as a RuntimeException that
     * keeps the original message and cause.
     */
    fun writeBytes(bytes: ByteArray?) {
        try {
            (payload as ByteArrayOutputStream).write(bytes)
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }

    /**
     * Writes big-endian, most significant byte first: 0x01020304 appends 01, 02, 03, 04.
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so the sign extension from
     * toByte().toInt() has no effect.
     */
    fun writeInt(value: Int) {
        val out = payload as ByteArrayOutputStream
        out.write((value shr 24).toByte().toInt())
        out.write((value shr 16).toByte().toInt())
        out.write((value shr 8).toByte().toInt())
        out.write(value.toByte().toInt())
    }

    /**
     * Kinds 15 and 16 and any unlisted kind do nothing on completion.
     */
    override fun onComplete() {
        when (kind) {
            0 -> {
                CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.UpdateProtocolDialog_update_completed))
                // ProtocolButtonStyler gets 2 on completion, while onError passes 1.
                MainActivity.instance.runOnUiThread(ProtocolButtonStyler(payload as AccountDeviceBinding?, 2))
            }
            6 -> {
                // Kinds 6 to 9 differ only in the string resource sent with code 0 to the
                // ResponseHandler's channel context.
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProtocolApi_clean_completed, 0, (payload as ResponseHandler).channelContext)
            }
            7 -> {
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProtocolApi_delete_completed, 0, (payload as ResponseHandler).channelContext)
            }
            8 -> {
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProtocolApi_all_data_has_cleared, 0, (payload as ResponseHandler).channelContext)
            }
            9 -> {
                CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ProtocolApi_all_data_has_deleted, 0, (payload as ResponseHandler).channelContext)
            }
            15, 16 -> {}
            17 -> {
                // The body posted to the completion endpoint is the JSON object carried as the
                // request task's data.
                val body = (payload as RequestTask).data as JSONObject
                // The follow-up callback keeps this instance as its payload, which is why kind 16
                // reaches the RequestTask through payload.payload.
                val callback = TaskCallback(this, 16)
                val signed = FileSync.signPath("/b/api/file/upload_complete/v2")
                // The two elements returned by signPath become the only query parameter, written
                // as name=value.
                val url = FileSync.baseUrl() + "/b/api/file/upload_complete/v2?" + signed[0] + "=" + signed[1]
                val token = FileSync.getToken()
                // With an empty or null token no request is sent, and kind 16's onCancel records
                // code 1 in the result.
                if (TextUtils.isEmpty(token)) {
                    callback.onCancel()
                } else {
                    try {
                        FileSync.handleResponse(
                            HttpClientUtils.postWithHeaders(
                                url,
                                FileSync.authHeaders(token),
                                HttpClientUtils.createJsonBodyFromObject(body)
                            ),
                            callback
                        )
                    } catch (e: IOException) {
                        // An IOException from the POST is routed to kind 16's onError, which
                        // writes code 1 and the prefixed message.
                        callback.onError(e.localizedMessage)
                    }
                }
            }
        }
    }

    override fun onSuccess2(text: String?) {
    }

    override fun onList(items: List<*>?) {
    }

    override fun onMessage(text: String?) {
    }

    override fun onJson(json: JSONObject?) {
        when (kind) {
            15 -> {
                // Kind 15 requires a non-null json containing InfoList; the !! throws otherwise.
                val infoList = json!!.getJSONArray("InfoList")
                // Remote entries that have no matching local file
                val unmatched = JSONArray()
                val count = infoList.size
                var i = 0

                // Each remote entry is searched linearly among the local files by exact name. For
                // example, with remote names a, b, c and local files a, c, only b is collected.
                while (i < count) {
                    val entry = infoList.getJSONObject(i)
                    val fileName = entry.getString("FileName")
                    val files = payload as Array<File>
                    val fileCount = files.size
                    var j = 0

                    while (true) {
                        if (j >= fileCount) {
                            unmatched.add(entry)
                            break
                        }

                        if (files[j].name == fileName) {
                            break
                        }

                        ++j
                    }

                    ++i
                }

                // The trash call is made only when at least one remote entry has no local
                // counterpart.
                if (!unmatched.isEmpty()) {
                    FileSync.moveToTrash(unmatched, ChannelScanCursorFactory(8))
                }
            }
            // Success for the follow-up request writes code 0 with the current time into the
            // result held two payload levels up.
            16 -> {
                Objects.toString(json)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).result as JSONObject).put("time", DateTimeUtils.timeFormat.format(Date()) as Any?)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).result as JSONObject).put("code", 0)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).result as JSONObject).put("message", "上传成功！")
            }
            17 -> {
            }
            else -> {
                // Any kind other than 15, 16 and 17 stores Info.FileId into the AtomicInteger kept
                // as the PayloadHolder's secondary; fastjson's getIntValue yields 0 when the field
                // is absent.
                val info = json!!.getJSONObject("Info")
                ((payload as PayloadHolder).secondary as AtomicInteger).set(info.getIntValue("FileId"))
            }
        }
    }

    override fun onItems(items: ArrayList<*>?) {
    }

    override fun onError(message: String?) {
        when (kind) {
            0 -> {
                // Kind 0 shows the error with dialog code 2 and passes 1 to the styler.
                CompatHelper.showDialogWithCode(2, message)
                MainActivity.instance.runOnUiThread(ProtocolButtonStyler(payload as AccountDeviceBinding?, 1))
            }
            6, 7, 8, 9 -> {
                // All four channel kinds reply with the same code 1 JSON carrying the error
                // message.
                HttpRequestHandler.writeGzipJsonResponse((payload as ResponseHandler).channelContext, HttpRequestHandler.codeMsgJson(1, message))
            }
            15 -> {
            }
            16 -> {
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).result as JSONObject).put("time", DateTimeUtils.timeFormat.format(Date()) as Any?)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).result as JSONObject).put("code", 1)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).result as JSONObject).put("message", "获取上传结果错误：" + message)
            }
            17 -> {
                (((payload as RequestTask).source as PayloadHolder).result as JSONObject).put("time", DateTimeUtils.timeFormat.format(Date()) as Any?)
                (((payload as RequestTask).source as PayloadHolder).result as JSONObject).put("code", 1)
                (((payload as RequestTask).source as PayloadHolder).result as JSONObject).put("message", "上传文件错误：" + message)
            }
        }
    }

    /**
     * Network failure shows the exception text, and runs view action 6 only while
     * AccountManager.resetViews is set.
     */
    override fun onFailure(call: Call, e: IOException) {
        CompatHelper.showDialogWithCode(2, e.localizedMessage)
        if (AccountManager.resetViews != null) {
            MainActivity.instance.runOnUiThread(ViewActionRunnable(payload as View?, 6))
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // The cast happens before the status check, so a non-View payload throws even for error
        // responses.
        val view = payload as View
        // A non-2xx status shows the status code and closes the response without reading the body.
        if (!response.isSuccessful) {
            CompatHelper.showDialogWithCode(2, String.format(MainActivity.instance.getString(R.string.AccountLayout_return_error_status), response.code))
            response.close()
        } else {
            try {
                val responseBody: ResponseBody? = response.body
                // use closes the body after it is read as a string, including when parsing fails.
                responseBody!!.use { body ->
                    val text: String = body.string()
                    // When resetViews is null the body is still read, but nothing is shown, not
                    // even the format error.
                    if (AccountManager.resetViews != null) {
                        MainActivity.instance.runOnUiThread(ViewActionRunnable(view, 7))
                        if (!JsonUtils.isJsonObject(text)) {
                            CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.AccountLayout_return_error_format))
                        } else {
                            val result: JSONObject = JSON.parseObject(text)
                            // A missing code field reads as 0 and is therefore treated as success.
                            val code: Int = result.getIntValue("code")
                            MainActivity.instance.runOnUiThread(UiTask(13))
                            // Dialog code 2 signals failure and 0 success, mirroring the server
                            // code being non-zero or zero.
                            CompatHelper.showDialogWithCode(if (code != 0) 2 else 0, result.getString("message"))
                            if (code == 0) {
                                MainActivity.instance.runOnUiThread(ViewActionRunnable(view, 8))
                                // The timer is created and started on the UI thread's looper.
                                MainActivity.instance.runOnUiThread { VerifyCodeTimer(this).start() }
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                // An IOException while reading the body is shown as an error dialog.
                CompatHelper.showDialogWithCode(2, e.localizedMessage)
            }
        }
    }

    /**
     * Only kinds 16 and 17 react to cancellation, recording code 1 with a login-expired message in
     * the result.
     */
    override fun onCancel() {
        when (kind) {
            15 -> {
            }
            16 -> {
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).result as JSONObject).put("time", DateTimeUtils.timeFormat.format(Date()) as Any?)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).result as JSONObject).put("code", 1)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).result as JSONObject).put("message", "登录已过期！")
            }
            17 -> {
                (((payload as RequestTask).source as PayloadHolder).result as JSONObject).put("time", DateTimeUtils.timeFormat.format(Date()) as Any?)
                (((payload as RequestTask).source as PayloadHolder).result as JSONObject).put("code", 1)
                (((payload as RequestTask).source as PayloadHolder).result as JSONObject).put("message", "登录已过期！")
            }
        }
    }

    companion object {
        // Packs eight 4-bit values into one int, lowest nibble first
        @JvmStatic
        fun packFlags(nibble0: Int, nibble1: Int, nibble2: Int, nibble3: Int, nibble4: Int, nibble5: Int, nibble6: Int, nibble7: Int): Int {
            // Inputs are not masked, so a value above 15 spills into the next nibble. Example:
            // packFlags(1, 2, 3, 4, 5, 6, 7, 8) gives 0x21 | 0x4300 | 0x87650000 = 0x87654321.
            return nibble0 or (nibble1 shl 4) or
                (((nibble3 shl 4) or nibble2) shl 8) or
                (((((nibble7 shl 4) or nibble6) shl 8) or ((nibble5 shl 4) or nibble4)) shl 16)
        }
    }
}
