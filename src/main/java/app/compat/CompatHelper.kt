/*
 * Gathers static helpers in the companion object of an abstract class whose subclasses build an
 * Intent from a Context and a value and turn an Intent and an Int back into a value. The UI
 * helpers keep one shared message dialog, card-style toast view and script thread in companion
 * fields. Each dialog or toast call cancels a matching message on MainActivity.handler and queues
 * it again with a delay. The byte-packing helpers come in matching pairs, so bytes written by one
 * read back through the other. Reflection shims cache a successful lookup in companion fields, and
 * the networkSpeed getter keeps the previous traffic reading and time to derive a rate.
 */
package app.compat

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.TrafficStats
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.Trace
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.media3.exoplayer.drm.p_2
import org.bouncycastle.asn1.ASN1Set
import org.bouncycastle.asn1.ASN1TaggedObject
import app.callback.V8Callback
import app.callback2.JsonUtils
import app.callback2.ViewUtils
import app.channel.UiTask
import app.channel.edit.UpdatePrompt
import app.dialog.CommonHelpers
import app.dialog.MessageDialog
import org.bouncycastle.crypto.params.AsymmetricKeyParameter
import app.overlay.LoadingManager
import app.overlay.OverlayUtils
import java.security.SecureRandom
import androidx.activity.result.contract.ActivityResultContract
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.player.torlanex.MainActivity
import com.player.torlanex.R
import com.player.torlanex.common.CoreFunction
import java.io.Closeable
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigInteger
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.MediaPlayerProxy

/**
 * Holds no instance state; all shared state lives in the companion fields, so every caller of
 * these helpers sees the same dialog, toast view, cached reflection handles and traffic readings.
 */
abstract class CompatHelper() {

    /** 参数未使用 */
    constructor(variant: Int) : this()

