/*
 * Handles the asynchronous reply to a WebDAV PROPFIND by parsing the body with
 * WebDavClient.parseResponses and handing the entries to NetdiskManager, or by showing an error.
 * Each outcome is applied only while the current protocol's hashCode still equals clientHash,
 * captured when the request was sent; otherwise the reply is ignored and closed.
 */
package app.netdisk;

import java.io.IOException;
import java.util.ArrayList;

import app.channel.ui.NetdiskManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class PropfindCallback implements Callback {
    public final int clientHash;

    public PropfindCallback(int hashCode) {
        clientHash = hashCode;
    }

    @Override
    public final void onFailure(Call call, IOException error) {
        if (NetdiskManager.getProtocol().hashCode() == clientHash) {
            NetdiskManager.showError(error.getLocalizedMessage());
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (NetdiskManager.getProtocol().hashCode() == clientHash) {
            if (response.isSuccessful()) {
                try {
                    String body = response.body().string();
                    ArrayList shared = WebDavClient.parseResponses(body);
                    // Because parseResponses drops its first entry, a folder with no members
                    // yields an empty list here, which shows the loading state rather than a file
                    // list.
                    if (shared.isEmpty()) {
                        NetdiskManager.showLoading();
                    } else {
                        NetdiskManager.updateFileList(shared);
                    }
                } catch (Exception error) {
                    // Parse failures end up here, including a reply with no DAV: response elements
                    // at all.
                    NetdiskManager.showError(error.getLocalizedMessage());
                }
            } else {
                NetdiskManager.showError("Request failed with code: " + response.code());
                response.close();
            }
        } else {
            response.close();
        }
    }
}
