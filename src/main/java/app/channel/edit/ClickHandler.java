/*
 * Confirm-dialog button handler that dispatches on type. Types 0 to 2 close the dialog and start a
 * ChannelListTask on a new thread for the list in data at position, with task modes 2, 3 and 4
 * respectively. Any other type treats data as a VideoView and switches channel. The class of data
 * must match type, because each branch casts it.
 */
package app.channel.edit;

import android.view.View;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;

import java.util.ArrayList;
import java.util.List;

import app.channel.ChannelListTask;
import app.channel.ChannelStore;
import app.compat.CompatHelper;
import app.overlay.OverlayUtils;

// 确认对话框的点击处理
public final class ClickHandler implements View.OnClickListener {
    public final Object data;
    public final int position;
    public final int type;

    public ClickHandler(final Object data, final int position, final int type) {
        this.type = type;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        var position = this.position;
        var item = this.data;

        switch (type) {
            case 0: {
                OverlayUtils.dismissConfirmDialog();
                var task = new ChannelListTask((ArrayList) (List) item, position, 2);
                new Thread(task).start();
                break;
            }
            case 1: {
                OverlayUtils.dismissConfirmDialog();
                var task = new ChannelListTask((ArrayList) (List) item, position, 3);
                new Thread(task).start();
                break;
            }
            case 2: {
                OverlayUtils.dismissConfirmDialog();
                var task = new ChannelListTask((ArrayList) (List) item, position, 4);
                new Thread(task).start();
                break;
            }
            default: {
                var videoView = (VideoView) item;
                // Re-enables switching and resets the reconnect counter before the switch, so the
                // new channel counts reconnects from zero.
                videoView.switchEnabled = true;
                videoView.reconnectCount = 0;
                OverlayUtils.dismissConfirmDialog();
                CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.VideoView_switched_new_channel));
                // Here position acts as a flag rather than an index: 2 maps to switch type 1, and
                // any other value maps to 0.
                var type = position != 2 ? 0 : 1;
                ChannelStore.switchChannel(type);
                break;
            }
        }
    }

}
