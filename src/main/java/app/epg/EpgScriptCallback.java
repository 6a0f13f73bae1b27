/*
 * Stores the XMLTV text returned by a V8 script. Object results, array results and script errors
 * each become an onError message built from string resources. A String result is the only one
 * accepted: it is encoded as UTF-8 and handed to EpgDownloadCallback.saveXmltv with a fresh parse
 * list, then onItems receives a copy of saveProgramsList and onComplete follows.
 */
package app.epg;

import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.Programs;

import app.callback.TaskCallback;
import app.callback.V8Callback;

import io.objectbox.Box;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of an epg_xml script: the XMLTV text it returns is stored like a downloaded file
 * (EpgDownloadCallback.saveXmltv) for record position; the newly stored programmes go to onItems.
 */
public final class EpgScriptCallback implements V8Callback {
    public final TaskCallback callback;
    public final Box<Programs> programs;
    public final long position;
    public final List<Programs> saveProgramsList;

    public EpgScriptCallback(TaskCallback callback, Box<Programs> programs, long position, List<Programs> saveProgramsList) {
        this.callback = callback;
        this.programs = programs;
        this.position = position;
        this.saveProgramsList = saveProgramsList;
    }

    @Override
    public void onObject(V8Object data) {
        callback.onError(MainActivity.context.getString(R.string.HandleProgram_script_return_error));
    }

    @Override
    public void onArray(V8Array data) {
        callback.onError(MainActivity.context.getString(R.string.HandleProgram_script_return_error));
    }

    @Override
    public void onError(String error) {
        // The script's error text is inserted into the resource's format string.
        callback.onError(String.format(MainActivity.context.getString(R.string.HandleProgram_script_running_error), error));
    }

    @Override
    public void onSuccess(Object value) {
        // A null value also fails this check and is reported as a return error.
        if (!(value instanceof String)) {
            callback.onError(MainActivity.context.getString(R.string.HandleProgram_script_return_error));
            return;
        }
        try {
            // The pattern is fixed to a timestamp with a zone suffix and the offset is 0, so the
            // script's times are used as written; a new SimpleDateFormat is made on each call.
            EpgDownloadCallback.saveXmltv(new ByteArrayInputStream(((String) value).getBytes(StandardCharsets.UTF_8)),
                    new SimpleDateFormat("yyyyMMddHHmmss Z"), 0, programs, position, new ArrayList<>(), saveProgramsList);
            callback.onItems(new ArrayList<>(saveProgramsList));
            callback.onComplete();
        } catch (Exception e) {
            // On failure only onError is sent; no partial items are reported.
            callback.onError(e.getLocalizedMessage());
        }
    }
}
