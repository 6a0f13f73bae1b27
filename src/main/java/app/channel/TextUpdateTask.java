package app.channel;

import android.widget.TextView;

import app.overlay.DebugInfoPanel;

/**
 * Sets a text on the UI thread. Mode 13: the title of the debug/media info layer.
 */
public final class TextUpdateTask implements Runnable {
    public final String text;
    public final int mode;

    public TextUpdateTask(String text, int mode) {
        this.text = text;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            default:
                if (DebugInfoPanel.layerBinding != null) {
                    ((TextView) DebugInfoPanel.layerBinding.title).setText(text);
                }
                break;
        }
    }
}
