@file:JvmName("AppHelper")

package app.ranges

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.LinearLayout

import androidx.appcompat.widget.SixViews

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.player.torlanex.MainActivity
import com.player.torlanex.R
import com.player.torlanex.common.CoreFunction

import app.binding.AccountDeviceBinding
import app.binding.ChannelItemBinding
import app.binding.MenuPanelHolder
import app.dialog.CommonHelpers
import app.api.HttpRequestHandler
import app.api.ResponseHandler
import app.channel.ChannelRepository
import app.anim.AnimEndListener
import app.playlist.PlaylistParser
import app.callback2.ViewUtils
import app.callback2.ChannelScanCursorFactory
import app.overlay.OverlayUtils
import app.date.FileUtils
import androidx.savedstate.SavedStateRegistryOwner

import io.netty.channel.ChannelHandlerContext

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigInteger
import java.util.Collections
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import app.purchase.AnimationHolder
import codec.Base64Codec
import org.mozilla.universalchardet.UniversalDetector
import com.hierynomus.protocol.commons.concurrent.ExceptionWrapper
import com.google.gson.stream.JsonReader

var actionBarMenuKeyLookedUp = false
var actionBarMenuKeyMethod: Method? = null
var dialogKeyListenerLookedUp = false
var dialogKeyListenerField: Field? = null
@JvmField
var animationViews: AnimationHolder? = null
@JvmField
var channelItemViews: ChannelItemBinding? = null
@JvmField
var widgetViews: SixViews? = null
@JvmField
var menuPanel: MenuPanelHolder? = null
@JvmField
var subMenuPanel: MenuPanelHolder? = null

fun copyBytesInto(dest: ByteArray, destOffset: Int, src: ByteArray?) {
    if (src == null) throw NullPointerException("src == null")
    if (destOffset < 0) throw IllegalArgumentException("offset hast to be >= 0")
    if (src.size + destOffset > dest.size) throw IllegalArgumentException(
        "src length + offset must not be greater than size of destination"
    )

    for (i in src.indices) dest[destOffset + i] = src[i]
}

private fun isInSourceFolder(path: String?): Boolean {
    if (TextUtils.isEmpty(path)) return false
    val rootPath = FileUtils.prepareFilePath("source")
    if (TextUtils.isEmpty(rootPath)) return false
    return try {
        val root = File(rootPath).canonicalFile
        val target = File(path).canonicalFile
        target.path.startsWith(root.path + File.separator)
    } catch (e: IOException) {
        false
    }
}

fun deleteFile(call: ChannelHandlerContext, data: String) {
    val jsonObject = JSON.parseObject(data)
    val path = jsonObject.getString("path")
    if (!isInSourceFolder(path)) {
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.LocalApi_path_error, 1, call)
        return
    }

    val file = File(path)
    val result = if (file.exists()) file.delete() else true
    if (result) {
        val handler = ResponseHandler(call, 12)
        ChannelRepository.loadAllSources(handler)
    } else {
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.LocalApi_delete_failed, 1, call)
    }
}

fun subtractOrdered(a: IntArray, b: IntArray, diff: IntArray): Boolean {
    var res = true

    var i = 5
    while (i >= 0) {
        val aBits = a[i + 6] xor Int.MIN_VALUE
        val bBits = b[i] xor Int.MIN_VALUE

        if (aBits < bBits) {
            res = false
            break
        } else if (aBits > bBits) break
        --i
    }

    if (res) {
        subtractLimbs(a, 6, b, 0, diff)
    } else {
        subtractLimbs(b, 0, a, 6, diff)
    }
    return res
}

/**
 * Handles an unhandled key event on platforms before API 28.
 *
 * @param v     View that received the key event.
 * @param event KeyEvent to dispatch.
 * @return `true` if a view had captured the key, `false` otherwise.
 */
fun equalArrays(a: IntArray, b: IntArray): Boolean {
    if (a.size != b.size) return false

    var isEqual = true
    for (i in a.indices.reversed()) {
        isEqual = isEqual and (a[i] == b[i])
    }
    return isEqual
}

/** Copies range of bytes from array into a new byte array.
 *
 *
 * To copy all bytes of the array length must be the same as the array length.  */
fun copyOfRange(offset: Int, length: Int, src: ByteArray?): ByteArray {
    if (src == null) throw NullPointerException("src == null")
    if (offset < 0) throw IllegalArgumentException("offset hast to be >= 0")
    if (length < 0) throw IllegalArgumentException("length hast to be >= 0")
    if (offset + length > src.size) {
        throw IllegalArgumentException("offset + length must not be greater then size of source array")
    }

    val dest = ByteArray(length)
    for (i in dest.indices) dest[i] = src[offset + i]
    return dest
}

/**
 * Transfers BigInteger to 32 bit arrays and returns 192 bit representation.
 *
 *
 * Negative values and values longer than 192 bits are rejected.
 *
 * @return Integer array of size 6 representing x.
 */
fun toIntArray(x: BigInteger): IntArray {
    var value = x
    if (value.signum() < 0 || value.bitLength() > 192) {
        throw IllegalArgumentException()
    }
    val res = IntArray(6)
    var i = 0
    while (i < 6) {
        res[i] = value.toInt()
        value = value.shiftRight(32)
        i++
    }
    return res
}

/**
 * Helper method to retrieve a value from a future with a timeout and rethrow any failure through the mapper.
 *
 * @param future The future to get the result of.
 */
