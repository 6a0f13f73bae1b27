/*
 * Sends a request to remove one device from the account when its button is clicked. The
 * constructor captures the device and the account's mail and password. onClick closes the
 * confirmation dialog, shows a loading overlay, then posts these values to the account service,
 * and an EpgFileCallback receives the response.
 */
package app.menu;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.callback2.EpgFileCallback;
import app.callback2.FieldElement;

import app.network.HttpClientUtils;

import app.overlay.LoadingManager;
import app.overlay.OverlayUtils;

public final class DeleteDeviceListener implements View.OnClickListener {

    public final String device;
    public final String mail;
    public final String password;
    public final DeviceAdapter adapter;

    public DeleteDeviceListener(DeviceAdapter adapter, String device, String mail, String password) {
        this.adapter = adapter;
        this.device = device;
        this.mail = mail;
        this.password = password;
    }

    @Override
    public final void onClick(View v) {
        OverlayUtils.dismissConfirmDialog();
        LoadingManager.showLoadingDialog(MainActivity.instance.getString(R.string.DeviceAdapter_deleting));
        JSONObject loginData = new JSONObject();
        // "did" carries this device's own fingerprint, while "device" names the listed entry to
        // remove.
        loginData.put("did", FieldElement.getDeviceFingerprint());
        loginData.put("device", this.device);
        loginData.put("mail", this.mail);
        loginData.put("pswd", this.password);
        HttpClientUtils.accountRequest("/deleteDevice", loginData, new EpgFileCallback(1));
    }
}
