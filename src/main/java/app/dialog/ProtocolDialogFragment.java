/*
 * Builds the dialog for one protocol type. onCreateView looks up each required view and throws
 * with the resource name of the first one missing. It then fills a LinkEditorFields binding,
 * inserts the type's column header and wires the buttons and key listeners. It also sets up two
 * RecyclerViews that are scroll-linked by one ScrollSyncListener. Their adapters, layout managers
 * and recyclers are kept in static ProtocolUtils fields, so other code reaches them without a
 * fragment reference. Protocol entries are loaded while the view is built, and a posted runnable
 * attaches them once the recycler's queue runs. clearState() closes the dialog and drops those
 * static references, and onStart installs the dialog-wide key handler.
 */
package app.dialog;

import androidx.recyclerview.widget.DividerItemDecoration;
import android.view.ViewGroup;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.media3.exoplayer.source.l_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProtocolAdapter;
import app.adapter.ProtocolTableAdapter;
import app.binding.LinkEditorFields;
import app.channel.edit.DragSwapCallback;
import app.channel.edit.ProtocolUtils;
import app.channel.edit.ScrollSyncListener;
import app.channel.ui.RecyclerSetupTask;
import app.compat.CompatHelper;
import app.core.TypedHolder;
import app.callback2.ViewUtils;
import app.focus.ClickActionListener;
import app.overlay.OverlayUtils;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing saved entries of one protocol type. It publishes its recyclers, adapters and
 * layout managers through static fields in ProtocolUtils, and clearState() resets those fields.
 */
public final class ProtocolDialogFragment extends DialogFragment {
    /**
     * The two key listeners differ only in their second argument, 1 or 0. Each is created once per
     * fragment and shared by several buttons in onCreateView.
     */
    public final KeyNavListener upKeyListener = new KeyNavListener(this, 1);
    public final KeyNavListener downKeyListener = new KeyNavListener(this, 0);
    /**
     * Stays null until onCreateView has found every required view. The listeners and posted
     * runnables set up there read their views through it.
     */
    public LinkEditorFields viewBinding;
    public final int protocolType;

    /**
     * protocolType selects the table header and title in onCreateView() and becomes
     * ProtocolUtils.selectedIndex. Only 0 to 3 have a header and title.
     */
    public ProtocolDialogFragment(int protocolType) {
        this.protocolType = protocolType;
        this.viewBinding = null;
    }
    