fun getWithTimeout(
    future: Future<*>, timeout: Long, unit: TimeUnit, exceptionMapper: ExceptionWrapper<*>
): Any? {
    try {
        return future[timeout, unit]
    } catch (e: InterruptedException) {
        Thread.currentThread().interrupt()
        throw exceptionMapper.wrap(e)
    } catch (e: ExecutionException) {
        throw exceptionMapper.wrap(e)
    } catch (e: TimeoutException) {
        throw exceptionMapper.wrap(e)
    }
}

fun decryptCryptoUrl(playlist: String, password: String, url: String): String {
    var result = playlist
    val newp = BrowserChromeClient.deriveKey(password)

    val ivp = newp.substring(8, 24)

    try {
        val cp = CoreFunction.createCipher(256, 2, ivp, newp, "AES", "CBC")
        result = result.replace(
            url, String(cp.doFinal(Base64Codec.decode(url.replace("crypto://", ""))))
        ).replace("crypto://", "")
    } catch (e: Exception) {
        throw e
    }
    return result
}

fun encryptCryptoUrl(playlist: String, password: String, url: String): String {
    var result = playlist
    val passwordp = BrowserChromeClient.deriveKey(password)

    val ivp = passwordp.substring(8, 24)

    try {
        result = result.replace(
            url,
            "crypto://" + Base64Codec.encode(
                CoreFunction.createCipher(256, 1, ivp, passwordp, "AES", "CBC").doFinal(url.toByteArray())
            )
        )
    } catch (ignored: Exception) {
    }
    return result
}

fun listSourceTree(call: ChannelHandlerContext) {
    val sources = JSONArray()
    val rootPath = FileUtils.prepareFilePath("source")
    if (TextUtils.isEmpty(rootPath)) {
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.LocalApi_path_error, 1, call)
        return
    }
    val rootFolder = File(rootPath)
    if (!rootFolder.exists()) {
        HttpRequestHandler.writeGzipJsonResponse(call, HttpRequestHandler.arrayDataJson(sources))
        return
    }

    val rootChildren = rootFolder.listFiles()
    if (rootChildren == null || rootChildren.isEmpty()) {
        HttpRequestHandler.writeGzipJsonResponse(call, HttpRequestHandler.arrayDataJson(sources))
        return
    }

    for (child in rootChildren) {
        val childName = child.name
        if (child.isDirectory) {
            val children = child.listFiles()
            val sourceChildren = JSONArray()
            if (children == null || children.isEmpty()) {
                val sourceChild = JSONObject()
                sourceChild.put("name", childName)
                sourceChild.put("path", child.absolutePath)
                sourceChildren.add(sourceChild)
            } else {
                for (subChild in children) {
                    if (subChild.isDirectory) continue
                    val subChildObject = JSONObject()
                    val subChildName = subChild.name
                    val dotPos = subChildName.lastIndexOf(".")
                    val subChildTitleName = if (dotPos != -1) subChildName.substring(0, dotPos) else subChildName
                    subChildObject.put("name", subChildTitleName)
                    subChildObject.put("file", subChildName)
                    subChildObject.put("path", subChild.absolutePath)
                    sourceChildren.add(subChildObject)
                }
            }
            if (!sourceChildren.isEmpty()) {
                val source = JSONObject()
                source.put("name", childName)
                source.put("children", sourceChildren)
                sources.add(source)
            }
        } else {
            val dotPos = childName.lastIndexOf(".")
            val childTitleName = if (dotPos != -1) childName.substring(0, dotPos) else childName
            val source = JSONObject()
            source.put("name", childTitleName)
            source.put("file", childName)
            source.put("path", child.absolutePath)
            sources.add(source)
        }
    }
    HttpRequestHandler.writeGzipJsonResponse(call, HttpRequestHandler.arrayDataJson(sources))
}

private fun positiveMod(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}

private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    return positiveMod(positiveMod(a, c) - positiveMod(b, c), c)
}

/**
 * Calculates the final element of a progression.
 *
 * The first term of the progression is [start], last term is specified by `end`, increment is specified by `step`
 *
 * @param start the first element of the progression.
 * @param end the ending bound for the progression.
 * @param step the step for the progression. Must be non-zero, otherwise [IllegalArgumentException] is thrown.
 */
fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
    return when {
        step > 0 -> {
            if (start >= end) end else end - differenceModulo(end, start, step)
        }
        step < 0 -> {
            if (start <= end) end else end + differenceModulo(start, end, -step)
        }
        else -> {
            throw IllegalArgumentException("Step is zero.")
        }
    }
}

/** Compares `a[0..5]` to `b[0..5]` as unsigned values.
 *
 * @return true if a is greater or equal, false if smaller.
 */
fun isGreaterOrEqual(a: IntArray, b: IntArray): Boolean {
    for (i in 5 downTo 0) {
        val aBits = a[i] xor Int.MIN_VALUE
        val bBits = b[i] xor Int.MIN_VALUE
        if (aBits < bBits) return false
        else if (aBits > bBits) return true
    }
    return true
}

fun fitsInBits(nBits: Int, l: Long): Boolean {
    if (l < 0) throw IllegalStateException("index must not be negative")
    return l < (1L shl nBits)
}

/** Compare l with one.
 *
 * @param l array to compare
 * @return true if result is one.
 */
fun isOne(l: LongArray): Boolean {
    // Check if l[0] == 1
    if (l[0] != 1L) return false

    var i = 1
    while (i < 3) {
        if (l[i] != 0L) return false
        ++i
    }
    return true
}

/** Compare l with zero.
 *
 * @param l array to compare
 * @return true if result is zero.
 */
fun isZero(l: LongArray): Boolean {
    var i = 0
    while (i < 3) {
        if (l[i] != 0L) return false
        ++i
    }
    return true
}

/**
 * Multiplies two 6-limb values into the 12-limb result `r`.
 */
