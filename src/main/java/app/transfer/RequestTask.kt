/*
 * Adapts JSON callback events into follow-up transfer work, with kind choosing what each event
 * does. For kinds 1 and 2, source is a JsonCallback that events are forwarded to, and kind 1 also
 * stamps time, code and message into the JSONObject held in data. In onJson, kind 2 downloads from
 * the response's redirect_url into the File in data. The other kinds instead upload the File from
 * a PayloadHolder in source to a presigned URL and report through a TaskCallback. Every handler
 * casts data and source to the types its kind expects, so the constructor used must match the
 * kind.
 */
package app.transfer

import app.callback.JsonCallback
import app.dialog.TaskCallback
import app.sequence.MappingIterator
import app.util.PayloadHolder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import runtime.PropertyNotAvailableException
import app.date.DateTimeUtils
import app.network.HttpClientUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.Date
import java.util.HashMap

/**
 * Kind selects behaviour: 5 for the mapped sequence. Other kinds come from the caller, with 1 and 2
 * wrapping a JsonCallback.
 */
class RequestTask : JsonCallback, Sequence<Any> {
    @JvmField
    val kind: Int
    /**
     * For kind 1 this is the JSONObject to fill, for kind 2 the target File, and for kind 5 the
     * wrapped Sequence.
     */
    @JvmField
    var data: Any? = null
    /**
     * Holds the forwarded JsonCallback for kinds 1 and 2, the PayloadHolder for other callback
     * kinds, the transformer for kind 5, and the HashMap that getProperty expects when it is
     * called.
     */
    @JvmField
    var source: Any? = null

    constructor(serializable: Serializable, source: JsonCallback, i: Int) : this(i) {
        this.data = serializable
        this.source = source
    }

    /**
     * The placement is swapped relative to the first constructor: the Any goes to source and the
     * JSON goes to data.
     */
    constructor(data: Any, json: JSON, i: Int) : this(i) {
        this.source = data
        this.data = json
    }

    /**
     * Fixes kind at 5 and keeps the sequence in data and the transformer in source.
     */
    constructor(sequence: Sequence<Any>, transformer: (Any?) -> Any?) : this(5) {
        this.data = sequence
        this.source = transformer
    }

    constructor(i: Int) {
        this.kind = i
    }

    override fun onCancel() {
        when (kind) {
            1 -> {
                (this.source as JsonCallback).onCancel()
                // The event is forwarded first, then the timestamp, failure code 1 and expiry
                // message are recorded in data's JSONObject.
                val format = DateTimeUtils.dateFormat.format(Date())
                val json = this.data as JSONObject
                json.put("time", format)
                json.put("code", 1)
                json.put("message", "登录已过期！")
            }
            2 -> {
                (this.source as JsonCallback).onCancel()
            }
            else -> { // 处理其他情况
                // Kinds without a wrapped callback write the same failure fields into the holder's
                // result instead of forwarding anything.
                val json = (this.source as PayloadHolder).result as JSONObject
                json.put("time", DateTimeUtils.dateFormat.format(Date()))
                json.put("code", 1)
                json.put("message", "登录已过期！")
            }
        }
    }

    override fun onError(msg: String) {
        when (kind) {
            1 -> {
                (this.source as JsonCallback).onError(msg)
                val format = DateTimeUtils.dateFormat.format(Date())
                val json = this.data as JSONObject
                json.put("time", format)
                json.put("code", 1)
                json.put("message", msg)
            }
            2 -> {
                (this.source as JsonCallback).onError(msg)
            }
            else -> { // 处理其他情况
                val json = (this.source as PayloadHolder).result as JSONObject
                json.put("time", DateTimeUtils.dateFormat.format(Date()))
                json.put("code", 1)
                // Unlike kind 1, this branch prefixes the error text with a fixed upload-address
                // label.
                json.put("message", "获取上传地址错误：" + msg)
            }
        }
    }

    override fun onSuccess2(message: String) {
    }

