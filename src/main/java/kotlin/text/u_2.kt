/*
 * Collects unrelated static helpers in one object: drawable and TextView compatibility calls, "{}"
 * message formatting with recursive array rendering, fixed-width 160-bit and GF(2^128) arithmetic
 * on word arrays, Netty handlers that answer with JSON about a cloud-drive sign-in, the backup
 * config and file listing or syncing, an update check, a network-speed overlay card and the
 * program panel's date list. The handlers share no state with each other; each reads
 * config/backup.json or FileSync and replies through HttpRequestHandler or a callback object. The
 * fields on the object are process-wide: the reflection caches fill on first use, overlayCard
 * lives from the first non-zero speed setting until the setting returns to 0, and checkUpdate
 * writes cachedConfig and downloading. The arithmetic treats IntArrays as little-endian 32-bit
 * words, index 0 least significant, read as unsigned through u32.
 */
package kotlin.text

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.TrafficStats
import android.os.Build
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.z_2
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ResponseHandler
import app.api.HttpRequestHandler
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.player.torlanex.MainActivity
import com.player.torlanex.R
import app.compat.CompatHelper
import app.date.DateTimeUtils
import app.date.FileUtils
import app.dialog.CommonHelpers
import app.dialog.TaskCallback
import app.epg2.DateAdapter
import app.callback2.JsonUtils
import app.callback2.FieldElement
import app.callback2.ViewUtils
import io.netty.channel.ChannelHandlerContext
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.lang.reflect.Method
import java.math.BigInteger
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.net.URI
import java.security.MessageDigest
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import app.netdisk.FileSync
import app.netdisk.NetdiskCallback
import app.network.HttpClientUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.Response
import org.slf4j.helpers.FormattingTuple
import app.overlay.LayoutParamsRunnable
import app.overlay.LoadingManager
import app.overlay.OverlayUtils
import app.overlay.UiTask
import androidx.core.content.pm.PackageInfoCompat
import app.callback2.FileTaskHandler
import app.channel.ChannelFileTask
import app.channel.ui.PanelScrollListener
import app.channel.ui.ProgramPanel
import kotlin.reflect.KClass

object u_2 {

    /**
     * Mask for the low 32 bits; u32 uses it to read a signed Int as unsigned, e.g. -1 becomes
     * 4294967295.
     */
    private const val MASK32 = 0xFFFFFFFFL
    @JvmField
    var initialized = false
    @JvmField
    var debugEnabled = false
    /**
     * Holds the data object of the last update reply whose version code was above the installed
     * one.
     */
    @JvmField
    var cachedConfig: JSONObject? = null
    /**
     * Read by updateChecked: when true the check counts as manual, so its loading dialog is closed
     * or a result dialog shown.
     */
    @JvmField
    var flagEnabled = false
    /**
     * Reflective handle to Drawable.setLayoutDirection for API levels below 23; set back to null
     * after a failed invoke so later calls skip it.
     */
    @JvmField
    var setLayoutDirectionMethod: Method? = null
    /**
     * Set once the lookup has been tried, even when it failed, so getDeclaredMethod runs at most
     * once per process.
     */
    @JvmField
    var setLayoutDirectionLooked = false
    /**
     * Same cache pair as the two fields above, for getLayoutDirection.
     */
    @JvmField
    var getLayoutDirectionMethod: Method? = null
    @JvmField
    var getLayoutDirectionLooked = false
    /**
     * Speed overlay card, created by updateSpeedOverlay on a non-zero speed setting and cleared
     * when the setting is 0; updateOverlayLayout does nothing while it is null.
     */
    @JvmField
    var overlayCard: CardView? = null
    /**
     * Set before checkUpdate starts a download, so a later check finding it true starts no second
     * one.
     */
    @JvmField
    var downloading = false
    private inline fun u32(x: Int) = x.toLong() and MASK32

    @JvmStatic
    fun Drawable.tint(tint: Int) {
        setTint(tint)
    }

    @JvmStatic
    fun Drawable.tintList(tints: ColorStateList) {
        setTintList(tints)
    }

    @JvmStatic
    fun Drawable.tintMode(tintMode: PorterDuff.Mode) {
        setTintMode(tintMode)
    }

    @JvmStatic
    fun TextView.setLineHeightCompat(lineHeight: Int) {
        // The height is reached by adding the gap between the wanted height and the font's
        // recommended line spacing, which getFontMetricsInt(null) returns, as extra spacing; e.g.
        // 40 px wanted with a 32 px font line gives 8 px extra, and an equal height leaves spacing
        // untouched. Negative heights are rejected.
        if (!(lineHeight >= 0)) {
            throw IllegalArgumentException()
        } else {
            val lineHeightDiff = lineHeight - paint.getFontMetricsInt(null)
            if (lineHeightDiff != 0) {
                setLineSpacing(lineHeightDiff.toFloat(), 1f)
            }
        }
    }

    @JvmStatic
    fun TextView.setLastBaselineToBottomHeight(lastBaselineToBottomHeight: Int) {
        // Bottom padding is set so the last baseline sits the requested distance above the bottom
        // edge; the font's own part below the baseline is bottom with font padding included and
        // descent otherwise. Padding changes only when the request exceeds that part, e.g. a
        // request of 20 with descent 6 gives padding 14.
        if (lastBaselineToBottomHeight < 0) {
            throw IllegalArgumentException()
        } else {
            val fontMetrics = paint.getFontMetricsInt()
            val fontMetricsBottom = if (includeFontPadding) {
                fontMetrics.bottom
            } else {
                fontMetrics.descent
            }
            if (lastBaselineToBottomHeight > kotlin.math.abs(fontMetricsBottom)) {
                setPadding(paddingLeft, paddingTop, paddingRight, lastBaselineToBottomHeight - fontMetricsBottom)
            }
        }
    }

    @JvmStatic
    fun Drawable.setLayoutDirectionCompat(layoutDirection: Int): Boolean {
        // From API 23 the public method is called directly; below it the hidden method is found
        // once by reflection, and true comes back only when a reflective call succeeded.
        return if (Build.VERSION.SDK_INT >= 23) {
            setLayoutDirection(layoutDirection)
        } else {
            if (!setLayoutDirectionLooked) {
                try {
                    setLayoutDirectionMethod = Drawable::class.java.getDeclaredMethod("setLayoutDirection", Int::class.javaPrimitiveType)
                    setLayoutDirectionMethod!!.isAccessible = true
                } catch (e: NoSuchMethodException) {
                    // Do nothing.
                }
                setLayoutDirectionLooked = true
            }
            val method = setLayoutDirectionMethod
            if (method != null) {
                try {
                    method.invoke(this, layoutDirection)
                    return true
                } catch (e: Exception) {
                    // Failed to invoke, will not try it again.
                    setLayoutDirectionMethod = null
                }
            }
            false
        }
    }

