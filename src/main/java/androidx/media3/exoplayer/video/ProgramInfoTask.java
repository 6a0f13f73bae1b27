package androidx.media3.exoplayer.video;

import app.channel.ChannelStore;
import app.epg.EpgProgramLoader;
import app.panel.ProgramInfoListener;

/**
 * Merged runnable of the app (not media3). Case 2: the live panel's now/next programme lookup for
 * the current channel; ProgramInfoListener writes the texts when the channel is still shown.
 */
public final class ProgramInfoTask implements Runnable {
    public final String date;
    public final String time;
    public final long channelId;
    public final int mode;

    public ProgramInfoTask(String date, String time, long channelId, int mode) {
        this.date = date;
        this.time = time;
        this.channelId = channelId;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            default:
                EpgProgramLoader.queryPrograms(ChannelStore.currentChannel, new ProgramInfoListener(channelId), date, time);
                break;
        }
    }
}
