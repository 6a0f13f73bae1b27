package app.channel;

import android.text.TextUtils;

import app.network.KeyFileUtils;
import app.panel.LivePanel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The player state: the channel being played, its source, the protocol of that source's network
 * list, the group and channel positions (kept in the settings as "clickGroup"/"activeGroup",
 * "clickChild"/"activeChild" and "indexChannel") and the play flags.
 */
public class ChannelStore {

    /** The channel being played; null when nothing plays. */
    public static ChannelData.Channel.Builder currentChannel;
    /** The source of currentChannel being played, with its per-source options (decoder, aspect, UA, ...). */
    public static ChannelData.Source.Builder currentSource;
    public static final HashSet channels = new HashSet<>();
    /** The channel lists were loaded and the start channel was played. */
    public static boolean loaded = false;
    /** A programme of the past (replay / time shift) plays; the playback clock is PlaybackUtils. */
    public static boolean playbackMode = false;
    /** The player reported prepared for the current source. */
    public static boolean videoPrepared = false;
    /** The programme list of today is read from the local EPG. */
    public static boolean useLocalEpg = false;
    /** The channel lists are being rebuilt; no reload meanwhile. */
    public static boolean isBusy = false;
    /** The groups changed while the panel was shown; refresh it when it hides. */
    public static boolean pendingRefresh = false;
    public static boolean playing = false;
    public static boolean primed = false;
    private static boolean opened = false;
    private static int sourceIndex = -1;

    /** Group position: 0 the one clicked in the panel, 1 the one playing. */
    public static int getGroupIndex(int which) {
        int index = MainActivity.settings.getInt(0, which == 0 ? "clickGroup" : "activeGroup");
        List groups = ChannelRepository.groups;
        if (index < 0 || index >= groups.size()) return 0;
        return index;
    }

    /** Child group position inside group {@code group}: 0 clicked, 1 playing; 0 without child groups. */
    public static int getChildIndex(int group, int which) {
        List groups = ChannelRepository.groups;
        if (group < 0 || group >= groups.size()) return 0;
        return getChildIndex((ChannelData.Group) groups.get(group), which);
    }

    public static int getChildIndex(ChannelData.Group group, int which) {
        if (group == null || group.getChildCount() == 0) return 0;
        int index = MainActivity.settings.getInt(0, which == 0 ? "clickChild" : "activeChild");
        if (index < 0 || index >= group.getChildCount()) return 0;
        return index;
    }

    /** Position of the playing channel in the playing group's channel list. */
    public static int getChannelIndex() {
        return MainActivity.settings.getInt(0, "indexChannel");
    }

    /** Group 0 clicked / 1 playing, or its clicked/playing child group when it has children. */
    public static ChannelData.Group getGroup(int which) {
        List groups = ChannelRepository.groups;
        if (groups.isEmpty()) return ChannelData.Group.getDefaultInstance();
        int index = getGroupIndex(which);
        ChannelData.Group group = (ChannelData.Group) groups.get(index);
        if (group.getChildCount() > 0) {
            return group.getChild(getChildIndex(group, which));
        }
        return group;
    }

    /** Index of the source of the current channel that plays. */
    public static int getActiveIndex() {
        ChannelData.Channel.Builder channel = currentChannel;
        if (channel == null || channel.getSourcesCount() == 0) return 0;
        int active = channel.getActive();
        if (active < 0 || active >= channel.getSourcesCount()) return 0;
        return active;
    }

    /** The source to play: the channel's active source, the first one when the active index is out of range. */
    public static ChannelData.Source.Builder buildSource() {
        ChannelData.Channel.Builder channel = currentChannel;
        if (channel == null || channel.getSourcesCount() == 0) return ChannelData.Source.newBuilder();
        return channel.getSources(getActiveIndex()).toBuilder();
    }

    /** Per-source option (decoder, aspect) with the settings value as fallback, then {@code def}. */
    public static int getInt(int def, String key) {
        ChannelData.Source.Builder source = currentSource;
        if (source != null) {
            if ("decoder".equals(key) && source.hasDecoder()) return source.getDecoder();
            if ("aspect".equals(key) && source.hasAspect()) return source.getAspect();
        }
        return MainActivity.settings.getInt(def, key);
    }

    public static boolean isLive() {
        ChannelData.Channel.Builder channel = currentChannel;
        return channel != null && !(channel.hasType() && channel.getType() == 1);
    }

    public static void setPlaybackMode(boolean mode) {
        playbackMode = mode;
        if (!mode) {
            PlaybackUtils.overrideTimeMillis = 0;
            replay();
        }
    }

    /** Plays the channel at the playing positions of the settings. */
    public static void playChannel() {
        ChannelData.Group group = getGroup(1);
        if (group.getChannelsCount() == 0) return;
        int index = getChannelIndex();
        if (index < 0 || index >= group.getChannelsCount()) index = 0;
        playChannel(group.getChannels(index).toBuilder());
    }

    public static void playChannel(ChannelData.Channel.Builder channel) {
        currentChannel = channel;
        currentSource = null;
        playbackMode = false;
        PlaybackUtils.overrideTimeMillis = 0;
        applyChannel();
    }

