/*
 * Applies an aspect choice from a spinner. The selected position p is passed to the video holder's
 * setAspectRatio, stored on ChannelStore.currentSource, and saved as the "aspect" channel setting,
 * and then DebugInfoPanel.refreshIfShown is called.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.media.VideoView;

import java.util.HashSet;

import app.channel.ChannelStore;
import app.channel.ChannelUtils;
import app.overlay.DebugInfoPanel;

public final class AspectSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int p, long id) {
        HashSet idSet = ChannelStore.channels;
        ((VideoView) MainActivity.binding.videoHolder).setAspectRatio(p);
        ChannelStore.currentSource.setAspect(p);
        ChannelUtils.saveChannelSetting(p, "aspect");
        // The refresh comes last so that it reads the aspect already updated above.
        DebugInfoPanel.refreshIfShown();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    public AspectSelectedListener() {
    }

    public AspectSelectedListener(int mode) {
    }
}
