package app.dialog

import android.content.ClipDescription
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.d2_2
import androidx.recyclerview.widget.d0_2
import app.anim.ViewActionRunnable
import app.api.HttpRequestHandler
import app.api.ResponseHandler
import app.auth.DataHolder
import app.binding.AccountDeviceBinding
import app.buffer.BufferException
import app.callback.JsonCallback
import app.callback2.ChannelScanCursorFactory
import app.callback2.JsonUtils
import app.compat.CompatHelper
import app.coroutine.Continuation
import app.coroutine.EmptyContext
import app.coroutine.jvm.BaseContinuation
import app.crypto.EncodableKey
import app.ranges.deepCopyBytes
import app.ranges.requireNotNullMessage
import app.date.DateTimeUtils
import app.encoding.StringEncodings
import app.function.BlockFunction
import app.input.InputContentInfoImpl
import app.io.OutputSink
import app.menu.CascadingPopup
import app.menu.MenuEntry
import app.menu.MenuGroup
import app.menu.PopupLevel
import app.netdisk.FileSync
import app.network.HttpClientUtils
import app.overlay.AccountManager
import app.overlay.UiTask
import app.overlay.VerifyCodeTimer
import app.parser.ByteReader
import app.popup.HoverRunnable
import app.sequence.SequenceIterator
import app.smb.BufferTooSmallError
import app.smb.PacketHeader
import app.smb.SymlinkError
import app.status.NtStatus
import app.transfer.RequestTask
import app.util.PayloadHolder
import app.widget.TextViewHelper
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

/**
 * Each instance acts according to kind, and payload must hold the type that kind expects. A
 * mismatch shows up as a ClassCastException on first use. Kind 16 holds a kind-17 TaskCallback, so
 * both write into the same result object.
 */
class TaskCallback : app.callback.TaskCallback, d2_2, ByteReader, Sequence<Any?>, Callback, JsonCallback {

    @JvmField
    val kind: Int

    @JvmField
    var payload: Any? = null