    @JvmStatic
    fun Drawable.getLayoutDirectionCompat(): Int {
        // Below API 23 the value is read reflectively; 0, the left-to-right direction, is returned
        // when the method is missing or its call fails.
        if (Build.VERSION.SDK_INT >= 23) {
            return layoutDirection
        } else {
            if (!getLayoutDirectionLooked) {
                try {
                    getLayoutDirectionMethod = Drawable::class.java.getDeclaredMethod("getLayoutDirection")
                    getLayoutDirectionMethod!!.isAccessible = true
                } catch (e: NoSuchMethodException) {
                    // Do nothing.
                }
                getLayoutDirectionLooked = true
            }
            val method = getLayoutDirectionMethod
            if (method != null) {
                try {
                    return method.invoke(this) as Int
                } catch (e: Exception) {
                    // Failed to invoke, will not try it again.
                    getLayoutDirectionMethod = null
                }
            }
            return 0
        }
    }

    @JvmStatic
    fun xor(x: ByteArray, offset: Int, y: ByteArray) {
        // XORs y[offset] to y[offset + 15] into x[0] to x[15], four bytes per pass; both arrays
        // must be long enough or an index exception is thrown.
        var i = 0
        do {
            val ind = offset + i
            val ind2 = i++
            x[ind2] = (x[ind2].toInt() xor y[ind].toInt()).toByte()

            val ind3 = offset + i
            val ind4 = i++
            x[ind4] = (x[ind4].toInt() xor y[ind3].toInt()).toByte()

            val ind5 = offset + i
            val ind6 = i++
            x[ind6] = (x[ind6].toInt() xor y[ind5].toInt()).toByte()

            val ind7 = offset + i
            val ind8 = i++
            x[ind8] = (x[ind8].toInt() xor y[ind7].toInt()).toByte()
        } while (i < 16)
    }

    @JvmStatic
    fun toLongArray(obj: Serializable?): LongArray? {
        // Int elements are widened with sign, so -1 stays -1L rather than 4294967295; a LongArray
        // is returned as is, not copied, and any other type or null gives null.
        if (obj is IntArray) {
            val longs = LongArray(obj.size)
            for (i in obj.indices) {
                longs[i] = obj[i].toLong()
            }
            return longs
        } else if (obj is LongArray) {
            return obj
        }
        return null
    }

    @JvmStatic
    fun appendArrayValue(sbuf: StringBuilder, arrayOfAny: Any?, set: HashMap<Any, Any?>) {
        // Renders one value: null as "null", non-arrays through toString, with a throwing toString
        // reported to stderr and replaced by a marker, and arrays element by element through
        // appendArray.
        if (arrayOfAny == null) {
            sbuf.append("null")
            return
        }
        if (!arrayOfAny.javaClass.isArray) {
            try {
                sbuf.append(arrayOfAny.toString())
            } catch (e: Throwable) {
                reportException("SLF4J: Failed toString() invocation on an object of type [" + arrayOfAny.javaClass.name + "]", e)
                sbuf.append("[FAILED toString()]")
            }
        } else {
            sbuf.appendArray(arrayOfAny, set)
        }
    }

    /**
     * set holds the object arrays being rendered on the current path, so an array that contains
     * itself, directly or through nested arrays, prints "..." instead of recursing forever;
     * primitive arrays hold no references, so only the else branch uses it.
     */
    private fun StringBuilder.appendArray(obj: Any, set: HashMap<Any, Any?>) {
        when (obj) {
            is BooleanArray -> {
                append('[')
                for (i in obj.indices) {
                    append(obj[i])
                    if (i != obj.size - 1) {
                        append(", ")
                    }
                }
                append(']')
            }
            is ByteArray -> {
                append('[')
                for (i in obj.indices) {
                    // Bytes and shorts are widened to Int so they print as signed decimal numbers,
                    // e.g. byte -1 gives "-1".
                    append(obj[i].toInt())
                    if (i != obj.size - 1) {
                        append(", ")
                    }
                }
                append(']')
            }
            is CharArray -> {
                append('[')
                for (i in obj.indices) {
                    append(obj[i])
                    if (i != obj.size - 1) {
                        append(", ")
                    }
                }
                append(']')
            }
            is ShortArray -> {
                append('[')
                for (i in obj.indices) {
                    append(obj[i].toInt())
                    if (i != obj.size - 1) {
                        append(", ")
                    }
                }
                append(']')
            }
            is IntArray -> {
                append('[')
                for (i in obj.indices) {
                    append(obj[i])
                    if (i != obj.size - 1) {
                        append(", ")
                    }
                }
                append(']')
            }
            is LongArray -> {
                append('[')
                for (i in obj.indices) {
                    append(obj[i])
                    if (i != obj.size - 1) {
                        append(", ")
                    }
                }
                append(']')
            }
            is FloatArray -> {
                append('[')
                for (i in obj.indices) {
                    append(obj[i])
                    if (i != obj.size - 1) {
                        append(", ")
                    }
                }
                append(']')
            }
            is DoubleArray -> {
                append('[')
                for (i in obj.indices) {
                    append(obj[i])
                    if (i != obj.size - 1) {
                        append(", ")
                    }
                }
                append(']')
            }
            else -> {
                val objArray = obj as Array<*>
                append('[')
                // The array is entered before its elements are visited and removed afterwards, so
                // the same array appearing twice side by side, not nested, prints in full both
                // times; e.g. [a, a] with a = [1] gives "[[1], [1]]".
                if (!set.containsKey(objArray)) {
                    set[objArray] = null
                    for (i in objArray.indices) {
                        appendArrayValue(this, objArray[i], set)
                        if (i != objArray.size - 1) {
                            append(", ")
                        }
                    }
                    set.remove(objArray)
                } else {
                    append("...")
                }
                append(']')
            }
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> Any?)?) {
        // A transform, when given, decides the text and must return a CharSequence or null or the
        // cast throws; without one, CharSequences and null are appended directly, a Char as one
        // character and anything else through toString.
        when {
            transform != null -> builder.append(transform.invoke(element) as CharSequence?)
            element == null || element is CharSequence -> builder.append(element as CharSequence?)
            element is Char -> builder.append(element)
            else -> builder.append(element.toString())
        }
    }

