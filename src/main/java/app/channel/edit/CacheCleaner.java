/*
 * Removes a protocol's stale cache file under network/ after an edit, by comparing the cache key
 * of the saved protocol with the key of the edited builder. It runs as a Runnable so the file
 * check and delete can happen off the calling thread. The builder is built inside run, so edits
 * made before run starts are included. The mode picks which key kind ProtocolUtils.protocolFileKey
 * computes.
 */
package app.channel.edit;

import android.text.TextUtils;

import com.player.torlanex.protobuf.ChannelData;

import java.io.File;

import app.date.FileUtils;

// 协议文件名变化时删除旧的缓存文件
public final class CacheCleaner implements Runnable {

    /**
     * Selects the key kind: 0 uses key 0, 1 uses key 2, and any other value uses key 1.
     */
    public final int mode;
    public final ChannelData.Protocol protocol;
    public final ChannelData.Protocol.Builder builder;

    public CacheCleaner(final ChannelData.Protocol protocol, final ChannelData.Protocol.Builder builder, final int mode) {
        this.mode = mode;
        this.protocol = protocol;
        this.builder = builder;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: { //删除旧文件
                // Key 0 is a hash of the trimmed URL only, so the old file is deleted only when
                // the URL changed; renaming a protocol keeps the same key and its cache.
                var oldFilename = ProtocolUtils.protocolFileKey(protocol, 0);
                var newFilename = ProtocolUtils.protocolFileKey(builder.build(), 0);
                // 先删除协议目录文件缓存
                if (!TextUtils.isEmpty(oldFilename) && !oldFilename.equals(newFilename)) {
                    // Reached only when the old key is non-empty and differs from the new one;
                    // when the keys match, the cache still belongs to the edited protocol and
                    // stays.
                    oldFilename = FileUtils.prepareFilePath("network/" + oldFilename + ".dat");
                    if (!TextUtils.isEmpty(oldFilename)) {
                        var path = new File(oldFilename);
                        // A missing file is not an error, and the result of delete is not checked.
                        if (path.exists()) path.delete();
                    }
                }
                break;
            }
            case 1: {
                // Same steps with key kind 2, which combines URL and MAC, so changing the MAC
                // alone also drops the old cache.
                var oldFilename = ProtocolUtils.protocolFileKey(protocol, 2);
                var newFilename = ProtocolUtils.protocolFileKey(builder.build(), 2);
                // 先删除协议目录文件缓存
                if (!TextUtils.isEmpty(oldFilename) && !oldFilename.equals(newFilename)) {
                    oldFilename = FileUtils.prepareFilePath("network/" + oldFilename + ".dat");
                    if (!TextUtils.isEmpty(oldFilename)) {
                        var path = new File(oldFilename);
                        if (path.exists()) path.delete();
                    }
                }
                break;
            }
            default: {
                // Key kind 1 combines URL and username.
                var oldFilename = ProtocolUtils.protocolFileKey(protocol, 1);
                var newFilename = ProtocolUtils.protocolFileKey(builder.build(), 1);
                // 先删除协议目录文件缓存
                if (!TextUtils.isEmpty(oldFilename) && !oldFilename.equals(newFilename)) {
                    oldFilename = FileUtils.prepareFilePath("network/" + oldFilename + ".dat");
                    if (!TextUtils.isEmpty(oldFilename)) {
                        var path = new File(oldFilename);
                        if (path.exists()) path.delete();
                    }
                }
                break;
            }
        }
    }
}