fun multiplyLimbs(a: IntArray, b: IntArray, r: IntArray) {
    val aPos = 0xffffffffL and a[0].toLong()
    val bPos: Long = 0xffffffffL and b[0].toLong()
    val b2: Long = 0xffffffffL and b[1].toLong()
    val b3: Long = 0xffffffffL and b[2].toLong()
    val b4: Long = 0xffffffffL and b[3].toLong()
    val b5: Long = 0xffffffffL and b[4].toLong()
    val b6: Long = 0xffffffffL and b[5].toLong()

    var rStart: Long = aPos * bPos
    r[0] = rStart.toInt()
    rStart = aPos * b2 + (rStart ushr 32)
    r[1] = rStart.toInt()
    rStart = aPos * b3 + (rStart ushr 32)
    r[2] = rStart.toInt()
    rStart = aPos * b4 + (rStart ushr 32)
    r[3] = rStart.toInt()
    rStart = aPos * b5 + (rStart ushr 32)
    r[4] = rStart.toInt()
    rStart = aPos * b6 + (rStart ushr 32)
    r[5] = rStart.toInt()
    r[6] = (rStart ushr 32).toInt()

    var aPosition = 1
    while (aPosition < 6) {
        val aiPos: Long = 0xffffffffL and a[aPosition].toLong()
        rStart = aiPos * bPos + (r[aPosition].toLong() and 0xffffffffL)
        r[aPosition] = rStart.toInt()
        rStart = (aiPos * b2
                + (r[aPosition + 1].toLong() and 0xffffffffL) + (rStart ushr 32))
        r[aPosition + 1] = rStart.toInt()
        rStart = (aiPos * b3
                + (r[aPosition + 2].toLong() and 0xffffffffL) + (rStart ushr 32))
        r[aPosition + 2] = rStart.toInt()
        rStart = (aiPos * b4
                + (r[aPosition + 3].toLong() and 0xffffffffL) + (rStart ushr 32))
        r[aPosition + 3] = rStart.toInt()
        rStart = (aiPos * b5
                + (r[aPosition + 4].toLong() and 0xffffffffL) + (rStart ushr 32))
        r[aPosition + 4] = rStart.toInt()
        rStart = (aiPos * b6
                + (r[aPosition + 5].toLong() and 0xffffffffL) + (rStart ushr 32))
        r[aPosition + 5] = rStart.toInt()
        r[aPosition + 6] = (rStart ushr 32).toInt()
        ++aPosition
    }
}

fun createFolder(call: ChannelHandlerContext, data: String) {
    val jsonObject = JSON.parseObject(data)
    val name = jsonObject.getString("name")
    val path = FileUtils.prepareFilePath("source/$name")
    if (TextUtils.isEmpty(path) || !isInSourceFolder(path)) {
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.LocalApi_path_error, 1, call)
        return
    }

    val folder = File(path)
    if (folder.exists() && folder.isDirectory) {
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.FileManageApi_folder_same_name_already_exists, 1, call)
    } else {
        if (folder.mkdirs()) {
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.FileManageApi_new_folder_completed, 0, call)
        } else {
            CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.FileManageApi_new_folder_failed, 1, call)
        }
    }
}

fun openUrl(url: String?) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    MainActivity.context.startActivity(intent)
}

/**
 * Add two 192-bit numbers represented as arrays of 32-bit integers.
 *
 * @return Resulting carry.
 */
fun addLimbs(x: IntArray, y: IntArray, zs: IntArray): Int {
    var c = (0xffffffffL and x[0].toLong()) + (0xffffffffL and y[0].toLong())
    zs[0] = c.toInt()
    c = ((0xffffffffL and x[1].toLong()) + (0xffffffffL and y[1].toLong())
            + (c ushr 32))
    zs[1] = c.toInt()
    c = ((0xffffffffL and x[2].toLong()) + (0xffffffffL and y[2].toLong())
            + (c ushr 32))
    zs[2] = c.toInt()
    c = ((0xffffffffL and x[3].toLong()) + (0xffffffffL and y[3].toLong())
            + (c ushr 32))
    zs[3] = c.toInt()
    c = ((0xffffffffL and x[4].toLong()) + (0xffffffffL and y[4].toLong())
            + (c ushr 32))
    zs[4] = c.toInt()
    c = ((0xffffffffL and x[5].toLong()) + (0xffffffffL and y[5].toLong())
            + (c ushr 32))
    zs[5] = c.toInt()
    return (c ushr 32).toInt()
}

fun parseJsonElement(reader: JsonReader): com.google.gson.JsonElement {
    val oldLenient = reader.isLenient
    reader.isLenient = true
    try {
        return com.google.gson.internal.Streams.parse(reader)
    } catch (e: StackOverflowError) {
        throw com.google.gson.JsonParseException("Failed parsing JSON source: $reader to Json", e)
    } catch (e: OutOfMemoryError) {
        throw com.google.gson.JsonParseException("Failed parsing JSON source: $reader to Json", e)
    } finally {
        reader.isLenient = oldLenient
    }
}

/**
 * Adds `x[xStart..xStart+5]` and `carry` into `y[yStart..yStart+5]`.
 *
 * @return Resulting carry.
 */
