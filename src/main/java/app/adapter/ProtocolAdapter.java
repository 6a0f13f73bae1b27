/*
 * A RecyclerView adapter for the protocol management list of one protocol type, given by mode.
 * Each row shows a protocol's enabled switch and its action buttons. onCreateViewHolder inflates
 * the row, checks that every required view exists, and wires the click, key and focus listeners.
 * Those listeners read items and mode back from this adapter. items is a public list that other
 * code replaces, and getItemCount treats null as empty.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.SevenViews;
import androidx.recyclerview.widget.RecyclerView;

import app.compat.CompatHelper;
import app.dialog.CommonHelpers;

import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;
import java.util.List;

public final class ProtocolAdapter extends RecyclerView.Adapter<ProtocolViewHolder> {
    /**
     * Holds ChannelData.Protocol objects; listeners and ProtocolTask index it by layout position.
     */
    public List items = new ArrayList();
    /**
     * Protocol type this list shows. It selects the share-code prefix, the load task to run, and
     * the list reloaded after a change.
     */
    public final int mode;
    /**
     * One focus listener is shared by every child of every row instead of being created per view.
     */
    public final FocusChangeListener focusListener = new FocusChangeListener(0);

    public ProtocolAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public final int getItemCount() {
        List<?> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final long getItemId(int i) {
        // Uses the position as the id, so ids are not stable: they change when items are inserted
        // or removed.
        return i;
    }

    @Override
    public final void onBindViewHolder(ProtocolViewHolder protocolViewHolder, int i) {
        try {
            ChannelData.Protocol protocol = (ChannelData.Protocol) this.items.get(i);
            ((SwitchCompat) protocolViewHolder.binding.k).setChecked(protocol.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final ProtocolViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflateView = CommonHelpers.inflateView(viewGroup, R.layout.item_protocol_handle, viewGroup, false);
        // i2 always holds the id currently being looked up, so if any view is missing the
        // exception names the first one not found. For example, if protocolHandleEdit is absent,
        // the message names that id.
        int i2 = R.id.protocolHandleClean;
        TextView textView = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.protocolHandleClean);
        if (textView != null) {
            i2 = R.id.protocolHandleDelete;
            TextView textView2 = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.protocolHandleDelete);
            if (textView2 != null) {
                i2 = R.id.protocolHandleEdit;
                TextView textView3 = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.protocolHandleEdit);
                if (textView3 != null) {
                    i2 = R.id.protocolHandleShare;
                    TextView textView4 = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.protocolHandleShare);
                    if (textView4 != null) {
                        i2 = R.id.protocolHandleStatus;
                        SwitchCompat switchCompat = (SwitchCompat) CompatHelper.findViewInChildren(inflateView, R.id.protocolHandleStatus);
                        if (switchCompat != null) {
                            i2 = R.id.protocolHandleStatusLayout;
                            LinearLayout linearLayout = (LinearLayout) CompatHelper.findViewInChildren(inflateView, R.id.protocolHandleStatusLayout);
                            if (linearLayout != null) {
                                i2 = R.id.protocolHandleUpdate;
                                TextView textView5 = (TextView) CompatHelper.findViewInChildren(inflateView, R.id.protocolHandleUpdate);
                                if (textView5 != null) {
                                    LinearLayout linearLayout2 = (LinearLayout) inflateView;
                                    SevenViews binding = new SevenViews(linearLayout2, textView, textView2, textView3, textView4, switchCompat, linearLayout, textView5);
                                    ProtocolViewHolder protocolViewHolder = new ProtocolViewHolder(linearLayout2);
                                    protocolViewHolder.binding = binding;
                                    // Every direct child gets the shared focus listener and a
                                    // kind-0 key listener carrying its own index i3, which becomes
                                    // the column restored when focus wraps to the top.
                                    for (int i3 = 0; i3 < linearLayout2.getChildCount(); i3++) {
                                        View childAt = linearLayout2.getChildAt(i3);
                                        childAt.setOnFocusChangeListener(this.focusListener);
                                        childAt.setOnKeyListener(new KeyNavListener(this, protocolViewHolder, i3, 0));
                                    }
                                    // A single load callback per row is shared by all three
                                    // confirm listeners, so every action reports back to this
                                    // adapter.
                                    final ProtocolLoadCallback protocolLoadCallback = new ProtocolLoadCallback(this);
                                    ((LinearLayout) binding.l).setOnClickListener(new ClickHandler(binding, 0));
                                    ((SwitchCompat) binding.k).setOnCheckedChangeListener(new CheckChangeListener(this, protocolViewHolder, 1));
                                    ((TextView) binding.c).setOnClickListener(new ProtocolActionListener(this, protocolViewHolder, 0));
                                    ((TextView) binding.m).setOnClickListener(new ProtocolConfirmListener(this, protocolViewHolder, protocolLoadCallback, 0));
                                    ((TextView) binding.f).setOnClickListener(new ProtocolConfirmListener(this, protocolViewHolder, protocolLoadCallback, 1));
                                    ((TextView) binding.b).setOnClickListener(new ProtocolConfirmListener(this, protocolViewHolder, protocolLoadCallback, 2));
                                    ((TextView) binding.i).setOnClickListener(new ProtocolActionListener(this, protocolViewHolder, 1));
                                    ((TextView) binding.b).setOnKeyListener(new DpadKeyListener(this, protocolViewHolder, 0));
                                    return protocolViewHolder;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the seven lookups returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflateView.getResources().getResourceName(i2)));
    }
}
