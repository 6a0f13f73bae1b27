package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.player.torlanex.MainActivity;

import provider.FileProviderInfo;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Click handler for the prompt dialog. Type 0 closes the dialog and opens the APK file held in its
 * view field for install. Any other type only closes the dialog.
 */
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
                File file = (File) promptDialog.view;
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= 24) {
                    FileProviderInfo providerInfo = FileProvider.c(MainActivity.instance, MainActivity.context.getPackageName() + ".FileProvider", 0);
                    String canonicalPath;
                    try {
                        // The canonical path has symlinks and ".." resolved, so the root prefix
                        // test compares real locations.
                        canonicalPath = file.getCanonicalPath();
                    } catch (IOException e) {
                        throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
                    }
                    // Pick the most specific configured root that contains the file
                    Map.Entry<?, ?> bestRoot = null;
                    for (Object item : providerInfo.roots.entrySet()) {
                        Map.Entry<?, ?> root = (Map.Entry<?, ?>) item;
                        String rootPath = ((File) root.getValue()).getPath();
                        // The longest matching root wins. With roots "/data/x" and
                        // "/data/x/files", the file "/data/x/files/a.apk" maps to the second.
                        if (FileProviderInfo.belongsToRoot(canonicalPath, rootPath)
                                && (bestRoot == null || rootPath.length() > ((File) bestRoot.getValue()).getPath().length())) {
                            bestRoot = root;
                        }
                    }
                    if (bestRoot == null) {
                        throw new IllegalArgumentException(StringHelper.concat("Failed to find configured root that contains ",
                                canonicalPath));
                    }
                    String rootPath = ((File) bestRoot.getValue()).getPath();
                    // The separator after the root is skipped unless the root already ends with
                    // one. Root "/data/x/files" with "/data/x/files/a.apk" gives "a.apk".
                    String relativePath = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length())
                            : canonicalPath.substring(rootPath.length() + 1);
                    // The root key and the relative path are encoded separately. "/" stays
                    // unescaped in the relative path, so subdirectories remain separate path
                    // segments.
                    String encodedPath = Uri.encode((String) bestRoot.getKey()) + "/" + Uri.encode(relativePath, "/");
                    fileUri = new Uri.Builder().scheme("content").authority(providerInfo.authority).encodedPath(encodedPath).build();
                    // Flag 1 grants the receiving installer read access to the content URI.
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
