package app.callback2;

import java.util.ArrayList;
import java.util.List;

import app.api.ProtocolApiHandler;
import app.callback.TaskCallback;

/**
 * The app's merged task callbacks. Mode 5: progress of a web /updateProtocol run, kept in
 * ProtocolApiHandler.taskStatus for the client's polls (code 0 running, 2 finished; the message
 * is the last progress text, or the error).
 */
public final class UpdateCallback implements TaskCallback {
    public final int mode;

    public UpdateCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void onMessage(String message) {
        switch (mode) {
            default:
                ProtocolApiHandler.taskStatus.put("code", 0);
                ProtocolApiHandler.taskStatus.put("msg", message);
                break;
        }
    }

    @Override
    public void onComplete() {
        switch (mode) {
            default:
                ProtocolApiHandler.taskStatus.put("code", 2);
                ProtocolApiHandler.taskStatus.put("msg", "更新完成！");
                break;
        }
    }

    @Override
    public void onItems(ArrayList items) {
    }

    @Override
    public void onList(List items) {
    }

    @Override
    public void onError(String error) {
        switch (mode) {
            default:
                // Code 2 ends the run, so the next poll clears it; the message carries the error.
                ProtocolApiHandler.taskStatus.put("code", 2);
                ProtocolApiHandler.taskStatus.put("msg", error);
                break;
        }
    }
}
