package org.apache.commons.net.ftp;

import android.view.View;

import app.binding.MainLayoutBinding;
import app.callback.ViewCallback;
import callback.Action;
import app.channel.ChannelStore;
import app.channel.ui.ChannelPanel;
import app.channel.ui.PlayerPanel;

import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

/**
 * The app's merged view callbacks (not a commons-net class), chosen by kind: 8 and 9 focus the
 * view that a scroll or layout hands over; 10 and 11 end the loading of a clicked child group or
 * group, showing the password form instead of the list while that group is locked; as an Action
 * (3: a folder opened, 4: a breadcrumb clicked) it reloads the netdisk list.
 */
public final class a_2 implements ViewCallback, Action {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void perform() {
        new androidx.media3.extractor.amr.a_2(kind).perform();
    }

    @Override
    public void onView(View view) {
        switch (kind) {
            case 8:
            case 9:
                view.requestFocus();
                break;
            case 10:
            case 11: {
                MainLayoutBinding binding = (MainLayoutBinding) MainActivity.binding.viewPagerHolder;
                binding.loadingView.setVisibility(View.GONE);
                ChannelData.Group group = ChannelStore.getGroup(0);
                boolean locked = group.hasCrypto() && !PlayerPanel.unlockedKeys.contains(group.hashCode());
                ChannelPanel.getRecyclerView().setVisibility(locked ? View.GONE : View.VISIBLE);
                binding.passwordLayout.setVisibility(locked ? View.VISIBLE : View.GONE);
                ChannelPanel.refreshEpg();
                break;
            }
            default:
                break;
        }
    }
}
