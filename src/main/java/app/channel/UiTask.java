/*
 * Runnable for the UI thread that performs one action, chosen by action, and takes text as its
 * argument. Depending on the action, text is a URL, a message, a field name, a mail address, JSON
 * or HTML. Actions 0 to 4 set text as the video path. Actions 6 and 9 rewrite the selected netdisk
 * protocol and save it. Actions 7, 8, 10 and 12 to 17 update views, 11 resets the account, 18
 * opens a browser dialog and 19 writes a cache file. Any other action, 5 included, fills the
 * device list from a JSON array.
 */
package app.channel;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.AccountDeviceBinding;
import app.binding.CaptionViews;
import app.binding.ContentPanelHolder;
import app.channel.edit.ProtocolUtils;
import app.channel.ui.NetdiskManager;
import app.channel.ui.PlayerPanel;
import app.channel.ui.ProgramPanel;
import app.compat.CompatHelper;
import app.date.FileUtils;
import app.dialog.BrowserDialog;
import app.menu.DeviceAdapter;
import app.netdisk.FileListAdapter;
import app.network.KeyFileUtils;
import app.overlay.AccountManager;
import app.overlay.DebugInfoPanel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.player.torlanex.MainActivity;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.protobuf.AccountData;
import com.player.torlanex.protobuf.ChannelData;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

public final class UiTask implements Runnable {
    public final int action;
    public final String text;

    public UiTask(String text, int action) {
        this.action = action;
        this.text = text;
    }

    /**
     * The no-argument form always runs action 8 with a fixed message, which shows the netdisk
     * error view.
     */
    public UiTask() {
        this.action = 8;
        this.text = "\u8f7d\u5165\u5217\u8868\u4e2d...";
    }