    /**
     * Reads "animation" with default true, so the exit is animated unless the setting is off. The
     * non-animated path closes through DialogRunnable kind 0 on the UI thread. The static
     * references below are cleared right away, without waiting for the animation to end.
     */
    public final void clearState() {
        if (MainActivity.settings.getBoolean("animation", true)) {
            ViewUtils.animateOut(getDialog().getWindow().getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(this, 16));
        } else {
            MainActivity.instance.runOnUiThread(new DialogRunnable(this,0));
        }
        ProtocolUtils.classifyAdapter = null;
        ProtocolUtils.protocolCache = null;
        ProtocolUtils.classifyLayoutManager = null;
        ProtocolUtils.groupLayoutManager = null;
        ProtocolUtils.classifyRecycler = null;
        ProtocolUtils.groupRecycler = null;
        // The list is emptied before the field is nulled. Any other holder of the same list
        // instance therefore sees it empty as well.
        List protocolList = ProtocolUtils.protocolList;
        if (protocolList != null) {
            protocolList.clear();
            ProtocolUtils.protocolList = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment requires setStyle before the dialog is created, which is why it sits in
        // onCreate. The FullScreenDialog theme is applied together with the no-title style.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is configured before the content is inflated. If the dialog has no window,
        // this step is skipped.
        Window window = this.getDialog().getWindow();
        if (window != null)
            android.support.v4.media.c_2.y(window, 4098, 0);

        // The layout is inflated without a parent, and its root becomes the dialog content
        // returned at the end.
        View inflate = inflater.inflate(R.layout.dialog_protocol_layout, null, false);
        // id always names the view being searched for. When a lookup returns null, the nested ifs
        // fall through to the final throw, and the message names exactly that view.
        int id = R.id.protocolDialogAdd;
        TextView add = (TextView) CompatHelper.findViewInChildren(inflate, R.id.protocolDialogAdd);
        if (add != null) {
            id = R.id.protocolDialogClearAll;
            TextView clear = (TextView) CompatHelper.findViewInChildren(inflate, R.id.protocolDialogClearAll);
            if (clear != null) {
                id = R.id.protocolDialogClose;
                LinearLayout close = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.protocolDialogClose);
                if (close != null) {
                    id = R.id.protocolDialogDeleteAll;
                    TextView deleteAll = (TextView) CompatHelper.findViewInChildren(inflate, R.id.protocolDialogDeleteAll);
                    if (deleteAll != null) {
                        id = R.id.protocolDialogHandle;
                        RecyclerView RecyclerView1 = (RecyclerView) CompatHelper.findViewInChildren(inflate, R.id.protocolDialogHandle);
                        if (RecyclerView1 != null) {
                            id = R.id.protocolDialogHeader;
                            RelativeLayout updateAll = (RelativeLayout) CompatHelper.findViewInChildren(inflate, R.id.protocolDialogHeader);
                            if (updateAll != null) {
                                id = R.id.protocolDialogImport;
                                TextView import_ = (TextView) CompatHelper.findViewInChildren(inflate, R.id.protocolDialogImport);
                                if (import_ != null) {
                                    id = R.id.protocolDialogTitle;
                                    TextView protocolName = (TextView) CompatHelper.findViewInChildren(inflate, R.id.protocolDialogTitle);
                                    if (protocolName != null) {
                                        id = R.id.protocolDialogUpdateAll;
                                        TextView updateAll2 = (TextView) CompatHelper.findViewInChildren(inflate, R.id.protocolDialogUpdateAll);
                                        if (updateAll2 != null) {
                                            id = R.id.protocolEmpty;
                                            LinearLayout empty = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.protocolEmpty);
                                            if (empty != null) {
                                                id = R.id.protocolHandleHorizontalScrollView;
                                                HorizontalScrollView HorizontalScrollView1 = (HorizontalScrollView) CompatHelper.findViewInChildren(inflate, R.id.protocolHandleHorizontalScrollView);
                                                if (HorizontalScrollView1 != null) {
                                                    id = R.id.protocolHandleLinearLayout;
                                                    LinearLayout column2 = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.protocolHandleLinearLayout);
                                                    if (column2 != null) {
                                                        id = R.id.protocolRecyclerView;
                                                        RecyclerView protocolRecycler = (RecyclerView) CompatHelper.findViewInChildren(inflate, R.id.protocolRecyclerView);
                                                        if (protocolRecycler != null) {
                                                            id = R.id.protocolTable;
                                                            LinearLayout scrollView = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.protocolTable);
                                                            if (scrollView != null) {
                                                                // Fourteen lookups must succeed before the binding
                                                                // is built. The header RelativeLayout, the
                                                                // horizontal scroll view and the handle LinearLayout
                                                                // are only checked for presence and are not stored
                                                                // in it.
                                                                this.viewBinding = new LinkEditorFields(
                                                                        (LinearLayout) inflate,
                                                                        add, clear, close, deleteAll,
                                                                        RecyclerView1, import_,
                                                                        protocolName, updateAll2,
                                                                        empty, protocolRecycler,
                                                                        scrollView);

                                                                // Offer to import when the clipboard holds a shared entry of this type
                                                                ClipboardManager cmb = ProtocolUtils.getClipboardManager();
                                                                // Any exception while reading the clipboard is
                                                                // printed, and the dialog is still built.
                                                                if (cmb != null) {
                                                                    try {
                                                                        if (cmb.hasPrimaryClip()) {
                                                                            ClipData clipData = cmb.getPrimaryClip();
                                                                            if (clipData != null && clipData.getItemCount() > 0) {
                                                                                // Only the text of the first clip item is examined.
                                                                                // The import offer appears when that text starts
                                                                                // with ProtocolUtils.protocolPrefix(protocolType),
                                                                                // and the confirmation goes to
                                                                                // HandleProtocolClickListener kind 0.
                                                                                CharSequence text = clipData.getItemAt(0).getText();
                                                                                if (!TextUtils.isEmpty(text)) {
                                                                                    String clip = text.toString();
                                                                                    if (clip.startsWith(ProtocolUtils.protocolPrefix(protocolType)))
                                                                                        OverlayUtils.showConfirmDialog(null,MainActivity.instance.getString(R.string.ProtocolDialog_found_share),new HandleProtocolClickListener(this,0));
                                                                                }
                                                                            }
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                                // For a protocolType outside 0 to 3, both stay null.
                                                                // setText(null) then leaves the title blank and no
                                                                // header row is added.
                                                                String title = null;
                                                                View columns = null;
                                                                switch (this.protocolType) {
                                                                    case 0: {
                                                                        // Each case inflates the column header layout for
                                                                        // its type and picks the matching title string. The
                                                                        // null check follows the same pattern as the
                                                                        // required-view checks above.
                                                                        View head = inflater.inflate(R.layout.dialog_network_protocol_table_head, null, false);
                                                                        if (head == null) {
                                                                            throw new NullPointerException("rootView");
                                                                        }
                                                                        columns = (LinearLayout) head;
                                                                        title = MainActivity.instance.getString(R.string.ProtocolDialog_network_title);
                                                                        break;
                                                                    }
                                                                    case 1: {
                                                                        View head = inflater.inflate(R.layout.dialog_xtream_codes_table_head, null, false);
                                                                        if (head == null) {
                                                                            throw new NullPointerException("rootView");
                                                                        }
                                                                        columns = (LinearLayout) head;
                                                                        title = MainActivity.instance.getString(R.string.ProtocolDialog_xtream_codes_title);
                                                                        break;
                                                                    }
                                                                    case 2: {
                                                                        View head = inflater.inflate(R.layout.dialog_stalker_portal_table_head, null, false);
                                                                        if (head == null) {
                                                                            throw new NullPointerException("rootView");
                                                                        }
                                                                        columns = (LinearLayout) head;
                                                                        title = MainActivity.instance.getString(R.string.ProtocolDialog_stalker_portal_title);
                                                                        break;
                                                                    }
                                                                    case 3: {
                                                                        View head = inflater.inflate(R.layout.dialog_netdisk_protocol_table_head, null, false);
                                                                        if (head == null) {
                                                                            throw new NullPointerException("rootView");
                                                                        }
                                                                        columns = (LinearLayout) head;
                                                                        title = MainActivity.instance.getString(R.string.ProtocolDialog_netdisk_title);
                                                                        break;
                                                                    }
                                                                }

                                                                this.viewBinding.titleText.setText(title);
                                                                if (columns != null) {
                                                                    // The header row gets a fixed dp_35 height. It is
                                                                    // inserted at index 0 so it sits above everything
                                                                    // the table layout already holds.
                                                                    int height = (int) ViewUtils.getDimension(R.dimen.dp_35);
                                                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                                                                    columns.setLayoutParams(params);
                                                                    this.viewBinding.tableLayout.addView(columns, 0, params);
                                                                }

                                                                // Add, close and update-all use
                                                                // HandleProtocolClickListener kinds 1, 2 and 3. Kind
                                                                // 0 is reserved for the clipboard import
                                                                // confirmation.
                                                                this.viewBinding.addButton.setOnClickListener(new HandleProtocolClickListener(this,1));
                                                                this.viewBinding.closeButton.setOnClickListener(new HandleProtocolClickListener(this,2));
                                                                this.viewBinding.updateAllButton.setOnClickListener(new HandleProtocolClickListener(this,3));

                                                                // One holder instance is shared by the clean-all and
                                                                // delete-all listeners.
                                                                TypedHolder dialogInstance = new TypedHolder(this,29);
                                                                this.viewBinding.clearAllButton.setOnClickListener(new ProtocolClickListener(this,dialogInstance,2));
                                                                this.viewBinding.deleteAllButton.setOnClickListener(new ProtocolClickListener(this,dialogInstance,3));
                                                                // View.post queues DialogRunnable kind 1 on the UI
                                                                // thread. If the root is not attached yet, the
                                                                // runnable waits until it is.
                                                                this.viewBinding.root.post(new DialogRunnable(this,1));
                                                                // Update-all and clear-all share upKeyListener,
                                                                // while add, close and delete-all share
                                                                // downKeyListener.
                                                                this.viewBinding.updateAllButton.setOnKeyListener(this.upKeyListener);
                                                                this.viewBinding.clearAllButton.setOnKeyListener(this.upKeyListener);
                                                                this.viewBinding.addButton.setOnKeyListener(this.downKeyListener);
                                                                this.viewBinding.closeButton.setOnKeyListener(this.downKeyListener);
                                                                this.viewBinding.deleteAllButton.setOnKeyListener(this.downKeyListener);
                                                                // The import button's listener receives only kind 29
                                                                // and no reference to this fragment.
                                                                this.viewBinding.importButton.setOnClickListener(new ClickActionListener(29));

                                                                LinkEditorFields dialogViewHelper = this.viewBinding;
                                                                RecyclerView groupRecycler = (RecyclerView) dialogViewHelper.handleRecycler;
                                                                // The protocol list becomes classifyRecycler and the
                                                                // handle list becomes groupRecycler. clearState()
                                                                // later nulls these statics.
                                                                ProtocolUtils.classifyRecycler = (RecyclerView) dialogViewHelper.protocolRecycler;
                                                                ProtocolUtils.groupRecycler = groupRecycler;
                                                                
                                                                // selectedIndex is set before protocolTypeName reads
                                                                // it below, so the loaded entries match this
                                                                // dialog's type.
                                                                int selectedPosition = this.protocolType;
                                                                ProtocolUtils.selectedIndex = selectedPosition;

                                                                RecyclerView classifyRecycler = ProtocolUtils.classifyRecycler;
                                                                // Both recyclers get the same settings. Fixed size
                                                                // tells RecyclerView that adapter changes do not
                                                                // resize it, and a null item animator applies
                                                                // changes without animation.
                                                                classifyRecycler.setHasFixedSize(true);
                                                                groupRecycler.setHasFixedSize(true);
                                                                classifyRecycler.setItemAnimator(null);
                                                                groupRecycler.setItemAnimator(null);

                                                                // Orientation 1 is LinearLayoutManager.VERTICAL, and
                                                                // false means items are not laid out in reverse.
                                                                ProtocolUtils.groupLayoutManager = new LinearLayoutManager(MainActivity.context, 1, false);
                                                                // This one decoration instance is shared by both
                                                                // RecyclerSetupTask runnables below.
                                                                DividerItemDecoration recyclerViewPool = new DividerItemDecoration(MainActivity.context, DividerItemDecoration.VERTICAL);

                                                                // Both adapters get the same type index.
                                                                // setHasStableIds directly follows construction
                                                                // because RecyclerView rejects that change once an
                                                                // adapter has observers.
                                                                ProtocolUtils.classifyAdapter = new ProtocolTableAdapter(selectedPosition);
                                                                ProtocolUtils.classifyAdapter.setHasStableIds(true);
                                                                ProtocolUtils.classifyLayoutManager = new LinearLayoutManager(MainActivity.context, 1, false);
                                                                ProtocolUtils.protocolCache = new ProtocolAdapter(selectedPosition);
                                                                ProtocolUtils.protocolCache.setHasStableIds(true);

                                                                // One ScrollSyncListener instance knows both
                                                                // recyclers and is added to each, so a scroll of
                                                                // either list reaches the same listener.
                                                                ScrollSyncListener scrollSyncListener = new ScrollSyncListener(groupRecycler, classifyRecycler);
                                                                groupRecycler.addOnScrollListener(scrollSyncListener);
                                                                classifyRecycler.addOnScrollListener(scrollSyncListener);

                                                                // Each recycler's setup is posted to that recycler,
                                                                // with task kind 1 for the protocol list and kind 2
                                                                // for the handle list.
                                                                classifyRecycler.post(new RecyclerSetupTask(classifyRecycler,recyclerViewPool,1));
                                                                groupRecycler.post(new RecyclerSetupTask(groupRecycler,recyclerViewPool,2));

                                                                // The drag callback is passed to the posted runnable
                                                                // together with the loaded entries and the binding.
                                                                DragSwapCallback dragCallback = new DragSwapCallback();

                                                                // Entries are loaded here, on the thread running
                                                                // onCreateView(). Only attaching them to the list is posted.
                                                                String typeName = ProtocolUtils.protocolTypeName(ProtocolUtils.selectedIndex);
                                                                ArrayList protocols = ProtocolUtils.loadProtocols(typeName);

                                                                classifyRecycler.post(new l_2(dialogViewHelper,protocols,dragCallback,classifyRecycler,3));

                                                                // The entry animation starts on the root before the
                                                                // root is handed to the framework.
                                                                ViewUtils.animateIn(this.viewBinding.root);
                                                                return this.viewBinding.root;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the id in
        // package:type/name form for the message.
        String missingId = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each dialog passes its own kind to DialogKeyListener: 12 here, 13 for the QR dialog, 14
        // for the remote dialog.
        getDialog().setOnKeyListener(new DialogKeyListener(this,12));
    }
}
