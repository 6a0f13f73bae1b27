/*
 * Click listener that starts background work for a list row on a new thread. For protocol rows it
 * runs a ProtocolTask in one of two modes. For option menu rows it first closes the confirm dialog
 * and shows a loading dialog, then runs a cleaning BackgroundTask on the row's path text.
 */
package app.adapter;

import android.view.View;

import androidx.media3.common.util.BackgroundTask;

import app.focus.OptionMenuAdapter;
import app.overlay.LoadingManager;
import app.overlay.OverlayUtils;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

public final class ClickListener2 implements View.OnClickListener {

    /**
     * Row position captured when the listener is built and not read again at click time.
     */
    public final int position;
    /**
     * target holds the adapter, and data holds either the load callback or the path string,
     * depending on which constructor was used.
     */
    public final Object data, target;
    public final int kind;

    public ClickListener2(ProtocolAdapter adapter, int position, ProtocolLoadCallback callback, int kind) {
        this.kind = kind;
        this.target = adapter;
        this.position = position;
        this.data = callback;
    }

    public ClickListener2(OptionMenuAdapter adapter, String text, int position) {
        this.kind = 2;
        this.target = adapter;
        this.data = text;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        switch (kind) {
            // Kinds 0 and 1 differ only in the mode passed to ProtocolTask, 4 or 5; the task runs
            // off the UI thread, so the click returns at once.
            case 0:
                ProtocolAdapter adapter = (ProtocolAdapter) target;
                ProtocolLoadCallback callback1 = (ProtocolLoadCallback) data;
                int position2 = position;
                ProtocolTask task1 = new ProtocolTask(adapter, position2, callback1, 4);
                new Thread(task1).start();
                break;
            case 1:
                ProtocolAdapter adapter2 = (ProtocolAdapter) target;
                ProtocolLoadCallback callback2 = (ProtocolLoadCallback) data;
                int position4 = position;
                ProtocolTask task2 = new ProtocolTask(adapter2, position4, callback2, 5);
                new Thread(task2).start();
                break;
            default:
                OptionMenuAdapter adapter3 = (OptionMenuAdapter) target;
                // The loading dialog is shown before the thread starts, so it is already visible
                // while the cleanup runs.
                OverlayUtils.dismissConfirmDialog();
                String title = MainActivity.instance.getString(R.string.OptionAdapter_Cleaning);
                LoadingManager.showLoadingDialog(title);
                String pathName = (String) data;
                int position3 = position;
                BackgroundTask task3 = new BackgroundTask(adapter3, pathName, position3, 2);
                new Thread(task3).start();
                break;
        };
    }
}