    @JvmStatic
    fun arrayFormat(messagePattern: String?, argArray: Array<Any?>?): FormattingTuple {
        // A Throwable as last argument is split off into the tuple and removed from the arguments,
        // so it never fills a placeholder; e.g. pattern "x {}" with [1, ex] gives "x 1" and ex as
        // the throwable.
        var possibleArgs = argArray
        val lastArg = if (possibleArgs != null && possibleArgs.isNotEmpty()) possibleArgs[possibleArgs.size - 1] else null
        val throwable = lastArg as? Throwable

        if (throwable != null) {
            if (possibleArgs == null || possibleArgs.isEmpty()) {
                throw IllegalStateException("non-sensical empty or null argument array")
            }
            val trimmedSize = possibleArgs.size - 1
            val trimmed = arrayOfNulls<Any?>(trimmedSize)
            if (trimmedSize > 0) {
                System.arraycopy(possibleArgs, 0, trimmed, 0, trimmedSize)
            }
            possibleArgs = trimmed
        }

        // With no pattern the arguments pass through unformatted; with no arguments the pattern is
        // returned unchanged.
        if (messagePattern == null) {
            return FormattingTuple(null, possibleArgs, throwable)
        }
        if (possibleArgs == null) {
            return FormattingTuple(messagePattern, null, null)
        }

        // Each pass finds the next "{}" after indexOfLastCheck, copies the literal text before it
        // and substitutes argument i; the loop ends when arguments run out or no placeholder is
        // left.
        var indexOfLastCheck = 0
        val builder = StringBuilder(messagePattern.length + 50)
        var i = 0
        while (i < possibleArgs.size) {
            var indexOfFirstCheck = messagePattern.indexOf("{}", indexOfLastCheck)
            if (indexOfFirstCheck == -1) {
                // A pattern without any "{}" is returned as the same string rather than copied.
                if (indexOfLastCheck == 0) {
                    return FormattingTuple(messagePattern, possibleArgs, throwable)
                }
                builder.append(messagePattern, indexOfLastCheck, messagePattern.length)
                return FormattingTuple(builder.toString(), possibleArgs, throwable)
            }
            // A backslash right before "{}" escapes it; e.g. the pattern a \{} {} with argument 5
            // gives a {} 5, because the escaped branch emits '{', resumes at '}' and keeps i on
            // the same argument.
            val isEscaped = indexOfFirstCheck != 0 && messagePattern[indexOfFirstCheck - 1] == '\\'
            // Example: the pattern x\\{} with argument 7 gives x\7, one backslash kept and the
            // placeholder still filled.
            if (isEscaped && indexOfFirstCheck >= 2 && messagePattern[indexOfFirstCheck - 2] == '\\') {
                // the escape character is itself escaped
                builder.append(messagePattern, indexOfLastCheck, indexOfFirstCheck - 1)
                appendArrayValue(builder, possibleArgs[i], HashMap())
                indexOfFirstCheck += 2
            } else if (isEscaped) {
                // the placeholder is escaped, so the argument is used for the next one
                i--
                builder.append(messagePattern, indexOfLastCheck, indexOfFirstCheck - 1)
                builder.append('{')
                indexOfFirstCheck++
            } else {
                builder.append(messagePattern, indexOfLastCheck, indexOfFirstCheck)
                appendArrayValue(builder, possibleArgs[i], HashMap())
                indexOfFirstCheck += 2
            }
            indexOfLastCheck = indexOfFirstCheck
            i++
        }

        // append the characters following the last {} pair.
        builder.append(messagePattern, indexOfLastCheck, messagePattern.length)
        return FormattingTuple(builder.toString(), possibleArgs, throwable)
    }

    @JvmStatic
    fun logMessage(msg: String) {
        System.err.println("SLF4J: $msg")
    }

    @JvmStatic
    fun reportException(msg: String, t: Throwable) {
        // Prints the message and a fixed header line to stderr, then the stack trace through
        // printStackTrace, which also writes to stderr.
        System.err.run {
            println(msg)
            println("Reported exception:")
        }
        t.printStackTrace()
    }

    @JvmStatic
    fun rangeUntil(start: Int, endExclusive: Int): IntRange {
        // An exclusive end of Int.MIN_VALUE would wrap to Int.MAX_VALUE when 1 is subtracted, so
        // the empty range is returned; otherwise e.g. (2, 5) gives 2..4, and start >= end gives an
        // empty range.
        if (endExclusive <= Int.MIN_VALUE) return IntRange.EMPTY
        return IntRange(start, endExclusive - 1)
    }

    @JvmStatic
    infix fun IntRange.withStep(step: Int): IntProgression {
        // Zero and negative steps are rejected; the receiver's own step only sets the direction,
        // e.g. (1..10) withStep 3 gives 1, 4, 7, 10.
        val isPositive = step > 0
        if (!isPositive) {
            throw IllegalArgumentException("Step must be positive, was: $step.")
        }
        return IntProgression.fromClosedRange(first, last, if (this.step <= 0) -step else step)
    }

    @JvmStatic
    fun isNotBlank(str: String?): Boolean {
        // Trimming drops every char at or below the space character, so null, "" and strings of
        // only spaces, tabs or newlines all count as blank.
        return str != null && str.trim { it <= ' ' }.isNotEmpty()
    }

    @JvmStatic
    fun String.toPaddedBytes(): ByteArray {
        // Returns the UTF-8 bytes plus one trailing zero byte, since a new ByteArray starts
        // zeroed; e.g. "ab" gives 3 bytes, the last being 0.
        val source = this.toByteArray(Charsets.UTF_8)
        return ByteArray(source.size + 1).apply {
            System.arraycopy(source, 0, this, 0, source.size)
        }
    }

