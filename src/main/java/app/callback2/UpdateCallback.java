package app.callback2;

import java.util.ArrayList;
import java.util.List;

import app.callback.TaskCallback;

/**
 * The app's merged task callbacks. Mode 3: the start-up update of a due network source
 * (ChannelListTask action 1); like ClassFileFilter(3) it runs silently.
 */
public final class UpdateCallback implements TaskCallback {
    public final int mode;

    public UpdateCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onItems(ArrayList items) {
    }

    @Override
    public void onList(List items) {
    }

    @Override
    public void onError(String error) {
    }
}
