/*
 * Walks an inclusive range of adapter positions in the channel list. For each row that is
 * currently laid out, has no tag on its program text and does not have its EPG disabled, it posts
 * the channel to the row and starts a program query for the current date and time. Results come
 * back through an EpgCallback bound to that row. If ChannelPanel.layoutManager is not set, the
 * task does nothing.
 */
package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import app.binding.ChannelItemBinding;
import app.date.DateTimeUtils;
import app.epg.EpgProgramLoader;

import com.player.torlanex.protobuf.ChannelData;

import java.util.Date;
import java.util.List;

public final class EpgRefreshTask implements Runnable {
    public final int firstPosition;
    public final int lastPosition;
    public final List channels;
    public final int fallbackEpg;

    public EpgRefreshTask(int startPos, int endPos, int defaultEpg, List list) {
        this.firstPosition = startPos;
        this.lastPosition = endPos;
        this.channels = list;
        this.fallbackEpg = defaultEpg;
    }

    @Override
    public final void run() {
        List channelList = this.channels;

        if (ChannelPanel.layoutManager == null) return;

        int pos = firstPosition;
        int last = lastPosition;
        int defEpg = fallbackEpg;

        while (pos <= last) {
            try {
                // Positions scrolled off screen give null and are skipped.
                View view = ChannelPanel.layoutManager.findViewByPosition(pos);
                if (view != null) {
                    ChannelItemBinding binding = ChannelItemBinding.bind(view);
                    TextView textView = (TextView) binding.channelProgram;
                    ChannelData.Channel.Builder builder = ((ChannelData.Channel) channelList.get(pos)).toBuilder();

                    Object tag = textView.getTag();

                    // The channel's own EPG value wins, otherwise the fallback applies, and -1
                    // from either means no query. For example, a channel with no EPG field and a
                    // fallback of 2 gives 2.
                    int targetEpg = builder.hasEpg() ? builder.getEpg() : defEpg;

                    // Only items without a loaded program and with EPG enabled are queried.
                    if (tag == null && targetEpg != -1) {
                        textView.post(new androidx.appcompat.app.s_2(binding, builder, 17));

                        EpgCallback cb = new EpgCallback(binding);
                        Date now = new Date();
                        EpgProgramLoader.queryPrograms(builder, cb,
                                DateTimeUtils.dateFormat.format(now),
                                DateTimeUtils.timeFormat.format(now));
                    }
                }
            } catch (Exception e) {
                // Each position has its own try, so a failure on one row, such as a position past
                // the end of the list, does not stop the remaining rows.
                e.printStackTrace();
            }
            pos++;
        }
    }
}