    /**
     * Kind 1 is a byte buffer that writeBytes, writeEncodedKey and writeInt append to.
     */
    constructor() {
        kind = 1
        payload = ByteArrayOutputStream()
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(params: d0_2?, publicKeys: Array<ByteArray?>) {
        kind = 20
        if (params == null) {
            throw NullPointerException("params == null")
        }

        // Every entry is checked for null before any size check. A null entry is therefore
        // reported as a NullPointerException even when the count is also wrong.
        for (i in publicKeys.indices) {
            if (publicKeys[i] == null) {
                throw NullPointerException("publicKey byte array == null")
            }
        }

        // The key count must equal params.d, and each key must be exactly params.b bytes long.
        require(publicKeys.size == params.d) { "wrong publicKey size" }

        for (i in publicKeys.indices) {
            require(publicKeys[i]!!.size == params.b) { "wrong publicKey format" }
        }

        // Stored as a deep copy, so later changes to the caller's arrays do not reach this
        // instance.
        this.payload = deepCopyBytes(publicKeys)
    }

    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    constructor(view: TextView) {
        kind = 22
        requireNotNullMessage(view, "textView cannot be null")
        this.payload = TextViewHelper(view)
    }

    constructor(text: EditText) {
        kind = 21
        requireNotNullMessage(text, "editText cannot be null")
        this.payload = RequestTask(text)
    }

    constructor(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?) {
        kind = 13
        // API 25 and up use InputContentInfoImpl. Older levels keep the same three values in a
        // DataHolder tagged 13.
        if (Build.VERSION.SDK_INT >= 25) {
            this.payload = InputContentInfoImpl(contentUri, description, linkUri)
        } else {
            this.payload = DataHolder(contentUri, 13, description, linkUri)
        }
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

    override fun accepts(bytes: ByteArray?): Boolean {
        // Readers are tried in array order and the first that accepts wins. read() uses the same
        // order, so reordering the array changes which reader handles a packet.
        for (reader in payload as Array<ByteReader>) {
            if (reader.accepts(bytes)) return true
        }
        return false
    }

    @Throws(BufferException::class)
    fun parseRecord(header: PacketHeader, sink: OutputSink) {
        val status = header.statusCode
        val list = payload as ArrayList<Any>

        // Statuses other than these two consume nothing from the sink and add no entry.
        if (status == NtStatus.STATUS_BUFFER_TOO_SMALL.getValue()) {
            val error = BufferTooSmallError(0)
            // The 4-byte value is read only to advance past it.
            sink.endian.readUInt32(sink)
            list.add(error)
        } else if (status == NtStatus.STATUS_STOPPED_ON_SYMLINK.getValue()) {
            val error = SymlinkError(0)
            val length = sink.readInt()
            // end marks the close of this error record. The position is reset to it at the end,
            // however much the name fields consumed.
            val end = sink.position + length
            // Ten bytes are skipped before the name fields.
            sink.skip(4)
            sink.skip(4)
            sink.skip(2)

            val endian = sink.endian
            error.unparsedLength = endian.readUInt16(sink)
            val firstNameOffset = endian.readUInt16(sink)
            val firstNameLength = endian.readUInt16(sink)
            val secondNameOffset = endian.readUInt16(sink)
            val secondNameLength = endian.readUInt16(sink)
            // absolute is true only when the 32-bit flags field is zero.
            error.absolute = endian.readUInt32(sink) == 0L

            // Name offsets are relative to the position after the fixed fields
            val start = sink.position
            val firstName = if (firstNameLength > 0) {
                sink.position = firstNameOffset + start
                // Lengths are in bytes, and halving gives UTF-16 code units. For example, 12 bytes
                // are read as 6 characters.
                sink.readString(firstNameLength / 2, StringEncodings.UNICODE)
            } else {
                null
            }

            sink.position = start
            error.targetName = firstName

            if (secondNameLength > 0) {
                sink.position = start + secondNameOffset
                // The second name is read but its value is not kept.
                sink.readString(secondNameLength / 2, StringEncodings.UNICODE)
            }

            sink.position = end
            list.add(error)
        }
    }

    @Throws(IOException::class, BufferException::class)
    override fun read(bytes: ByteArray?): androidx.appcompat.app.h0_2? {
        for (reader in this.payload as Array<ByteReader>) {
            if (reader.accepts(bytes)) {
                return reader.read(bytes)
            }
        }
        // Thrown only when no reader accepts the bytes, including when the array is empty.
        throw IOException("Unknown packet format received.")
    }

    fun writeBytes(bytes: ByteArray?) {
        try {
            (payload as ByteArrayOutputStream).write(bytes)
        } catch (e: Exception) {
            // Checked write failures are rethrown unchecked with the same message.
            throw RuntimeException(e.message, e)
        }
    }

    fun writeEncodedKey(key: EncodableKey) {
        try {
            (payload as ByteArrayOutputStream).write(key.encoded)
        } catch (e: Exception) {
            throw RuntimeException(e.message, e)
        }
    }

    /**
     * Big-endian order: 0x01020304 writes 01, 02, 03, 04. write keeps only the low 8 bits of each
     * shifted value.
     */
    fun writeInt(value: Int) {
        val out = payload as ByteArrayOutputStream
        out.write((value shr 24).toByte().toInt())
        out.write((value shr 16).toByte().toInt())
        out.write((value shr 8).toByte().toInt())
        out.write(value.toByte().toInt())
    }

    override fun onComplete() {
        when (kind) {
            0 -> {
                CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.UpdateProtocolDialog_update_completed))
                // ProtocolButtonStyler gets 2 on completion, while onError passes 1.
                MainActivity.instance.runOnUiThread(ProtocolButtonStyler(payload as AccountDeviceBinding?, 2))
            }
            6 -> {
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
                val body = (payload as RequestTask).data as JSONObject
                // The follow-up callback has kind 16 and this instance as payload, so its result
                // handlers reach the same RequestTask.
                val callback = TaskCallback(this, 16)
                val signed = FileSync.signParams("/b/api/file/upload_complete/v2")
                val url = "https://www.123pan.cn/b/api/file/upload_complete/v2?" + signed[0] + "=" + signed[1]
                val token = FileSync.getToken()
                // Without a token no request is sent. onCancel records the expired-login result
                // instead.
                if (TextUtils.isEmpty(token)) {
                    callback.onCancel()
                } else {
                    try {
                        FileSync.handleResponse(
                            HttpClientUtils.postWithHeaders(
                                url,
                                FileSync.buildHeaders(token),
                                HttpClientUtils.createJsonBodyFromObject(body)
                            ),
                            callback
                        )
                    } catch (e: IOException) {
                        // Only an IOException from the request is reported through onError. Other
                        // exceptions propagate.
                        callback.onError(e.localizedMessage)
                    }
                }
            }
        }
    }

