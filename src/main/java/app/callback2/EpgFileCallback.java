/*
 * Handles results for several asynchronous flows and picks its behavior from the mode passed at
 * construction. As an okhttp callback, mode 4 saves the response body to a cache .apk file and
 * compares u_2.md5 of that file with the first configured check before passing the file to the UI
 * thread. Other modes parse a JSON reply and show its message. As a task callback, mode 5 writes
 * completion and errors into ProtocolApiHandler.taskStatus instead of showing dialogs. It also
 * acts as a gson map constructor and an ObjectBox factory for EpgFileCursor.
 */
package app.callback2;


import app.api.CommandTask;
import app.api.ProtocolApiHandler;
import app.callback.ChannelBuilderCallback;
import app.callback.TaskCallback;
import app.channel.ChannelFileTask;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.compat.CompatHelper;
import app.date.FileUtils;
import app.overlay.AccountManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.internal.ObjectConstructor;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.EpgFileCursor;
import com.player.torlanex.protobuf.ChannelData;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import kotlin.text.u_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class EpgFileCallback
        implements FieldOps, ObjectConstructor, CursorFactory, Callback,
        TaskCallback, ChannelBuilderCallback {

    /**
     * Read by the switch statements below; each method lists the values it treats specially, and
     * all other values take its default branch.
     */
    public final int mode;

    public EpgFileCallback(int mode) {
        this.mode = mode;
    }

    private void updateStatus(String msg) {

    }

    private void refreshCache() {
    }

    private void applyEntries(ArrayList list) {
    }

    private void saveEntries(ArrayList list) {
    }

    private void handleItems(List list) {
    }

    private void handleList(List list) {
    }

    private void logInfo(String message) {
    }

    private void logWarning(String msg) {
    }

    /**
     * Network failures always surface as a dialog with code 2 and the exception's localized
     * message, whatever the mode.
     */
    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException e) {

        final String errMsg = e.getLocalizedMessage();
        final int i = this.mode;
        CompatHelper.showDialogWithCode(2, errMsg);
    }

    /**
     * Mode 4 streams the body to a file, and every other mode expects a JSON object with code and
     * message fields. In both paths an unsuccessful response is closed before its HTTP status is
     * reported, since its body is never read.
     */
    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) {

        switch (this.mode) {

            case 4:

                if (!response.isSuccessful()) {
                    response.close();
                    CompatHelper.showDialogWithCode(
                            2, String.format(MainActivity.instance.getString(R.string.Update_return_error_status), response.code()) // 应用更新接口返回状态不正确
                    );
                    return;
                }

                try {
                    ResponseBody body = response.body();
                    try {

                        // The target name comes from the cached config's code value, placed under
                        // cache/ and resolved through FileUtils.prepareFilePath.
                        String rootPath = FileUtils.prepareFilePath("cache/" + u_2.cachedConfig.getString("code") + ".apk");

                        // 下面开始下载
                        File file = new File(rootPath);
                        if (file.exists()) {

                            file.delete();
                        }

                        // Copies in 1 MiB chunks. read returns -1 only at end of stream, and each
                        // write uses the count actually read, so a short final read of 300 bytes
                        // writes just those 300.
                        byte[] bytes = new byte[1048576];
                        int len = 0;
                        InputStream is = body.byteStream();
                        FileOutputStream fos = new FileOutputStream(file);

                        try {
                            while ((len = is.read(bytes)) != -1) {
                                fos.write(bytes, 0, len);
                            }
                        } finally {
                            // Closing in finally releases the file handle even when a read or
                            // write throws.
                            fos.close();
                        }

                        // 下载完成
                        u_2.downloading = false;

                        String md5 = u_2.md5(file);

                        JSONArray vs = u_2.cachedConfig.getJSONArray("checks");
                        // Only a match with the first entry of the config's checks array,
                        // lowercased, hands the file to ChannelFileTask on the UI thread. On a
                        // mismatch the verify-error dialog is shown and the file remains at its
                        // cache path.
                        if (vs.getString(0).toLowerCase().equals(md5)) {
                            MainActivity.instance.runOnUiThread(new ChannelFileTask(file, 2));
                        } else {
                            CompatHelper.showDialogWithCode(
                                    2, MainActivity.instance.getString(R.string.Update_package_verify_error) // 新更新下载完成但校验不正确，请检查
                            );
                        }
                    } catch (Throwable e) {
                        // On any throwable the body is closed and a close failure is attached as
                        // suppressed, so the original error is what reaches the outer handler.
                        if (body != null) {
                            try {
                                body.close();
                            } catch (Throwable ex) {
                                e.addSuppressed(ex);
                            }
                        }
                        throw e;
                    }

                    // On the normal path the body is closed here; the catch above closes it only
                    // on failure.
                    body.close();
                } catch (Exception e) {
                    // Any Exception from writing, reading the config or hashing becomes a code 2
                    // dialog with its message.
                    CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                }
                return;

            default:

                if (!response.isSuccessful()) {
                    response.close();
                    CompatHelper.showDialogWithCode(
                            2, String.format(MainActivity.instance.getString(R.string.AccountLayout_return_error_status), response.code())
                    );
                    return;
                }

                try {
                    ResponseBody body = response.body();
                    try {

                        String bodyStr = body.string();
                        // body.string() reads the whole reply into memory, and this check makes a
                        // non-JSON reply show the format error instead of being parsed.
                        if (!JsonUtils.isValidJson(bodyStr)) {
                            CompatHelper.showDialogWithCode(
                                    2, MainActivity.instance.getString(R.string.AccountLayout_return_error_format)
                            );
                        } else {

                            JSONObject jo = JSON.parseObject(bodyStr);

                            // getIntValue yields 0 when code is absent. A code of 1 shows the
                            // message with dialog code 2, and any other code shows it with 0.
                            int code = jo.getIntValue("code");
                            CompatHelper.showDialogWithCode(
                                    code == 1 ? 2 : 0, jo.getString("message")
                            );

                            // Only code 0 posts a CommandTask with the parsed object, and only
                            // while AccountManager.popupViews is set.
                            if (code == 0 && AccountManager.popupViews != null) {
                                MainActivity.instance.runOnUiThread(new CommandTask(jo, 6));
                            }
                        }
                    } catch (Throwable e) {
                        // Same close-and-rethrow handling as the download path.
                        if (body != null) {
                            try {
                                body.close();
                            } catch (Throwable ex) {
                                e.addSuppressed(ex);
                            }
                        }
                        throw e;
                    }

                    body.close();
                } catch (IOException e) {
                    // Only IOException is caught here, so a runtime failure from parsing
                    // propagates after the body has been closed above.
                    CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                }
                return;
        }
    }

    /**
     * Gives gson an insertion-ordered LinkedHashMap whenever it needs a map instance.
     */
    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {

        return new LinkedHashMap();
    }

    /**
     * Creates an EpgFileCursor bound to the given transaction, cursor handle and store.
     */
    @Override // io.objectbox.internal.CursorFactory
    public Cursor createCursor(Transaction transaction, long l, BoxStore boxStore) {

        return new EpgFileCursor(transaction, l, boxStore);
    }

    /**
     * Ignores the array content and shows a fixed success message with dialog code 0.
     */
    @Override
    public void onArrayList(JSONArray jsonArray) {

        final int i = 0;

        CompatHelper.showDialogWithCode(i, "地址有效！");
    }

    @Override
    public void onBuild(JSONObject jsonObject, ChannelData.Channel.Builder channelBuilder) {
    }

    /**
     * In mode 5, records completion in taskStatus as code 2 with the completion string. It reloads
     * the channel store only when groups exist and the store is not yet loaded. Other modes do
     * nothing.
     */
    @Override
    public void onComplete() {

        switch (this.mode) {

            case 5:

                ProtocolApiHandler.taskStatus.put("code", 2);
                ProtocolApiHandler.taskStatus.put("msg", MainActivity.instance.getString(R.string.ProtocolApi_update_completed));
                if (!ChannelRepository.groups.isEmpty()) {
                    if (!ChannelStore.loaded) {
                        ChannelStore.refresh();
                    }
                }
            default:
                break;
        }
    }

    /**
     * Mode 5 stores code 1 and the message in taskStatus, then falls into the break of case 8, so
     * neither mode 5 nor 8 shows a dialog; all other modes show one with code 2.
     */
    @Override
    public void onError(String errorMsg) {

        switch (this.mode) {

            case 5:

                ProtocolApiHandler.taskStatus.put("code", 1);
                ProtocolApiHandler.taskStatus.put("msg", errorMsg);

            case 8:

                break;

            default:
                CompatHelper.showDialogWithCode(2, errorMsg);
        }
    }

    @Override
    public void onList(List list) {

        final int i = this.mode;
    }

    @Override
    public void onItems(ArrayList arrayList) {

        final int i = this.mode;
    }

    @Override
    public void onMessage(String msg) {

        final int i = this.mode;
    }

    @Override
    public void onUpdate(JSONObject jsonObject, ChannelData.Channel.Builder channelBuilder) {
    }
}
