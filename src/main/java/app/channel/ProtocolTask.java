/*
 * Acts as both a JsonCallback and a ResultListener, and the mode picks its behaviour. onJson
 * passes the JSON object to FileSync.downloadShare and wraps this task in a TypedHolder with code
 * 19. In any mode other than 0, onSuccess2 refreshes the loading state and passes name, path (as a
 * File) and file to StreamLoader.load with the wrapped listener. Errors are forwarded to the
 * wrapped listener in every mode.
 */
package app.channel;

import app.callback.JsonCallback;
import app.core.TypedHolder;
import app.netdisk.FileSync;
import app.overlay.LoadingManager;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

public final class ProtocolTask implements JsonCallback, ResultListener {
    public final ResultListener listener;
    public final String name;
    public final String path;
    public final File file;
    public final int mode;

    public ProtocolTask(String name, String path, File file, ResultListener resultListener, int mode) {
        this.mode = mode;
        this.name = name;
        this.path = path;
        this.file = file;
        this.listener = resultListener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onJson(JSONObject object) {
        switch (this.mode) {
            default:
                // The switch holds only a default branch, so every mode takes this path.
                FileSync.downloadShare(object, new TypedHolder(this, 19));
        }
    }

    @Override
    public final void onError(String str) {
        switch (this.mode) {
            case 0:
                // Both branches forward the error unchanged, so the mode makes no difference here.
                this.listener.onError(str);
                break;
            default:
                this.listener.onError(str);
        }
    }

    @Override
    public final void onSuccess2(String str) {
        switch (this.mode) {
            case 0:
                // In mode 0 a success is ignored, and the wrapped listener hears nothing from this
                // path.
                break;
            default:
                LoadingManager.refreshLoadingState();
                File file = new File(this.path);
                StreamLoader.load(this.name, file, this.file, this.listener);
                break;
        }
    }

    private final void reset(String str) {

    }

}
