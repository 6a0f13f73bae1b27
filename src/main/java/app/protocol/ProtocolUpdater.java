package app.protocol;

import java.util.List;

import app.callback.TaskCallback;

/**
 * "Update" of a netdisk source (protocol type 3). A netdisk source holds no channel list to
 * fetch: its folders are listed live when browsed, so the update completes at once.
 */
public abstract class ProtocolUpdater {
    public static void update(List protocols, int position, TaskCallback callback) {
        if (position < 0 || position >= protocols.size()) {
            callback.onError("index out of range: " + position);
            return;
        }
        callback.onComplete();
    }
}
