/*
 * Handles the server reply to an account request. A failed call, an HTTP error status or a body
 * that is not JSON each show an error dialog. A JSON reply shows its "message", and only a reply
 * with code 0 goes on to a follow-up on the UI thread. The constructor used picks that follow-up:
 * a given Runnable, or a CommandTask built from the reply and the command number.
 */
package app.overlay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.io.IOException;

import app.api.CommandTask;
import app.callback2.JsonUtils;
import app.compat.CompatHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reply of an account request sent from the account screens (/resetPswd, /getDeviceList,
 * /changePswd): the server message is shown like LoginCallback does; only code 0 runs the
 * screen's next step on the UI thread: onSuccess, or else CommandTask(reply, command).
 */
public final class AccountReplyCallback implements Callback {
    public final Runnable onSuccess;
    public final int command;

    public AccountReplyCallback(Runnable onSuccess) {
        this.onSuccess = onSuccess;
        // -1 is never read here, because onSuccess is always non-null with this constructor.
        this.command = -1;
    }

    public AccountReplyCallback(int command) {
        this.onSuccess = null;
        this.command = command;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            CompatHelper.showDialogWithCode(2, String.format(MainActivity.instance.getString(R.string.AccountLayout_return_error_status), response.code()));
            // The body is closed here because this early return skips the try-with-resources
            // below.
            response.close();
            return;
        }
        try (ResponseBody body = response.body()) {
            String text = body.string();
            if (!JsonUtils.isValidJson(text)) {
                CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.AccountLayout_return_error_format));
                return;
            }
            JSONObject jsonObject = JSON.parseObject(text);
            int code = jsonObject.getIntValue("code");
            // Code 1 shows the message as an error (2), and any other code shows it with 0. For
            // example, code 5 shows a dialog with 0 but runs nothing, since only code 0 passes the
            // check below.
            CompatHelper.showDialogWithCode(code == 1 ? 2 : 0, jsonObject.getString("message"));
            if (code == 0) {
                // OkHttp delivers this reply off the UI thread, so the follow-up is posted to it.
                MainActivity.instance.runOnUiThread(onSuccess != null ? onSuccess : new CommandTask(jsonObject, command));
            }
        } catch (IOException e) {
            CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
        }
    }
}
