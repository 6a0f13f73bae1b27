/*
 * Callback whose mode chooses between UI feedback and writing task progress into
 * ProtocolApiHandler.taskStatus. In mode 5, onMessage stores code 0 and onError stores code 1.
 * Also in mode 5, onComplete starts ChannelRepository.loadAllSources with a mode-5
 * EpgFileCallback, which later stores code 2. Other modes show loading or result dialogs instead.
 * onSuccess2 hands the received string to HttpClientUtils.getAsync with a mode-4 EpgFileCallback.
 * It also supplies LinkedTreeMap instances to gson and ProgramsCursor to ObjectBox.
 */
package app.callback2;


import app.api.ChannelSyncTask;
import app.api.ProtocolApiHandler;
import app.callback.JsonCallback;
import app.callback.TaskCallback;
import app.channel.ChannelRepository;
import app.compat.CompatHelper;
import app.epg.EpgFileRepository;
import app.network.HttpClientUtils;
import app.overlay.LoadingManager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.ProgramsCursor;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.ArrayList;
import java.util.List;

public final class ProgramsCallback implements FieldOps, ObjectConstructor, CursorFactory, JsonCallback,
        TaskCallback {

    public final int mode;

    public ProgramsCallback(int mode) {

        this.mode = mode;
    }

    private void resetState() {
    }
    private void processEntries(ArrayList list) {
    }
    private void finishLoad() {
    }

    private void storeItems(List list) {
    }
    private void showItems(List list) {
    }

    @Override
    public void onCancel() {}

    /**
     * Mode 5 chains into loading all sources; mode 4 and every other mode stop here with no
     * further work.
     */
    @Override
    public void onComplete() {

        switch (this.mode) {

            case 4:

                break;

            case 5:

                ChannelRepository.loadAllSources(new EpgFileCallback(5));

            default:
        }
    }

    /**
     * Mode 5 reports errors only through taskStatus; every other mode shows a dialog with code 2.
     */
    @Override
    public void onError(String error) {

        switch (this.mode) {

            case 4:

                CompatHelper.showDialogWithCode(2, error);
                break;

            case 5:

                ProtocolApiHandler.taskStatus.put("code", 1);
                ProtocolApiHandler.taskStatus.put("msg", error);
                break;

            default:

                CompatHelper.showDialogWithCode(2, error);
        }
    }

    /**
     * Except in mode 5, posts a ChannelSyncTask for the stored EPG files when the repository
     * returns a list, then reports the outcome. An empty list shows the not-updated text with code
     * 1; otherwise the count, for example 3, is formatted into the updated text with code 0.
     */
    @Override
    public void onItems(ArrayList arrayList) {

        switch (this.mode) {

            case 5:

                break;

            default:

                List epgFiles = EpgFileRepository.getAllEpgFiles();
                if (epgFiles != null) {
                    MainActivity.instance.runOnUiThread(new ChannelSyncTask(epgFiles, 2));
                }

                if (arrayList.isEmpty()) {
                    CompatHelper.showDialogWithCode(
                            1, MainActivity.instance.getString(R.string.EpgFileAdapter_not_updated_data)
                    );
                } else {
                    CompatHelper.showDialogWithCode(
                            0, String.format(MainActivity.instance.getString(R.string.EpgFileAdapter_npdated_data), arrayList.size())
                    );
                }
        }
    }

    @Override
    public void onList(List list) {

        final int i = this.mode;
    }

    /**
     * Mode 5 stores the message as progress with code 0; other modes show it in the loading
     * dialog.
     */
    @Override
    public void onMessage(String message) {

        switch (this.mode) {

            case 5:

                ProtocolApiHandler.taskStatus.put("code", 0);
                ProtocolApiHandler.taskStatus.put("msg", message);
                break;

            default:

                LoadingManager.showLoadingDialog(message);
        }
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {

        return new LinkedTreeMap();
    }

    /**
     * Starts an asynchronous request with the received string, whose reply takes EpgFileCallback's
     * mode-4 path of saving and checking the file.
     */
    @Override
    public void onSuccess2(String jsonStr) {

        HttpClientUtils.getAsync(jsonStr, new EpgFileCallback(4));
    }

    @Override // io.objectbox.internal.CursorFactory
    public Cursor createCursor(Transaction transaction, long l, BoxStore boxStore) {

        return new ProgramsCursor(transaction, l, boxStore);
    }

    @Override
    public void onJson(JSONObject jsonObject) {
    }
}