    override fun onSuccess2(text: String?) {
    }

    override fun c(menu: MenuGroup?, item: MenuEntry?) {
        val popup = payload as CascadingPopup
        val handler = popup.handler
        // A null token clears every pending hover task, not just those for this menu.
        handler.removeCallbacksAndMessages(null as Any?)
        val levels = popup.levels
        val size = levels.size
        var index = 0

        while (true) {
            if (index >= size) {
                // -1 means the menu is not in levels, and in that case nothing is posted.
                index = -1
                break
            }
            val level = levels[index] as PopupLevel
            if (menu === level.menu) break
            ++index
        }

        if (index != -1) {
            ++index
            // Null when the hovered menu is the deepest level.
            val nextLevel: PopupLevel? = if (index < levels.size) {
                levels[index] as PopupLevel
            } else {
                null
            }

            val task = HoverRunnable(this, nextLevel, item, menu, 2)
            // Hover handling is delayed by 200 ms and tagged with the menu
            val time = SystemClock.uptimeMillis() + 200L
            popup.handler.postAtTime(task, menu, time)
        }
    }

    override fun iterator(): Iterator<Any?> {
        return when (kind) {
            // Kind 10 iterates payload directly. Every other kind expects a BlockFunction.
            10 -> {
                (payload as Iterable<Any?>).iterator()
            }
            else -> {
                val block = payload as BlockFunction
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(block, "block")
                val iterator = SequenceIterator()
                val step: Continuation = if (block is BaseContinuation) {
                    block.create(iterator, iterator)
                } else {
                    val context = iterator.context
                    if (context === EmptyContext) {
                        kotlin.coroutines.intrinsics.b(iterator, block, iterator)
                    } else {
                        kotlin.coroutines.intrinsics.c_2(iterator, context, block, iterator)
                    }
                }
                iterator.nextStep = step
                iterator as Iterator<Any?>
            }
        }
    }

    override fun onList(items: List<*>?) {
    }

    override fun onMessage(text: String?) {
    }

