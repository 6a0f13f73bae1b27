/*
 * Runnable that refreshes a track dialog by reading the "tracks" array from the VideoView's media
 * info and handing it to the dialog's adapter. It does the same work as GenericTask kind 1 but
 * holds the VideoView directly instead of reaching it through an InfoListener. The kind chosen at
 * construction decides whether visibility is checked first.
 */
package app.player;

import app.adapter.TrackProtocolAdapter;
import app.dialog.TrackDialogFragment;

import com.alibaba.fastjson.JSONArray;
import com.player.torlanex.media.VideoView;

public final class TrackUpdateTask implements Runnable {

    public final VideoView view;
    public final TrackDialogFragment fragment;
    public final int kind;

    public TrackUpdateTask(VideoView player, TrackDialogFragment target, int type) {
        this.kind = type;
        this.view = player;
        this.fragment = target;
    }

    @Override
    public final void run() {
        final TrackDialogFragment target = fragment;
        final VideoView player = view;
        final int type = kind;
        // Kind 0 and any kind other than 1 refresh without checking, so they need a non-null
        // fragment. Kind 1 refreshes only when the fragment exists and it is visible.
        switch (type) {
            case 0:
                // The adapter's whole items list is replaced, then notifyDataSetChanged redraws
                // every row.
                JSONArray tracks = player.getMediaInfo().getJSONArray("tracks");
                TrackProtocolAdapter adapter = target.trackAdapter;
                adapter.items = tracks;
                adapter.notifyDataSetChanged();
                break;
            case 1:
                // Only refresh while the dialog is shown
                if (target != null && target.isVisible()) {
                    // Same refresh as kind 0, run only after the null and visibility checks.
                    JSONArray tracks1 = player.getMediaInfo().getJSONArray("tracks");
                    TrackProtocolAdapter adapter1 = target.trackAdapter;
                    adapter1.items = tracks1;
                    adapter1.notifyDataSetChanged();
                }
                break;
            default:
                JSONArray tracks2 = player.getMediaInfo().getJSONArray("tracks");
                TrackProtocolAdapter adapter2 = target.trackAdapter;
                adapter2.items = tracks2;
                adapter2.notifyDataSetChanged();
                break;
        }
    }
}
