/*
 * Applies one JSON payload to the app according to an integer action code, and is run on its own
 * thread (LoginCallback starts one with action 0). Codes 0 to 8 store the payload as a key file,
 * update the account overlays, fill or refresh the device list, or set the current and next
 * programme captions. Any other code selects a playback track. It branches on the video view's
 * decoderType, asks that player for the track, and then polls for up to five seconds until the
 * player reports the track as selected. Once it does, a TrackUpdateTask is posted to the UI thread
 * to refresh the open track dialog.
 */
package app.api;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;

import app.binding.ContentPanelHolder;
import app.binding.PlayerViews;
import app.channel.ChannelStore;
import app.compat.CompatHelper;
import app.dialog.TrackDialogFragment;
import app.callback2.JsonUtils;
import app.focus.MainRunnable;
import app.menu.DeviceAdapter;
import app.network.KeyFileUtils;
import app.overlay.AccountManager;
import app.player.GenericTask;
import app.player.TrackUpdateTask;

import org.videolan.libvlc.interfaces.IMedia;

import java.util.HashSet;

public final class CommandTask implements Runnable {
    public final int action;
    public final JSONObject payload;
    /**
     * Total polling budget for a track switch; with the 20 ms interval below, a track that never
     * appears is checked about 250 times before the loop gives up.
     */
    private static final long TRACK_WAIT_MS = 5000;
    private static final long TRACK_POLL_MS = 20;

    public CommandTask(JSONObject jsonObject, int i) {
        this.action = i;
        this.payload = jsonObject;
    }

