/*
 * Runnable that starts a stream-info request for one ChannelScan. It installs a DataHolder, built
 * from the EPG box, the scan and the channel box, on the shared AppConfig.streamInfo, then
 * requests info for the scan's URL.
 */
package app.api;

import com.player.torlanex.database.ChannelScan;
import com.player.torlanex.media.StreamInfo;

import app.auth.DataHolder;

import io.objectbox.Box;

/**
 * 频道扫描任务
 */
public final class ChannelScanTask implements Runnable {

    public final int mode;
    public final Box channelBox;
    public final Box epgBox;
    public final ChannelScan scan;

    public ChannelScanTask(Box channelBox, Box epgBox, ChannelScan scan, int mode) {
        this.mode = mode;
        this.channelBox = channelBox;
        this.epgBox = epgBox;
        this.scan = scan;
    }

    @Override
    public final void run() {
        // Every mode value takes the same two steps. The session is assigned before
        // requestStreamInfo is called, so the request starts with this task's holder already in
        // place.
        switch (this.mode) {
            case 0: {
                StreamInfo streamInfo = AppConfig.streamInfo;
                streamInfo.session = new DataHolder(this.epgBox, 12, this.scan, this.channelBox);
                streamInfo.requestStreamInfo(this.scan.getUrl());
                break;
            }
            default: {
                StreamInfo streamInfo = AppConfig.streamInfo;
                streamInfo.session = new DataHolder(this.epgBox, 12, this.scan, this.channelBox);
                streamInfo.requestStreamInfo(this.scan.getUrl());
            }
        }
    }

}
