/*
 * Handles clicks on a prompt dialog's buttons. Type 0 closes the dialog and asks the system to
 * install the APK file the dialog holds; every other type only closes it.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.player.torlanex.MainActivity;

import java.io.File;

public final class ApkInstallClickListener implements View.OnClickListener {
    public final int type;
    public final PromptDialog dialog;

    public ApkInstallClickListener(PromptDialog promptDialog, int i) {
        this.type = i;
        this.dialog = promptDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                final PromptDialog promptDialog = this.dialog;
                promptDialog.closeWithAnimation();
                Intent intent = new Intent("android.intent.action.VIEW");
                // The dialog's view field must hold a File here, or the cast throws
                // ClassCastException.
                File file = (File) promptDialog.view;
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= 24) {
                    fileUri = FileProvider.getUriForFile(MainActivity.instance, MainActivity.context.getPackageName() + ".FileProvider", file);
                    intent.addFlags(1);
                } else {
                    fileUri = Uri.fromFile(file);
                }
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                MainActivity.instance.startActivity(intent);
                return;
            default:
                this.dialog.closeWithAnimation();
                return;
        }
    }
}