    /** Plays currentChannel (or, when none, the channel at the playing positions); its source is rebuilt when the channel or its active source changed. */
    public static void applyChannel() {
        // No channel (a row was clicked): the channel at the playing positions just saved.
        if (currentChannel == null && getGroup(1).getChannelsCount() > 0) {
            playChannel();
            return;
        }
        VideoView videoView = (VideoView) MainActivity.binding.videoHolder;
        if (currentChannel == null) {
            currentSource = null;
            sourceIndex = -1;
            videoView.releasePlayer();
            return;
        }
        if (currentSource == null || sourceIndex != getActiveIndex()) {
            sourceIndex = getActiveIndex();
            currentSource = buildSource();
            ChannelUtils.loadChannelSetting();
        }
        LivePanel.showChannel(false);
        replay();
    }

    /** Plays the current source again from its start, or the channel's active source once that changed. */
    public static void replay() {
        if (currentChannel != null && sourceIndex != getActiveIndex()) {
            sourceIndex = getActiveIndex();
            currentSource = buildSource();
            // The remembered decoder and aspect of the source now playing.
            ChannelUtils.loadChannelSetting();
        }
        ChannelData.Source.Builder source = currentSource;
        if (source == null) return;
        videoPrepared = false;
        opened = true;
        MainActivity.handler.removeMessages(5);
        String hash = currentChannel == null ? "" : currentChannel.getHash();
        String url = source.getUrl();
        if (source.hasJs()) {
            ScriptLoader.loadScript(hash);
        } else if (url.matches("(?i)^p[2-9]p://.*")) {
            StreamLoader.loadStream(hash, url);
        } else if (url.startsWith("zlive://")) {
            String lib32 = source.hasLib32() ? source.getLib32() : "libcore.so";
            StreamLoader.loadLibrary(hash, !lib32.endsWith(".so") ? lib32.concat(".so") : lib32, "libcore.so",
                    new ZliveProtocolListener(hash, url));
        } else {
            ((VideoView) MainActivity.binding.videoHolder).setVideoPath(url);
            MainActivity.handler.sendEmptyMessageDelayed(5, MainActivity.settings.getInt(60, "timeout") * 1000L);
        }
    }

    /** Plays the current channel again; {@code rebuild} takes its source afresh from the channel. */
    public static void reload(boolean rebuild) {
        if (rebuild) currentSource = null;
        applyChannel();
    }

    /** After the channel lists are (re)loaded (on a loader thread): plays the start channel once, on the UI thread. */
    public static void refresh() {
        if (ChannelRepository.groups.isEmpty() || loaded) return;
        loaded = true;
        MainActivity.instance.runOnUiThread(ChannelStore::playChannel);
    }

    /** Next (0) or previous (1) channel of the playing group. */
    public static void switchChannel(int direction) {
        ChannelData.Group group = getGroup(1);
        int count = group.getChannelsCount();
        if (count == 0) return;
        int index = getChannelIndex();
        index = direction == 1 ? (index - 1 + count) % count : (index + 1) % count;
        MainActivity.settings.putInt(index, "indexChannel");
        MainActivity.settings.putChannelId(group.getChannels(index).getId());
        playChannel();
    }

    /** Channels whose name contains {@code keyword}: {groupIndex, childIndex?, channelIndex}. */
    public static List<JSONObject> searchChannels(String keyword) {
        List<JSONObject> result = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) return result;
        String word = keyword.toLowerCase();
        List groups = ChannelRepository.groups;
        for (int i = 0; i < groups.size(); i++) {
            ChannelData.Group group = (ChannelData.Group) groups.get(i);
            if (group.getChildCount() > 0) {
                for (int j = 0; j < group.getChildCount(); j++) {
                    List<ChannelData.Channel> list = group.getChild(j).getChannelsList();
                    for (int k = 0; k < list.size(); k++) {
                        if (list.get(k).getName().toLowerCase().contains(word)) {
                            JSONObject item = new JSONObject();
                            item.put("groupIndex", i);
                            item.put("childIndex", j);
                            item.put("channelIndex", k);
                            result.add(item);
                        }
                    }
                }
            } else {
                List<ChannelData.Channel> list = group.getChannelsList();
                for (int k = 0; k < list.size(); k++) {
                    if (list.get(k).getName().toLowerCase().contains(word)) {
                        JSONObject item = new JSONObject();
                        item.put("groupIndex", i);
                        item.put("channelIndex", k);
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    public static boolean isOpen() {
        return opened;
    }

    /** Stops the player; {@code keepSource} false also forgets the channel. */
    public static void close(boolean keepSource) {
        opened = false;
        ((VideoView) MainActivity.binding.videoHolder).releasePlayer();
        if (!keepSource) {
            currentChannel = null;
            sourceIndex = -1;
        }
    }

    public static void open(ChannelData.Source.Builder source) {
        currentSource = source;
        replay();
    }

    /** The device record of the key file: {"device", "authorized"}; empty without a key file. */
    public static JSONObject getDeviceInfo() {
        String text = KeyFileUtils.readKeyFile();
        if (TextUtils.isEmpty(text)) return new JSONObject();
        try {
            JSONObject object = JSON.parseObject(text);
            return object == null ? new JSONObject() : object;
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
