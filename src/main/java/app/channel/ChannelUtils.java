/*
 * Static helpers for channel data held in ChannelRepository and ChannelStore. Channel ids come
 * from the shared counter nextChannelId: renumberChannels resets it and assignChannelIds advances
 * it, so ids run 1, 2, 3 across the groups in list order. Per-channel settings (aspect, decoder
 * and active source) live in a protobuf file under cache/channel named by the channel hash.
 * saveChannelSetting writes that file and loadChannelSetting reads it back into the current
 * channel and source; both return early when the saveConfig preference is off. copyWithProgress
 * streams data to a file while reporting progress, and copyProtocol builds a Protocol with only
 * credentials and connection options.
 */
package app.channel;

import android.text.TextUtils;

import app.callback.TaskCallback;
import app.callback2.ViewUtils;
import app.compat.CompatHelper;
import app.date.FileUtils;
import app.ranges.HashUtils;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public abstract class ChannelUtils {
    /**
     * The next id to hand out. It is plain static state without synchronization and is reset to 1
     * only by renumberChannels.
     */
    public static long nextChannelId = 1;

    public static String pendingHash = "";

    /**
     * Gives each channel of the group the next id and an md5 of the group name followed by the
     * channel name. For group "News" and channel "One" the hashed text is "NewsOne", so the same
     * channel name in two groups gets different hashes. Because that hash names the settings file,
     * a changed group name means the earlier settings file is no longer found.
     */
    public static void assignChannelIds(ChannelData.Group.Builder group) {
        List<ChannelData.Channel.Builder> channels = group.getChannelsBuilderList();
        for (ChannelData.Channel.Builder channel : channels) {
            channel.setId(nextChannelId++);
            String nameSource = group.getName() + channel.getName();
            channel.setHash(HashUtils.md5(nameSource));
        }
    }

    /**
     * Rebuilds every group with fresh ids. A group with children numbers only its subgroups'
     * channels; any other group numbers its own. The rebuilt list then replaces
     * ChannelRepository.groups as a new list object.
     */
    public static void renumberChannels() {
        nextChannelId = 1;
        ArrayList<ChannelData.Group> updatedGroups = new ArrayList<>();
        for (int i = 0; i < ChannelRepository.groups.size(); i++) {
            ChannelData.Group groupItem = (ChannelData.Group) ChannelRepository.groups.get(i);
            if (groupItem == null) continue;
            ChannelData.Group.Builder groupBuilder = groupItem.toBuilder();
            if (groupBuilder.getChildCount() > 0) {
                List<ChannelData.Group.Builder> subGroups = groupBuilder.getChildBuilderList();
                for (ChannelData.Group.Builder subGroup : subGroups) {
                    assignChannelIds(subGroup);
                }
            } else {
                assignChannelIds(groupBuilder);
            }
            updatedGroups.add(i, groupBuilder.build());
        }
        ChannelRepository.groups = updatedGroups;
    }

    public static void copyWithProgress(File dest, InputStream input, TaskCallback callback) throws IOException {
        try (FileOutputStream fileOut = new FileOutputStream(dest);
             BufferedOutputStream bufferedWriter = new BufferedOutputStream(fileOut)) {
            // Reads in 1 MiB chunks. After each chunk the callback gets a status with the total
            // bytes so far and the average rate since the start. The rate is bytes per
            // millisecond: 5,000,000 bytes after 2,000 ms gives 2,500. It stays 0 while no time
            // has elapsed, which avoids dividing by zero.
            byte[] buffer = new byte[1024 * 1024];
            long totalBytes = 0;
            int length;
            long startTime = System.currentTimeMillis();
            while ((length = input.read(buffer)) != -1) {
                bufferedWriter.write(buffer, 0, length);
                totalBytes += length;
                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - startTime;
                long speed = totalBytes > 0 && elapsedTime > 0 ? totalBytes / elapsedTime : 0;
                String pattern = MainActivity.instance.getString(R.string.ChannelUtils_file_download_status);
                String status = String.format(pattern, ViewUtils.formatSize(totalBytes), ViewUtils.formatBitrate(1, speed));
                callback.onMessage(status);
            }
            // The output is flushed before try-with-resources closes it. The input stream is not
            // closed here, so the caller still owns it.
            bufferedWriter.flush();
        }
    }

    /**
     * The url itself is not copied. Username and password come from the URL's user-info, and only
     * when both are non-empty; a URL carrying just a user name sets neither. A URL that HttpUrl
     * cannot parse also gives no credentials. Timeout, dns, proxy and host are copied only when
     * present, so unset fields stay absent in the copy.
     */
    public static ChannelData.Protocol copyProtocol(ChannelData.Protocol protocol) {
        String url = protocol.getUrl();
        ChannelData.Protocol.Builder protocolBuilder = ChannelData.Protocol.newBuilder();
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            String username = httpUrl.username();
            String password = httpUrl.password();
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                protocolBuilder.setUsername(username);
                protocolBuilder.setPassword(password);
            }
        }
        if (protocol.hasTimeout()) {
            protocolBuilder.setTimeout(protocol.getTimeout());
        }
        if (protocol.hasDns()) {
            protocolBuilder.setDns(protocol.getDns());
        }
        if (protocol.hasProxy()) {
            protocolBuilder.setProxy(protocol.getProxy());
        }
        if (protocol.hasHost()) {
            protocolBuilder.setHost(protocol.getHost());
        }
        return protocolBuilder.build();
    }

    /**
     * Any failure, such as an index outside groups or a null entry, is reported as having no
     * children.
     */
    public static boolean hasChildGroups(int position) {
        try {
            ChannelData.Group group = (ChannelData.Group) ChannelRepository.groups.get(position);
            return group.getChildCount() > 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * setting is the value and status names the field it goes to. "aspect" and "decoder" go into
     * the Source entry named by the md5 of the current source URL, and "active" goes on the
     * channel itself. Any other status just rewrites the file unchanged. The existing file is
     * merged in first, so other sources and fields are kept.
     */
    public static void saveChannelSetting(int setting, String status) {
        if (!MainActivity.settings.getBoolean("saveConfig", Boolean.TRUE)) return;
        ChannelData.Channel.Builder currentChannel = ChannelStore.currentChannel;
        String hash = currentChannel.getHash();
        String sourceHash = HashUtils.md5(ChannelStore.currentSource.getUrl());
        // An empty path means there is no usable location, and nothing is saved.
        String path = FileUtils.prepareFilePath("cache/channel/" + hash + ".dat");
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        ChannelData.Channel.Builder channelProto = ChannelData.Channel.newBuilder();
        if (file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(path)) {
                channelProto.mergeFrom(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        List<ChannelData.Source> sourceList = channelProto.getSourcesList();
        // A value of -1 means there is no entry for this source yet, so a new one is appended
        // below.
        int position = -1;
        for (int i = 0; i < sourceList.size(); i++) {
            ChannelData.Source source = sourceList.get(i);
            if (source.getName().equals(sourceHash)) {
                position = i;
                break;
            }
        }
        // The stored entry of this source keeps its other remembered values.
        ChannelData.Source.Builder sourceProto = position == -1 ? ChannelData.Source.newBuilder() : sourceList.get(position).toBuilder();
        sourceProto.setName(sourceHash);
        switch (status) {
            case "aspect":
                sourceProto.setAspect(setting);
                break;
            case "decoder":
                sourceProto.setDecoder(setting);
                break;
        }
        if (position == -1) {
            channelProto.addSources(sourceProto);
        } else {
            channelProto.setSources(position, sourceProto);
        }
        switch (status) {
            case "active":
                channelProto.setActive(setting);
                break;
        }
        try (FileOutputStream outputStream = new FileOutputStream(path)) {
            ChannelData.Channel channel = channelProto.build();
            channel.writeTo(outputStream);
        } catch (IOException e) {
            // A write failure is shown to the user through CompatHelper, while read failures are
            // only printed.
            CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
        }
    }

    /**
     * The counterpart of saveChannelSetting. It applies the decoder and aspect stored for the
     * current source URL to ChannelStore.currentSource and the stored active index to the current
     * channel, each only when that field is present in the file.
     */
    public static void loadChannelSetting() {
        if (!MainActivity.settings.getBoolean("saveConfig", Boolean.TRUE)) return;
        ChannelData.Channel.Builder currentChannel = ChannelStore.currentChannel;
        String hash = currentChannel.getHash();
        String sourceHash = HashUtils.md5(ChannelStore.currentSource.getUrl());
        String path = FileUtils.prepareFilePath("cache/channel/" + hash + ".dat");
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) return;
        try (FileInputStream inputStream = new FileInputStream(path)) {
            ChannelData.Channel channel = ChannelData.Channel.parseFrom(inputStream);
            List<ChannelData.Source> sources = channel.getSourcesList();
            for (ChannelData.Source source : sources) {
                if (source.getName().equals(sourceHash) && source.hasDecoder()) {
                    ChannelStore.currentSource.setDecoder(source.getDecoder());
                }
                if (source.getName().equals(sourceHash) && source.hasAspect()) {
                    ChannelStore.currentSource.setAspect(source.getAspect());
                }
            }
            // The stored active index is applied only while it still falls inside the current
            // sources list. For example, a saved 3 is ignored if the channel now has 2 sources.
            if (channel.hasActive() && channel.getActive() < ChannelStore.currentChannel.getSourcesCount()) {
                ChannelStore.currentChannel.setActive(channel.getActive());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
