/*
 * Receives a downloaded file together with the protobuf channel it belongs to.
 */
package app.callback;

import com.player.torlanex.protobuf.ChannelData;

import java.io.File;

/** 频道文件回调 */
public interface ChannelCallback {
	void onDownloaded(File file, ChannelData.Channel channel);
}
