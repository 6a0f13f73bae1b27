/*
 * WebChromeClient for a BrowserDialog that answers a page's file-input request by opening the
 * system chooser for any openable file of any MIME type. The WebView's result callback is placed
 * on the dialog's uploadCallback field, where the result handling reads it.
 */
package app.dialog;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

public final class FileChooserClient extends WebChromeClient {
    public final BrowserDialog host;

    public FileChooserClient(BrowserDialog host) {
        this.host = host;
    }

    // 用于处理文件选择
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        BrowserDialog host = this.host;
        // Stored before the chooser launches, because this callback is the only route back to the
        // page.
        host.uploadCallback = filePathCallback;

        MainActivity.foreground = false;

        // 创建一个意图来选择文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        // 使用选择器允许用户选择文件
        Intent chooser = Intent.createChooser(intent, MainActivity.instance.getString(R.string.BrowserDialog_select_file));
        host.permissionLauncher.launch(chooser);

        // Returning true tells the WebView that the chooser is handled here and the stored
        // callback will be answered.
        return true;
    }
}
