/*
 * Continues a file listing request, and the constructor decides the mode. A ResponseHandler gives
 * mode 0, which downloads every listed file into path when Total is above zero. A RequestTask
 * gives mode 1, which decodes the base64 "params" query value of DownloadUrl and fetches that URL
 * with auth headers for path. onSuccess2 and onComplete do nothing.
 */
package app.netdisk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;

import java.io.IOException;

import okhttp3.HttpUrl;

import app.api.ResponseHandler;
import app.callback.JsonCallback;
import app.network.HttpClientUtils;
import app.transfer.RequestTask;

public final class ShareCallback implements JsonCallback
{
	@Override
	public final void onSuccess2(String message)
	{
		switch (mode)
		{
			
		}
	}
	
	@Override
	public final void onComplete()
	{
		switch (mode)
		{
			
		}
	}
	
	public ShareCallback(String path, RequestTask callback)
	{
		this.mode = 1;
		this.callback = callback;
        this.path = path;
	}
	
	public final String path;

	public final int mode;

	public final JsonCallback callback;
	
	@Override
	public final void onError(String message)
	{
		switch (mode)
		{
			// Errors and cancellation reach the callback in both modes.
			case 1:
			case 0:
			{
				callback.onError(message);
			}
		}
	}
	
	@Override
	public final void onCancel()
	{
		switch (mode)
		{
			case 1:
			case 0:
			{
				callback.onCancel();
			}
		}
	}
	
	@Override
	public final void onJson(JSONObject object)
	{
		switch (mode)
		{
			case 0:
			{
				// A missing or zero Total ends here with no call to the wrapped callback.
				if (object.getIntValue("Total") > 0)
				{
					JSONArray list = object.getJSONArray("InfoList");
					FileSync.downloadFiles(list, path, (ResponseHandler) callback);
				}
				break;
			}
			
			default:
			{
				HttpUrl url = HttpUrl.parse(object.getString("DownloadUrl"));
				if (url == null) { callback.onError("Invalid URL"); }
				else
				{
					// The decoded text is used as the request URL.
					String redirectUrl = new String(IOUtils.decodeBase64(url.queryParameter("params")));
					try
					{
						// The response and any IOException both go to the wrapped callback.
						FileSync.handleResponse(HttpClientUtils.getWithHeaders(FileSync.authHeaders(path), redirectUrl), callback);
					}
					catch (IOException exception)
					{
						callback.onError(exception.getLocalizedMessage());
					}
				}
			}
		}
	}
	
	public ShareCallback(String path, ResponseHandler callback)
	{
		this.mode = 0;
		this.callback = callback;
        this.path = path;
	}
}
