/*
 * Writes one EPG entry, formatted as start, a dash, end, a space and title, into the seek panel's
 * current-program line for kind 0 or its next-program line for any other kind. The text is written
 * only if the captured channel id still equals the builder's id.
 */
package app.panel;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import app.binding.ContentPanelHolder;

public final class EpgTextUpdater implements Runnable {
    public final int kind;
    public final long channelId;
    public final ChannelData.Channel.Builder channel;
    public final JSONObject info;

    public EpgTextUpdater(long channelId, ChannelData.Channel.Builder channel, JSONObject info,int kind) {
        this.kind = kind;
        this.channelId = channelId;
        this.channel = channel;
        this.info = info;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // With start 20:00, end 21:00 and title News, the text inserted into the format
                // string is "20:00-21:00 News".
                if (channelId == channel.getId()) {
                    ContentPanelHolder holder = (ContentPanelHolder) MainActivity.binding.seekHolder;
                    // Selecting the TextView lets it run marquee scrolling, provided its ellipsize
                    // mode is set to marquee.
                    holder.currentProgramText.setSelected(true);
                    holder.currentProgramText.setText(String.format(MainActivity.instance.getString(R.string.LivePanelLayout_current_program), info.getString("start") + '-' + info.getString("end") + ' ' + info.getString("title")));
                }
                break;
            default:
                if (channelId == channel.getId()) {
                    ContentPanelHolder holder = (ContentPanelHolder) MainActivity.binding.seekHolder;
                    holder.nextProgramText.setSelected(true);
                    holder.nextProgramText.setText(String.format(MainActivity.instance.getString(R.string.LivePanelLayout_next_program), info.getString("start") + '-' + info.getString("end") + ' ' + info.getString("title")));
                }
                break;
        }
    }
}
