/*
 * Sets the checked flag of every classify entry in one of three edit screens to match a toggled
 * switch. The mode chosen at construction selects the source: 0 reads ProtocolFormBinderAlt's
 * static pageItems, 1 reads ProtocolFormBinder's, and any other value reads ChannelPager's. Each
 * item is copied through its protobuf builder with the new flag. The rebuilt list is handed to
 * that screen's setClassifies, so the shared static lists must be filled before the switch fires.
 */
package app.dialog;

import android.widget.CompoundButton;

import app.binding.XtreamCodesHandleBinding;
import app.binding.StalkerPortalHandleBinding;
import app.binding.NetworkProtocolDialogBinding;
import app.channel.edit.ChannelPager;
import app.channel.edit.ProtocolFormBinder;
import app.channel.edit.ProtocolFormBinderAlt;

import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;

public final class ClassifyCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects which screen's static state is rewritten; every value other than 0 and 1 takes the
     * default branch.
     */
    public final int mode;

    public ClassifyCheckListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (mode) {
            case 0: {
                XtreamCodesHandleBinding binding = ProtocolFormBinderAlt.currentEditForm;
                ArrayList<ChannelData.Classify> updated = new ArrayList<>();
                for (int i = 0; i < ProtocolFormBinderAlt.pageItems.size(); i++) {
                    // toBuilder works on a copy, so the stored message is left as it was and a
                    // fresh list replaces the old one. Every element of pageItems must be a
                    // Classify or the cast fails. An empty pageItems yields an empty list, which
                    // is still passed on.
                    ChannelData.Classify.Builder builder = ((ChannelData.Classify) ProtocolFormBinderAlt.pageItems.get(i)).toBuilder();
                    builder.setChecked(checked);
                    updated.add(builder.build());
                }
                ProtocolFormBinderAlt.channelLoader.setClassifies(updated);
                return;
            }
            case 1: {
                StalkerPortalHandleBinding binding = ProtocolFormBinder.currentForm;
                ArrayList<ChannelData.Classify> updated = new ArrayList<>();
                for (int i = 0; i < ProtocolFormBinder.pageItems.size(); i++) {
                    ChannelData.Classify.Builder builder = ((ChannelData.Classify) ProtocolFormBinder.pageItems.get(i)).toBuilder();
                    builder.setChecked(checked);
                    updated.add(builder.build());
                }
                ProtocolFormBinder.channelLoader.setClassifies(updated);
                return;
            }
            default: {
                NetworkProtocolDialogBinding binding = ChannelPager.binding;
                ArrayList<ChannelData.Classify> updated = new ArrayList<>();
                for (int i = 0; i < ChannelPager.pageItems.size(); i++) {
                    ChannelData.Classify.Builder builder = ((ChannelData.Classify) ChannelPager.pageItems.get(i)).toBuilder();
                    builder.setChecked(checked);
                    updated.add(builder.build());
                }
                ChannelPager.adapter.setClassifies(updated);
            }
        }
    }
}
