/*
 * Full-screen dialog that shows EPG files in two vertical RecyclerViews, both built from one list
 * from EpgFileRepository.getAllEpgFiles and scrolled together by a shared PanelScrollListener.
 * onCreate sets the no-title full-screen style. onCreateView finds every required view, wires the
 * add, clear, update, delete and close buttons, and publishes the binding, both lists, their
 * layout managers and both adapters into static EpgFileRepository fields. onStart adds a key
 * listener. closeWithAnimation sets those fields back to null, so code reading them must run
 * between onCreateView and closing.
 */
package app.dialog;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.adapter.ClickHandler;
import app.binding.ListViews;
import app.callback2.ViewUtils;
import app.channel.ui.PanelScrollListener;
import app.compat.CompatHelper;
import app.epg.EpgFileRepository;
import app.focus.ClickActionListener;
import app.ui.epg.EpgFileAdapter;
import app.ui.epg.EpgFileInfoAdapter;

import java.util.List;

public class EpgFileDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Animates the decor view out when the "animation" setting is true or unset, and otherwise
     * dismisses at once. On both paths the static repository fields are cleared after that call
     * returns, leaving them null until the next onCreateView.
     */
    public final void closeWithAnimation() {
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            ViewUtils.animateOut(getDialog().getWindow().getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(this, 7));
        } else {
            dismiss();
        }
        EpgFileRepository.fileAdapter = null;
        EpgFileRepository.listAdapter = null;
        EpgFileRepository.binding = null;
        EpgFileRepository.fileList = null;
        EpgFileRepository.programList = null;
        EpgFileRepository.fileLayoutManager = null;
        EpgFileRepository.programLayoutManager = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            android.support.v4.media.c_2.y(window, 4098, 0);
        }

        View inflate = inflater.inflate(R.layout.dialog_epg_file_layout, null, false);
        // id always names the view about to be looked up, so a null lookup falls through to the
        // throw below with that view's id. For example, a layout lacking epgFileClose ends in
        // "Missing required view with ID:" followed by its resource name.
        int id = R.id.epgFileAdd;
        TextView add = (TextView) CompatHelper.findViewInChildren(inflate, R.id.epgFileAdd);
        if (add != null) {
            id = R.id.epgFileClearAll;
            TextView clear = (TextView) CompatHelper.findViewInChildren(inflate, R.id.epgFileClearAll);
            if (clear != null) {
                id = R.id.epgFileClose;
                LinearLayout close = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.epgFileClose);
                if (close != null) {
                    id = R.id.epgFileDeleteAll;
                    TextView delete = (TextView) CompatHelper.findViewInChildren(inflate, R.id.epgFileDeleteAll);
                    if (delete != null) {
                        id = R.id.epgFileEmpty;
                        LinearLayout empty = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.epgFileEmpty);
                        if (empty != null) {
                            id = R.id.epgFileHandleRecyclerView;
                            RecyclerView handleRecyclerView = (RecyclerView) CompatHelper.findViewInChildren(inflate, R.id.epgFileHandleRecyclerView);
                            if (handleRecyclerView != null) {
                                id = R.id.epgFileRecyclerView;
                                RecyclerView recyclerView = (RecyclerView) CompatHelper.findViewInChildren(inflate, R.id.epgFileRecyclerView);
                                if (recyclerView != null) {
                                    id = R.id.epgFileUpdateAll;
                                    TextView update = (TextView) CompatHelper.findViewInChildren(inflate, R.id.epgFileUpdateAll);
                                    if (update != null) {
                                        // The scroll view and protocolTable are required too, but
                                        // they are only checked for presence; neither is passed to
                                        // ListViews.
                                        id = R.id.protocolHandleHorizontalScrollView;
                                        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) CompatHelper.findViewInChildren(inflate, R.id.protocolHandleHorizontalScrollView);
                                        if (horizontalScrollView != null) {
                                            id = R.id.protocolTable;
                                            LinearLayout linearLayout = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.protocolTable);
                                            if (linearLayout != null) {
                                                LinearLayout rootView = (LinearLayout) inflate;
                                                ListViews binding =
                                                        new ListViews(rootView, add, clear, close, delete, empty, handleRecyclerView, recyclerView, update);

                                                add.setOnClickListener(new ClickActionListener(5));
                                                close.setOnClickListener(new ClickHandler(this, 4));
                                                // Add receives focus at once, so key navigation
                                                // starts on it.
                                                add.requestFocus();

                                                clear.setOnClickListener(new ClickActionListener(6));
                                                update.setOnClickListener(new ClickActionListener(7));
                                                delete.setOnClickListener(new ClickActionListener(8));

                                                EpgFileRepository.binding = binding;

                                                EpgFileRepository.fileList = recyclerView;
                                                recyclerView.setHasFixedSize(true);
                                                // Item animations are turned off on the file list
                                                // only; the handle list keeps its default animator.
                                                recyclerView.setItemAnimator(null);
                                                // One divider instance is added to both lists, so
                                                // both get the same vertical divider.
                                                DividerItemDecoration decorationNew = new DividerItemDecoration(MainActivity.context, DividerItemDecoration.VERTICAL);

                                                // Kept in the repository so other code can find rows
                                                // by position; FocusOnLayoutListener's default mode
                                                // reads row 0 from this manager.
                                                RecyclerView.LayoutManager _layoutManager = EpgFileRepository.fileLayoutManager = new LinearLayoutManager(MainActivity.context, RecyclerView.VERTICAL, false);
                                                recyclerView.setLayoutManager(_layoutManager);
                                                recyclerView.addItemDecoration(decorationNew);

                                                // The same list instance feeds EpgFileInfoAdapter,
                                                // EpgFileAdapter and updateEmptyState, so both lists
                                                // are built from one set of entries.
                                                List list = EpgFileRepository.getAllEpgFiles();
                                                EpgFileInfoAdapter adapter = new EpgFileInfoAdapter(list);
                                                EpgFileRepository.fileAdapter = adapter;
                                                // Stable ids must be enabled before setAdapter,
                                                // because RecyclerView throws IllegalStateException
                                                // if this changes once the adapter has observers.
                                                adapter.setHasStableIds(true);
                                                recyclerView.setAdapter(adapter);

                                                // Called after the file adapter is attached, with
                                                // the same list that the adapters hold.
                                                EpgFileRepository.updateEmptyState(list);

                                                handleRecyclerView.setHasFixedSize(true);
                                                EpgFileRepository.programList = handleRecyclerView;
                                                handleRecyclerView.setHasFixedSize(true);

                                                // The handle list gets its own LinearLayoutManager,
                                                // also stored in the repository, because one layout
                                                // manager cannot serve two RecyclerViews.
                                                RecyclerView.LayoutManager _layoutManagerHandle = EpgFileRepository.programLayoutManager = new LinearLayoutManager(MainActivity.context, RecyclerView.VERTICAL, false);
                                                handleRecyclerView.setLayoutManager(_layoutManagerHandle);
                                                handleRecyclerView.addItemDecoration(decorationNew);

                                                EpgFileAdapter adapterHandle = new EpgFileAdapter(list);
                                                EpgFileRepository.listAdapter = adapterHandle;

                                                handleRecyclerView.setAdapter(adapterHandle);

                                                // one listener keeps both lists scrolling together
                                                PanelScrollListener listener = new PanelScrollListener(9);
                                                recyclerView.addOnScrollListener(listener);
                                                handleRecyclerView.addOnScrollListener(listener);

                                                // The entry animation runs on the root before the
                                                // root is returned to the fragment.
                                                ViewUtils.animateIn(rootView);

                                                return rootView;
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
        // Reached only when some lookup above returned null; the message names the missing view's
        // resource and no view is returned.
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the fragment creates its dialog, for the no-title
        // full-screen theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because getDialog() exists by then; DialogKeyListener mode 4 handles keys
        // on this dialog.
        getDialog().setOnKeyListener(new DialogKeyListener(this, 4));
    }
}
