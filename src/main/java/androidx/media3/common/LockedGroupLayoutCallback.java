package androidx.media3.common;

import android.view.View;

import app.binding.MainLayoutBinding;
import app.callback.ViewCallback;
import app.channel.ui.ChannelPanel;
import app.channel.ui.PlayerPanel;

import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

/**
 * The app's merged view callback (not a media3 class); kind 12 = the channels of the default group
 * are laid out: while that group is locked the password form shows in place of the list.
 */
public final class LockedGroupLayoutCallback implements ViewCallback {
    public final Object target;
    public final int kind;

    public LockedGroupLayoutCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onView(View view) {
        if (kind != 12) {
            return;
        }
        ChannelData.Group group = (ChannelData.Group) target;
        boolean locked = group.hasCrypto() && !PlayerPanel.unlockedKeys.contains(group.hashCode());
        ChannelPanel.getRecyclerView().setVisibility(locked ? View.GONE : View.VISIBLE);
        ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).passwordLayout.setVisibility(locked ? View.VISIBLE : View.GONE);
        ChannelPanel.refreshEpg();
    }
}
