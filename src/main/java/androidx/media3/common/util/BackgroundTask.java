package androidx.media3.common.util;

import android.text.TextUtils;

import java.io.File;

import app.date.FileUtils;
import app.focus.OptionMenuAdapter;
import app.overlay.LoadingManager;

import com.player.torlanex.MainActivity;

/**
 * The app's "clear data" work (not a media3 class), started by the confirm of an option of the
 * settings page (app.adapter.ClickListener2 kind 2): deletes the folder the option names ("libs" =
 * the app's libs folder, any other value = that folder under cache/), then on the UI thread closes
 * the loading dialog and rebinds the option rows, so their sizes are counted again.
 */
public final class BackgroundTask implements Runnable {
    public final OptionMenuAdapter adapter;
    public final String value;
    public final int group;
    public final int kind;

    public BackgroundTask(OptionMenuAdapter adapter, String value, int group, int kind) {
        this.adapter = adapter;
        this.value = value;
        this.group = group;
        this.kind = kind;
    }

    @Override
    public void run() {
        String path = "libs".equals(value)
                ? MainActivity.context.getApplicationInfo().dataDir + "/libs"
                : FileUtils.prepareFilePath("cache/" + value);
        if (!TextUtils.isEmpty(path)) {
            FileUtils.deleteRecursively(new File(path));
        }
        MainActivity.instance.runOnUiThread(() -> {
            LoadingManager.dismissLoadingDialog();
            adapter.notifyDataSetChanged();
        });
    }
}
