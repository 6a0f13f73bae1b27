/*
 * Shows the current video's tracks as a focusable list in a dialog. onCreateView hides the system
 * bars and inflates the layout. It wires a vertical RecyclerView to a TrackProtocolAdapter filled
 * from the media info's "tracks" array, then focuses the first row, waiting for layout if needed.
 * Touches on the decor view and key presses, hooked up in onStart, go to listener objects that
 * receive this fragment. dismissWithAnimation closes the dialog with or without an exit animation,
 * depending on the "animation" setting.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TrackProtocolAdapter;
import app.binding.ListViews;
import app.callback2.ViewUtils;
import app.channel.ChannelStore;
import app.compat.CompatHelper;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;

import java.util.HashSet;

public class TrackDialogFragment extends androidx.fragment.app.DialogFragment {
    public TrackProtocolAdapter trackAdapter;
    public ListViews binding = null;

    public final void dismissWithAnimation() {
        // The animation setting counts as true when absent; when it is off, dismiss runs at once.
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            ViewUtils.animateOut(getDialog().getWindow().getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(this, 21));
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate;
        Window window = getDialog().getWindow();
        if (window != null) {
            // The immersive-sticky and hide-navigation flags are applied only when the dialog has
            // a window.
            int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            android.support.v4.media.c_2.y(window, flags, 0);
        }

        inflate = inflater.inflate(R.layout.dialog_track_layout, null, false);
        RecyclerView recyclerView = (RecyclerView) CompatHelper.findViewInChildren(inflate, R.id.trackRecyclerView);
        if (recyclerView != null) {
            LinearLayout linearLayout = (LinearLayout) inflate;
            this.binding = new ListViews(linearLayout, recyclerView);
            RecyclerView recyclerView2 = this.binding.component3;
            ViewUtils.animateIn(linearLayout);
            recyclerView2.setHasFixedSize(true);
            recyclerView2.setNestedScrollingEnabled(false);
            // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.context, 1, false);
            recyclerView2.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            this.trackAdapter = new TrackProtocolAdapter(1);
            // Stable ids let the RecyclerView match rows across the notifyDataSetChanged call
            // below.
            this.trackAdapter.setHasStableIds(true);
            recyclerView2.setAdapter(this.trackAdapter);
            HashSet hashSet = ChannelStore.channels;
            JSONObject mediaInfo = ((VideoView) MainActivity.binding.videoHolder).getMediaInfo();
            TrackProtocolAdapter trackProtocolAdapter = this.trackAdapter;
            // The adapter takes the tracks array straight from the VideoView's media info, so that
            // media info must be available from videoHolder when the dialog opens.
            trackProtocolAdapter.items = mediaInfo.getJSONArray("tracks");
            trackProtocolAdapter.notifyDataSetChanged();
            // If row 0 is not laid out yet, FirstChildFocusListener focuses it after a later
            // layout pass instead.
            View firstChild = linearLayoutManager.findViewByPosition(0);
            if (firstChild != null) {
                firstChild.requestFocus();
            } else {
                recyclerView2.getViewTreeObserver().addOnGlobalLayoutListener(new FirstChildFocusListener(linearLayoutManager, recyclerView2));
            }
            getDialog().getWindow().getDecorView().setOnTouchListener(new DialogTouchListener(this, 10));
            return this.binding.component;
        }
        // Reached only when the inflated layout lacks trackRecyclerView; the exception message
        // names the missing resource.
        String concat = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(R.id.trackRecyclerView));
        throw new NullPointerException(concat);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The key listener is attached again on each start.
        this.getDialog().setOnKeyListener(new DialogKeyListener(this, 17));
    }
}