fun addWithCarry(xStart: Int, yStart: Int, carry: Int, x: IntArray, y: IntArray): Int {
    var aPos = (0xffffffffL and x[xStart].toLong()) + (0xffffffffL and y[yStart].toLong()) + (0xffffffffL and carry.toLong())
    y[yStart] = aPos.toInt()
    aPos = (0xffffffffL and x[xStart + 1].toLong()) + (0xffffffffL and y[yStart + 1].toLong()) + (aPos ushr 32)
    y[yStart + 1] = aPos.toInt()
    aPos = (0xffffffffL and x[xStart + 2].toLong()) + (0xffffffffL and y[yStart + 2].toLong()) + (aPos ushr 32)
    y[yStart + 2] = aPos.toInt()
    aPos = (0xffffffffL and x[xStart + 3].toLong()) + (0xffffffffL and y[yStart + 3].toLong()) + (aPos ushr 32)
    y[yStart + 3] = aPos.toInt()
    aPos = (0xffffffffL and x[xStart + 4].toLong()) + (0xffffffffL and y[yStart + 4].toLong()) + (aPos ushr 32)
    y[yStart + 4] = aPos.toInt()
    aPos = (0xffffffffL and x[xStart + 5].toLong()) + (0xffffffffL and y[yStart + 5].toLong()) + (aPos ushr 32)
    y[yStart + 5] = aPos.toInt()
    return (aPos ushr 32).toInt()
}

/**
 * Reads all bytes from this input stream and returns them as a byte array. Blocks until the end of the stream is reached.
 *
 * @return The read bytes.
 */
@Throws(IOException::class)
fun readAllBytes(inputStream: InputStream): ByteArray {
    val outputStream = ByteArrayOutputStream()
    val buffer = ByteArray(4096)

    while (true) {
        val read = inputStream.read(buffer, 0, 4096)
        if (read < 0) {
            return outputStream.toByteArray()
        }
        outputStream.write(buffer, 0, read)
    }
}

/**
 * Adds `x[6..11]` and `y[12..17]`, storing the sum into both ranges.
 *
 * @return Resulting carry.
 */
fun addReduced(x: IntArray, y: IntArray): Int {
    var c = (0xffffffffL and x[6].toLong()) + (0xffffffffL and y[12].toLong())
    var k = c.toInt()
    x[6] = k
    y[12] = k
    c = (0xffffffffL and x[7].toLong()) + (0xffffffffL and y[13].toLong()) + (c ushr 32)
    k = c.toInt()
    x[7] = k
    y[13] = k
    c = (0xffffffffL and x[8].toLong()) + (0xffffffffL and y[14].toLong()) + (c ushr 32)
    k = c.toInt()
    x[8] = k
    y[14] = k
    c = (0xffffffffL and x[9].toLong()) + (0xffffffffL and y[15].toLong()) + (c ushr 32)
    k = c.toInt()
    x[9] = k
    y[15] = k
    c = (0xffffffffL and x[10].toLong()) + (0xffffffffL and y[16].toLong()) + (c ushr 32)
    k = c.toInt()
    x[10] = k
    y[16] = k
    c = (0xffffffffL and x[11].toLong()) + (0xffffffffL and y[17].toLong()) + (c ushr 32)
    k = c.toInt()
    x[11] = k
    y[17] = k

    return (c ushr 32).toInt()
}

/**
 * Read bytes into an array until enough bytes are read or the end of stream is reached.
 *
 * @return Number of bytes read.
 */
@Throws(IOException::class)
fun readFully(stream: InputStream, data: ByteArray, length: Int): Int {
    var total = 0
    while (total < length) {
        val bytesRead = stream.read(data, total, length - total)
        if (bytesRead < 0) break

        total += bytesRead
    }
    return total
}

fun isSamePageBundle(one: Bundle?, two: Bundle?): Boolean {
    if (one === two) return true
    if (one == null) return (two!!.getInt("android.media.browse.extra.PAGE", -1) == -1
            && two.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1)
    if (two == null) return (one.getInt("android.media.browse.extra.PAGE", -1) == -1
            && one.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1)
    return (one.getInt("android.media.browse.extra.PAGE", -1) == two.getInt("android.media.browse.extra.PAGE", -1)
            && one.getInt("android.media.browse.extra.PAGE_SIZE", -1) == two.getInt("android.media.browse.extra.PAGE_SIZE", -1))
}

fun renameFile(call: ChannelHandlerContext, data: String) {
    val jsonObject = JSON.parseObject(data)
    val path = jsonObject.getString("path")
    val name = jsonObject.getString("name")
    val newName = if (name.endsWith(".txt")) name else "$name.txt"

    if (!isInSourceFolder(path)) {
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.LocalApi_path_error, 1, call)
        return
    }

    val file = File(path)
    val newFile = File(file.parent + File.separator + newName)
    if (!isInSourceFolder(newFile.path)) {
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.LocalApi_path_error, 1, call)
        return
    }
    val result = file.renameTo(newFile)
    if (result) {
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ScriptApi_rename_completed, 0, call)
    } else {
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.ScriptApi_rename_failed, 1, call)
    }
}

/**
 * Returns bad index message
 *
 * @param index the index
 * @param size The size of the array to check against.
 * @param desc The text to use to describe the index.
 */
fun badElementIndex(index: Int, size: Int, desc: String): String {
    return when {
        index < 0 -> {
            com.google.common.base.Strings.lenientFormat("%s (%s) must not be negative", desc, index)
        }
        size < 0 -> {
            throw IllegalArgumentException("negative size: $size")
        }
        else -> { // index > size
            com.google.common.base.Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
        }
    }
}

/**
 * Sets the elements from [fromIndex] (inclusive) to [toIndex] (exclusive) to null.
 *
 * @param fromIndex The first index to be filled.
 * @param toIndex The index after the last one to be filled.
 */
fun Array<Any?>.fillNull(fromIndex: Int, toIndex: Int) {
    for (i in fromIndex until toIndex) {
        this[i] = null
    }
}

/**
 * make LayoutName
 *
 * @param channels the channels nb
 */