    @JvmStatic
    fun updateSpeedOverlay() {
        MainActivity.handler.post(UiTask(26))
        // Setting 0 removes an existing card and clears the overlays; any other value stores a
        // received-traffic baseline in kilobytes with its time in CompatHelper, then places the
        // card, with 1 to 4 meaning top-left, top-right, bottom-left and bottom-right.
        when (val type = MainActivity.settings.getInt(0, "speed")) {
            0 -> if (overlayCard != null) {
                OverlayUtils.removeOverlayView(overlayCard!!)
                overlayCard = null
                OverlayUtils.clearOverlays()
            }
            else -> {
                // When the per-app received counter is unsupported the baseline is 0; otherwise it
                // is the device-wide received bytes divided by 1024.
                CompatHelper.lastRxKilobytes = if (TrafficStats.getUidRxBytes(MainActivity.instance.applicationInfo.uid) == TrafficStats.UNSUPPORTED.toLong()) 0L else TrafficStats.getTotalRxBytes() / 1024L
                CompatHelper.lastSpeedTime = System.currentTimeMillis()

                // Horizontal margins are always dp_20 and the vertical ones come from
                // getOverlayMargin; a value above 4 adds no alignment rule, leaving the card at
                // the RelativeLayout's top-left default.
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        ViewUtils.getDimension(R.dimen.dp_20).toInt(),
                        getOverlayMargin(),
                        ViewUtils.getDimension(R.dimen.dp_20).toInt(),
                        getOverlayMargin()
                    )
                    when (type) {
                        1 -> {
                            addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        }
                        2 -> {
                            addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        }
                        3 -> {
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        }
                        4 -> {
                            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        }
                    }
                }
                // The card is built only on the first call and its new params go through
                // runOnUiThread with mode 2; once it exists, later calls keep it and post the
                // params to the card itself with mode 3.
                when (overlayCard) {
                    null -> {
                        overlayCard = CardView(MainActivity.context, null).apply {
                            layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                gravity = Gravity.CENTER
                            }
                            setCardBackgroundColor(Color.parseColor("#4D344A5F"))
                            radius = ViewUtils.getDimension(R.dimen.dp_11)
                            addView(OverlayUtils.createTextView())
                            elevation = 0f
                        }
                        MainActivity.instance.runOnUiThread(LayoutParamsRunnable(params, 2))
                    }
                    else -> overlayCard!!.post(LayoutParamsRunnable(params, 3))
                }
                MainActivity.handler.post(UiTask(27))
            }
        }
    }

    @JvmStatic
    fun getOverlayMargin(): Int {
        // The vertical margin is dp_50 when the speed and clock settings hold the same value and
        // dp_20 otherwise; e.g. speed 2 with clock 2 gives dp_50, speed 2 with clock 1 gives
        // dp_20.
        val margin = ViewUtils.getDimension(if (MainActivity.settings.getInt(0, "speed") == MainActivity.settings.getInt(0, "clock")) R.dimen.dp_50 else R.dimen.dp_20).toInt()
        return margin
    }

    @JvmStatic
    fun updateOverlayLayout() {
        // Rebuilds the same params as updateSpeedOverlay, with the same 1 to 4 mapping, for a card
        // that already exists; with overlayCard null nothing is built or posted.
        overlayCard?.post(LayoutParamsRunnable(RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
            .apply {
                setMargins(
                    ViewUtils.getDimension(R.dimen.dp_20).toInt(),
                    getOverlayMargin(),
                    ViewUtils.getDimension(R.dimen.dp_20).toInt(),
                    getOverlayMargin()
                )
                when (MainActivity.settings.getInt(0, "speed")) {
                    1 -> {
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    }
                    2 -> {
                        addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                    3 -> {
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                    4 -> {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                }
            }, 4))
    }

    @JvmStatic
    fun addWords(xInts: IntArray, yInts: IntArray, zInts: IntArray): Int {
        // Adds two five-word numbers into zInts and returns the carry out of the top word, 0 or 1.
        // Each step sums two unsigned words and the previous carry in a Long, keeps the low 32
        // bits and passes bit 32 on; e.g. 0xFFFFFFFF plus 1 in word 0 stores 0 and carries 1 into
        // word 1. zInts may be xInts or yInts, as each word is read before it is written.
        var x = u32(xInts[0]) + u32(yInts[0])
        zInts[0] = x.toInt()

        x = u32(xInts[1]) + u32(yInts[1]) + (x ushr 32)
        zInts[1] = x.toInt()

        x = u32(xInts[2]) + u32(yInts[2]) + (x ushr 32)
        zInts[2] = x.toInt()

        x = u32(xInts[3]) + u32(yInts[3]) + (x ushr 32)
        zInts[3] = x.toInt()

        x = u32(xInts[4]) + u32(yInts[4]) + (x ushr 32)
        zInts[4] = x.toInt()

        return (x ushr 32).toInt()
    }

    // Subtracts xInts from zInts in place.
    @JvmStatic
    fun subWords(xInts: IntArray, zInts: IntArray) {
        // The borrow travels in the sign of x: after an arithmetic shift by 32 it is -1 when the
        // word went below zero and 0 otherwise; e.g. 0 minus 1 in word 0 stores 0xFFFFFFFF and
        // takes 1 from word 1. A borrow out of the top word is dropped, so results wrap modulo
        // 2^160.
        var x = u32(zInts[0]) - u32(xInts[0])
        zInts[0] = x.toInt()

        x = u32(zInts[1]) - u32(xInts[1]) + (x shr 32)
        zInts[1] = x.toInt()

        x = u32(zInts[2]) - u32(xInts[2]) + (x shr 32)
        zInts[2] = x.toInt()

        x = u32(zInts[3]) - u32(xInts[3]) + (x shr 32)
        zInts[3] = x.toInt()

        zInts[4] = (u32(zInts[4]) - u32(xInts[4]) + (x shr 32)).toInt()
    }

    // Squares a 160-bit value of five words into ten words.
    @JvmStatic
    fun squareWords(xInts: IntArray, zz: IntArray) {
        // zz must hold ten words and its old contents don't matter, since the first loop writes
        // zz[2] to zz[9] before they are read. A square equals the squares of the words plus twice
        // each cross product, so the word squares are parked at half value and the later sums with
        // the products of x0 and the other words are shifted left by one bit, doubling cross terms
        // and restoring squares together.
        val x0 = u32(xInts[0])
        var zIndex = 10
        var xIndex = 4
        var carry = 0
        // squares of the upper words, stored shifted right by one bit
        while (true) {
            // Runs for words 4, 3, 2 and 1, filling zz[9] and zz[8], then zz[7] and zz[6], zz[5]
            // and zz[4], zz[3] and zz[2]; the lowest bit of each square, lost by halving, becomes
            // through carry the top bit of the next lower word.
            val nextIndex = xIndex - 1
            val xWord = u32(xInts[xIndex])
            val square = xWord * xWord
            zz[zIndex - 1] = (carry shl 31) or (square ushr 33).toInt()
            zIndex -= 2
            zz[zIndex] = (square ushr 1).toInt()
            carry = square.toInt()
            if (nextIndex <= 0) {
                break
            }
            xIndex = nextIndex
        }

        // Word 0's square is split: its low word is stored whole in zz[0], while its high word
        // joins the halved sums with its lowest bit placed straight into bit 0 of zz[1].
        val square0 = x0 * x0
        zz[0] = square0.toInt()
        val x1 = u32(xInts[1])
        val zz2 = u32(zz[2])
        val sum1 = ((square0 ushr 33) or ((carry shl 31).toLong() and MASK32)) + x1 * x0
        val low1 = sum1.toInt()
        zz[1] = (low1 shl 1) or ((square0 ushr 32).toInt() and 1)
        val x2 = u32(xInts[2])
        val zz3 = zz[3]
        val zz4 = u32(zz[4])
        val sum2 = zz2 + (sum1 ushr 32) + x2 * x0
        val low2 = sum2.toInt()
        zz[2] = (low1 ushr 31) or (low2 shl 1)
        val prod21 = CommonHelpers.computeLongHash(x2, x1, sum2 ushr 32, u32(zz3))
        val sum4 = zz4 + (prod21 ushr 32)
        val x3 = u32(xInts[3])
        val sum5 = u32(zz[5]) + (sum4 ushr 32)
        val sum6 = u32(zz[6]) + (sum5 ushr 32)
        val sum3 = x3 * x0 + (prod21 and MASK32)
        val low3 = sum3.toInt()
        zz[3] = (low2 ushr 31) or (low3 shl 1)
        val prod31 = CommonHelpers.computeLongHash(x3, x1, sum3 ushr 32, sum4 and MASK32)
        val prod32 = CommonHelpers.computeLongHash(x3, x2, prod31 ushr 32, sum5 and MASK32)
        val carry6 = sum6 + (prod32 ushr 32)
        val x4 = u32(xInts[4])
        val sum7 = u32(zz[7]) + (carry6 ushr 32)
        val sum8 = u32(zz[8]) + (sum7 ushr 32)
        val sum4b = x0 * x4 + (prod31 and MASK32)
        val low4 = sum4b.toInt()
        zz[4] = (low4 shl 1) or (low3 ushr 31)
        val prod41 = CommonHelpers.computeLongHash(x4, x1, sum4b ushr 32, prod32 and MASK32)
        val prod42 = CommonHelpers.computeLongHash(x4, x2, prod41 ushr 32, carry6 and MASK32)
        val prod43 = CommonHelpers.computeLongHash(x4, x3, prod42 ushr 32, sum7 and MASK32)
        val top = sum8 + (prod43 ushr 32)
        val low5 = prod41.toInt()
        zz[5] = (low5 shl 1) or (low4 ushr 31)
        val low6 = prod42.toInt()
        zz[6] = (low5 ushr 31) or (low6 shl 1)
        val low7 = prod43.toInt()
        zz[7] = (low6 ushr 31) or (low7 shl 1)
        val low8 = top.toInt()
        zz[8] = (low7 ushr 31) or (low8 shl 1)
        zz[9] = ((zz[9] + (top ushr 32).toInt()) shl 1) or (low8 ushr 31)
    }

    @JvmStatic
    fun multiplyWords(xInts: IntArray, yInts: IntArray, zInts: IntArray) {
        // Schoolbook product of two five-word numbers into ten words of zInts, which must not
        // share storage with xInts or yInts since it is written while they are still read. Row 0
        // fills zInts[0] to zInts[5]; each row i then adds x_i times all of y into zInts[i] to
        // zInts[i + 4] and sets zInts[i + 5], which no earlier row wrote. No step overflows a
        // Long: the largest is (2^32 - 1)^2 + 2(2^32 - 1) = 2^64 - 1, read unsigned through ushr.
        val y_val0 = u32(yInts[0])
        val y_val1 = u32(yInts[1])
        val y_val2 = u32(yInts[2])
        val y_val3 = u32(yInts[3])
        val y_val4 = u32(yInts[4])

        val x_0 = u32(xInts[0])
        var x = x_0 * y_val0
        zInts[0] = x.toInt()
        x = x_0 * y_val1 + (x ushr 32)
        zInts[1] = x.toInt()
        x = x_0 * y_val2 + (x ushr 32)
        zInts[2] = x.toInt()
        x = x_0 * y_val3 + (x ushr 32)
        zInts[3] = x.toInt()
        x = x_0 * y_val4 + (x ushr 32)
        zInts[4] = x.toInt()

        zInts[5] = (x ushr 32).toInt()

        for (i in 1..4) {
            val x_i = u32(xInts[i])
            x = x_i * y_val0 + u32(zInts[i])
            zInts[i] = x.toInt()
            x = x_i * y_val1 + u32(zInts[i + 1]) + (x ushr 32)
            zInts[i + 1] = x.toInt()
            x = x_i * y_val2 + u32(zInts[i + 2]) + (x ushr 32)
            zInts[i + 2] = x.toInt()
            x = x_i * y_val3 + u32(zInts[i + 3]) + (x ushr 32)
            zInts[i + 3] = x.toInt()
            x = x_i * y_val4 + u32(zInts[i + 4]) + (x ushr 32)
            zInts[i + 4] = x.toInt()
            zInts[i + 5] = (x ushr 32).toInt()
        }
    }

    // Perform carryless (polynomial) multiplication over Z2
    @JvmStatic
    fun multiplyX(x: Long, y: Long): Long {
        // Each mask keeps every fourth bit, the last one written in its signed form with bits 3, 7
        // and so on up to 63 set. Within each integer product few enough partial products meet at
        // a kept position that their carries fall on other lanes' positions or out of the word,
        // and the final masks clear them. XORing the four products whose lane indices sum to the
        // target lane modulo 4 gives the low 64 bits of the carry-less product; e.g. multiplyX(3,
        // 3) is 5, as (x + 1)^2 = x^2 + 1 over GF(2).
        val x0 = x and 0x1111111111111111L
        val x1 = x and 0x2222222222222222L
        val x2 = x and 0x4444444444444444L
        val x3 = x and -0x7777777777777778L
        val y0 = y and 0x1111111111111111L
        val y1 = y and 0x2222222222222222L
        val y2 = y and 0x4444444444444444L
        val y3 = y and -0x7777777777777778L
        return (((x0 * y0) xor (x1 * y3) xor (x2 * y2) xor (x3 * y1)) and 0x1111111111111111L) or
                (((x0 * y1) xor (x1 * y0) xor (x2 * y3) xor (x3 * y2)) and 0x2222222222222222L) or
                (((x0 * y2) xor (x1 * y1) xor (x2 * y0) xor (x3 * y3)) and 0x4444444444444444L) or
                (((x0 * y3) xor (x1 * y2) xor (x2 * y1) xor (x3 * y0)) and -0x7777777777777778L)
    }

    // Multiplies x by y in GF(2^128); the result replaces x.
    @JvmStatic
    fun multiplyGF128(x: LongArray, y: LongArray) {
        // Both operands are read into locals first, so x and y may be the same array, and y is
        // left unchanged. Three carry-less products, of the low halves, the high halves and the
        // XORed halves, stand in for four; since multiplyX keeps only the low 64 bits, each
        // product's other half comes from multiplying the bit-reversed operands and reversing
        // back.
        val x0 = x[0]
        val x1 = x[1]
        val y0 = y[0]
        val y1 = y[1]

        // reverse the order of the bits
        val x0r = java.lang.Long.reverse(x0)
        val x1r = java.lang.Long.reverse(x1)
        val y0r = java.lang.Long.reverse(y0)
        val y1r = java.lang.Long.reverse(y1)

        val z0 = java.lang.Long.reverse(multiplyX(x0r, y0r))
        val z0Low = multiplyX(x0, y0) shl 1
        val z2 = java.lang.Long.reverse(multiplyX(x1r, y1r))
        val z2Raw = multiplyX(x1, y1)
        val z2Low = z2Raw shl 1
        val z1 = java.lang.Long.reverse(multiplyX(x0r xor x1r, y0r xor y1r))
        val t = (multiplyX(x0 xor x1, y0 xor y1) shl 1) xor (z2 xor z0Low xor z2Low) xor ((z2Raw shl 63) xor (z2Raw shl 58))

        // perform modular reduction to get the result back in GF(2^128)
        x[0] = z0 xor ((t ushr 2) xor ((t ushr 1) xor t) xor (t ushr 7))
        x[1] = (t shl 57) xor ((t shl 63) xor (t shl 62)) xor
                (z1 xor (z0Low xor z0 xor z2) xor (z2Low xor (z2Low ushr 1) xor (z2Low ushr 2) xor (z2Low ushr 7)))
    }

    @JvmStatic
    fun isGreaterOrEqual(a: IntArray, b: IntArray): Boolean {
        // Compares two five-word unsigned numbers from the top word down; flipping the sign bit
        // maps unsigned order onto signed order, e.g. 0xFFFFFFFF (-1) becomes Int.MAX_VALUE and
        // ranks above 1, which becomes Int.MIN_VALUE + 1. Equal numbers give true.
        for (i in 4 downTo 0) {
            val x: Int = a[i] xor Int.MIN_VALUE
            val y: Int = b[i] xor Int.MIN_VALUE

            if (x < y) {
                return false
            }
            if (x > y) {
                return true
            }
        }
        return true
    }

    @JvmStatic
    fun BigInteger.toIntArray160(): IntArray {
        // Only values from 0 to 2^160 - 1 fit; each pass takes the low 32 bits with toInt and
        // shifts down, so res[0] is least significant, e.g. 2^32 + 5 gives [5, 1, 0, 0, 0].
        if (signum() < 0 || bitLength() > 160) {
            throw IllegalArgumentException()
        }

        var x = this
        val res = IntArray(5)
        for (i in 0..4) {
            res[i] = x.toInt()
            x = x.shiftRight(32)
        }
        return res
    }

    @JvmStatic
    fun IntArray.toBigInteger(): BigInteger {
        // Word i goes big-endian to byte offset (4 - i) * 4, so word 4 fills bytes 0 to 3 and word
        // 0 bytes 16 to 19; zero words are skipped as the new array is already zero, and signum 1
        // keeps a set top bit from turning the value negative. Inverts toIntArray160.
        val bytes = ByteArray(20)
        for (i in 0 until 5) {
            val word = this[i]
            if (word != 0) {
                org.bouncycastle.util.Pack.intToBigEndian(word, bytes, (4 - i) shl 2)
            }
        }
        return BigInteger(1, bytes)
    }

    @JvmStatic
    fun xorInPlace(x: ByteArray, y: ByteArray) {
        // XORs the first 16 bytes of y into x, four per pass; both must hold at least 16 bytes.
        var i = 0
        do {
            x[i] = (x[i].toInt() xor y[i].toInt()).toByte()
            val i1 = i + 1
            x[i1] = (x[i1].toInt() xor y[i1].toInt()).toByte()
            val i2 = i + 2
            x[i2] = (x[i2].toInt() xor y[i2].toInt()).toByte()
            val i3 = i + 3
            x[i3] = (x[i3].toInt() xor y[i3].toInt()).toByte()
            i += 4
        } while (i < 16)
    }

    @JvmStatic
    fun login(context: ChannelHandlerContext, body: String) {
        // Signs in with the account and password from the request body; the callback gets onLogin
        // with the reply's data object only when the HTTP status is successful and the JSON code
        // is 200, and onError for a non-JSON body, another code, a failed status or an
        // IOException.
        val request = JSON.parseObject(body)
        val account = request.getString("account")
        val password = request.getString("password")
        val callback = z_2(request, 20, context, false)
        val payload = JSONObject()
        payload.put("passport", account)
        payload.put("password", password)
        payload.put("remember", true)
        // The path handed to signPath is the one in the URL, and its two returned items form the
        // single query parameter, key then value.
        val sign = FileSync.signPath("/b/api/user/sign_in")
        val url = FileSync.baseUrl() + "/b/api/user/sign_in?" + sign[0] + "=" + sign[1]
        val builder = Headers.Builder()
        builder.add("referer", "https://www.123pan.cn")
        builder.add("user-agent", "Dart/2.19(dart:io)-alist")
        builder.add("platform", "web")
        builder.add("app-version", "3")
        try {
            val response = HttpClientUtils.postWithHeaders(url, builder.build(), HttpClientUtils.createJsonBodyFromObject(payload))
            if (response.isSuccessful) {
                val text = response.body!!.string()
                if (!JsonUtils.isJsonObject(text)) {
                    callback.onError("\u8fd4\u56de\u683c\u5f0f\u4e0d\u6b63\u786e\uff01")
                } else {
                    val result = JSON.parseObject(text)
                    if (result.getIntValue("code") == 200) {
                        callback.onLogin(result.getJSONObject("data"))
                    } else {
                        callback.onError(result.getString("message"))
                    }
                }
            } else {
                // Only this branch closes the response itself; on success string() consumes the
                // body and closes it.
                response.close()
                callback.onError("\u8fd4\u56de\u9519\u8bef\u72b6\u6001\u7801\uff1a" + response.code)
            }
        } catch (e: IOException) {
            callback.onError(e.localizedMessage)
        }
    }

    @JvmStatic
    fun logout(context: ChannelHandlerContext) {
        // Signing out only removes the "token" key from config/backup.json and writes the file
        // back; no request is sent. Code 0 reports success, code 1 a path failure or the
        // exception's message.
        val path = FileUtils.prepareFilePath("config/backup.json")
        if (TextUtils.isEmpty(path)) {
            HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(1, "\u83b7\u53d6\u8def\u5f84\u9519\u8bef\uff01"))
            return
        }
        try {
            val config = JSON.parseObject(FileUtils.readTextFile(path))
            config.remove("token")
            FileUtils.writeTextFile(path, config.toJSONString())
            HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(0, "\u5df2\u9000\u51fa\uff01"))
        } catch (e: Exception) {
            HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(1, e.localizedMessage))
        }
    }

    @JvmStatic
    fun getBackupConfig(context: ChannelHandlerContext) {
        // Replies with every key of the parsed backup file as the data object, or code 1 with the
        // message of any exception.
        val path = FileUtils.prepareFilePath("config/backup.json")
        if (TextUtils.isEmpty(path)) {
            HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(1, "\u83b7\u53d6\u8def\u5f84\u9519\u8bef\uff01"))
            return
        }
        try {
            HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.objectDataJson(JSON.parseObject(FileUtils.readTextFile(path))))
        } catch (e: Exception) {
            HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(1, e.localizedMessage))
        }
    }

    @JvmStatic
    fun fetchUserInfo(context: ChannelHandlerContext) {
        // A stored token is required: without one the callback is cancelled and no request is
        // made. The signed user-info URL is fetched with FileSync's auth headers and
        // FileSync.handleResponse feeds the reply to the callback, while an IOException goes to
        // onError.
        val callback = ResponseHandler(context, 7)
        val sign = FileSync.signPath("/b/api/user/info")
        val url = FileSync.baseUrl() + "/b/api/user/info?" + sign[0] + "=" + sign[1]
        val token = FileSync.getToken()
        if (TextUtils.isEmpty(token)) {
            callback.onCancel()
        } else {
            try {
                FileSync.handleResponse(HttpClientUtils.getWithHeaders(FileSync.authHeaders(token), url), callback)
            } catch (e: IOException) {
                callback.onError(e.localizedMessage)
            }
        }
    }

    @JvmStatic
    fun checkLogin(context: ChannelHandlerContext) {
        // Counts as signed in only when the backup file parses and has a "token" key, which leads
        // to a user-info fetch; every other case, exceptions included, replies code 1 with one
        // fixed message.
        val path = FileUtils.prepareFilePath("config/backup.json")
        if (TextUtils.isEmpty(path)) {
            HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(1, "\u672a\u767b\u5f55\uff01"))
            return
        }
        try {
            if (JSON.parseObject(FileUtils.readTextFile(path)).containsKey("token")) {
                fetchUserInfo(context)
            } else {
                HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(1, "\u672a\u767b\u5f55\uff01"))
            }
        } catch (e: Exception) {
            HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(1, "\u672a\u767b\u5f55\uff01"))
        }
    }

    @JvmStatic
    fun syncFiles(context: ChannelHandlerContext) {
        // Only the full version may sync; the trial gets code 1. While syncing is true a second
        // request gets onError; otherwise fileList is reset to an empty array, syncing is set and
        // idle cleared around listFolder, and both are restored before onComplete.
        if (!MainActivity.isFullVersion) {
            HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(1, "\u4f53\u9a8c\u7248\u4e0d\u5f00\u653e\u6b64\u529f\u80fd\uff01"))
            return
        }
        val callback = ResponseHandler(context, 9)
        if (!FileSync.syncing) {
            val idle = FileSync.idle
            idle.set(false)
            FileSync.syncing = true
            FileSync.fileList = JSONArray()
            FileSync.listFolder(FileSync.findFolderId(0, MainActivity.instance.getString(R.string.app_name)), NetdiskCallback(2, callback))
            FileSync.syncing = false
            idle.set(true)
            callback.onComplete()
        } else {
            callback.onError("\u6b63\u5728\u540c\u6b65\uff01")
        }
    }

    @JvmStatic
    fun listFiles(context: ChannelHandlerContext) {
        // Same full-version gate as syncFiles; lists folder id 0 without touching the syncing
        // flags.
        if (!MainActivity.isFullVersion) {
            HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(1, "\u4f53\u9a8c\u7248\u4e0d\u5f00\u653e\u6b64\u529f\u80fd\uff01"))
            return
        }
        val callback = ResponseHandler(context, 10)
        FileSync.listFolder(0, NetdiskCallback(3, callback))
    }

    @JvmStatic
    fun md5(file: File): String? {
        // Hashes the file in 8 KB chunks and returns 32 lowercase hex digits; BigInteger drops
        // leading zero digits, so %32s pads with spaces that become '0', e.g. a digest starting
        // 0x0a gives "0a..." rather than "a...". Any exception, such as a missing file, gives
        // null.
        try {
            val digest = MessageDigest.getInstance("MD5")
            val stream: InputStream = FileInputStream(file)
            val buffer = ByteArray(8192)
            while (true) {
                val read = stream.read(buffer)
                if (read <= 0) {
                    break
                }
                digest.update(buffer, 0, read)
            }
            val hash = digest.digest()
            val result = String.format("%32s", BigInteger(1, hash).toString(16)).replace(' ', '0')
            stream.close()
            return result
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Asks the account server for the latest version. A newer one is kept in cachedConfig and
     * prompted when cache/<code>.apk is already there with its MD5, else its share link is listed
     * and the file downloaded (unless a download runs). Only the manual check (flagEnabled) shows
     * that the app is up to date or an error; the end of every check sends GlobalHandler message 0.
     */
    @JvmStatic
    fun checkUpdate() {
        // accountRequest reports a missing base URL with a null Call, which this Kotlin callback cannot take.
        if (HttpClientUtils.accountBaseUrl().isEmpty()) return updateChecked(2, "accountServer not set")
        HttpClientUtils.accountRequest("/checkUpdate", JSONObject(), object : Callback {
            override fun onFailure(call: Call, e: IOException) = updateChecked(2, e.localizedMessage)

            // use closes the response on every path out of this block, the early returns through
            // updateChecked included.
            override fun onResponse(call: Call, response: Response) = response.use {
                val context = MainActivity.context
                try {
                    if (!response.isSuccessful) {
                        return updateChecked(2, String.format(context.getString(R.string.Update_return_error_status), response.code))
                    }
                    val reply = JSON.parseObject(response.body!!.string())
                    if (reply.getIntValue("code") != 0) return updateChecked(2, reply.getString("message"))
                    val update = reply.getJSONObject("data")
                    val own = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
                    // A missing data object, or a version code not above the installed one, e.g.
                    // 41 against an installed 41, counts as up to date.
                    if (update == null || update.getLongValue("code") <= own) {
                        return updateChecked(0, context.getString(R.string.Update_latest_version))
                    }
                    cachedConfig = update
                    val file = File(FileUtils.prepareFilePath("cache/" + update.getString("code") + ".apk"))
                    // A cached APK is reused only when the first entry of checks matches its MD5
                    // ignoring case; a null from md5 never matches, so an unreadable file leads to
                    // a new download.
                    if (file.exists() && update.getJSONArray("checks").getString(0).equals(md5(file), true)) {
                        MainActivity.instance.runOnUiThread(ChannelFileTask(file, 1))
                    } else if (!downloading) {
                        downloading = true
                        HttpClientUtils.getAsync(update.getString("link"), NetdiskCallback(0, FileTaskHandler(3)))
                    }
                    // -1 carries no message, so a manual check only closes its loading dialog
                    // here.
                    updateChecked(-1, null)
                } catch (e: Exception) {
                    updateChecked(2, e.localizedMessage)
                }
            }
        })
    }

    /**
     * Ends a check on the main looper, after the loading dialog is added: the manual check closes
     * it, with the message unless msgCode is -1.
     */
    private fun updateChecked(msgCode: Int, message: String?) {
        MainActivity.handler.post {
            if (flagEnabled && msgCode >= 0) CompatHelper.showDialogWithCode(msgCode, message)
            else if (flagEnabled) LoadingManager.dismissLoadingDialog()
            MainActivity.handler.sendEmptyMessage(0)
        }
    }

    @JvmStatic
    fun toHex(bytes: ByteArray): String {
        // %02x formats a Byte as its unsigned value, so -1 gives "ff" and 10 gives "0a", two
        // lowercase digits per byte.
        val builder = StringBuilder(bytes.size * 2)
        for (i in bytes.indices) {
            builder.append(String.format("%02x", bytes[i]))
        }
        return builder.toString()
    }

    @JvmStatic
    fun objectsEqual(first: Any?, second: Any?): Boolean {
        // Two nulls are equal through ===; otherwise the first value's equals decides, so a null
        // first with a non-null second is false.
        return first === second || (first != null && first.equals(second))
    }

    @JvmStatic
    fun serverUrl(local: Boolean): String? {
        return try {
            StringBuilder("http://").append(if (local) "127.0.0.1" else getLocalIpAddress()).append(":")
                .append(MainActivity.httpPort).toString()
        } catch (e: SocketException) {
            null
        }
    }

    // Entries run from six days ago to tomorrow.
    @JvmStatic
    fun buildDateList(): JSONArray {
        // The day label uses the default locale while the weekday uses the saved app locale.
        // Setting DAY_OF_MONTH to today minus i relies on the lenient Calendar to roll over month
        // starts; e.g. on the 3rd, i = 6 sets day -3, which resolves to the date six days earlier
        // in the previous month.
        val dayFormat: DateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
        val weekFormat: DateFormat = SimpleDateFormat("EEE", FieldElement.getSavedLocale(MainActivity.context))
        val array = JSONArray()
        for (i in 6 downTo -1) {
            val entry = JSONObject()
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - i)
            val time: Date = calendar.time
            val day = dayFormat.format(time)
            val week = weekFormat.format(time)
            val date = DateTimeUtils.dateFormat.format(time)
            // Exactly one of the eight entries is marked today, the one with i = 0.
            entry.put("today", i == 0)
            entry.put("day", day)
            entry.put("week", week)
            entry.put("date", date)
            array.add(entry)
        }
        return array
    }

    @JvmStatic
    fun getOrigin(url: String): String {
        // Keeps scheme, optional user info, host and a port only when one is given explicitly,
        // dropping path, query and fragment; URI throws URISyntaxException on a malformed string.
        val uri = URI(url)
        val scheme = uri.scheme
        val userInfo = uri.userInfo
        val host = uri.host
        val port = uri.port
        val builder = CommonHelpers.newBuilderWithPair(scheme, "://")
        if (userInfo != null) {
            builder.append(userInfo)
            builder.append("@")
        }
        builder.append(host)
        if (port != -1) {
            builder.append(":")
            builder.append(port)
        }
        return builder.toString()
    }

    @JvmStatic
    @Throws(ExecutionException::class)
    fun getUninterruptibly(future: Future<*>): Any? {
        // The future must already be done or checkState throws IllegalStateException. An interrupt
        // during get is remembered and get retried, and the interrupt flag is set again before
        // returning or before rethrowing an ExecutionException or other failure, so callers still
        // see it.
        com.google.common.base.Preconditions.checkState(future.isDone, "Future was expected to be done: %s", future)
        var interrupted = false
        while (true) {
            val result = try {
                future.get()
            } catch (e: InterruptedException) {
                interrupted = true
                continue
            } catch (e: Throwable) {
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
                throw e
            }
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
            return result
        }
    }

    @JvmStatic
    @Throws(SocketException::class)
    fun getLocalIpAddress(): String {
        // Returns the first IPv4 address that isn't loopback, in the order the system lists
        // interfaces and their addresses; IPv6 addresses are skipped, and "" means none was found.
        val networkInterfaces = NetworkInterface.getNetworkInterfaces()
        while (networkInterfaces.hasMoreElements()) {
            val inetAddresses = networkInterfaces.nextElement().inetAddresses
            while (inetAddresses.hasMoreElements()) {
                val address: InetAddress = inetAddresses.nextElement()
                if (!address.isLoopbackAddress && address is Inet4Address) {
                    return address.hostAddress
                }
            }
        }
        return ""
    }

    @JvmStatic
    fun javaObjectType(type: KClass<*>): Class<*> {
        // Primitive classes become their boxed types, e.g. Int::class gives java.lang.Integer
        // instead of int; other classes come back unchanged. The KClass must be class-based or the
        // cast throws ClassCastException.
        var c: Class<*> = (type as kotlin.jvm.internal.ClassBasedDeclarationContainer).jClass
        if (!c.isPrimitive) {
            return c
        }
        when (c.name) {
            "double" -> c = java.lang.Double::class.java
            "int" -> c = java.lang.Integer::class.java
            "byte" -> c = java.lang.Byte::class.java
            "char" -> c = java.lang.Character::class.java
            "long" -> c = java.lang.Long::class.java
            "void" -> c = java.lang.Void::class.java
            "boolean" -> c = java.lang.Boolean::class.java
            "float" -> c = java.lang.Float::class.java
            "short" -> c = java.lang.Short::class.java
        }
        return c
    }

    @JvmStatic
    fun setupDateList() {
        // Fills the panel's list with buildDateList's eight days in a vertical
        // LinearLayoutManager, orientation 1. A zero change duration makes updated rows swap
        // without the change animation, and stable ids are enabled before the adapter is attached,
        // since RecyclerView refuses that change once the adapter has observers.
        val view: RecyclerView = ProgramPanel.getRecyclerView()
        view.itemAnimator!!.changeDuration = 0L
        view.isNestedScrollingEnabled = false
        view.setHasFixedSize(true)
        val manager = LinearLayoutManager(view.context, 1, false)
        val array = buildDateList()
        val adapter: RecyclerView.Adapter<*> = DateAdapter(array)
        adapter.setHasStableIds(true)
        view.addOnScrollListener(PanelScrollListener(1))
        view.layoutManager = manager
        view.adapter = adapter
    }
}
