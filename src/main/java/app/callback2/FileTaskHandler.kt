/*
 * Hands each received JSON object to FileSync.downloadShare with a new ProgramsCallback(4). Errors
 * appear as a code-2 dialog, with a fixed prefix in mode 3. Every other callback is a no-op.
 * construct supplies a sorted TreeSet, and the companion turns strings, File and java.nio paths
 * into okio paths without normalizing.
 */
package app.callback2

import app.callback.JsonCallback
import app.callback.TaskCallback
import app.compat.CompatHelper
import app.netdisk.FileSync
import com.alibaba.fastjson.JSONObject
import com.google.gson.internal.ObjectConstructor
import okio.Path
import okio.Path.Companion.toPath
import java.io.File
import java.util.TreeSet

open class FileTaskHandler(@JvmField val mode: Int) :
    FieldOps, ObjectConstructor<Any>, TaskCallback, JsonCallback {

    private fun ignoreEvent() {}

    private fun ignoreResult() {}

    override fun onMessage(message: String) {}

    override fun onSuccess2(message: String) {}

    override fun onJson(item: JSONObject) {
        FileSync.downloadShare(item, ProgramsCallback(4))
    }

    override fun onError(message: String) {
        when (mode) {
            3 -> {
                CompatHelper.showDialogWithCode(2, "异步完成后更新出错：$message")
            }

            else -> {
                CompatHelper.showDialogWithCode(2, message)
            }
        }
    }

    override fun onComplete() {}

    override fun onCancel() {}

    /**
     * Subclasses may override this; by default it matches nothing.
     */
    open fun matches(text: CharSequence): Boolean = false

    override fun onList(data: List<*>?) {}

    override fun onItems(items: ArrayList<*>) {}

    /**
     * A TreeSet needs mutually comparable elements, or it throws on insert.
     */
    override fun construct(): Any = TreeSet<Any?>()

    companion object {
        @JvmStatic
        fun pathOf(path: String, normalize: Boolean): Path = path.toPath(normalize)

        @JvmStatic
        fun fromFile(file: File): Path = pathOf(file.toString(), false)

        @JvmStatic
        fun fromNioPath(path: java.nio.file.Path): Path = pathOf(path.toString(), false)
    }
}