fun channelLayoutName(channels: Int): String {
    when (channels) {
        1 -> {
            return "mono"
        }
        2 -> {
            return "stereo"
        }
        6 -> {
            return "5.1"
        }
        7 -> {
            return "6.1"
        }
        8 -> {
            return "7.1"
        }
    }
    return "unknown"
}

fun writeFile(call: ChannelHandlerContext, data: String) {
    val jsonObject = JSON.parseObject(data)
    var path = jsonObject.getString("path")
    val fileName = jsonObject.getString("file")
    val content = jsonObject.getString("data")

    var isNew = false
    if (TextUtils.isEmpty(path)) {
        path = FileUtils.prepareFilePath("source/$fileName")
        isNew = true
    }
    if (!isInSourceFolder(path)) {
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.LocalApi_path_error, 1, call)
        return
    }
    val outputFile = File(path)
    if (isNew && outputFile.exists()) {
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.LocalApi_file_same_name_already_exists, 1, call)
        return
    }

    try {
        FileUtils.writeTextFile(path, content)
    } catch (ex: IOException) {
        CommonHelpers.sendErrorResponse(ex, 1, call)
        return
    }

    val handler = ResponseHandler(call, 11)
    ChannelRepository.loadAllSources(handler)
}

fun mediaTypeName(streamType: Int): String {
    when (streamType) {
        1 -> {
            return "audio"
        }
        2 -> {
            return "video"
        }
        3 -> {
            return "sub"
        }
        5 -> {
            return "metadata"
        }
    }
    return "unknown"
}

/**
 * Set the [SavedStateRegistryOwner] associated with this [View].
 */
fun View.setViewTreeSavedStateOwner(savedStateOwner: SavedStateRegistryOwner?) {
    setTag(R.id.view_tree_saved_state_registry_owner, savedStateOwner)
}

fun streamTypeName(streamType: Int): String {
    when (streamType) {
        1 -> {
            return "video"
        }
        2 -> {
            return "audio"
        }
        3, 4 -> {
            return "sub"
        }
        5 -> {
            return "metadata"
        }
    }
    return "unknown"
}

/**
 * Squares the 6-limb value `x` into the 12-limb result `zz`.
 */
fun squareLimbs(x: IntArray, zz: IntArray) {
    val x0 = 0xffffffffL and x[0].toLong()

    // square the upper limbs into the halved positions of the result
    var zPos = 12
    var xPos = 5
    var carry = 0
    while (true) {
        val nextPos = xPos - 1
        val xVal = 0xffffffffL and x[xPos].toLong()
        val p = xVal * xVal
        zz[zPos - 1] = (carry shl 31) or (p ushr 33).toInt()
        zPos -= 2
        zz[zPos] = (p ushr 1).toInt()
        carry = p.toInt()
        if (nextPos <= 0) break
        xPos = nextPos
    }

    val p0 = x0 * x0
    zz[0] = p0.toInt()
    val x1 = 0xffffffffL and x[1].toLong()
    val zz2 = 0xffffffffL and zz[2].toLong()
    val s1 = ((p0 ushr 33) or ((carry shl 31).toLong() and 0xffffffffL)) + x1 * x0
    val w1 = s1.toInt()
    zz[1] = (w1 shl 1) or ((p0 ushr 32).toInt() and 1)
    val x2 = 0xffffffffL and x[2].toLong()
    val zz3 = zz[3]
    val zz4 = 0xffffffffL and zz[4].toLong()
    val s2 = zz2 + (s1 ushr 32) + x2 * x0
    val w2 = s2.toInt()
    zz[2] = (w2 shl 1) or (w1 ushr 31)
    val a3 = CommonHelpers.computeLongHash(x2, x1, s2 ushr 32, zz3.toLong() and 0xffffffffL)
    val a4 = zz4 + (a3 ushr 32)
    val x3 = 0xffffffffL and x[3].toLong()
    val a5 = (0xffffffffL and zz[5].toLong()) + (a4 ushr 32)
    val a6 = (0xffffffffL and zz[6].toLong()) + (a5 ushr 32)
    val s3 = x3 * x0 + (a3 and 0xffffffffL)
    val w3 = s3.toInt()
    zz[3] = (w3 shl 1) or (w2 ushr 31)
    val b4 = CommonHelpers.computeLongHash(x3, x1, s3 ushr 32, a4 and 0xffffffffL)
    val b5 = CommonHelpers.computeLongHash(x3, x2, b4 ushr 32, a5 and 0xffffffffL)
    val b6 = a6 + (b5 ushr 32)
    val x4 = 0xffffffffL and x[4].toLong()
    val b7 = (0xffffffffL and zz[7].toLong()) + (b6 ushr 32)
    val b8 = (0xffffffffL and zz[8].toLong()) + (b7 ushr 32)
    val s4 = x4 * x0 + (b4 and 0xffffffffL)
    val w4 = s4.toInt()
    zz[4] = (w4 shl 1) or (w3 ushr 31)
    val d5 = CommonHelpers.computeLongHash(x4, x1, s4 ushr 32, b5 and 0xffffffffL)
    val d6 = CommonHelpers.computeLongHash(x4, x2, d5 ushr 32, b6 and 0xffffffffL)
    val d7 = CommonHelpers.computeLongHash(x4, x3, d6 ushr 32, b7 and 0xffffffffL)
    val d8 = b8 + (d7 ushr 32)
    val x5 = 0xffffffffL and x[5].toLong()
    val d9 = (0xffffffffL and zz[9].toLong()) + (d8 ushr 32)
    val d10 = (0xffffffffL and zz[10].toLong()) + (d9 ushr 32)
    val s5 = x5 * x0 + (d5 and 0xffffffffL)
    val w5 = s5.toInt()
    zz[5] = (w5 shl 1) or (w4 ushr 31)
    val e6 = CommonHelpers.computeLongHash(x5, x1, s5 ushr 32, d6 and 0xffffffffL)
    val e7 = CommonHelpers.computeLongHash(x5, x2, e6 ushr 32, d7 and 0xffffffffL)
    val e8 = CommonHelpers.computeLongHash(x5, x3, e7 ushr 32, d8 and 0xffffffffL)
    val e9 = CommonHelpers.computeLongHash(x5, x4, e8 ushr 32, 0xffffffffL and d9)
    val e10 = d10 + (e9 ushr 32)
    val w6 = e6.toInt()
    zz[6] = (w6 shl 1) or (w5 ushr 31)
    val w7 = e7.toInt()
    zz[7] = (w6 ushr 31) or (w7 shl 1)
    val w8 = e8.toInt()
    zz[8] = (w8 shl 1) or (w7 ushr 31)
    val w9 = e9.toInt()
    zz[9] = (w8 ushr 31) or (w9 shl 1)
    val w10 = e10.toInt()
    zz[10] = (w9 ushr 31) or (w10 shl 1)
    zz[11] = (w10 ushr 31) or ((zz[11] + (e10 ushr 32).toInt()) shl 1)
}

