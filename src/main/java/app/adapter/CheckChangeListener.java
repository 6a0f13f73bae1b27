/*
 * Reacts to checkbox toggles in three kinds of list rows and records the new checked state. For
 * protocol group rows it writes an updated Classify into one of three shared static lists. For
 * protocol rows it updates the adapter's item and saves the whole list. For EPG file rows it
 * updates the ObjectBox record and the adapter's in-memory item. The adapter and holder given to
 * the constructor must match the kind, because each branch casts them to the concrete types it
 * expects.
 */
package app.adapter;

import store.BoxStoreHolder;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.edit.ChannelPager;
import app.channel.edit.ProtocolFormBinder;
import app.channel.edit.ProtocolFormBinderAlt;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.ui.epg.EpgFileAdapter;
import app.ui.epg.EpgFileViewHolder;

import com.player.torlanex.database.EpgFile;
import com.player.torlanex.protobuf.ChannelData;

import io.objectbox.Box;

import java.io.IOException;
import java.util.List;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    /**
     * Set by the creating adapter: 0 for protocol group rows, 1 for protocol rows, and any other
     * value for EPG file rows.
     */
    public final int kind;

    public CheckChangeListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        switch (kind) {
            case 0:
                ProtocolGroupAdapter groupAdapter = (ProtocolGroupAdapter) adapter;
                // The layout position is read when the toggle happens rather than stored, so the
                // lookup matches whatever row the recycled holder currently shows.
                final int position = ((GroupViewHolder) holder).getLayoutPosition();
                final ChannelData.Classify classify = ((ChannelData.Classify) groupAdapter.classifies.get(position));
                // Protobuf messages are immutable, so the change is made on a builder copy and the
                // classify held in the adapter's list is left as it was.
                final ChannelData.Classify.Builder classifyBuilder = classify.toBuilder();
                classifyBuilder.setChecked(isChecked);
                // The group adapter's own kind decides which shared list receives the update; a
                // kind other than 0, 1 or 2 records nothing.
                switch (groupAdapter.kind) {
                    case 0:
                        final ChannelData.Classify itemClassify = classifyBuilder.build();
                        int loc;
                        // The entry is found by classify name; when indexOfClassify reports -1 the
                        // update is dropped rather than appended.
                        if ((loc = ProtocolUtils.indexOfClassify(ChannelPager.channels, itemClassify.getName())) != -1) {
                            ChannelPager.channels.set(loc, itemClassify);
                        }
                        break;
                    case 1:
                        final ChannelData.Classify itemClassify2 = classifyBuilder.build();
                        int loc2;
                        if ((loc2 = ProtocolUtils.indexOfClassify(ProtocolFormBinderAlt.allChannels, itemClassify2.getName())) != -1) {
                            ProtocolFormBinderAlt.allChannels.set(loc2, itemClassify2);
                        }
                        break;
                    case 2:
                        final ChannelData.Classify itemClassify3 = classifyBuilder.build();
                        int loc3;
                        if ((loc3 = ProtocolUtils.indexOfClassify(ProtocolFormBinder.allChannels, itemClassify3.getName())) != -1) {
                            ProtocolFormBinder.allChannels.set(loc3, itemClassify3);
                        }
                        break;
                }
                break;
            case 1:
                ProtocolViewHolder protocolHolder = (ProtocolViewHolder) holder;
                ProtocolAdapter protocolAdapter = (ProtocolAdapter) adapter;
                try {
                    final int position2 = protocolHolder.getLayoutPosition();
                    // Only a real change is written, which avoids a save when the box is set to
                    // the status the protocol already has.
                    if (((ChannelData.Protocol) protocolAdapter.items.get(position2)).getStatus() != isChecked) {
                        final List items = protocolAdapter.items;
                        final int mode = protocolAdapter.mode;
                        final ChannelData.Protocol.Builder itemBuilder = ((ChannelData.Protocol) items.get(position2)).toBuilder();
                        itemBuilder.setStatus(isChecked);
                        // The list entry is replaced before saving, so the saved list already
                        // carries the new status.
                        items.set(position2, itemBuilder.build());
                        // The whole list is saved under the name derived from the adapter's mode.
                        // A failure is shown to the user, and the in-memory change is kept.
                        ProtocolUtils.saveProtocols(items, ProtocolUtils.protocolTypeName(mode));
                    }
                } catch (RuntimeException e) {
                    // A runtime failure while updating or saving is shown in a dialog, and the
                    // toggle itself is not reverted.
                    CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                }
                break;
            default:
                EpgFile epgFile = (EpgFile) ((EpgFileAdapter) adapter).items.get(((EpgFileViewHolder) holder).getLayoutPosition());
                // Same guard as the protocol branch: the database is left alone if the flag
                // already equals the box state.
                if (epgFile.isStatus() != isChecked) {
                    final long id = epgFile.getId();
                    final Box<EpgFile> epgFileBox = BoxStoreHolder.boxStore.boxFor(EpgFile.class);
                    // The record is read back by id and only its status is changed, so put writes
                    // back the other fields as they are stored.
                    final EpgFile dataBean = epgFileBox.get(id);
                    dataBean.setStatus(isChecked);
                    epgFileBox.put(dataBean);
                    // The adapter's copy is updated too, so the comparison above stays in step
                    // with the database on the next toggle.
                    epgFile.setStatus(isChecked);
                }
                break;
        };
    }
}
