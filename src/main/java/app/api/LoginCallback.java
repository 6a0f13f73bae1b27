/*
 * Handles the HTTP reply to a login request and answers a netty channel with a gzip-compressed
 * JSON code and message. A transport failure, a body that is not JSON, a non-zero code, an empty
 * account path or an I/O error each produce code 1. On success the mail and password are written
 * as a protobuf account to config/account.dat. Only then is a CommandTask with action 0 started on
 * a new thread for the returned "data" object, and code 0 sent back.
 */
package app.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.AccountData;

import app.callback2.JsonUtils;
import app.dialog.CommonHelpers;
import app.date.FileUtils;

import io.netty.channel.ChannelHandlerContext;

import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LoginCallback implements Callback {
    /**
     * The credentials are held only so they can be saved after a successful login.
     */
    public final String mail, password;
    /**
     * Channel the outcome is written to, whatever the result.
     */
    public final ChannelHandlerContext context;
    public LoginCallback(ChannelHandlerContext context, String mail, String password) {
        this.context = context;
        this.mail = mail;
        this.password = password;
    }
    @Override
    public final void onFailure(Call call, IOException e) {
        String jsonResponse = HttpRequestHandler.codeMsgJson(1, e.getLocalizedMessage());
        HttpRequestHandler.writeGzipJsonResponse(context, jsonResponse);
    }
    @Override
    public final void onResponse(Call call, Response res) {
        // The body is closed by try-with-resources on every path, including the early returns.
        try (ResponseBody body = res.body()) {
            String resToJsonString = body.string();
            if (!JsonUtils.isValidJson(resToJsonString)) {
                String ret = HttpRequestHandler.codeMsgJson(1, MainActivity.instance.getString(R.string.AccountApi_return_error_format));
                HttpRequestHandler.writeGzipJsonResponse(context, ret);
                return;
            }
            JSONObject data = JSON.parseObject(resToJsonString);
            int code = data.getIntValue("code");
            // Any non-zero code is reported as a generic login failure; the server's own message
            // is not passed on.
            if (code != 0) {
                String ret = HttpRequestHandler.codeMsgJson(1, MainActivity.instance.getString(R.string.AccountApi_login_failed));
                HttpRequestHandler.writeGzipJsonResponse(context, ret);
                return;
            }
            String accountFile = FileUtils.prepareFilePath("config/account.dat");
            if (TextUtils.isEmpty(accountFile)) {
                String ret = HttpRequestHandler.codeMsgJson(1, MainActivity.instance.getString(R.string.AccountApi_path_error));
                HttpRequestHandler.writeGzipJsonResponse(context, ret);
                return;
            }
            AccountData.Account.Builder builder = AccountData.Account.newBuilder();
            AccountData.Account acInfo = builder.setMail(mail).setPswd(password).build();
            // If writing the account file throws, the catch below sends the error and the command
            // task is never started.
            try (FileOutputStream stream = new FileOutputStream(accountFile)) { acInfo.writeTo(stream);
                JSONObject accountInfo = data.getJSONObject("data");
                // Action 0 saves the account object as the key file and then runs disconnect
                // handling, on a separate thread rather than the HTTP callback thread.
                CommandTask task = new CommandTask(accountInfo, 0);
                Thread thread = new Thread(task);
                thread.start();
                HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(0, MainActivity.instance.getString(R.string.AccountApi_login_succeed)));
            } catch (IOException e) {
                HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(1, e.getLocalizedMessage()));
            }
        } catch (IOException e) {
            // Reached when reading the response body fails.
            CommonHelpers.sendErrorResponse(e, 1, context);
        }
    }
}
