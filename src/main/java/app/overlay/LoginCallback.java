/*
 * Handles the HTTP reply to the login request: transport failures, non-2xx statuses and non-JSON
 * bodies each end in an error dialog. A JSON reply always shows its message. When its code is 0,
 * the mail and password captured at construction are saved through AccountManager, and the reply's
 * data object is handed to CommandTask on the UI thread.
 */
package app.overlay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.AccountData;

import java.io.IOException;

import app.api.CommandTask;
import app.callback2.JsonUtils;
import app.compat.CompatHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LoginCallback implements Callback {
    public final String password;
    public final String username;

    public LoginCallback(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        CompatHelper.showDialogWithCode(2, iOException.getLocalizedMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            CompatHelper.showDialogWithCode(2, String.format(MainActivity.instance.getString(R.string.AccountLayout_return_error_status), Integer.valueOf(response.code())));
            // The unread response is closed here because the try-with-resources below, which
            // closes the body, is never reached.
            response.close();
            return;
        }
        try (ResponseBody responseBody = response.body()) {
            String data_string = responseBody.string();
            if (!JsonUtils.isValidJson(data_string)) {
                CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.AccountLayout_return_error_format));
                return;
            }
            JSONObject jSONObject = JSON.parseObject(data_string);
            int intValue = jSONObject.getIntValue("code");
            // Code 1 is shown with dialog code 2 and any other code with 0. Only code 0 saves the
            // account, so a reply with code 3 shows a plain dialog and saves nothing.
            CompatHelper.showDialogWithCode(intValue == 1 ? 2 : 0, jSONObject.getString("message"));
            if (intValue == 0) {
                AccountData.Account.Builder newBuilder = AccountData.Account.newBuilder();
                newBuilder.setMail(this.username);
                newBuilder.setPswd(this.password);
                AccountManager.saveAccount(newBuilder);

                final JSONObject data = jSONObject.getJSONObject("data");
                MainActivity.instance.runOnUiThread(new CommandTask(data, 2));
            }
        } catch (IOException e) {
            CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
        }
    }
}