    /**
     * Every kind, not just 5, gets MappingIterator.
     */
    override fun iterator(): Iterator<Any> {
        return MappingIterator(this) as Iterator<Any>
    }

    private fun handleStart() {
    }

    private fun handleResponse(json: JSONObject) {
    }

    private fun handleFailure(message: String) {
    }

    private fun handleMessage(message: String) {
    }

    private fun handleWarning(message: String) {
    }

    private fun handleInit() {
    }

    override fun onComplete() {
        when (kind) {
            1 -> {
                // Only kind 1 records completion; its code 0 contrasts with the code 1 written by
                // onCancel and onError.
                val format = DateTimeUtils.dateFormat.format(Date())
                val json = this.data as JSONObject
                json.put("time", format)
                json.put("code", 0)
                json.put("message", "下载成功！")
            }
            else -> { // 处理其他情况
            }
        }
    }

    override fun onJson(json: JSONObject) {
        when (this.kind) {
            1 -> {
            }
            2 -> {
                val callback = this.source as JsonCallback
                try {
                    val redirectUrl: String = json.getString("redirect_url")
                    val response: Response = HttpClientUtils.get2(redirectUrl)
                    // A failing status closes the response without reading it and reports the
                    // status code through the wrapped callback; the return only ends onJson.
                    if (response.isSuccessful.not()) {
                        response.close()
                        return callback.onError("返回错误状态码: " + response.code)
                    }
                    // Both streams are closed by use even if the copy throws.
                    response.body!!.byteStream().use { input ->
                        FileOutputStream(this.data as File).use { output ->
                            val buffer = ByteArray(1024)
                            var length: Int
                            // read returns -1 at end of stream, and each pass writes only the
                            // length actually read, in chunks of up to 1024 bytes.
                            while (input.read(buffer).also { length = it } != -1) {
                                output.write(buffer, 0, length)
                            }
                            // onComplete fires only after the whole body has been written, while
                            // the file stream is still open.
                            callback.onComplete()
                        }
                    }
                } catch (e: IOException) {
                    // An IOException from either the request or the copy becomes an onError that
                    // carries its message.
                    callback.onError(e.localizedMessage)
                }
            }
            else -> {
                val presignedUrl = json.getJSONObject("presignedUrls").getString("1")
                val file = (this.source as PayloadHolder).primary as File
                // Outcomes of the upload go to this TaskCallback, built from this object and 17,
                // rather than to source.
                val callback = TaskCallback(this, 17)
                val header = Headers.Builder()
                header.add("referer", "https://www.123pan.cn")
                header.add("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) alist-client")

                try {
                    // With a null media type, the file body carries no content type of its own.
                    val body: RequestBody? = file.asRequestBody(null)

                    val headers: Headers = header.build()
                    val requestFactory: Request.Builder = Request.Builder()
                    // Sends the file's bytes by PUT; the empty byte array is used only if body is
                    // null.
                    val request: Request = requestFactory.url(presignedUrl).headers(headers).put(body ?: ByteArray(0).toRequestBody()).build()
                    val googleBeauClient: OkHttpClient = HttpClientUtils.getClient()
                    // execute blocks the calling thread until the response arrives, so onJson
                    // finishes only after the upload ends.
                    val response: Response = googleBeauClient.newCall(request).execute()
                    // use closes the response after either a success or an error status.
                    response.use {
                        if (response.isSuccessful)
                            callback.onComplete()
                        else
                            callback.onError("返回错误状态码：" + response.code)
                    }
                } catch (e: IOException) {
                    callback.onError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Treats source as a map; containsKey separates a missing key, which throws
     * PropertyNotAvailableException, from a key that is present but mapped to null, which returns
     * null.
     */
    fun getProperty(key: String): Any? {
        val source = this.source as HashMap<*, *>
        if (!source.containsKey(key)) {
            throw PropertyNotAvailableException("The property $key is not available in this runtime")
        }
        return source[key]
    }
}
