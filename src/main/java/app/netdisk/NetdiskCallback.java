/*
 * Adapts OkHttp responses and JSON results to a wrapped JsonCallback, with type choosing the
 * handling. As an OkHttp callback, type 0 cuts the InfoList object and ShareKey out of the raw
 * response text and passes them to onJson. Other types expect a JSON body with code 0 and pass the
 * base64-decoded "params" query value of its DownloadURL to onSuccess2. As a JsonCallback, type 2
 * downloads every listed file, while other types move the entry named after the app to the trash.
 */
package app.netdisk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.api.ResponseHandler;
import app.callback.JsonCallback;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class NetdiskCallback implements Callback, JsonCallback
{
	@Override
	public void onSuccess2(String message)
	{
		switch (type)
		{
			
		}
	}
	
	@Override
	public void onComplete()
	{
		switch (type)
		{
			
		}
	}
	
	public NetdiskCallback(int type, JsonCallback callback)
	{
		this.type = type;
		this.callback = callback;
	}
	
	@Override
	public void onFailure(Call call, IOException e)
	{
		switch (type)
		{
			case 0:
			{
				callback.onError(e.getLocalizedMessage()); break;
			}
			
			default:
			{
				callback.onError(e.getLocalizedMessage());
			}
		}
	}
	
	@Override
	public void onResponse(Call call, Response response)
	{
		switch (type)
		{
			case 0:
			{
				// A non-2xx status closes the response and reports the code through a formatted
				// string resource.
				if (!response.isSuccessful())
                    { response.close(); callback.onError(String.format(MainActivity.context.getString(R.string.Update_return_error_status), response.code())); }
				else
				{
					// The body is closed when the block ends, whether parsing succeeds or throws.
					try (ResponseBody responseBody = response.body())
					{
						String responseString;
                        responseString = responseBody.string(); String infoList = null,
                                shareKey = null; Matcher matcher = Pattern.compile("\"InfoList\":\\[(.*?)\\]\\}\\},").matcher(responseString);
                                if (matcher.find()) { infoList = matcher.group(1); }
                                matcher = Pattern.compile("ShareKey\":\"(.*?)\"").matcher(responseString);
                                if (matcher.find()) { shareKey = matcher.group(1); } JSONObject jsonObject = JSON.parseObject(infoList);
                                jsonObject.put("ShareKey", shareKey); callback.onJson(jsonObject);
					}
					catch (Exception exception)
					{
						callback.onError(exception.getLocalizedMessage());
					}
				}
				break;
			}
			
			default:
			{
				if (!response.isSuccessful())
                    { response.close(); callback.onError(String.format(MainActivity.context.getString(R.string.Update_return_error_status), response.code())); }
				else
				{
					try (ResponseBody responseBody = response.body())
					{
						JSONObject data = JSON.parseObject(responseBody.string());
						// Code 0 marks success; any other code reports the body's "message" field.
						if (data.getIntValue("code") == 0)
                            {HttpUrl url = HttpUrl.parse(data.getJSONObject("data").getString("DownloadURL"));
                                    // An unparsable URL returns early, and the try block still
                                    // closes the body.
                                    if (url == null) { callback.onError("Invalid URL"); return; }
                            	String params = url.queryParameter("params");
                            	if (TextUtils.isEmpty(params)) { callback.onError("未获取到参数！"); }
								else
								{
                            		// The decoded bytes become a string using the platform default
                            		// charset.
                            		callback.onSuccess2(new String(IOUtils.decodeBase64(params)));
								}
							}
						else { callback.onError(data.getString("message")); }
					}
					catch (Exception exception)
					{
						callback.onError(exception.getLocalizedMessage());
					}
				}
			}
		}
	}
	
	@Override
	public void onJson(JSONObject object)
	{
		switch (type)
		{
			case 2:
			{
				// Type 2 requires the wrapped callback to be a ResponseHandler, and downloads
				// start from an empty base path.
				JSONArray infoList = object.getJSONArray("InfoList");
				if (infoList.isEmpty()) { callback.onError("网盘不存在备份文件！"); }
				else
				{
					FileSync.downloadFiles(infoList, "", (ResponseHandler) callback);
				}
				break;
			}
			
			default:
			{
				// An empty object from findFile means no entry carries the app's name. A match is
				// wrapped in a one-element array for moveToTrash.
				JSONObject file = FileSync.findFile(object.getJSONArray("InfoList"), MainActivity.context.getString(R.string.app_name));
				if (file.isEmpty()) { callback.onError("未找到备份目录！"); }
				else
				{
					JSONArray jsonArray = new JSONArray();
					jsonArray.add(file);
					FileSync.moveToTrash(jsonArray, callback);
				}
			}
		}
	}
	
	/**
	 * Only type 2 forwards errors; other types drop them.
	 */
	@Override
	public void onError(String message)
	{
		switch (type)
		{
			case 2:
			{
				callback.onError(message);
			}
		}
	}
	
	public final int type;
	
	public final JsonCallback callback;
	
	/**
	 * As with onError, only type 2 passes cancellation on.
	 */
	@Override
	public void onCancel()
	{
		switch (type)
		{
			case 2:
			{
				callback.onCancel();
			}
		}
	}
}
