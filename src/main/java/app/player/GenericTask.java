/*
 * A single Runnable that carries two objects and a kind number and does a different small job for
 * each kind: select a VLC track, refresh a track dialog, append a timestamped log line, set a
 * channel's program text, load a channel logo, or start an EPG file download. Callers post it to a
 * thread, as InfoListener does with kind 1 on the UI thread. The casts in run must match what the
 * constructor was given for that kind, or run throws ClassCastException.
 */
package app.player;

import app.adapter.TrackProtocolAdapter;
import app.binding.ChannelItemBinding;
import app.callback2.ProgramsCallback;
import app.dialog.TrackDialogFragment;
import app.date.DateTimeUtils;
import app.epg.EpgFileRepository;
import app.epg2.ChannelHolder;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.torlanex.vlcPlayer.VlcMediaPlayer;
import com.player.torlanex.R;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.media.VideoView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Date;

public final class GenericTask implements Runnable {

    public final Object argument;
    public final Object target;
    public final int kind;

    /**
     * The first parameter is stored in target and the second in argument, whatever their names
     * suggest.
     */
    public GenericTask(Object value, Object listener, int type) {
        this.kind = type;
        this.target = value;
        this.argument = listener;
    }

    /**
     * Builds a kind 2 task: filePath goes to argument and content to target, matching how case 2
     * reads them.
     */
    public GenericTask(String filePath, String content) {
        kind = 2;
        argument = filePath;
        target = content;
    }

    @Override
    public final void run() {
        final Object value = target;
        final Object listener = argument;
        switch (kind) {
            case 0:
                // Kind 0: target is the VideoView and argument the track string; nothing happens
                // when no VLC player is set.
                VideoView player = (VideoView) value;
                VlcMediaPlayer mp = player.vlcPlayer;
                if (mp != null) {
                    mp.selectTrack((String) listener);
                }
                break;
            case 1:
                // Kind 1 reaches the view through the InfoListener's field and swaps the whole
                // track array into the dialog's adapter.
                InfoListener infoListener = (InfoListener) value;
                TrackDialogFragment target = (TrackDialogFragment) listener;
                JSONArray tracks = infoListener.videoView.getMediaInfo().getJSONArray("tracks");
                TrackProtocolAdapter adapter = target.trackAdapter;
                adapter.items = tracks;
                adapter.notifyDataSetChanged();
                break;
            case 2:
                String filePath = (String) listener;
                String content = (String) value;
                // Appends a timestamped line to the file
                try (Writer writer = new FileWriter(filePath, true)) {
                    final String time = DateTimeUtils.dateTimeFormat.format(new Date());
                    writer.write(time + ' ' + content + System.lineSeparator());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                ChannelHolder holder = (ChannelHolder) value;
                ((TextView) holder.binding.channelProgram).setText((CharSequence) listener);
                break;
            case 4:
                File logoFile = (File) value;
                ChannelItemBinding itemBinding = (ChannelItemBinding) listener;
                // The default logo shows while loading and when loading fails; noFade turns off
                // Picasso's fade-in.
                Picasso.get().load(logoFile).noFade()
                        .error(R.drawable.icon_default_logo)
                        .placeholder(R.drawable.icon_default_logo)
                        .into((ImageView) itemBinding.channelLogo);
                break;
            // Any kind other than 0 to 4 lands here and uses only argument, an EpgFile whose id is
            // passed to the download.
            default:
                EpgFile epgFile = (EpgFile) listener;
                EpgFileRepository.downloadEpgFile(epgFile.getId(), new ProgramsCallback(9));
                break;
        }
    }
}
