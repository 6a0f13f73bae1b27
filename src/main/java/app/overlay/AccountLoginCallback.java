/*
 * Handles the reply to a login request made through OkHttp. Transport failures, non-2xx statuses,
 * unreadable bodies and bodies that are not valid JSON all show an error dialog with code 2.
 * Otherwise the server's "message" is shown. Only when the JSON "code" is 0 are the stored
 * credentials saved through AccountManager and a CommandTask in mode 4 with the parsed JSON posted
 * to the UI thread.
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

public final class AccountLoginCallback implements okhttp3.Callback {

	/**
	 * Credentials kept from construction until a successful reply so they can be saved then.
	 */
	public final String mail;
	public final String pswd;

	public AccountLoginCallback(String mail, String pswd) {
		this.mail = mail;
		this.pswd = pswd;
	}

	@Override
	public final void onFailure(Call call, IOException e) {

		CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());

	}

	@Override
	public final void onResponse(Call call, Response response) {

		if (!response.isSuccessful()) {

			CompatHelper.showDialogWithCode(2, String.format(MainActivity.instance.getString(R.string.AccountLayout_return_error_status), response.code()));
			// This branch never reads the body, so the response is closed explicitly; the else
			// branch closes it through try-with-resources.
			response.close();

		} else {

			try (ResponseBody body = response.body()) {

				final String text = body.string();

				if (!JsonUtils.isValidJson(text)) {

					CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.AccountLayout_return_error_format));

				} else {

					final JSONObject jsonObject = JSON.parseObject(text);
					final int code = jsonObject.getIntValue("code");
					// Maps the server code to a dialog code: 1 gives 2, while 0 or any other value
					// gives 0.
					CompatHelper.showDialogWithCode(code == 1 ? 2 : 0, jsonObject.getString("message"));

					if (code == 0) {

						final AccountData.Account.Builder builder = AccountData.Account.newBuilder();
						builder.setMail(mail);
						builder.setPswd(pswd);
						AccountManager.saveAccount(builder);
						MainActivity.instance.runOnUiThread(new CommandTask(jsonObject, 4));

					}

				}

			} catch (final IOException e) {

				CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());

			}

		}

	}

}
