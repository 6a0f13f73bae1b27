/*
 * Posted UI action for a TextView. Mode 0 requests focus; every other mode replaces the text with
 * a fixed literal string. Modes 1 and 2 share one string, mode 7 has its own, and all remaining
 * modes, including the default, share a third.
 */
package app.dialog;

import android.widget.TextView;

public final class TextRunnable implements Runnable {
    public final int mode;
    public final TextView view;

    public TextRunnable(TextView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> view.requestFocus();
            case 1 -> view.setText("正在获取中...");
            case 2 -> view.setText("正在获取中...");
            case 3 -> view.setText("获取失败！");
            case 4 -> view.setText("获取失败！");
            case 5 -> view.setText("获取失败！");
            case 6 -> view.setText("获取失败！");
            case 7 -> view.setText("不支持！");
            case 8 -> view.setText("获取失败！");
            default -> view.setText("获取失败！");
        }
    }
}
