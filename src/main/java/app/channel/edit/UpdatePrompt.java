/*
 * Opens the update-now confirm dialog for one protocol. Type 0 uses the network protocol texts, 1
 * the stalker portal texts, and any other value the xtream codes texts. The confirm button gets a
 * ClickHandler with type 0, 1 or 2, which on click starts ChannelListTask in mode 2, 3 or 4 for
 * list and index.
 */
package app.channel.edit;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.util.ArrayList;
import java.util.List;

import app.overlay.OverlayUtils;

public final class UpdatePrompt {
    public final int type;
    public final List list;
    public final int index;

    public UpdatePrompt(final ArrayList list, final int index, final int type) {
        this.type = type;
        this.list = list;
        this.index = index;
    }

    public void showUpdateDialog() {
        // This type order differs from protocolTypeName, where 1 is xtream_codes and 2 is
        // stalker_portal.
        switch (type) {
            case 0: {
                var title = MainActivity.instance.getString(R.string.NetworkProtocol_update_now);
                var message = MainActivity.instance.getString(R.string.NetworkProtocol_confirm_update_now);
                OverlayUtils.showConfirmDialog(title, message, new ClickHandler(list, index, 0));
                break;
            }
            case 1: {
                var title = MainActivity.instance.getString(R.string.StalkerPortal_update_now);
                var message = MainActivity.instance.getString(R.string.StalkerPortal_confirm_update_now);
                OverlayUtils.showConfirmDialog(title, message, new ClickHandler(list, index, 1));
                break;
            }
            default: {
                var title = MainActivity.instance.getString(R.string.XtreamCodes_update_now);
                var message = MainActivity.instance.getString(R.string.XtreamCodes_confirm_update_now);
                OverlayUtils.showConfirmDialog(title, message, new ClickHandler(list, index, 2));
                break;
            }
        }
    }
}