    /**
     * Removes only the tasks that c() posted with this menu as token.
     */
    override fun j(menu: MenuGroup?, item: MenuEntry?) {
        (payload as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    override fun onJson(json: JSONObject?) {
        when (kind) {
            15 -> {
                // A null json throws here, and InfoList must be present.
                val infoList = json!!.getJSONArray("InfoList")
                // Remote entries that have no matching local file
                val unmatched = JSONArray()
                val count = infoList.size
                var i = 0

                while (i < count) {
                    val entry = infoList.getJSONObject(i)
                    val fileName = entry.getString("FileName")
                    // Each remote entry is compared by name against every local file, so the cost
                    // grows with both counts.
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

                // The trash call is made only when at least one entry had no local match.
                if (!unmatched.isEmpty()) {
                    FileSync.moveToTrash(unmatched, ChannelScanCursorFactory(8))
                }
            }
            16 -> {
                Objects.toString(json)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("time", DateTimeUtils.timeFormat.format(Date()) as Any?)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("code", 0)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("message", "上传成功！")
            }
            17 -> {
            }
            else -> {
                // fastjson's getIntValue yields 0 when FileId is absent, so 0 is stored in that
                // case.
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
                CompatHelper.showDialogWithCode(2, message)
                MainActivity.instance.runOnUiThread(ProtocolButtonStyler(payload as AccountDeviceBinding?, 1))
            }
            // Kinds 6 to 9 answer the pending HTTP request with code 1 and the message.
            6, 7, 8, 9 -> {
                HttpRequestHandler.writeGzipJsonResponse((payload as ResponseHandler).channelContext, HttpRequestHandler.codeMsgJson(1, message))
            }
            15 -> {
            }
            16 -> {
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("time", DateTimeUtils.timeFormat.format(Date()) as Any?)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("code", 1)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("message", "获取上传结果错误：" + message)
            }
            17 -> {
                (((payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("time", DateTimeUtils.timeFormat.format(Date()) as Any?)
                (((payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("code", 1)
                (((payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("message", "上传文件错误：" + message)
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        CompatHelper.showDialogWithCode(2, e.localizedMessage)
        // The view reset is posted only when AccountManager.resetViews is set.
        if (AccountManager.resetViews != null) {
            MainActivity.instance.runOnUiThread(ViewActionRunnable(payload as View?, 6))
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val view = payload as View
        if (!response.isSuccessful) {
            CompatHelper.showDialogWithCode(2, String.format(MainActivity.instance.getString(R.string.AccountLayout_return_error_status), response.code))
        } else {
            try {
                val responseBody: ResponseBody? = response.body
                // use closes the body even when reading or the dialog calls throw.
                responseBody!!.use { body ->
                    val text: String = body.string()
                    if (AccountManager.resetViews != null) {
                        MainActivity.instance.runOnUiThread(ViewActionRunnable(view, 7))
                        if (!JsonUtils.isJsonObject(text)) {
                            CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.AccountLayout_return_error_format))
                        } else {
                            val result: JSONObject = JSON.parseObject(text)
                            val code: Int = result.getIntValue("code")
                            MainActivity.instance.runOnUiThread(UiTask(13))
                            // Code 0 is shown with dialog code 0, and any other code with 2.
                            CompatHelper.showDialogWithCode(if (code != 0) 2 else 0, result.getString("message"))
                            if (code == 0) {
                                MainActivity.instance.runOnUiThread(ViewActionRunnable(view, 8))
                                // The timer runs on this callback thread with its own looper.
                                // loop() blocks the thread until that looper quits.
                                Looper.prepare()
                                VerifyCodeTimer(this).start()
                                Looper.loop()
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                CompatHelper.showDialogWithCode(2, e.localizedMessage)
            }
        }
    }

    override fun onCancel() {
        when (kind) {
            15 -> {
            }
            16 -> {
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("time", DateTimeUtils.timeFormat.format(Date()) as Any?)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("code", 1)
                ((((payload as TaskCallback).payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("message", "登录已过期！")
            }
            17 -> {
                (((payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("time", DateTimeUtils.timeFormat.format(Date()) as Any?)
                (((payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("code", 1)
                (((payload as RequestTask).source as PayloadHolder).secondary as JSONObject).put("message", "登录已过期！")
            }
        }
    }

    companion object {
        // Packs eight 4-bit values into one int, lowest nibble first
        @JvmStatic
        fun packFlags(nibble0: Int, nibble1: Int, nibble2: Int, nibble3: Int, nibble4: Int, nibble5: Int, nibble6: Int, nibble7: Int): Int {
            // Values are ORed without masking, so a value wider than 4 bits spills into the next
            // nibble. For example, packFlags(1,2,3,4,5,6,7,8) = 0x87654321.
            return nibble0 or (nibble1 shl 4) or
                (((nibble3 shl 4) or nibble2) shl 8) or
                (((((nibble7 shl 4) or nibble6) shl 8) or ((nibble5 shl 4) or nibble4)) shl 16)
        }
    }
}