    /**
     * Returns false once the deadline has passed or the sleep is interrupted, which ends the
     * caller's loop; otherwise it sleeps one poll interval and returns true so the caller checks
     * again.
     */
    private static boolean waitForTrack(long deadline) {
        if (System.currentTimeMillis() >= deadline) return false;
        try {
            Thread.sleep(TRACK_POLL_MS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by the sleep so code further up the thread can
            // still see it.
            Thread.currentThread().interrupt();
            return false;
        }
        return true;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Action 0 stores the payload as JSON text and then runs the disconnect handling;
                // action 1 only stores it.
                KeyFileUtils.saveKeyFile(this.payload.toJSONString());
                KeyFileUtils.handleDisconnect();
                return;
            case 1:
                KeyFileUtils.saveKeyFile(this.payload.toJSONString());
                return;
            case 2:
                AccountManager.closeLogin();
                AccountManager.showAccountInfo(this.payload);
                return;
            case 3:
                AccountManager.showAccountInfo(this.payload);
                return;
            case 4:
                AccountManager.closeRegister();
                // Registration nests the account object under "data", whereas actions 2 and 3 pass
                // the whole payload.
                AccountManager.showAccountInfo(this.payload.getJSONObject("data"));
                return;
            case 5:
                // The "data" field is a JSON array in string form and is parsed into the device
                // list.
                String string = this.payload.getString("data");
                RecyclerView recyclerView = (RecyclerView) AccountManager.popupViews.list;
                PlayerViews playerViews = MainActivity.binding;
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                JSONArray parseArray = JSON.parseArray(string);
                DeviceAdapter cardHolder = new DeviceAdapter();
                cardHolder.devices = parseArray;
                // The new adapter is also kept in AccountManager.cardHolder, so the view and that
                // field refer to the same instance.
                AccountManager.cardHolder = cardHolder;
                cardHolder.setHasStableIds(true);
                recyclerView.setAdapter(AccountManager.cardHolder);
                return;
            case 6:
                AccountManager.closeOverlays();
                // Reuses the adapter installed by action 5, so action 5 must have run first; the
                // cast and the update assume that adapter is already on the list.
                DeviceAdapter cardHolder2 = (DeviceAdapter) ((RecyclerView) AccountManager.popupViews.list).getAdapter();
                cardHolder2.devices = JSON.parseArray(this.payload.getString("data"));
                cardHolder2.notifyDataSetChanged();
                return;
            case 7:
                ((ContentPanelHolder) MainActivity.binding.seekHolder).nextProgramText.setSelected(true);
                MainActivity mainActivity = MainActivity.instance;
                ((ContentPanelHolder) MainActivity.binding.seekHolder).nextProgramText.setText(String.format(mainActivity.getString(R.string.LivePanelLayout_next_program), this.payload.getString("start") + "-" + this.payload.getString("end") + " " + this.payload.getString("title")));
                return;
            case 8:
                ((ContentPanelHolder) MainActivity.binding.seekHolder).currentProgramText.setSelected(true);
                MainActivity mainActivity2 = MainActivity.instance;
                ((ContentPanelHolder) MainActivity.binding.seekHolder).currentProgramText.setText(String.format(mainActivity2.getString(R.string.LivePanelLayout_current_program), this.payload.getString("start") + "-" + this.payload.getString("end") + " " + this.payload.getString("title")));
                return;
            default:
                HashSet channels = ChannelStore.channels;
                VideoView m = (VideoView) MainActivity.binding.videoHolder;
                // Each branch busy-waits until the player reports the requested track as selected
                switch (m.decoderType) {
                    // This decoder is only asked to select the track on the UI thread; nothing
                    // waits for it to confirm.
                    case 3:
                        int index = payload.getIntValue("index");
                        int id = payload.getIntValue("id");
                        MainActivity.instance.runOnUiThread(() -> {
                            VideoView.selectTrack(m, index, id);
                        });
                        break;
                    case 6: case 7:
                        String tt = payload.getString("type"), tid = payload.getString("id");
                        // Maps the payload type to a player property name: "audio" becomes "aid",
                        // "sub" becomes "sid", and any other type falls back to "vid".
                        String key = tt.equals("audio") ? "aid" : "vid";
                        key = tt.equals("sub") ? "sid" : key;
                        // The option is set only when the track is not already selected; the loop
                        // below still polls in both cases, so the dialog is refreshed either way.
                        if (!payload.getBooleanValue("selected"))
                            is.xyz.mpv.MPVLib.setOptionString(key, tid);
                        boolean mediaEnd = false;
                        long deadline = System.currentTimeMillis() + TRACK_WAIT_MS;
                        while (!mediaEnd) {
                            // A null property value counts as not yet switched, so the loop keeps
                            // polling until the id matches or time runs out.
                            String value = is.xyz.mpv.MPVLib.getPropertyString("current-tracks/"+tt+"/id");
                            if(value != null && value.equals(tid)) {
                                TrackDialogFragment fragment = JsonUtils.currentFragment();
                                // The dialog is refreshed only while its fragment is still
                                // attached.
                                if(fragment != null && fragment.isAdded()) MainActivity.instance.runOnUiThread(new TrackUpdateTask(m, fragment, 2));
                                mediaEnd = true;
                            } else if (!waitForTrack(deadline)) mediaEnd = true;
                        }
                        break;
                    case 4: case 5:
                        String id2 = payload.getString("id");
                        // The "type id" value is the track type passed to getSelectedTrack when
                        // polling.
                        int runType = payload.getIntValue("type id");
                        // The switch is requested on the UI thread while this worker thread polls
                        // the player for the result.
                        MainActivity.instance.runOnUiThread(new GenericTask(m, id2, 0));
                        boolean mediaEnd2 =false;
                        long deadline2 = System.currentTimeMillis() + TRACK_WAIT_MS;
                        while (!mediaEnd2) {
                            IMedia.Track selectedTrack = m.vlcPlayer.getSelectedTrack(runType);
                            if(selectedTrack != null && selectedTrack.id.equals(id2)) {
                                TrackDialogFragment fragment = JsonUtils.currentFragment();
                                MainActivity.instance.runOnUiThread(new TrackUpdateTask(m, fragment, 1));
                                mediaEnd2 = true;
                            } else if (!waitForTrack(deadline2)) mediaEnd2 = true;
                        }
                        break;
                    case 1: case 2:
	                    int index3 = payload.getIntValue("index");
	                    int runType3 = payload.getIntValue("type id");
	                    // Requests the track by index on the UI thread; the loop then compares the
	                    // index reported by CompatHelper with the requested one.
	                    MainActivity.instance.runOnUiThread(new MainRunnable(m, index3, 4));
	                    boolean mediaEnd3 = false;
	                    long deadline3 = System.currentTimeMillis() + TRACK_WAIT_MS;
	                    while (!mediaEnd3) {
	                        int i = CompatHelper.getSelectedTrack(m.mediaPlayer, runType3);
	                        if(i == index3) {
	                            TrackDialogFragment fragment = JsonUtils.currentFragment();
	                            if(fragment != null && fragment.isAdded()) MainActivity.instance.runOnUiThread(new TrackUpdateTask(m, fragment, 0));
	                            mediaEnd3 = true;
	                        } else if (!waitForTrack(deadline3)) mediaEnd3 = true;
	                    }
	                    break;
                }
        }
    }
}
