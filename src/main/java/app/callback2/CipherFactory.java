package app.callback2;

import com.google.gson.internal.ObjectConstructor;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import j$.util.Objects;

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
import app.enums.Provider;
import crypto.StreamCipher;
import crypto.AeadCipher;
import crypto.CipherRegistry;
import crypto.Md5Digest;
import crypto.NamedHmac;
import errors.WrappedException;
import event.Receiver;
import app.auth.DataHolder;
import mapping.ExceptionMapper;
import sink.DataSink;
import smb.NtStatus;
import util.StringHelper;

/**
 * Only the error, completion and HTTP callbacks do anything. The other callbacks are empty.
 */
public final class CipherFactory implements FieldOps, ObjectConstructor, Receiver, ExceptionMapper, TaskCallback, DataSink, Callback {
    public static AeadCipher createAead(String id) {
        // The id must be registered. An unknown id throws IllegalArgumentException, not null.
        Provider result = (Provider) CipherRegistry.ciphers.get(id);
        if (result != null) {
            return (AeadCipher) result.create();
        } else {
            throw new IllegalArgumentException(StringHelper.concat("Unknown AEADCipher ", id));
        }
    }

    public static StreamCipher createMac(String algorithm) {
        // Objects.equals accepts null, so a null algorithm goes on to NamedHmac.
        if (Objects.equals(algorithm, "HMACT64")) {
            // HMACT64: MD5 based, with 64-byte pad buffers
            Md5Digest digest = new Md5Digest("MD5");
            DataHolder hmacmd5 = new DataHolder(5);
            hmacmd5.aux = new byte[64];
            hmacmd5.extra = new byte[64];
            hmacmd5.value = digest;
            return hmacmd5;
        }
        return new NamedHmac(algorithm);
    }

    @Override
    public Object construct() {
        // Returns a new sorted map that is safe for concurrent use on each call.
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
        // The same guard as in ChannelOperator: no reload while one is busy or when no groups are
        // loaded.
        if (!ChannelRepository.groups.isEmpty() && !ChannelStore.isBusy) {
            ChannelStore.applyChannel();
        }
    }

    @Override
    public boolean matchesStatus(long value) {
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
    }

    @Override
    public Throwable wrapError(Throwable error) {
        // An exception that is already wrapped is returned as it is, so it is never wrapped twice.
        return error instanceof WrappedException ? (WrappedException) error : new WrappedException(error);
    }

    public CipherFactory() {}

    /**
     * The int argument is ignored. Both constructors build the same object.
     */
    public CipherFactory(int unused) {}
}
