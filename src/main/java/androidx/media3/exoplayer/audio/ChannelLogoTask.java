/*
 * Decides where the current channel's logo comes from and draws it with Picasso into the live
 * panel's logo view, with the default icon shown while loading and on failure. The choice between
 * file and URL is made here, and the drawing is posted to the UI thread.
 */
package androidx.media3.exoplayer.audio;

import android.text.TextUtils;
import android.widget.ImageView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;
import com.squareup.picasso.Picasso;

import java.io.File;

import app.binding.ContentPanelHolder;
import app.channel.ChannelStore;
import app.date.FileUtils;

/**
 * Merged runnable of the app (not media3). Case 2: the live panel's channel logo, a file
 * logo/&lt;name&gt;.png when there is one, else the channel's logo URL; shown only while the channel
 * with channelId is still the current one.
 */
public final class ChannelLogoTask implements Runnable {
    public final ChannelData.Channel channel;
    public final long channelId;
    public final int mode;

    public ChannelLogoTask(ChannelData.Channel channel, long channelId, int mode) {
        this.channel = channel;
        this.channelId = channelId;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Every mode runs the default branch.
        switch (mode) {
            default:
                // An empty path from prepareFilePath leaves file null, so only the URL can be
                // used.
                String path = FileUtils.prepareFilePath("logo/" + channel.getName() + ".png");
                final File file = TextUtils.isEmpty(path) ? null : new File(path);
                final String logo = channel.getLogo();
                // Without a logo file or a URL nothing is posted, and the view keeps its current
                // image.
                if ((file == null || !file.exists()) && TextUtils.isEmpty(logo)) {
                    return;
                }
                MainActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The channel may have changed before this runs; a stale logo is dropped
                        // rather than drawn over another channel's.
                        if (ChannelStore.currentChannel == null || ChannelStore.currentChannel.getId() != channelId) {
                            return;
                        }
                        ImageView view = ((ContentPanelHolder) MainActivity.binding.seekHolder).channelLogo;
                        (file != null && file.exists() ? Picasso.get().load(file) : Picasso.get().load(logo))
                                .error(R.drawable.icon_default_logo)
                                .placeholder(R.drawable.icon_default_logo)
                                .into(view);
                    }
                });
                break;
        }
    }
}
