/*
 * TaskCallback used for netdisk tasks. On completion it saves items as the netdisk config,
 * refreshes the handle dialog, reloads all sources, publishes items as the shared protocol list
 * and reselects a row in the protocol dialog. Progress messages open the loading dialog, and
 * errors open an error dialog.
 */
package app.channel.edit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.callback.TaskCallback;
import app.callback2.ClassFileFilter;
import app.channel.ChannelRepository;
import app.compat.CompatHelper;
import app.overlay.LoadingManager;

public final class SaveCallback implements TaskCallback {
    public final List items;
    public final int selectedIndex;

    public SaveCallback(ArrayList items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onList(final List list) {
        ProtocolUtils.updateProtocolList(list);
    }

    @Override
    public void onMessage(final String value) {
        LoadingManager.showLoadingDialog(value);
    }

    @Override
    public void onComplete() {
        try {
            // Type 3 is netdisk. saveProtocols handles its own IO errors, so this catch only sees
            // other exceptions, and when it fires none of the refresh steps run.
            ProtocolUtils.saveProtocols(items, ProtocolUtils.protocolTypeName(3));
        } catch (Exception e) {
            // 保存数据错误
            CompatHelper.showDialogWithCode(2, "保存数据错误：" + e.getLocalizedMessage());
            return;
        }
        
        ProtocolUtils.refreshHandleDialog();
        
        ChannelRepository.loadAllSources(new ClassFileFilter(6));
        
        ProtocolUtils.updateProtocolList(items);
        
        // 刷新协议窗口，-1 表示选中最后一项
        var selectedIndex = this.selectedIndex;
        // -1 selects the last item, for example index 4 in a list of five; an empty list still
        // yields -1.
        ProtocolUtils.refreshProtocolDialog(selectedIndex == -1 ? items.size() - 1 : selectedIndex);
    }

    @Override
    public void onItems(final ArrayList list) {
    }

    @Override
    public void onError(final String value) {
        CompatHelper.showDialogWithCode(2, value);
    }
}