    @Override
    public final void run() {
        String text = this.text;
        int action = this.action;
        switch (action) {
            case 0:
                // play the url of the force protocol
                HashSet set = ChannelStore.channels;
                ((VideoView) MainActivity.binding.videoHolder).setVideoPath(text);
                break;
            case 1:
                // play the url of the zlive protocol
                set = ChannelStore.channels;
                ((VideoView) MainActivity.binding.videoHolder).setVideoPath(text);
                break;
            case 2:
                set = ChannelStore.channels;
                ((VideoView) MainActivity.binding.videoHolder).setVideoPath(text);
                break;
            case 3:
                // play the url taken from the analysis response
                set = ChannelStore.channels;
                ((VideoView) MainActivity.binding.videoHolder).setVideoPath(text);
                break;
            case 4:
                set = ChannelStore.channels;
                ((VideoView) MainActivity.binding.videoHolder).setVideoPath(text);
                break;
            case 6:
                // netdisk sort
                try {
                    AtomicReference protocolRef = NetdiskManager.protocolRef;
                    ChannelData.Protocol.Builder protocolBuilder = ((ChannelData.Protocol) protocolRef.get()).toBuilder();
                    ChannelData.Netdisk.Builder netdiskBuilder = protocolBuilder.hasNetdisk() ? protocolBuilder.getNetdisk().toBuilder() : ChannelData.Netdisk.newBuilder();
                    // The sort direction is toggled. A missing value counts as ASC, so the first
                    // toggle gives DESC. DESC becomes ASC, and any other stored value becomes
                    // DESC.
                    String sortOrder = netdiskBuilder.hasValue() ? netdiskBuilder.getValue() : "ASC";
                    netdiskBuilder.setValue(sortOrder.equals("DESC") ? "ASC" : "DESC");
                    // text names the field to sort on, and it is stored together with the
                    // direction.
                    netdiskBuilder.setField(text);
                    protocolBuilder.setNetdisk(netdiskBuilder);
                    // The saved netdisk protocol list is reloaded, the entry at netdiskIndex is
                    // replaced, and protocolRef gets the same protocol so later reads see the new
                    // sort before the list is written back.
                    ArrayList netdiskProtocols = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(3));
                    netdiskProtocols.set(NetdiskManager.netdiskIndex, protocolBuilder.build());
                    protocolRef.set(protocolBuilder.build());
                    ProtocolUtils.saveProtocols(netdiskProtocols, ProtocolUtils.protocolTypeName(3));
                    MainActivity.instance.runOnUiThread(new TaskRunner(20));
                    // sort file list
                    NetdiskManager.sortList(NetdiskManager.cachedItems);
                    RecyclerView recyclerView = PlayerPanel.listBinding.netdiskRecyclerView;
                    FileListAdapter fileListAdapter = (FileListAdapter) recyclerView.getAdapter();
                    MainActivity.instance.runOnUiThread(new androidx.appcompat.app.s_2(fileListAdapter, recyclerView, 21));
                } catch (Exception e) {
                    CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                }
                break;
            case 7:
                // hide the file list and show the message
                PlayerPanel.listBinding.netdiskRecyclerView.setVisibility(8);
                PlayerPanel.listBinding.loadingNetdisk.setVisibility(0);
                PlayerPanel.listBinding.loadingText.setText(text);
                break;
            case 8:
                // show the status view with the message
                PlayerPanel.listBinding.errorNetdisk.setVisibility(0);
                PlayerPanel.listBinding.errorNetdiskTextView.setText(text);
                break;
            case 9:
                // switch between netdisk accounts
                try {
                    AtomicReference protocolRef = NetdiskManager.protocolRef;
                    ChannelData.Protocol.Builder protocolBuilder = ((ChannelData.Protocol) protocolRef.get()).toBuilder();
                    ChannelData.Netdisk.Builder netdiskBuilder = protocolBuilder.hasNetdisk() ? protocolBuilder.getNetdisk().toBuilder() : ChannelData.Netdisk.newBuilder();
                    // text becomes the active account. It follows the same load, replace and save
                    // sequence as action 6, but the file list is not refreshed.
                    netdiskBuilder.setActive(text);
                    protocolBuilder.setNetdisk(netdiskBuilder);
                    ArrayList netdiskProtocols = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(3));
                    netdiskProtocols.set(NetdiskManager.netdiskIndex, protocolBuilder.build());
                    protocolRef.set(protocolBuilder.build());
                    ProtocolUtils.saveProtocols(netdiskProtocols, ProtocolUtils.protocolTypeName(3));
                } catch (Exception e) {
                    CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                }
                break;
            case 10:
                // hide the content and show the message
                if (ProgramPanel.panel != null) {
                    ((LinearLayout) ProgramPanel.panel.e).setVisibility(8);
                    ((RecyclerView) ProgramPanel.panel.f).setVisibility(8);
                    ((LinearLayout) ProgramPanel.panel.c).setVisibility(0);
                    ((TextView) ProgramPanel.panel.d).setText(text);
                }
                break;
            case 11:
                // keep only the mail of the account
                AccountData.Account.Builder accountBuilder = AccountData.Account.newBuilder();
                accountBuilder.setMail(text);
                AccountManager.saveAccount(accountBuilder);
                KeyFileUtils.deleteKeyFile();
                KeyFileUtils.handleDisconnect();
                break;
            case 12:
                ((CaptionViews) MainActivity.binding.subtitleHolder).iconLayout.setVisibility(0);
                ((CaptionViews) MainActivity.binding.subtitleHolder).textView.setText(text);
                break;
            case 13:
                // update info view
                AccountDeviceBinding binding = DebugInfoPanel.layerBinding;
                if (binding != null) {
                    ((TextView) binding.infoView).setText(text);
                }
                break;
            case 14:
                // update the toast text
                if (CompatHelper.toastView != null) {
                    TextView textView = (TextView) CompatHelper.toastView.getChildAt(0);
                    if (textView != null) {
                        textView.setText(text);
                    }
                }
                break;
            case 15:
                // update player resolution
                ((ContentPanelHolder) MainActivity.binding.seekHolder).resolutionText.setText(text.replace(" x ", "x"));
                ((ContentPanelHolder) MainActivity.binding.seekHolder).resolutionLayout.setVisibility(0);
                break;
            case 16:
                ((ContentPanelHolder) MainActivity.binding.seekHolder).bitrateText.setText(text);
                ((ContentPanelHolder) MainActivity.binding.seekHolder).bitrateLayout.setVisibility(0);
                break;
            case 17:
                // update player fps
                float fpsValue = Float.parseFloat(text);
                String formattedFps = String.format("%.0fFPS", (Object) fpsValue);
                ((ContentPanelHolder) MainActivity.binding.seekHolder).fpsText.setText(formattedFps);
                ((ContentPanelHolder) MainActivity.binding.seekHolder).fpsLayout.setVisibility(0);
                break;
            case 18:
                // load browser dialog
                new BrowserDialog(kotlin.text.u_2.serverUrl(true) + text).show(MainActivity.instance.getSupportFragmentManager(), "BrowserDialog");
                break;
            case 19:
                // save the page dom to the sniff cache
                String filePath = FileUtils.prepareFilePath("cache/sniff/dom.html");
                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        FileUtils.writeTextFile(filePath, text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // update online devices
                JSONArray deviceArray = JSON.parseArray(text);
                DeviceAdapter deviceAdapter = AccountManager.cardHolder;
                deviceAdapter.devices = deviceArray;
                deviceAdapter.notifyDataSetChanged();
                break;
        }
    }
}