    /**
     * Fields here are process-wide and unsynchronized; the dialog and toast helpers touch views
     * and fragments, so they are meant to be called on the main thread.
     */
    companion object {

        /** SDK版本 < 23，反射方式设置 mOverlapAnchor */
        var overlapAnchorChecked = false
        // Stays null when the field lookup failed; overlapAnchorChecked then stops further
        // lookups, and setOverlapAnchor becomes a no-op below API 23.
        var overlapAnchorField: Field? = null

        /** SDK版本 < 23，反射方式设置 setWindowLayoutType */
        var windowLayoutTypeChecked = false
        // Null when the lookup failed or has not run; together with windowLayoutTypeChecked this
        // makes the reflective lookup run only once.
        var windowLayoutTypeMethod: Method? = null

        /** 上次读取的流量数据，用于计算网速 */
        @JvmField
        var lastRxKilobytes: Long = 0L

        /** 上次计算网速的时间戳 */
        @JvmField
        var lastSpeedTime: Long = 0L

        /** TRACE_TAG_APP 常量值（由Field.getLong(null)解析） */
        var traceTagApp: Long = 0L

        /**
         * Trace.isTagEnabled(long) 方法引用，null表示未初始化。
         */
        var isTagEnabledMethod: Method? = null

        /** Toast 视图（CardView），全局复用 */
        @JvmField
        var toastView: CardView? = null

        /** 消息提示对话框，全局复用 */
        @JvmField
        var messageDialog: MessageDialog? = null

        /** 脚本执行线程 */
        @JvmField
        var dialogThread: Thread? = null

        /**
         * 将标签类别+tagNumber组合成人类可读的标签名称。
         */
        fun formatTag(tagClass: Int, tagNumber: Int): String {
            // The tag class selects the bracketed prefix handed to CommonHelpers.formatInt with
            // the tag number and a closing bracket; any class other than 64, 128 or 192 is
            // labelled UNIVERSAL.
            return CommonHelpers.formatInt(
                tagNumber, when (tagClass) {
                    64 -> "[APPLICATION "
                    192 -> "[PRIVATE "
                    128 -> "[CONTEXT "
                    else -> "[UNIVERSAL "
                }, ']'.toString()
            )
        }

        /** 将两个 4 元素数组按无符号整数从高位（下标 3）到低位比较，first >= second 时返回 true */
        fun compareUnsignedArrays(first: IntArray, second: IntArray): Boolean {
            // Walks from index 3 down to 0, so index 3 is the most significant word; both arrays
            // need at least four elements.
            for (index in 3 downTo 0) {
                // XOR with Integer.MIN_VALUE flips the sign bit, so a signed compare gives
                // unsigned order: -1 (0xFFFFFFFF) becomes Int.MAX_VALUE and 1 becomes a negative
                // number, so -1 ranks above 1.
                val firstValue = first[index] xor Integer.MIN_VALUE
                val secondValue = second[index] xor Integer.MIN_VALUE
                if (firstValue < secondValue) return false
                // The first differing word decides the result; lower words are not examined.
                if (firstValue > secondValue) return true
            }
            // All four words equal, so first >= second holds and the result is true.
            return true
        }

        fun isTraceEnabled(): Boolean {
            // Stays false when the reflective call fails with anything other than
            // InvocationTargetException, since those exceptions are swallowed below.
            var isEnabled = false
            try {
                // While no reflective method is cached, the public Trace.isEnabled answers
                // directly; the reflection path below is reached only when that call throws
                // NoSuchMethodError or NoClassDefFoundError.
                if (isTagEnabledMethod == null) return Trace.isEnabled()
            } catch (e: NoSuchMethodError) {
            } catch (e: NoClassDefFoundError) {
            }
            try {
                if (isTagEnabledMethod == null) {
                    // The TRACE_TAG_APP value and the isTagEnabled method are read once and cached
                    // in companion fields, so later calls skip the lookup.
                    val field = Trace::class.java.getField("TRACE_TAG_APP")
                    traceTagApp = field.getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.java)
                }
                // Passes the cached tag value to the static isTagEnabled; the receiver is null
                // because the method is static.
                isEnabled = isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                // Only failures thrown inside isTagEnabled are passed on; lookup failures such as
                // NoSuchFieldException fall through and the method returns false.
                if (e is InvocationTargetException) {
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        // An unchecked cause is rethrown as is; a checked one is wrapped in a
                        // RuntimeException.
                        throw cause as RuntimeException
                    }
                    throw RuntimeException(cause)
                }
            }
            // On success this is whatever isTagEnabled reported for the cached tag.
            return isEnabled
        }

        /**
         * 将扁平字节数组反向转换为按列排列的2D矩阵。
         *
         * @param columns 目标列数据结构
         * @param flat 扁平字节源
         * @param offset 源数组起始偏移
         * @return 从源数组消费的字节数
         */
        fun unpackBytesToColumns(columns: Array<ShortArray>, flat: ByteArray, offset: Int): Int {
            // Reads the layout written by flattenMatrix: column-major, each column's h bytes one
            // after another.
            val h = columns.size
            val w = columns[0].size
            for (f in 0 until w) {
                for (y in 0 until h) {
                    // Source index is offset + h*f + y; with h = 2, columns[1][2] comes from
                    // flat[offset + 5]. The 0xFF mask keeps values in 0..255, so a byte -56 is
                    // stored as 200.
                    columns[y][f] = (flat[h * f + offset + y].toInt() and 0xFF).toShort()
                }
            }
            // Tells the caller how far to advance offset before reading the next structure from
            // the same buffer.
            return h * w
        }

        /**
         * 将扁平字节数组反向转换为指定层数的3D立方体。
         *
         * @param cube 目标立方体数据结构
         * @param flat 扁平字节源
         * @param offset 源数组起始偏移
         * @param triangular true=仅填充上三角（适用于对称矩阵）
         * @return 从源数组消费的字节数
         */
        fun unpackBytesToCube(cube: Array<Array<ShortArray>>, flat: ByteArray, offset: Int, triangular: Boolean): Int {
            // The outer index is the slice index r; each slice must have the same numX by numY
            // shape as slice 0.
            val numR = cube.size

            // Dimensions come from slice 0 and its first row; an empty cube throws here.
            val numX = cube[0].size
            val numY = cube[0][0].size
            var consumed = 0
            for (x in 0 until numX) {
                for (y in 0 until numY) {
                    for (r in 0 until numR) {
                        // In triangular mode only cells with x <= y are read and the rest keep
                        // their old values. With numX = numY = 3 and 2 slices that is 6 cells per
                        // slice, 12 bytes in all.
                        if (!triangular || x <= y) {
                            // The slice index varies fastest, so the values of every slice for one
                            // (x, y) cell are adjacent in the buffer, matching flattenCube and
                            // randomCube.
                            cube[r][x][y] = (flat[consumed + offset].toInt() and 0xFF).toShort()
                            consumed++
                        }
                    }
                }
            }
            // Counts only the bytes actually read, so triangular mode consumes fewer bytes than
            // numR*numX*numY.
            return consumed
        }

        /**
         * 合并两个 JSONObject。
         *
         * 两个 JSON 对象各自序列化后交给 FastJSON 解析，
         * 再将第二个对象的键值写入第一个对象的副本，同名键取第二个的值。
         *
         * @param jsonObject1 合并目标（基础对象）
         * @param jsonObject2 合并源（追加对象）
         * @return 合并后的新 JSONObject
         */
        @JvmStatic
        fun mergeJsonObjects(jsonObject1: JSONObject, jsonObject2: JSONObject): JSONObject {
            // Parsing the serialized text yields a new object, so neither argument is modified by
            // the merge.
            val merged = JSON.parseObject(jsonObject1.toString())
            // Each object's text is parsed on its own, and the keys of the second are put into the
            // copy of the first, so keys of both objects end up in one parsed object.
            merged.putAll(JSON.parseObject(jsonObject2.toString()))
            return merged
        }

        /**
         * 当输入连接存在且 hintText 为空时，沿视图的父级逐层向上遍历（不做其他处理）。
         */
        fun walkParents(connection: InputConnection?, inputInfo: EditorInfo, view: View) {
            // Nothing happens without a connection or when the editor already has a hint; the loop
            // below only moves up the hierarchy until a parent is not a View and produces no
            // result.
            if (connection != null && inputInfo.hintText == null) {
                var parent = view.parent
                while (parent is View) {
                    val v = parent
                    parent = v.parent
                }
            }
        }

        /**
         * 加载并执行 JS 脚本的方法。
         *
         * @param scriptSrc JS 脚本源码或加密的源码字符串
         * @param disableRule JSON 对象格式的参数
         * @param scriptLanguage 脚本类型标识
         * @param scriptPath 脚本路径
         * @param mCallback 脚本执行结果回调
         */
        @JvmStatic
        fun runScript(
            scriptSrc: String,
            disableRule: String,
            scriptLanguage: Int,
            scriptPath: String,
            mCallback: V8Callback
        ) {
            // 校验 disableRule 是否为合法的 JSON。
            if (!JsonUtils.isValidJson(disableRule)) {
                // The rule string is checked before any decryption, so an invalid rule is reported
                // through the callback even for an encrypted script, and no thread starts.
                mCallback.onError(MainActivity.instance.getString(R.string.ScriptEngine_object_format_error))
                return
            }
            // 如果是加密的脚本（以 ENCRYPT: 开头），用于解密后再执行
            var src = scriptSrc
            // Plain scripts skip decryption and are passed to the thread exactly as given.
            if (src.startsWith("ENCRYPT:")) {
                // 去掉前缀，取出脚本中的有效内容
                src = src.replace("ENCRYPT:", "")
                // 解密 (the native library may be absent: then nothing is decrypted)
                src = try {
                    CoreFunction.decrypt(MainActivity.context, src)
                } catch (e: UnsatisfiedLinkError) {
                    ""
                }
                // 如果解密后是空的，则报错
                if (TextUtils.isEmpty(src)) {
                    // An empty decryption result, including the one produced when the native
                    // library is missing, is reported through the callback and stops here.
                    mCallback.onError("脚本解密失败！")
                    return
                }
            }
            // 解析 disableRule 为 JSONObject
            val ruleObject = JSON.parseObject(disableRule)
            // Each call replaces the stored thread reference; an earlier script thread is not
            // stopped or joined and keeps running on its own.
            dialogThread = Thread(p_2(
                scriptLanguage,
                scriptPath,
                src,
                ruleObject,
                mCallback
            ))
            // The script runs off the caller's thread, so results arrive at mCallback
            // asynchronously.
            dialogThread!!.start()
        }

        /**
         * 安全关闭一个资源。
         *
         * 对 IOException 静默处理（资源已关闭或底层流错误不影响业务）。
         *
         * @param closeable 可关闭的资源引用
         */
        fun closeQuietly(closeable: Closeable?) {
            // A null resource is ignored; only IOException is swallowed, so other exceptions from
            // close still reach the caller.
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    // 静默忽略：流已关闭或底层IO异常不影响业务逻辑
                }
            }
        }

        /**
         * 设置 PopupWindow 的 overlap anchor 属性（API 23 以下兼容）。
         * API 23+ 调用兼容方法；API < 23 通过反射设置 mOverlapAnchor 字段。
         */
        fun setOverlapAnchor(popup: PopupWindow, value: Boolean) {
            // API 23 and later use the public PopupWindow setter; older versions fall back to
            // reflection on the private field.
            if (Build.VERSION.SDK_INT >= 23) {
                popup.overlapAnchor = value
            } else {
                // Only NoSuchFieldException is caught here; any other exception from the lookup
                // leaves the flag unset, so the lookup is tried again on the next call.
                if (!overlapAnchorChecked) {
                    try {
                        overlapAnchorField = PopupWindow::class.java.getDeclaredField("mOverlapAnchor")
                        overlapAnchorField?.isAccessible = true
                    } catch (e: NoSuchFieldException) {
                    }
                    // Set after the attempt, so a missing field is looked up once and later calls
                    // go straight to the null check.
                    overlapAnchorChecked = true
                }
                // With no field found, the value is silently dropped on older versions.
                overlapAnchorField?.let {
                    try {
                        it.set(popup, value)
                    } catch (e: IllegalAccessException) {
                    }
                }
            }
        }

        /**
         * 设置 PopupWindow 的 windowLayoutType（API 23 以下兼容）。
         * windowLayoutType 约束 PopupWindow 的窗口层级行为
         *
         * @param type WindowManager.LayoutParams.TYPE_* 常量
         */
        fun setWindowLayoutType(popup: PopupWindow, type: Int) {
            // Same split as setOverlapAnchor: the public setter on API 23 and later, reflection on
            // the hidden method below that.
            if (Build.VERSION.SDK_INT >= 23) {
                popup.windowLayoutType = type
            } else {
                if (!windowLayoutTypeChecked) {
                    // The flag is set before the lookup, so even a lookup that throws any
                    // exception is never retried.
                    windowLayoutTypeChecked = true
                    try {
                        windowLayoutTypeMethod = PopupWindow::class.java.getDeclaredMethod(
                            "setWindowLayoutType",
                            Integer.TYPE
                        )
                        windowLayoutTypeMethod?.isAccessible = true
                    } catch (e: Exception) {
                    }
                }
                // Invocation failures are swallowed, so on older versions the window type may
                // silently stay unchanged.
                windowLayoutTypeMethod?.let {
                    try {
                        it.invoke(popup, type)
                    } catch (e: Exception) {
                    }
                }
            }
        }

        /**
         * 显示带状态码的消息对话框。
         *
         * @param msgCode 消息类型码。
         * @param messages 要显示的消息内容。
         */
        @JvmStatic
        fun showDialogWithCode(msgCode: Int, messages: String?) {
            // 关闭 Loading 提示窗口
            LoadingManager.dismissLoadingDialog()
            // 取消尚未处理的延迟消息 7
            MainActivity.handler.removeMessages(7)
            // isAdded guards against reusing a dialog that was dismissed or never attached; only
            // then is a new one created and shown.
            if (messageDialog != null && messageDialog!!.isAdded) {
                // 对话框已显示，仅更新内容
                messageDialog!!.updateMessage(msgCode, messages)
            } else {
                try {
                    // 对话框未显示，创建新对话框并显示
                    messageDialog = MessageDialog(msgCode, messages, null)
                    messageDialog!!.show(MainActivity.instance.supportFragmentManager, "MessageDialog")
                } catch (e: Exception) {
                    // A show failure, for example when the fragment manager refuses the
                    // transaction, leaves messageDialog pointing at the unshown dialog; the next
                    // call sees isAdded false and replaces it.
                    e.printStackTrace()
                }
            }
            // 2 秒后发送延迟消息 7
            MainActivity.handler.sendEmptyMessageDelayed(7, 2000L)
        }

        /**
         * 显示消息对话框。
         *
         * @param messages 要显示的消息内容。
         * @param prompt 对话框回调（可为 null）。
         */
        @JvmStatic
        fun showDialog(messages: String?, prompt: UpdatePrompt?) {
            // 关闭 Loading 提示窗口
            LoadingManager.dismissLoadingDialog()
            // 取消尚未处理的延迟消息 7
            MainActivity.handler.removeMessages(7)
            // When a dialog is already showing, only its text is updated and the prompt passed
            // here is not used.
            if (messageDialog != null && messageDialog!!.isAdded) {
                // 对话框已显示，仅更新内容
                messageDialog!!.updateMessage(0, messages)
            } else {
                try {
                    // 对话框未显示，创建新对话框并显示
                    messageDialog = MessageDialog(0, messages, prompt)
                    messageDialog!!.show(MainActivity.instance.supportFragmentManager, "MessageDialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // 2 秒后发送延迟消息 7
            MainActivity.handler.sendEmptyMessageDelayed(7, 2000L)
        }

        /**
         * 在屏幕顶部水平居中显示消息提示（Toast 效果）。
         *
         * @param message 要显示的消息内容。
         */
        @JvmStatic
        fun showToast(message: String?) {
            // 取消尚未处理的延迟消息 1
            MainActivity.handler.removeMessages(1)
            // toastView is created once and never cleared here, so every later call goes through
            // the post branch.
            if (toastView == null) {
                // 首次创建：构建 CardView -> TextView 树并添加到布局
                val cardView = CardView(MainActivity.context, null)
                toastView = cardView
                val layoutParams = FrameLayout.LayoutParams(-2, -2)
                layoutParams.gravity = Gravity.CENTER
                cardView.layoutParams = layoutParams
                cardView.setCardBackgroundColor(Color.parseColor("#4D344A5F"))
                cardView.radius = ViewUtils.getDimension(R.dimen.dp_11)
                val textView = OverlayUtils.createTextView()
                textView.text = message
                cardView.addView(textView)
                // 新建 RelativeLayout 参数：水平居中，距顶部 dp_40
                RelativeLayout.LayoutParams(-2, -2).apply {
                    topMargin = ViewUtils.getDimension(R.dimen.dp_40).toInt()
                    addRule(14)
                }.also {
                    // The view is added with horizontal centering and a top margin, so its
                    // FrameLayout gravity set above is replaced by these RelativeLayout
                    // parameters.
                    OverlayUtils.addViewToLayout(cardView, it)
                }
            } else {
                // 复用已有的 CardView，投递更新任务
                val uiTask = UiTask(message, 14)
                // Posting runs the UiTask on the view's UI thread, so this branch may be called
                // from any thread; what UiTask does with the message and 14 is decided in its own
                // code.
                toastView!!.post(uiTask)
            }
            // 3 秒后发送延迟消息 1
            MainActivity.handler.sendEmptyMessageDelayed(1, 3000L)
        }

        // Accepts only tags whose class is 128 (CONTEXT); any other class throws, with its name in
        // the message.
        fun checkContextTag(contextTag: ASN1TaggedObject) {
            val tagClass = contextTag.tagClass
            if (tagClass != 128) {
                val name = when (tagClass) {
                    64 -> "APPLICATION"
                    128 -> "CONTEXT"
                    192 -> "PRIVATE"
                    else -> "UNIVERSAL"
                }
                throw IllegalStateException("Expected CONTEXT tag but found $name")
            }
        }

        /**
         * 校验基数值是否在合法范围 [2, 36]。不合法则抛出 IllegalArgumentException。
         */
        fun checkRadix(radix: Int) {
            // The bounds are inclusive, so 2 and 36 pass and 1 or 37 throw.
            val range = IntProgression.fromClosedRange(2, 36, 1)
            if (radix < range.first || radix > range.last) {
                throw IllegalArgumentException("radix $radix was not in valid range $range")
            }
        }

        // Returns 0 when the permission and its app op are granted, -1 when the permission check
        // fails or no package can be found, and -2 when the app op is not allowed.
        fun checkPermissionOp(context: Context, permission: String): Int {
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName = context.packageName
            var result = -1

            // checkPermission answers -1 for a denied permission; any other answer goes on to the
            // app-op check.
            if (context.checkPermission(permission, pid, uid) != -1) {
                // Below API 23 no op is looked up, so a granted permission alone yields 0.
                val op = if (Build.VERSION.SDK_INT >= 23) AppOpsManager.permissionToOp(permission) else null
                if (op != null) {
                    // Without a package name the first package sharing this UID is used; a UID
                    // with no packages returns -1.
                    if (packageName == null) {
                        val packages = context.packageManager.getPackagesForUid(uid)
                        if (packages == null || packages.size <= 0) {
                            return result
                        }
                        packageName = packages[0]
                    }
                    // uid was taken from Process.myUid, so only the package comparison decides
                    // this branch: a package taken from getPackagesForUid that differs from the
                    // context's own goes to the proxy check.
                    val noteOp = if (Process.myUid() == uid && context.packageName == packageName) {
                        if (Build.VERSION.SDK_INT >= 29) {
                            val appOps = context.getSystemService(AppOpsManager::class.java)!!
                            // On API 29 and later the op is first checked for the calling UID; a
                            // mode of 0 (allowed) is then checked again for this process with its
                            // op package name, and that second mode decides.
                            var mode = appOps.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
                            if (mode == 0) {
                                mode = appOps.checkOpNoThrow(op, uid, context.opPackageName)
                            }
                            mode
                        } else if (Build.VERSION.SDK_INT >= 23) {
                            // On API 23 to 28 the op is noted as a proxy op for the package; the
                            // NoThrow form reports a denial as a mode instead of throwing.
                            context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
                        } else {
                            // This branch sits inside an API 23 check and cannot be reached while
                            // op is non-null.
                            1
                        }
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        context.getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
                    } else {
                        1
                    }
                    // Any mode other than 0 counts as denied by the app op.
                    if (noteOp != 0) return -2
                }
                result = 0
            }
            // Still -1 when the permission check failed.
            return result
        }

        fun requireTwoValues(values: Array<BigInteger?>, argName: String) {
            // Throws IllegalArgumentException for a wrong length or any null entry; an array of
            // three values or one with a null second value both fail.
            require(values.size == 2 && values[0] != null && values[1] != null) { "'$argName' must consist of exactly 2 (non-null) values" }
        }

        fun copyMatrix(matrix: Array<ShortArray>): Array<ShortArray> {
            val result = Array(matrix.size) { ShortArray(0) }
            for (i in matrix.indices) {
                // Each row is cloned, so changes to the copy do not reach the source rows.
                result[i] = org.bouncycastle.util.Arrays.clone(matrix[i])
            }
            return result
        }

        fun copyCube(cube: Array<Array<ShortArray>>): Array<Array<ShortArray>> {
            val numOuter = cube.size
            val numInner = cube[0].size
            // Creates the outer two levels with null inner arrays; the loop below fills every slot
            // with a clone.
            val result = java.lang.reflect.Array.newInstance(ShortArray::class.java, numOuter, numInner) as Array<Array<ShortArray>>

            for (i in 0 until numOuter) {
                // The inner length comes from cube[0], so every slice must have as many rows as
                // the first.
                for (j in 0 until cube[0].size) {
                    result[i][j] = org.bouncycastle.util.Arrays.clone(cube[i][j])
                }
            }
            return result
        }

        /**
         * 比较两个字符是否相等，ignoreCase 为 true 时忽略大小写。
         */
        fun equalsChar(char1: Char, char2: Char, ignoreCase: Boolean): Boolean {
            // Identical characters match whatever ignoreCase is.
            if (char1 == char2) return true
            if (!ignoreCase) return false
            // Comparing upper-case forms catches ordinary case pairs; the extra lower-of-upper
            // step also matches characters whose upper-case forms differ but fold to the same
            // lower-case letter.
            return Character.toUpperCase(char1) == Character.toUpperCase(char2) ||
                    Character.toLowerCase(Character.toUpperCase(char1)) == Character.toLowerCase(
                Character.toUpperCase(char2)
            )
        }

        // The unchecked generic lets callers pick the view type; a wrong type fails with
        // ClassCastException at the call site.
        @JvmStatic
        fun <T : View> findViewInChildren(view: View, id: Int): T? {
            // A plain View has no children to search, so null is returned even when its own id
            // matches.
            if (view !is ViewGroup) {
                return null
            }
            for (i in 0 until view.childCount) {
                // findViewById searches each child's whole subtree, so the first child in order
                // whose subtree holds the id wins.
                val result: T? = view.getChildAt(i).findViewById<T>(id)
                if (result != null) {
                    return result
                }
            }
            return null
        }

        /**
         * 在 JSONArray 中查找第一个指定 key 值匹配的元素索引，未找到返回 -1。
         */
        @JvmStatic
        fun findIndexByKeyValue(array: JSONArray, key: String?, value: String): Int {
            // A null or empty key returns -1 without scanning.
            if (!TextUtils.isEmpty(key)) {
                for (i in 0 until array.size) {
                    val item = array.getJSONObject(i)
                    // Null elements and elements lacking the key are skipped; the stored value is
                    // read with getString and compared as text.
                    if (item != null && item.containsKey(key) && item.getString(key) == value) {
                        return i
                    }
                }
            }
            return -1
        }

        /**
         * 返回第一个非空参数；两个参数都为空时抛出 NullPointerException。
         */
        fun firstNonNull(first: Any?, second: Any?): Any {
            // Returns the first argument when present, otherwise the second; throws only when both
            // are null.
            if (first != null) {
                return first
            }
            if (second == null) {
                throw NullPointerException("Both parameters are null")
            }
            return second

        }

        // Fills the same layout that unpackBytesToCube reads and flattenCube writes, with each
        // entry drawn uniformly from 0..255.
        fun randomCube(rnd: SecureRandom, numRounds: Int, rows: Int, cols: Int, symmetric: Boolean): Array<Array<ShortArray>> {
            // Symmetric mode sizes the buffer for the upper triangle of a rows by rows square;
            // with rows = 3 that is 6 bytes per round. It relies on rows equal to cols, since the
            // loops run over cols.
            val length = if (symmetric) (rows + 1) * rows / 2 else rows * cols
            val flatValues = ByteArray(numRounds * length)
            rnd.nextBytes(flatValues)
            // newInstance with three sizes creates a fully allocated numRounds by rows by cols
            // array; cells below the diagonal stay 0 in symmetric mode.
            val cube: Array<Array<ShortArray>> =
                java.lang.reflect.Array.newInstance(Short::class.javaPrimitiveType, numRounds, rows, cols) as Array<Array<ShortArray>>
            var valuesOffset = 0
            var rowIndex = 0
            while (rowIndex < rows) {
                var colIndex = 0
                while (colIndex < cols) {
                    var roundIndex = 0
                    while (roundIndex < numRounds) {
                        // The round index varies fastest, so consecutive random bytes fill the
                        // same cell across all rounds before moving to the next cell.
                        if (!symmetric || rowIndex <= colIndex) {
                            cube[roundIndex][rowIndex][colIndex] =
                                (flatValues[valuesOffset].toInt() and 0xFF).toShort()
                            valuesOffset++
                        }
                        roundIndex++
                    }
                    colIndex++
                }
                rowIndex++
            }
            return cube
        }

        // Produces a rows by cols matrix of random values in 0..255, filled column by column like
        // flattenMatrix lays out its output.
        fun randomMatrix(rnd: SecureRandom, rows: Int, cols: Int): Array<ShortArray> {
            val flatValues = ByteArray(rows * cols)
            rnd.nextBytes(flatValues)
            val matrix: Array<ShortArray> =
                java.lang.reflect.Array.newInstance(Short::class.javaPrimitiveType, rows, cols) as Array<ShortArray>
            var valuesOffset = 0
            var colIndex = 0
            // Columns outer and rows inner means the byte buffer is consumed in column-major
            // order.
            while (colIndex < cols) {
                var rowIndex = 0
                while (rowIndex < rows) {
                    // The mask turns a signed byte such as -1 into 255, so every entry is
                    // non-negative.
                    matrix[rowIndex][colIndex] = (flatValues[valuesOffset].toInt() and 0xFF).toShort()
                    valuesOffset++
                    rowIndex++
                }
                colIndex++
            }
            return matrix
        }

        /**
         * 将2D矩阵扁平化为字节数组（按列主序）。
         *
         * @param matrix 2D short 数组
         * @return 扁平化后的字节数组
         */
        fun flattenMatrix(matrix: Array<ShortArray>): ByteArray {
            // Rows are taken from the array length and columns from row 0; every row must be at
            // least that long.
            val h = matrix.size

            val w = matrix[0].size
            val flat = ByteArray(h * w)
            var offset = 0
            for (y in 0 until w) {
                for (x in 0 until h) {
                    // toByte keeps only the low 8 bits, so values in 0..255 round-trip through the
                    // 0xFF mask in unpackBytesToColumns: 200 is written as -56 and read back as
                    // 200.
                    flat[offset++] = matrix[x][y].toByte()
                }
            }
            return flat
        }

        /**
         * 将3D立方体扁平化为字节数组；triangular 为 true 时仅输出 x <= y 的部分。
         */
        fun flattenCube(cube: Array<Array<ShortArray>>, triangular: Boolean): ByteArray {
            // Mirrors unpackBytesToCube and randomCube: x outer, y middle, slice index innermost.
            val numR = cube.size
            val numX = cube[0].size
            val numY = cube[0][0].size
            // The triangular size assumes numX equals numY; with numX = 3 and numR = 2 it
            // allocates 12 bytes, the count the loop writes for that square.
            val flat = ByteArray(if (triangular) (numX + 1) * numX / 2 * numR else numR * numX * numY)
            var offset = 0
            for (x in 0 until numX) {
                for (y in 0 until numY) {
                    for (r in 0 until numR) {
                        // Cells below the diagonal are skipped in triangular mode, so the output
                        // matches what unpackBytesToCube reads with the same flag.
                        if (!triangular || x <= y) {
                            flat[offset++] = cube[r][x][y].toByte()
                        }
                    }
                }
            }
            return flat
        }

        /**
         * 编码私钥；传入公钥参数时抛出异常，编码失败返回 null。
         */
        fun encodePrivateKey(keyParams: AsymmetricKeyParameter, strength: ASN1Set): ByteArray? {
            // Passing a public key is a caller error and throws; encoding failures only yield
            // null.
            return if (!keyParams.isPrivate) {
                throw IllegalArgumentException("public key found")
            } else {
                try {
                    // The ASN1Set is passed through as the second argument of
                    // PrivateKeyInfoFactory.createPrivateKeyInfo; the result is the DER-encoded
                    // PrivateKeyInfo.
                    org.bouncycastle.crypto.util.PrivateKeyInfoFactory.createPrivateKeyInfo(keyParams, strength).encoded
                } catch (e: Exception) {
                    null
                }
            }

        }

        /**
         * 编码公钥；传入私钥参数时抛出异常，编码失败返回 null。
         */
        fun encodePublicKey(keyParams: AsymmetricKeyParameter): ByteArray? {
            // The mirror of encodePrivateKey: a private key throws and an encoding failure returns
            // null.
            return if (keyParams.isPrivate) {
                throw IllegalArgumentException("private key found")
            } else {
                try {
                    org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(keyParams).encoded
                } catch (e: Exception) {
                    null
                }
            }

        }

        /**
         * 从代理包装器中提取底层的 IjkMediaPlayer 实例。
         *
         * @param player 传入的播放器（可能是 IjkMediaPlayer 或 MediaPlayerProxy 包装的实例）
         * @return 内部的 IjkMediaPlayer 实例，无法提取时返回 null
         */
        @JvmStatic
        fun unwrapIjkPlayer(player: IMediaPlayer?): IjkMediaPlayer? {
            // Only one level of wrapping is removed; a proxy whose inner player is another proxy
            // or another player type yields null.
            var ijkPlayer: IjkMediaPlayer? = null
            if (player == null) return null

            if (player is IjkMediaPlayer) {
                ijkPlayer = player
            } else if (player is MediaPlayerProxy) {
                val internal = player.internalMediaPlayer
                if (internal is IjkMediaPlayer) {
                    ijkPlayer = internal
                }
            }

            return ijkPlayer
        }

        /**
         * 根据设备总接收流量（KB）与上次记录的差值和时间差计算下载速度。
         */
        @JvmStatic
        val networkSpeed: String
            get() {
                // 本应用 UID 不支持流量统计时为 0，否则取设备总接收流量（KB）
                val base: Long = if (TrafficStats.getUidRxBytes(MainActivity.instance.applicationInfo.uid) == -1L) 0L else TrafficStats.getTotalRxBytes() / 1024L
                val d = System.currentTimeMillis()
                // A speed is computed only with a non-zero current reading and an earlier reading;
                // this getter stores a new reading only after computing a speed, which needs
                // lastRxKilobytes already above zero.
                if (base > 0L && lastRxKilobytes > 0L) {
                    val gap = base - lastRxKilobytes
                    // Zero or negative traffic change reports 0 and keeps the old reading and
                    // time, so the next call measures from the same starting point.
                    if (gap <= 0L) {
                        return ViewUtils.formatBitrate(1000L, 0.0)
                    }
                    // A zero time difference would divide by zero below, so it reports 0 instead.
                    val timeDiff = d - lastSpeedTime
                    if (timeDiff == 0L) {
                        return ViewUtils.formatBitrate(1000L, 0.0)
                    }
                    // The gap is in KB and the time difference in ms, so 512 KB over 1000 ms gives
                    // 512 * 1000000 / 1000 = 512000, which is passed to formatBitrate with 1000.
                    val speed: Long = gap * 1000000L / timeDiff
                    // The time and reading are stored only on this path, and together they are the
                    // baseline for the next call.
                    lastSpeedTime = d
                    lastRxKilobytes = base
                    return ViewUtils.formatBitrate(1000L, speed.toDouble())
                }
                return ViewUtils.formatBitrate(1000L, 0.0)
            }

        /**
         * 获取当前选中的指定类型轨道索引，无法获取时返回 -1。
         */
        @JvmStatic
        fun getSelectedTrack(mediaPlayer: IMediaPlayer?, trackType: Int): Int {
            // Returns -1 for a null player or one that cannot be unwrapped to an IjkMediaPlayer;
            // otherwise the track query goes straight to that player.
            val ijkMediaPlayer = unwrapIjkPlayer(mediaPlayer) ?: return -1
            return ijkMediaPlayer.getSelectedTrack(trackType)
        }
    }

    /**
     * Subclasses build the Intent to launch from the Context and the supplied value.
     */
    abstract fun createIntent(ctx: Context, uri: Any?): Intent
    /**
     * Subclasses turn the Int and the returned Intent into a result value.
     */
    abstract fun handleResult(ctx: Intent, uri: Int): Any?

    open fun createContextHandler(context: Context, uri: Any?): ActivityResultContract.SynchronousResult<Any?>? {
        // The default offers no result without a launch; subclasses may override it to supply one.
        return null
    }
}
