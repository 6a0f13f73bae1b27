package app.ui.colorpicker;

import callbacks.ResultCallback;

/**
 * A callback that discards the color. The kind argument is ignored.
 */
public final class NoOpColorListener implements ResultCallback {

    public NoOpColorListener() {
    }

    public NoOpColorListener(final int kind) {
    }

    @Override
    public void onResult(final ColorHex colorHex) {
        // Ignores the selected color
    }
}
