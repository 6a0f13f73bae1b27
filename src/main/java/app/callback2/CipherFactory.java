/*
 * Combines several callback roles in one stateless object. It acts as a factory for
 * ConcurrentSkipListMap, as a task callback that shows error or completion dialogs, as an SMB
 * status check, as an OkHttp callback that prints the failure message or response code, and as an
 * exception wrapper.
 */
package app.callback2;

import com.google.gson.internal.ObjectConstructor;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;


import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.callback.TaskCallback;
import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.compat.CompatHelper;
import errors.WrappedException;
import event.Receiver;
import com.hierynomus.protocol.commons.concurrent.ExceptionWrapper;
import com.hierynomus.smbj.share.StatusHandler;
import com.hierynomus.mserref.NtStatus;

public final class CipherFactory implements FieldOps, ObjectConstructor, Receiver, ExceptionWrapper<Throwable>, TaskCallback, StatusHandler, Callback {
    @Override
    public Object construct() {
        return new ConcurrentSkipListMap<>();
    }

    @Override
    public void onMessage(String value) {
    }

    @Override
    public void onInit(int errno, Serializable native_window) {
    }

    @Override
    public void onList(List items) {
    }

    @Override
    public void onItems(ArrayList records) {
    }

    @Override
    public void onError(String error) {
        CompatHelper.showDialogWithCode(2, error);
    }

    @Override
    public void onComplete() {
        CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.StalkerPortal_update_completed));
        // Applies a channel only when the repository has groups and the store is not busy; the
        // dialog is shown first in every case.
        if (!ChannelRepository.groups.isEmpty() && !ChannelStore.isBusy) {
            ChannelStore.applyChannel();
        }
    }

    @Override
    public boolean isSuccess(long value) {
        // True only for success, no more files and no such file; every other status gives false.
        return value == NtStatus.STATUS_SUCCESS.getValue()
                || value == NtStatus.STATUS_NO_MORE_FILES.getValue()
                || value == NtStatus.STATUS_NO_SUCH_FILE.getValue();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        System.out.println(e.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call e, Response r) {
        System.out.println(r.code());
        // Closing the response releases its body and connection, and only the status code is read.
        r.close();
    }

    @Override
    public Throwable wrap(Throwable error) {
        // An existing WrappedException is returned as it is, so wrapping twice never nests it.
        return error instanceof WrappedException ? (WrappedException) error : new WrappedException(error);
    }

    public CipherFactory() {}

    public CipherFactory(int unused) {}
}