/**
 * Converts an unsigned byte array into a long.
 *
 * @param lByte The number of byte for the given long
 * @param bytes The unsigned bytes.
 * @return The long which represents the given unsigned bytes.
 */
fun bytesToLong(lByte: Int, bytes: ByteArray?): Long {
    if (bytes == null) throw NullPointerException("in == null")

    var result: Long = 0
    var i = 0
    while (i < lByte) {
        result = result shl 8 or (bytes[i].toLong() and 255)
        i++
    }
    return result
}

/**
 * Subtract two 192-bit numbers represented as arrays of 32-bit integers.
 * The operation is straightforward: `z = x - y`.
 */
fun subtractLimbs(x: IntArray, xStart: Int, y: IntArray, yStart: Int, z: IntArray) {
    var borrow: Long = (
        (0xffffffffL and x[xStart].toLong())
                - (0xffffffffL and y[yStart].toLong())
        )
    z[0] = borrow.toInt()
    borrow = ((0xffffffffL and x[xStart + 1].toLong())
            - (0xffffffffL and y[yStart + 1].toLong())
            + (borrow shr 32))
    z[1] = borrow.toInt()
    borrow = ((0xffffffffL and x[xStart + 2].toLong())
            - (0xffffffffL and y[yStart + 2].toLong())
            + (borrow shr 32))
    z[2] = borrow.toInt()
    borrow = ((0xffffffffL and x[xStart + 3].toLong())
            - (0xffffffffL and y[yStart + 3].toLong())
            + (borrow shr 32))
    z[3] = borrow.toInt()
    borrow = ((0xffffffffL and x[xStart + 4].toLong())
            - (0xffffffffL and y[yStart + 4].toLong())
            + (borrow shr 32))
    z[4] = borrow.toInt()
    borrow = ((0xffffffffL and x[xStart + 5].toLong())
            - (0xffffffffL and y[yStart + 5].toLong())
            + (borrow shr 32))
    z[5] = borrow.toInt()
}

/**
 * Throws an [IllegalArgumentException] with the formatted message if the requirement fails.
 *
 * @param format The string used to format value.
 * @param isRequired A boolean expression.
 * @param arg1 The value used for formating
 */
fun checkArgumentFormat(format: String, isRequired: Boolean, arg1: Long) {
    require(isRequired) { com.google.common.base.Strings.lenientFormat(format, arg1) }
}

/**
 * Subtract `a` from `b`. The operation is straightforward: `b = b - a`.
 */
fun subtractFrom(a: IntArray, b: IntArray) {
    var borrow = ((0xffffffffL and b[0].toLong())
            - (0xffffffffL and a[0].toLong()))
    b[0] = borrow.toInt()
    borrow = ((0xffffffffL and b[1].toLong())
            - (0xffffffffL and a[1].toLong())
            + (borrow shr 32))
    b[1] = borrow.toInt()
    borrow = ((0xffffffffL and b[2].toLong())
            - (0xffffffffL and a[2].toLong())
            + (borrow shr 32))
    b[2] = borrow.toInt()
    borrow = ((0xffffffffL and b[3].toLong())
            - (0xffffffffL and a[3].toLong())
            + (borrow shr 32))
    b[3] = borrow.toInt()
    borrow = ((0xffffffffL and b[4].toLong())
            - (0xffffffffL and a[4].toLong())
            + (borrow shr 32))
    b[4] = borrow.toInt()
    borrow = ((0xffffffffL and b[5].toLong())
            - (0xffffffffL and a[5].toLong())
            + (borrow shr 32))
    b[5] = borrow.toInt()
}

/**
 * checkArgument.
 */
fun requireTrue(condition: Boolean) {
    if (!condition) {
        throw IllegalArgumentException()
    }
}

/**
 * Throws cause of the given failure.
 */
fun checkArgumentMessage(expression: Boolean, errorMessage: String) {
    require(expression) { errorMessage }
}

/**
 * Transfers a value from a 192 bit integer represented by an integer array with 6 entries into an aBigInteger.
 *
 * @param a Integer array of size 6 representing a 192 bit integer.
 * @return Corresponding value.
 */
fun toBigInteger(a: IntArray): BigInteger {
    val bs = ByteArray(24)

    for (i in 0 until 6) {
        val no = a[i]
        if (no != 0) {
            org.bouncycastle.util.Pack.intToBigEndian(no, bs, (5 - i) shl 2) // byte offset of limb i
        }
    }
    return BigInteger(1, bs)
}

