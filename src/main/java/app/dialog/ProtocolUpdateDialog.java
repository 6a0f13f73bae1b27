/*
 * Lists the saved protocols of one type, each row starting with status 0, and hands them to a
 * ProtocolUpdateListener on the start button. The constructor's type is turned into a name by
 * ProtocolUtils to choose which protocols to load. onCreateView builds one JSON row per protocol
 * for a TrackProtocolAdapter and gives the protocols, rows, adapter and layout manager to the
 * listener, so it works on the same data the RecyclerView shows. Close clicks, decor-view touches
 * and keys go to helper listeners bound to this dialog, and animateDismiss closes it with or
 * without an exit animation.
 */
package app.dialog;

import androidx.recyclerview.widget.DividerItemDecoration;
import android.view.ViewGroup;
import android.os.Bundle;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ClickHandler;
import app.adapter.TrackProtocolAdapter;
import app.binding.AccountDeviceBinding;
import app.callback2.ViewUtils;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;

public final class ProtocolUpdateDialog extends DialogFragment {
    /**
     * Turned into a name by ProtocolUtils.protocolTypeName to select which protocols are loaded.
     */
    public final int protocolType;

    public boolean animated;

    public ProtocolUpdateDialog(int sourceType) {
        this.protocolType = sourceType;
    }

    /**
     * Same rule as the other dialogs: the "animation" preference counts as on when unset; on plays
     * the exit animation with an ExitAnimationListener, off dismisses at once.
     */
    public final void animateDismiss() {
        if (MainActivity.settings.getBoolean("animation", true)) {
            ViewUtils.animateOut(this.getDialog().getWindow()
                    .getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(this, 23));
        } else {
            this.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = this.getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            android.support.v4.media.c_2.y(window, 4098, 0);
        }
        LinearLayout viewInflater = (LinearLayout) inflater.inflate(R.layout.dialog_protocol_update, null,
                false);
        // missingId tracks the lookup in progress, so the exception at the end names the first
        // view that was not found.
        int missingId = R.id.startUpdate;
        TextView button = (TextView) CompatHelper.findViewInChildren(viewInflater, R.id.startUpdate);
        if (button != null) {
            missingId = R.id.updateProtocolClose;
            LinearLayout layout = (LinearLayout) CompatHelper.findViewInChildren(viewInflater, R.id.updateProtocolClose);
            if (layout != null) {
                missingId = R.id.updateProtocolCloseImageView;
                ImageView image = (ImageView) CompatHelper.findViewInChildren(viewInflater, R.id.updateProtocolCloseImageView);
                if (image != null) {
                    missingId = R.id.updateProtocolRecyclerView;
                    RecyclerView view = (RecyclerView) CompatHelper.findViewInChildren(viewInflater, R.id.updateProtocolRecyclerView);
                    if (view != null) {
                        AccountDeviceBinding binding = new AccountDeviceBinding(viewInflater, button,
                                layout, image, view, 2);
                        // Loaded on each view creation; an empty result gives an empty list on
                        // screen and empty lists for the listener.
                        ArrayList<ChannelData.Protocol> protocols = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(this.protocolType));
                        ArrayList<JSONObject> items = new ArrayList<>();
                        // Builds one JSON row per protocol, in the same order, each starting at
                        // status 0. ProtocolUpdateListener receives both lists, so items[i] must stay
                        // the row for protocols[i].
                        for (ChannelData.Protocol protocol : protocols) {
                            JSONObject item = new JSONObject();
                            item.put("url", protocol.getUrl());
                            item.put("status", 0);
                            items.add(item);
                        }
                        ClickHandler closeListener = new ClickHandler(this, 16);
                        LinearLayout closeLayout = (LinearLayout) binding.closeLayout;
                        closeLayout.setOnClickListener(closeListener);
                        // Focus changes on the close area go to an IconTintFocusListener that
                        // holds the binding.
                        closeLayout.setOnFocusChangeListener(new IconTintFocusListener(binding, 2));
                        RecyclerView recyclerView = (RecyclerView) binding.recyclerView;
                        recyclerView.setHasFixedSize(true);
                        // With no item animator, status changes redraw rows in place instead of
                        // cross-fading them.
                        recyclerView.setItemAnimator(null);
                        // Orientation 1 is vertical, and false keeps the normal top-to-bottom
                        // order.
                        LinearLayoutManager manager = new LinearLayoutManager(MainActivity.context, 1, false);
                        TrackProtocolAdapter adapter = new TrackProtocolAdapter(0);
                        adapter.items = items;
                        adapter.notifyDataSetChanged();
                        // setHasStableIds must stay before setAdapter; RecyclerView throws
                        // IllegalStateException if it is changed once the adapter has observers.
                        adapter.setHasStableIds(true);
                        DividerItemDecoration decoration = new DividerItemDecoration(this.requireContext(), DividerItemDecoration.VERTICAL);
                        recyclerView.setLayoutManager(manager);
                        recyclerView.setAdapter(adapter);
                        recyclerView.addItemDecoration(decoration);
                        // The listener holds the very items list the adapter displays, plus the
                        // adapter and manager, so the rows it works with are the rows on screen.
                        ProtocolUpdateListener updateListener = new ProtocolUpdateListener(this, binding,
                                protocols, items, adapter, manager);
                        TextView startUpdateButton = (TextView) binding.startUpdateButton;
                        startUpdateButton.setOnClickListener(updateListener);
                        // Posted so TextRunnable runs on the UI thread after the current pass,
                        // once the button is attached.
                        startUpdateButton.post(new TextRunnable(startUpdateButton, 0));
                        ViewUtils.animateIn(viewInflater);
                        // Touches on the decor view go to a DialogTouchListener, and onStart adds
                        // a DialogKeyListener; both are bound to this dialog.
                        dialog.getWindow()
                                .getDecorView()
                                .setOnTouchListener(new DialogTouchListener(this, 12));
                        return viewInflater;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the full resource name of
        // missingId.
        throw new NullPointerException("Missing required view with ID: " +
                viewInflater.getResources().getResourceName(missingId));
    }

    @Override
    public void onStart() {
        super.onStart();
        this.getDialog().setOnKeyListener(new DialogKeyListener(this, 19));
    }
}
