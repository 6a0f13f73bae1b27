/*
 * Forwards each kind of script result to the debug info panel under the "task" key, converting V8
 * arrays and objects to fastjson values through SniffState. All four callbacks use the same gate.
 * There must be a current source that has a script and a non-empty cache, and the cache's "js"
 * entry must equal the source's script file name without its extension. Results that fail the gate
 * are dropped.
 */
package script;

import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;

import app.channel.ChannelStore;

import app.overlay.DebugInfoPanel;

import app.callback.V8Callback;

import app.date.FileUtils;

/* 传递解析结果*/
public final class ScriptResultReporter implements V8Callback {
    /**
     * The conversion releases the nested V8 values it copies, but not the array that was passed
     * in.
     */
    @Override
    public void onArray(V8Array parameters) {
        if (ChannelStore.currentSource != null && ChannelStore.currentSource.hasJs() && !SniffState.jsonCache.isEmpty() && SniffState.jsonCache.getString("js").equals(FileUtils.stripExtension(ChannelStore.currentSource.getJs()))) {
            DebugInfoPanel.putExtraInfo(SniffState.v8ArrayToJson(parameters), "task");
        }
    }

    @Override
    public void onObject(V8Object parameters) {
        if (ChannelStore.currentSource != null && ChannelStore.currentSource.hasJs() && !SniffState.jsonCache.isEmpty() && SniffState.jsonCache.getString("js").equals(FileUtils.stripExtension(ChannelStore.currentSource.getJs()))) {
            DebugInfoPanel.putExtraInfo(SniffState.v8ObjectToJson(parameters), "task");
        }
    }

    @Override
    public void onError(String parameters) {
        if (ChannelStore.currentSource != null && ChannelStore.currentSource.hasJs() && !SniffState.jsonCache.isEmpty() && SniffState.jsonCache.getString("js").equals(FileUtils.stripExtension(ChannelStore.currentSource.getJs()))) {
            DebugInfoPanel.putExtraInfo(parameters, "task");
        }
    }

    @Override
    public void onSuccess(Object parameters) {
        if (ChannelStore.currentSource != null && ChannelStore.currentSource.hasJs() && !SniffState.jsonCache.isEmpty() && SniffState.jsonCache.getString("js").equals(FileUtils.stripExtension(ChannelStore.currentSource.getJs()))) {
            DebugInfoPanel.putExtraInfo(parameters, "task");
        }
    }

    public ScriptResultReporter() {}

    /**
     * The argument is ignored, so both constructors build identical instances.
     */
    public ScriptResultReporter(int variant) {}
}
