/*
 * Reports task outcomes by showing a dialog through CompatHelper, but stays silent in mode 3; most
 * other callbacks do nothing. As the ObjectConstructor, it hands out a fresh LinkedHashSet on each
 * call. Its companion helpers skip paths that don't end in ".class" and rebase a path under a base
 * folder onto the root "/".
 */
package app.callback2

import app.callback.TaskCallback
import app.compat.CompatHelper
import com.google.gson.internal.ObjectConstructor
import item.ItemState
import okio.Path
import okio.Path.Companion.toPath
import java.io.File

class ClassFileFilter(@JvmField val mode: Int) :
    FieldOps, ObjectConstructor<Any>, TaskCallback {

    private fun ignoreMessage(message: String) {}

    private fun ignoreEvent() {}

    private fun ignoreItems(items: ArrayList<*>) {}

    private fun ignoreEntries(entries: ArrayList<*>) {}

    private fun ignoreText(text: String) {}

    private fun ignoreWarning(warning: String) {}

    private fun ignoreList(list: List<*>) {}

    private fun ignoreSegments(segments: List<*>) {}

    override fun onMessage(message: String) {}

    /**
     * Mode 3 drops the error; any other mode shows the message with code 2.
     */
    override fun onError(message: String) {
        when (mode) {
            3 -> {
            }

            else -> {
                CompatHelper.showDialogWithCode(2, message)
            }
        }
    }

    /**
     * Mode 3 finishes silently; other modes show a fixed text with code 0.
     */
    override fun onComplete() {
        when (mode) {
            3 -> {
            }

            else -> {
                CompatHelper.showDialogWithCode(0, "操作完成！")
            }
        }
    }

    /**
     * Throws ClassCastException for anything but an ItemState, null included.
     */
    fun valueOf(item: Any?): Int = (item as ItemState).value

    fun isFlagged(item: Any?): Boolean = (item as ItemState).flagged

    override fun onList(data: List<*>?) {}

    override fun onItems(items: ArrayList<*>) {}

    /**
     * Each call gives a new empty set that keeps insertion order.
     */
    override fun construct(): Any = LinkedHashSet<Any?>()

    companion object {
        @JvmField
        var instance: ClassFileFilter? = null

        @JvmStatic
        fun isNotClassFile(path: Path): Boolean {
            // The test ignores case, so "B.CLASS" gives false.
            return !path.name.endsWith(".class", ignoreCase = true)
        }

        // 去掉 base 前缀，反斜杠统一为 '/' 后挂到根路径下
        @JvmStatic
        fun relativeToRoot(path: Path, base: Path): Path {
            // If the path text doesn't start with this prefix, removePrefix leaves it whole.
            val prefix = base.toString()
            // E.g. base "C:\src" and path "C:\src\a\B.class" give "\a\B.class", then "/a/B.class"
            // under the root.
            return "/".toPath() / path.toString().removePrefix(prefix).replace('\\', '/')
        }
    }

}