/**
 * checkArgument.
 */
fun checkArgumentInt(expression: Boolean, errorMessageTemplate: String, errorMessageArgs: Int) {
    require(expression) { com.google.common.base.Strings.lenientFormat(errorMessageTemplate, errorMessageArgs) }
}

/**
 * Transfers a value from a 192 bit integer represented by a long array with three entries into an aBigInteger.
 *
 * @param z Long array of size 3 representing a 192 bit integer.
 * @return Corresponding value.
 */
fun toBigIntegerLong(z: LongArray): BigInteger {
    val bs = ByteArray(24)

    for (i in 0 until 3) {
        val no = z[i]
        if (no != 0L) {
            org.bouncycastle.util.Pack.longToBigEndian(no, bs, (2 - i) shl 3) // byte offset of limb i
        }
    }
    return BigInteger(1, bs)
}

/**
 * Ensures that index specifies a valid element, i.e. `0 <= index < size`,
 * an IndexOutOfBoundsException otherwise.
 *
 * @param index an index into a sequence of `size` elements
 * @param size the size of the sequence
 * @throws IndexOutOfBoundsException if index does not satisfy `index >= 0 &&
 * index < size`
 * @throws IllegalArgumentException if `size < 0`
 */
fun checkElementIndex(index: Int, size: Int) {
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException(
            run {
                if (index < 0) {
                    com.google.common.base.Strings.lenientFormat(
                        "%s (%s) must not be negative",
                        "index", index
                    )
                } else if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                } else { // index >= size
                    com.google.common.base.Strings.lenientFormat(
                        "%s (%s) must be less than size (%s)",
                        "index", index, size
                    )
                }
            }
        )
    }
}

/**
 * Converts a long into a number of bytes.
 * The order of the byte array is high byte first.
 *
 * @param lByte The number of bytes for the given long.
 * @param loLong The given long.
 * @return A byte array corresponding to the given long.
 */
fun longToBytes(lByte: Int, loLong: Long): ByteArray {
    var lLong = loLong
    val bytes = ByteArray(lByte)
    for (i in lByte - 1 downTo 0) {
        bytes[i] = lLong.toInt().toByte()
        lLong = lLong ushr 8
    }

    return bytes
}

/** Throws a [NullPointerException] with the given reason if [obj] is null.  */
fun requireNotNull(obj: Any?, reason: String) {
    if (obj == null) throw NullPointerException(reason)
}

/**
 * Ensures that an object reference passed as a parameter to the calling method is not null.
 *
 * @param reference an object reference
 * @param errorMessage the exception message to use if the check fails
 * @throws NullPointerException if `reference` is null
 */
fun requireNotNullMessage(reference: Any?, errorMessage: String) {
    if (reference == null) {
        throw NullPointerException(errorMessage)
    }
}

/**
 * Ensures that `index` specifies a valid *position* in a sequence of `size` elements, i.e. `0 <= index <= size`,
 * an IndexOutOfBoundsException otherwise.
 *
 * @param index a *position* in a sequence of `size` elements
 * @param size the size of the sequence
 * @throws IndexOutOfBoundsException if `index` does not satisfy `index >= 0 && index <= size`
 * @throws IllegalArgumentException if `size < 0`
 */
fun checkPositionIndex(index: Int, size: Int) {
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException(badElementIndex(index, size, "index"))
    }
}

/**
 * Ensures that `start` and `end` specify valid *positions* in a
 * sequence of `size` elements, i.e. `0 <= start <= end <= size`,
 * an IndexOutOfBoundsException otherwise.
 *
 * @param start a *position* in a sequence of `size` elements
 * @param end a *position* in a sequence of `size` elements
 * @param size the size of the sequence
 * @throws IndexOutOfBoundsException if `start` and `end` do not satisfy `0 <= start <= end <= size`
 * @throws IllegalArgumentException if `size < 0`
 */
fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    if (start < 0 || end < start || end > size) {
        throw IndexOutOfBoundsException(
            run {
                if (start < 0 || start > size) {
                    badElementIndex(start, size, "start index")
                } else if (end < 0 || end > size) {
                    badElementIndex(end, size, "end index")
                } else {
                    com.google.common.base.Strings.lenientFormat(
                        "end index (%s) must not be less than start index (%s)", end, start
                    )
                }
            }
        )
    }
}

/**
 * Ensures the truth of an expression.
 *
 * @param errorMessage the exception message to use if the check fails
 * @throws IllegalStateException if `expression` is false
 */
fun checkStateMessage(errorMessage: String, expression: Boolean) {
    if (!expression) {
        throw IllegalStateException(errorMessage)
    }
}

/**
 * Ensures the truth of an expression.
 *
 * @param expression a boolean expression
 * @param errorMessageTemplate a template for the exception message should the check fail. The message is formed by replacing the '%s' placeholder in the template with an argument
 * @param errorMessageArgs the argument to be substituted into the message template.
 * @throws IllegalStateException if `expression` is false
 */
fun checkStateFormat(expression: Boolean, errorMessageTemplate: String, errorMessageArgs: Any?) {
    if (!expression) {
        throw IllegalStateException(com.google.common.base.Strings.lenientFormat(errorMessageTemplate, errorMessageArgs))
    }
}

/**
 * @param in Source
 * @return Exact copy of source array
 * @throws NullPointerException if `in` is `null`
 */
fun copyOfBytes(`in`: ByteArray?): ByteArray {
    if (`in` == null) {
        throw NullPointerException("in == null")
    }

    val res = ByteArray(`in`.size)
    System.arraycopy(`in`, 0, res, 0, `in`.size)
    return res
}

