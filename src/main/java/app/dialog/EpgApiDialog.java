/*
 * Shows a full-screen list of EPG API configurations with add, delete-all and close controls.
 * onCreateView inflates the layout, checks that all five views exist and wires their click
 * listeners. It then stores the list views, the RecyclerView, the layout manager and the adapter
 * in static fields of EpgApiRepository, where they stay as shared state while the dialog is open.
 * The items come from EpgApiRepository.loadEpgApis and go into one list that the adapter,
 * updateVisibility and the drag callback all receive. dismissAnimated clears those static fields,
 * and onCreate applies a no-title full-screen style.
 */
package app.dialog;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ClickHandler;
import app.binding.ListViews;
import app.compat.CompatHelper;
import app.epg.EpgApiMoveCallback;
import app.epg.EpgApiRepository;
import app.focus.ClickActionListener;
import app.ui.epg.EpgApiAdapter;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import app.callback2.ViewUtils;

import java.util.ArrayList;

public class EpgApiDialog extends androidx.fragment.app.DialogFragment {
    /**
     * The static references are cleared right after dismissal starts, even while an exit animation
     * is still running, so code that reads EpgApiRepository after this call sees null.
     */
    public final void dismissAnimated() {
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            final View decorView = getDialog().getWindow().getDecorView();
            ViewUtils.animateOut(decorView, new androidx.appcompat.widget.ExitAnimationListener(this, 6));
        } else {
            dismiss();
        }
        EpgApiRepository.adapter = null;
        EpgApiRepository.listView = null;
        EpgApiRepository.recyclerView = null;
        EpgApiRepository.layoutManager = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getWindow can return null, so the window call runs only when a window exists.
        final Window window = getDialog().getWindow();
        if (window != null) android.support.v4.media.c_2.y(window, 4098, 0);
        final View root = inflater.inflate(R.layout.dialog_epg_api_layout, null, false);
        // id always holds the last view looked up, so the throw below names whichever required
        // view was missing.
        int id = R.id.epgApiAdd;
        final TextView addConfig = (TextView) CompatHelper.findViewInChildren(root, id);
        if (addConfig != null) {
            id = R.id.epgApiClose;
            final LinearLayout close = (LinearLayout) CompatHelper.findViewInChildren(root, id);
            if (close != null) {
                id = R.id.epgApiDeleteAll;
                final TextView deleteAll = (TextView) CompatHelper.findViewInChildren(root, id);
                if (deleteAll != null) {
                    id = R.id.epgApiEmpty;
                    final LinearLayout empty = (LinearLayout) CompatHelper.findViewInChildren(root, id);
                    if (empty != null) {
                        id = R.id.epgApiRecyclerView;
                        final RecyclerView recyclerView = (RecyclerView) CompatHelper.findViewInChildren(root, id);
                        if (recyclerView != null) {
                            final ListViews listViews = new ListViews((LinearLayout) root, addConfig, close, deleteAll, empty, recyclerView);
                            addConfig.setOnClickListener(new ClickActionListener(2));
                            close.setOnClickListener(new ClickHandler(this, 3));
                            // The add button starts with focus.
                            addConfig.requestFocus();
                            deleteAll.setOnClickListener(new ClickActionListener(3));
                            EpgApiRepository.listView = listViews;
                            EpgApiRepository.recyclerView = recyclerView;
                            // A fixed size tells RecyclerView that changes to the content do not
                            // change its own size. With a null item animator, changes apply
                            // without animation.
                            EpgApiRepository.recyclerView.setHasFixedSize(true);
                            EpgApiRepository.recyclerView.setItemAnimator(null);
                            final DividerItemDecoration dividerItemDecoration =
                                    new DividerItemDecoration(MainActivity.instance, DividerItemDecoration.VERTICAL);
                            // Orientation 1 is vertical and the list is not reversed; the same
                            // manager is stored in the repository and set on the view.
                            EpgApiRepository.layoutManager = new LinearLayoutManager(MainActivity.context, 1, false);
                            EpgApiRepository.recyclerView.setLayoutManager(EpgApiRepository.layoutManager);
                            EpgApiRepository.recyclerView.addItemDecoration(dividerItemDecoration);
                            // A mutable copy of the loaded configs; this one list instance is
                            // shared by the adapter, updateVisibility and the move callback.
                            final ArrayList apiConfigs = new ArrayList<>(EpgApiRepository.loadEpgApis());
                            EpgApiRepository.adapter = new EpgApiAdapter(apiConfigs);
                            // Stable ids require the adapter to return a distinct, unchanging id
                            // for each item.
                            EpgApiRepository.adapter.setHasStableIds(true);
                            EpgApiRepository.recyclerView.setAdapter(EpgApiRepository.adapter);
                            EpgApiRepository.updateVisibility(apiConfigs);
                            final EpgApiMoveCallback callback = new EpgApiMoveCallback(apiConfigs);
                            final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                            // Attaches drag handling to the same RecyclerView that is stored in
                            // the repository.
                            itemTouchHelper.attachToRecyclerView(recyclerView);
                            ViewUtils.animateIn(root);
                            return root;
                        }
                    }
                }
            }
        }
        final String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Mode 3 selects this dialog's key handling and is set on each start.
        getDialog().setOnKeyListener(new DialogKeyListener(this, 3));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, so it is done here in onCreate rather than
        // in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }
}