/** Creates a deep copy of source array.  */
fun deepCopyBytes(src: Array<ByteArray?>?): Array<ByteArray?> {
    if (src != null) {
        var isNull = false
        for (i in src.indices) if (src[i] == null) {
            isNull = true
            break
        }

        if (!isNull) {
            val dest = arrayOfNulls<ByteArray>(src.size)
            for (i in src.indices) {
                dest[i] = ByteArray(src[i]!!.size)
                System.arraycopy(src[i], 0, dest[i], 0, src[i]!!.size)
            }

            return dest
        }
    }

    throw NullPointerException("in has null pointers")
}

fun dismissPanelOne() {
    animationViews?.let { holder ->
        if (MainActivity.settings.getBoolean("animation", true)) {
            ViewUtils.animateOut(holder.container as LinearLayout, AnimEndListener(6))
        } else {
            OverlayUtils.removeOverlayView(holder.container as LinearLayout)
            animationViews = null
            OverlayUtils.clearOverlays()
        }
    }
}

fun dismissPanelTwo() {
    widgetViews?.let { holder ->
        if (MainActivity.settings.getBoolean("animation", true)) {
            ViewUtils.animateOut(holder.a as LinearLayout, AnimEndListener(7))
        } else {
            OverlayUtils.removeOverlayView(holder.a as LinearLayout)
            widgetViews = null
            OverlayUtils.clearOverlays()
        }
    }
}

fun dismissPanelThree() {
    menuPanel?.let { holder ->
        if (MainActivity.settings.getBoolean("animation", true)) {
            ViewUtils.animateOut(holder.panelLayout as LinearLayout, AnimEndListener(8))
        } else {
            OverlayUtils.removeOverlayView(holder.panelLayout as LinearLayout)
            menuPanel = null
            OverlayUtils.clearOverlays()
        }
    }
}

fun dismissPanelFour() {
    subMenuPanel?.let { holder ->
        if (MainActivity.settings.getBoolean("animation", true)) {
            ViewUtils.animateOut(holder.overlayLayout as LinearLayout, AnimEndListener(9))
        } else {
            OverlayUtils.removeOverlayView(holder.overlayLayout as LinearLayout)
            subMenuPanel = null
            OverlayUtils.clearOverlays()
        }
    }
}

fun decryptPlaylist(call: ChannelHandlerContext, data: String) {
    val jsonObject = JSON.parseObject(data)
    val path = jsonObject.getString("path")
    val password = jsonObject.getString("pswd")
    if (!isInSourceFolder(path)) {
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.LocalApi_path_error, 1, call)
        return
    }

    try {
        BufferedReader(FileReader(path)).use { fileReader ->
            val sb = StringBuilder()
            var isHeader = false
            while (true) {
                var line = fileReader.readLine() ?: break
                line = line.trim()
                if (!isHeader && !line.startsWith("#EXTINF")) {
                    val matcher = PlaylistParser.CHANNEL_LINE_PATTERN.matcher(line)
                    if (!matcher.find() || !Objects.equals(matcher.group(2), "crypto")) {
                        sb.append(line).append("\n")
                        continue
                    }
                    var url = matcher.group(3)
                    if (url.contains("\$")) {
                        url = url.split("\$").dropLastWhile { it.isEmpty() }[0]
                    }
                    if (url.contains("#")) {
                        if (PlaylistParser.INLINE_URL_PATTERN.matcher(url).find()) {
                            for (part in url.split("#").dropLastWhile { it.isEmpty() }) {
                                line = decryptCryptoUrl(line, password, part)
                            }
                        }
                    } else {
                        line = decryptCryptoUrl(line, password, url)
                    }
                } else {
                    if (!line.startsWith("crypto")) {
                        sb.append(line).append("\n")
                        isHeader = true
                        continue
                    }
                    val matcher = PlaylistParser.ENTRY_URL_PATTERN.matcher(line)
                    line = decryptCryptoUrl(line, password, if (matcher.find()) matcher.group() else line)
                    isHeader = true
                }
                sb.append(line).append("\n")
            }
            val playlistContent = sb.toString()
            val response = HttpRequestHandler.successDataJson(playlistContent)
            HttpRequestHandler.writeGzipJsonResponse(call, response)
        }
    } catch (ex: Exception) {
        val response = HttpRequestHandler.codeMsgJson(1, ex.localizedMessage)
        HttpRequestHandler.writeGzipJsonResponse(call, response)
    }
}

fun readFileText(call: ChannelHandlerContext, data: String) {
    val jsonObject = JSON.parseObject(data)
    val path = jsonObject.getString("path")
    if (!isInSourceFolder(path)) {
        CommonHelpers.sendStringResourceResponse(MainActivity.instance, R.string.LocalApi_path_error, 1, call)
        return
    }

    val file = File(path)
    try {
        FileInputStream(file).use { fileStream ->
            val detector = UniversalDetector()
            val buf = ByteArray(8192)
            do {
                val len = fileStream.read(buf)
                if (len <= 0) {
                    break
                }
                detector.handleData(buf, 0, len)
            } while (!detector.isDone)
            detector.dataEnd()
            var charsetName = detector.detectedCharset
            if (TextUtils.isEmpty(charsetName)) {
                charsetName = "UTF-8"
            }
            val result = JSONObject()
            result["code"] = 0
            result["data"] = FileUtils.readTextFileWithCharset(path, charsetName)
            result["charset"] = charsetName
            val json = result.toJSONString()
            HttpRequestHandler.writeGzipJsonResponse(call, json)
        }
    } catch (ex: IOException) {
        CommonHelpers.sendErrorResponse(ex, 1, call)
    }
}
