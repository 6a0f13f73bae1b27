/*
 * Turns a playlist file into a list of protobuf channel groups, reading either a plain "name,url"
 * text format with "#genre#" group headers and key=value setting lines, or an M3U format with
 * #EXTINF and related tags. parseM3u reads line by line: plain lines go through parseChannelLine,
 * which turns inline $options and #-joined alternate URLs into sources, while M3U tags collect
 * settings in a per-channel config until a URL line adds a source to the pending channel. Settings
 * are layered by protobuf mergeFrom as defaultConfig, then per-channel settings, then the classify
 * config looked up by group name, so later layers override fields they set. applyConfigOption
 * turns textual key/value pairs into Config fields, copyConfigToSource copies the set fields onto
 * each source, and applyCredentials puts user and password from a credentials URL into http(s)
 * stream URLs.
 */
package app.playlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.protobuf.ChannelData;

import app.channel.ChannelRepository;

import app.dialog.CommonHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback2.JsonUtils;

import okhttp3.HttpUrl;

public abstract class PlaylistParser {
    public static final Pattern CHANNEL_LINE_PATTERN = Pattern.compile("^([^,]*),\\s*(http|https|rtsp|rtp|rtmp|udp|crypto|p[2-9]p|tvbus|zlive)://(.*)", Pattern.CASE_INSENSITIVE);
    /**
     * Matches the key=value setting lines of the plain text format; Play, Order and Password are
     * handled by parseM3u itself, the other keys go to applyConfigOption.
     */
    public static final Pattern CONFIG_LINE_PATTERN = Pattern.compile("^\\s*(Play|Lib32|Lib64|Host|Node|Order|Decoder|Epg|Logo|Aspect|Deinterlace|Proxy|user-agent|Referer|Cookie|Headers|playback|Js|analyzeduration|password)\\s*=\\s*(.*)", Pattern.CASE_INSENSITIVE);
    /**
     * Applied to each $-separated piece after a channel URL; the greedy value group takes the rest
     * of that piece.
     */
    public static final Pattern OPTION_LINE_PATTERN = Pattern.compile("^\\s*(Lib32|Lib64|Host|Node|Tvg|Logo|Name|Decoder|Epg|Aspect|Deinterlace|Proxy|user-agent|Referer|Cookie|Headers|playback|Js|license-type|license-key|analyzeduration|Video|Audio|Subtitle)\\s*=\\s*(.*)", Pattern.CASE_INSENSITIVE);
    /**
     * Only decides whether a URL carries $key= options before it is split, so a '$' not followed
     * by one of these keys leaves the URL whole.
     */
    public static final Pattern INLINE_OPTION_PATTERN = Pattern.compile("\\$(Lib32|Lib64|Host|Node|Tvg|Logo|Name|Decoder|Epg|Aspect|Deinterlace|Proxy|user-agent|Referer|Cookie|Headers|playback|Js|license-type|license-key|analyzeduration|Video|Audio|Subtitle)=", Pattern.CASE_INSENSITIVE);
    /**
     * Only decides whether a URL holds '#'-joined alternate URLs before it is split at '#'.
     */
    public static final Pattern INLINE_URL_PATTERN = Pattern.compile("#(http|https|rtsp|rtp|rtmp|udp|crypto|p[2-9]p|tvbus|zlive)://", Pattern.CASE_INSENSITIVE);
    /**
     * Matches leading whitespace, a known scheme and the URL text up to the first '$', '#' or
     * whitespace.
     */
    public static final Pattern ENTRY_URL_PATTERN = Pattern.compile("^(\\s*)(http|https|rtsp|rtp|rtmp|udp|crypto|p[2-9]p|tvbus|zlive)://([^$#\\s]*)", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 is the property suffix and group 2 everything after its '=' to the end of the line.
     */
    public static final Pattern KODI_PROP_PATTERN = Pattern.compile("(\\.license_type|\\.license_key|\\.stream_headers)=(.*)");
    /**
     * The non-greedy value stops each attribute at its own closing quote, so several attributes on
     * one #EXTINF line are found separately.
     */
    public static final Pattern EXTINF_ATTRIBUTE_PATTERN = Pattern.compile("(tvg-name|tvg-logo|group-title)=\"(.*?)\"");

    /**
     * Expects an already lowercased key; an empty value or an unknown key (such as lib64, play,
     * video, audio or subtitle) leaves the builder unchanged, and a number that fails to parse is
     * printed and the field stays unset.
     */
    public static void applyConfigOption(ChannelData.Config.Builder config, String key, String value) {
        if (value.isEmpty()) {
            return;
        }
        switch (key) {
            case "lib32":
                config.setLib32(value);
                return;
            case "analyzeduration":
                try {
                    // analyzeduration is parsed as a long, while aspect, decoder, epg and order
                    // below are ints.
                    long analyzeDuration = Long.parseLong(value);
                    config.setAnalyzeduration(analyzeDuration);
                    return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            case "aspect":
                try {
                    int aspectValue = Integer.parseInt(value);
                    config.setAspect(aspectValue);
                    return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            case "cookie":
                config.setCookie(value);
                return;
            case "decoder":
                try {
                    int decoderValue = Integer.parseInt(value);
                    config.setDecoder(decoderValue);
                    return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            case "epg":
                try {
                    int epgValue = Integer.parseInt(value);
                    config.setEpg(epgValue);
                    return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            case "headers":
                // Headers are kept only when the value is valid JSON, since they are stored as a
                // JSON string.
                if (JsonUtils.isValidJson(value)) {
                    config.setHeaders(value);
                    return;
                }
                return;
            case "host":
                config.setHost(value);
                return;
            case "js":
                config.setJs(value);
                return;
            case "license-key":
                config.setLicenseKey(value);
                return;
            case "license-type":
                config.setLicenseType(value);
                return;
            case "logo":
                config.setLogo(value);
                return;
            case "name":
                config.setName(value);
                return;
            case "node":
                config.setNode(value);
                return;
            case "order":
                try {
                    int orderValue = Integer.parseInt(value);
                    config.setOrder(orderValue);
                    return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            case "password":
                config.setPassword(value);
                return;
            case "playback":
                config.setPlayback(value);
                return;
            case "proxy":
                // Only values starting with "http" (which includes "https") become the proxy;
                // anything else is dropped.
                if (value.startsWith("http")) {
                    config.setProxy(value);
                    return;
                }
                return;
            case "referer":
                config.setReferer(value);
                return;
            case "tvg":
                config.setTvg(value);
                return;
            case "user-agent":
                config.setUserAgent(value);
                return;
            default:
                return;
        }
    }

    /**
     * Copies a field only when the config has it set, so unset fields leave the source's own
     * values; tvg, logo, epg, order and password are not copied here because they belong on the
     * channel or group.
     */
    public static void copyConfigToSource(ChannelData.Source.Builder source, ChannelData.Config.Builder config) {
        if (config.hasNode()) {
            source.setNode(config.getNode());
        }
        if (config.hasLib32()) {
            source.setLib32(config.getLib32());
        }
        if (config.hasName()) {
            source.setName(config.getName());
        }
        if (config.hasDecoder()) {
            source.setDecoder(config.getDecoder());
        }
        if (config.hasAspect()) {
            source.setAspect(config.getAspect());
        }
        if (config.hasProxy()) {
            source.setProxy(config.getProxy());
        }
        if (config.hasUserAgent()) {
            source.setUserAgent(config.getUserAgent());
        }
        if (config.hasReferer()) {
            source.setReferer(config.getReferer());
        }
        if (config.hasCookie()) {
            source.setCookie(config.getCookie());
        }
        if (config.hasHeaders()) {
            source.setHeaders(config.getHeaders());
        }
        if (config.hasPlayback()) {
            source.setPlayback(config.getPlayback());
        }
        if (config.hasJs()) {
            source.setJs(config.getJs());
        }
        if (config.hasLicenseType()) {
            source.setLicenseType(config.getLicenseType());
        }
        if (config.hasLicenseKey()) {
            source.setLicenseKey(config.getLicenseKey());
        }
        if (config.hasAnalyzeduration()) {
            source.setAnalyzeduration(config.getAnalyzeduration());
        }
        if (config.hasHost()) {
            source.setHost(config.getHost());
        }
    }

    /**
     * Returns Group messages in the order their groups were completed; credentialsUrl is applied
     * only to M3U URL lines, and an IOException from reading the file propagates to the caller.
     */
    public static ArrayList parseM3u(File file, List classifyConfigs, String defaultClassifyName, ChannelData.Config.Builder defaultConfig, long defaultClassifyOrder, String credentialsUrl) throws IOException {
        long totalTime = System.currentTimeMillis();
        ArrayList groups = new ArrayList();
        // Holds settings for the current group in text mode (after the first #genre# header) and
        // for the next URL line in M3U mode, where it is cleared after each URL.
        ChannelData.Config.Builder channelConfig = ChannelData.Config.newBuilder();
        List channelList = new ArrayList();
        // Starts with the default name and order so channels read before any header or group-title
        // land in the default group.
        ChannelData.Group.Builder group = ChannelData.Group.newBuilder();
        long groupOrder = defaultClassifyOrder;
        group.setOrder(defaultClassifyOrder);
        group.setName(defaultClassifyName);
        ChannelData.Channel.Builder channel = ChannelData.Channel.newBuilder();
        // Maps a stored group's name to its index in groups, so in M3U mode a later entry with the
        // same group-title is added to that stored group.
        HashMap groupIndexMap = new HashMap();
        // In text mode keyed by channel name within the current group; in M3U mode keyed by
        // "group/name" across all groups and holding the channel's index inside its group.
        Map channelMap = new HashMap();
        String playUrl = null;
        // becomes true with the first #EXTM3U / #EXTINF line; until then lines are read in the plain text format
        boolean isM3uFormat = false;
        // Set once a URL line has added a source; the pending channel is stored at the next line
        // that starts with '#'.
        boolean hasChannelLine = false;
        // True when the current #genre# header line itself starts with '#'; a group opened that
        // way is not stored at the next header or at end of file.
        boolean isGroupDescLine = false;
        // Setting lines before the first #genre# header change the caller's defaultConfig, later
        // ones go to channelConfig.
        boolean isDefaultConfig = true;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String line2 = line.trim();
                // A line beginning with "<!DOCTYPE" stops reading and returns the groups built so
                // far.
                if (line2.startsWith("<!DOCTYPE")) {
                    return groups;
                }
                if (!isM3uFormat && !line2.startsWith("#EXTM3U") && !line2.startsWith("#EXTINF")) {
                    Matcher configMatcher = CONFIG_LINE_PATTERN.matcher(line2);
                    if (configMatcher.find()) {
                        String key = configMatcher.group(1).trim().toLowerCase();
                        String value = configMatcher.group(2).trim();
                        // An empty value is skipped before any key handling, so "Order=" keeps the
                        // previous order.
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        // groupOrder is carried into every group builder created after this line,
                        // not only the current one.
                        if (key.equals("order")) {
                            try {
                                groupOrder = Long.parseLong(value);
                                group.setOrder(groupOrder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (key.equals("password")) {
                            // A password line marks the current group as encrypted and stores the
                            // password on it.
                            group.setCrypto(true).setPassword(value);
                        } else if (key.equals("play") && JsonUtils.isValidJson(value)) {
                            group.setPlay(value);
                            playUrl = value;
                        } else if (!key.equals("lib32") && !key.equals("lib64")) {
                            // Before the first header this changes the caller's builder in place,
                            // so the setting reaches every channel in the file and stays on the
                            // caller's object.
                            applyConfigOption(isDefaultConfig ? defaultConfig : channelConfig, key, value);
                        } else if (key.equals("lib32")) {
                            applyConfigOption(isDefaultConfig ? defaultConfig : channelConfig, key, value);
                        } else {
                            key.equals("lib64");
                        }
                    } else if (line2.contains("#genre#")) {
                        String[] genreString = line2.split(",");
                        // A fresh config per header keeps one group's settings from leaking into
                        // the next.
                        channelConfig = ChannelData.Config.newBuilder();
                        // The previous group is stored only when it has channels; text mode does
                        // not consult groupIndexMap, so two headers with the same name give two
                        // separate groups.
                        if (!channelList.isEmpty() && !isGroupDescLine) {
                            groups.add(group.addAllChannels(channelList).build());
                            groupIndexMap.put(group.getName(), Integer.valueOf(groups.size() - 1));
                        }
                        isGroupDescLine = line2.startsWith("#");
                        isDefaultConfig = false;
                        // A new list and map per group make duplicate name detection work within
                        // one group only.
                        channelList = new ArrayList();
                        channelMap = new HashMap();
                        group = ChannelData.Group.newBuilder();
                        group.setOrder(groupOrder);
                        group.setName(genreString[0]);
                        if (!TextUtils.isEmpty(playUrl)) {
                            group.setPlay(playUrl);
                        }
                    } else {
                        // Merge order is defaultConfig, then channelConfig, then the classify
                        // config for the current group name, so the classify config wins on fields
                        // it sets.
                        ChannelData.Config.Builder config = ChannelData.Config.newBuilder();
                        config.mergeFrom(defaultConfig.build());
                        config.mergeFrom(channelConfig.build());
                        ChannelData.Config classifyConfig = ChannelRepository.findClassifyConfig(classifyConfigs, group.getName());
                        if (classifyConfig != null) {
                            config.mergeFrom(classifyConfig);
                        }
                        // parseChannelLine returns an empty channel for lines that don't match or
                        // have no name, and the empty name check below skips them.
                        ChannelData.Channel parsedChannel = parseChannelLine(line2, config);
                        String channelName = parsedChannel.getName();
                        if (!TextUtils.isEmpty(channelName)) {
                            Integer channelIdx2 = (Integer) channelMap.get(channelName);
                            if (channelIdx2 == null) {
                                channelList.add(parsedChannel);
                                channelMap.put(channelName, Integer.valueOf(channelList.size() - 1));
                            } else {
                                ChannelData.Channel.Builder channelBuilder2 = ((ChannelData.Channel) channelList.get(channelIdx2.intValue())).toBuilder();
                                channelBuilder2.addAllSources(parsedChannel.getSourcesList());
                                channelList.set(channelIdx2.intValue(), channelBuilder2.build());
                            }
                        }
                    }
                    // Text mode lines skip all M3U handling below.
                    continue;
                }
                // the next tag after a complete entry moves the pending channel into its group
                if (hasChannelLine && line2.startsWith("#")) {
                  // The pending channel is stored only when the group has a name and the channel
                  // has both a name and at least one source; otherwise it is discarded by the
                  // reset below.
                  if (!TextUtils.isEmpty(group.getName()) && channel.getSourcesCount() > 0 && !TextUtils.isEmpty(channel.getName())) {
                    Integer groupIdx = (Integer) groupIndexMap.get(group.getName());
                    // A group name not yet stored becomes a new group holding this channel, and
                    // its index is recorded so later entries with the same group-title join it.
                    if (groupIdx == null) {
                        channelList.add(channel.build());
                        channelMap.put(group.getName() + "/" + channel.getName(), Integer.valueOf(channelList.size() - 1));
                        groups.add(group.addAllChannels(channelList).build());
                        groupIndexMap.put(group.getName(), Integer.valueOf(groups.size() - 1));
                        // The group builder goes back to the default name after each stored
                        // channel, so an #EXTINF without group-title lands in the default group
                        // rather than the previous one.
                        group = ChannelData.Group.newBuilder();
                        group.setOrder(groupOrder);
                        group.setName(defaultClassifyName);
                        channelList = new ArrayList();
                    } else {
                        // For a stored group the message is rebuilt, the channel is added or its
                        // sources merged into a channel of the same name, and the group is written
                        // back at its index.
                        ChannelData.Group.Builder groupBuilder = ((ChannelData.Group) groups.get(groupIdx.intValue())).toBuilder();
                        // The "group/name" key keeps channels of the same name in different groups
                        // apart.
                        Integer channelIdx = (Integer) channelMap.get(group.getName() + "/" + channel.getName());
                        if (channelIdx == null) {
                            groupBuilder.addChannels(channel.build());
                            channelMap.put(group.getName() + "/" + channel.getName(), Integer.valueOf(groupBuilder.getChannelsCount() - 1));
                        } else {
                            ChannelData.Channel.Builder channelBuilder = groupBuilder.getChannels(channelIdx.intValue()).toBuilder();
                            channelBuilder.addAllSources(channel.getSourcesList());
                            groupBuilder.setChannels(channelIdx.intValue(), channelBuilder.build());
                        }
                        groups.set(groupIdx.intValue(), groupBuilder.build());
                        group = ChannelData.Group.newBuilder();
                        group.setOrder(groupOrder);
                        group.setName(defaultClassifyName);
                    }
                  }
                    // The channel builder is reset whether or not the channel was stored.
                    channel = ChannelData.Channel.newBuilder();
                    hasChannelLine = false;
                }
                // For example "#KODIPROP:inputstream.adaptive.license_type=clearkey" sets
                // licenseType to "clearkey" on channelConfig, which applies to the next URL line.
                if (line2.startsWith("#KODIPROP") && (line2.contains(".license_type") || line2.contains(".license_key") || line2.contains(".stream_headers"))) {
                    Matcher propMatcher = KODI_PROP_PATTERN.matcher(line2);
                    while (propMatcher.find()) {
                        String key2 = propMatcher.group(1).trim();
                        String value2 = propMatcher.group(2).trim();
                        if (!TextUtils.isEmpty(key2) && !TextUtils.isEmpty(value2)) {
                            if (key2.equals(".license_type")) {
                                channelConfig.setLicenseType(value2);
                            }
                            if (key2.equals(".license_key")) {
                                channelConfig.setLicenseKey(value2);
                            }
                            if (key2.equals(".stream_headers")) {
                                // "User-Agent=x&Referer=y" becomes
                                // {"User-Agent":"x","Referer":"y"}; a pair that splits on '=' into
                                // anything other than two parts is dropped.
                                String[] headersStrings = value2.split("&");
                                JSONObject headersObject = new JSONObject();
                                for (String headerPair : headersStrings) {
                                    String[] headerKv = headerPair.split("=");
                                    if (headerKv.length == 2) {
                                        headersObject.put(headerKv[0].trim(), (Object) headerKv[1].trim());
                                    }
                                }
                                // Replaces any headers set earlier for this entry.
                                channelConfig.setHeaders(headersObject.toJSONString());
                            }
                        }
                    }
                } else if (line2.startsWith("#EXTINF") && line2.contains(",")) {
                    // The channel name is the text after the last comma: for #EXTINF:-1
                    // group-title="News",CCTV 1 it is "CCTV 1", so a name containing a comma keeps
                    // only its last part.
                    String[] str = line2.split(",");
                    String nameAttributeValue = str[str.length - 1].trim();
                    Matcher attributeMatcher = EXTINF_ATTRIBUTE_PATTERN.matcher(line2);
                    if (!TextUtils.isEmpty(nameAttributeValue)) {
                        channel.setName(nameAttributeValue);
                    }
                    while (attributeMatcher.find()) {
                        String attributeKey = attributeMatcher.group(1).trim();
                        String attributeValue = attributeMatcher.group(2).trim();
                        if (!TextUtils.isEmpty(attributeValue)) {
                            char c = 65535;
                            // Switching on the hash and then confirming with equals picks the
                            // attribute; c keeps 65535 when no key matches, and the second switch
                            // then does nothing.
                            switch (attributeKey.hashCode()) {
                                case -328855158:
                                    if (attributeKey.equals("group-title")) {
                                        c = 0;
                                        break;
                                    }
                                    break;
                                case 647476307:
                                    if (attributeKey.equals("tvg-logo")) {
                                        c = 1;
                                        break;
                                    }
                                    break;
                                case 647522611:
                                    if (attributeKey.equals("tvg-name")) {
                                        c = 2;
                                        break;
                                    }
                                    break;
                            }
                            switch (c) {
                                case 0:
                                    // group-title names the pending group, and that name decides
                                    // where the channel is stored when it is flushed.
                                    group.setName(attributeValue);
                                    break;
                                case 1:
                                    // A tvg-logo is kept only when HttpUrl can parse it as an http
                                    // or https URL.
                                    if (HttpUrl.parse(attributeValue) != null) {
                                        channel.setLogo(attributeValue);
                                    }
                                    break;
                                case 2:
                                    channel.setTvg(attributeValue);
                                    break;
                            }
                        }
                    }
                } else {
                    // Only one option per line is read, checked in the order referrer, user-agent,
                    // origin, and the value is everything after the '='; an origin sets the
                    // headers to a JSON object holding just Origin.
                    if (line2.startsWith("#EXTVLCOPT")) {
                        if (line2.contains("http-referrer=")) {
                            channelConfig.setReferer(line2.substring("http-referrer=".length() + line2.indexOf("http-referrer=")).trim());
                        } else if (line2.contains("http-user-agent=")) {
                            channelConfig.setUserAgent(line2.substring("http-user-agent=".length() + line2.indexOf("http-user-agent=")).trim());
                        } else if (line2.contains("http-origin=")) {
                            JSONObject headersObject2 = new JSONObject();
                            headersObject2.put("Origin", line2.substring("http-origin=".length() + line2.indexOf("http-origin=")).trim());
                            channelConfig.setHeaders(headersObject2.toJSONString());
                        }
                    }
                    if (line2.startsWith("#EXTHTTP")) {
                        // For "#EXTHTTP:{"User-Agent":"x"}" the JSON text after the tag is stored
                        // as headers when it is valid JSON.
                        String headers = line2.replace("#EXTHTTP:", "");
                        if (JsonUtils.isValidJson(headers)) {
                            channelConfig.setHeaders(headers);
                        }
                    }
                    // A URL line is any line that is not a tag, does not start with "<!" and
                    // contains "://".
                    if (!line2.startsWith("#") && !line2.startsWith("<!") && line2.contains("://")) {
                        String url = applyCredentials(line2, credentialsUrl);
                        ChannelData.Source.Builder source = ChannelData.Source.newBuilder();
                        source.setUrl(url);
                        // Same layering as in text mode: defaultConfig, then the tag settings
                        // gathered for this entry, then the classify config of the current group
                        // name.
                        ChannelData.Config.Builder config2 = ChannelData.Config.newBuilder();
                        config2.mergeFrom(defaultConfig.build());
                        config2.mergeFrom(channelConfig.build());
                        ChannelData.Config classifyConfig2 = ChannelRepository.findClassifyConfig(classifyConfigs, group.getName());
                        if (classifyConfig2 != null) {
                            config2.mergeFrom(classifyConfig2);
                        }
                        copyConfigToSource(source, config2);
                        channel.addSources(source);
                        // Epg and logo here come only from defaultConfig, not from the tag
                        // settings or the classify config.
                        if (defaultConfig.hasEpg()) {
                            channel.setEpg(defaultConfig.getEpg());
                        }
                        if (defaultConfig.hasLogo()) {
                            String classifyLogo = defaultConfig.getLogo();
                            // The default logo is used only when it is a parseable URL containing
                            // "%s", or when it equals "-1".
                            if (!TextUtils.isEmpty(classifyLogo) && (HttpUrl.parse(classifyLogo) != null && classifyLogo.contains("%s") || classifyLogo.equals("-1"))) {
                                channel.setLogo(classifyLogo);
                            }
                        }
                        // Clearing makes #KODIPROP, #EXTVLCOPT and #EXTHTTP settings apply to this
                        // one URL only.
                        channelConfig.clear();
                        // A second URL line before the next tag adds another source to the same
                        // pending channel.
                        hasChannelLine = true;
                    }
                }
                isM3uFormat = true;
            }
            // At end of file the last pending M3U channel is stored with the same rules as in the
            // loop; in text mode the last group is stored under the same conditions as at a
            // header.
            if (isM3uFormat) {
                if (!TextUtils.isEmpty(group.getName()) && channel.getSourcesCount() > 0 && !TextUtils.isEmpty(channel.getName())) {
                    Integer groupIdx2 = (Integer) groupIndexMap.get(group.getName());
                    if (groupIdx2 == null) {
                        channelList.add(channel.build());
                        groups.add(group.addAllChannels(channelList).build());
                    } else {
                        ChannelData.Group.Builder groupBuilder2 = ((ChannelData.Group) groups.get(groupIdx2.intValue())).toBuilder();
                        Integer channelIdx3 = (Integer) channelMap.get(group.getName() + "/" + channel.getName());
                        if (channelIdx3 == null) {
                            // channelMap is not updated here because no further lines follow.
                            groupBuilder2.addChannels(channel);
                        } else {
                            groupBuilder2.setChannels(channelIdx3.intValue(), groupBuilder2.getChannels(channelIdx3.intValue()).toBuilder().addAllSources(channel.getSourcesList()).build());
                        }
                        groups.set(groupIdx2.intValue(), groupBuilder2.build());
                    }
                }
            } else if (!channelList.isEmpty() && !isGroupDescLine) {
                groups.add(group.addAllChannels(channelList).build());
            }
            file.getName();
            long totalTime2 = System.currentTimeMillis();
            return groups;
        }
    }

    /**
     * Returns the line unchanged when the credentials URL is empty or unparseable, lacks a
     * username or password, or the line is not an http(s) URL; otherwise the line is rebuilt from
     * its scheme, host, port, path and query, so its own userinfo and fragment are not kept.
     */
    public static String applyCredentials(String line2, String credentialsUrlStr) {
        HttpUrl httpUrl;
        if (!TextUtils.isEmpty(credentialsUrlStr) && (httpUrl = HttpUrl.parse(credentialsUrlStr)) != null) {
            String username = httpUrl.encodedUsername();
            String password = httpUrl.encodedPassword();
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                HttpUrl lineUrl = HttpUrl.parse(line2);
                // only http(s) lines can carry the credentials
                if (lineUrl == null) {
                    return line2;
                }
                String scheme = lineUrl.scheme();
                String host = lineUrl.host();
                String query = lineUrl.encodedQuery();
                int port = lineUrl.port();
                String path = lineUrl.encodedPath();
                String line3 = scheme + "://" + username + ":" + password + "@" + host;
                // The port is written only when it differs from the scheme's default (80 for http,
                // 443 for https).
                if (port != HttpUrl.defaultPort(scheme)) {
                    line3 = line3 + ":" + port;
                }
                line2 = CommonHelpers.concatTwo(line3, path);
                if (!TextUtils.isEmpty(query)) {
                    return CommonHelpers.concatThree(line2, "?", query);
                }
            }
        }
        return line2;
    }

    public static ChannelData.Channel parseChannelLine(String line, ChannelData.Config.Builder defaultConfig) {
        ChannelData.Channel.Builder builder = ChannelData.Channel.newBuilder();
        Matcher m = CHANNEL_LINE_PATTERN.matcher(line);
        if (!m.find()) {
            return builder.build();
        }
        // An empty name returns an empty channel, which parseM3u skips.
        String name2 = m.group(1).trim();
        String prefix = m.group(2).trim();
        String suffix = m.group(3).trim();
        if (TextUtils.isEmpty(name2)) {
            return builder.build();
        }
        String url = CommonHelpers.concatThree(prefix, "://", suffix);
        ChannelData.Config.Builder config = ChannelData.Config.newBuilder();
        // Each $ piece may hold several key=value matches, and keys are lowercased to match
        // applyConfigOption's cases.
        if (url.contains("$") && INLINE_OPTION_PATTERN.matcher(url).find()) {
            String[] parts = url.split("\\$");
            url = parts[0];
            for (int i = 1; i < parts.length; i++) {
                Matcher optionMatcher = OPTION_LINE_PATTERN.matcher(parts[i]);
                while (optionMatcher.find()) {
                    String key = optionMatcher.group(1).trim().toLowerCase();
                    String value = optionMatcher.group(2);
                    if (!TextUtils.isEmpty(value)) {
                        applyConfigOption(config, key, value.trim());
                    }
                }
            }
        }
        String[] urls = {url};
        // The URL is split at every '#', each piece becoming its own source.
        if (url.contains("#") && INLINE_URL_PATTERN.matcher(url).find()) {
            urls = url.split("#");
        }
        // Inline options are merged after the passed config, so they override it for this line
        // only.
        ChannelData.Config.Builder config2 = ChannelData.Config.newBuilder();
        config2.mergeFrom(defaultConfig.build());
        config2.mergeFrom(config.build());
        builder.setName(name2);
        if (config2.hasTvg()) {
            builder.setTvg(config2.getTvg());
        }
        // The logo is kept only when it parses as an http(s) URL or equals "-1".
        if (config2.hasLogo() && (!TextUtils.isEmpty(config2.getLogo()) && (HttpUrl.parse(config2.getLogo()) != null || config2.getLogo().equals("-1")))) {
            builder.setLogo(config2.getLogo());
        }
        if (config2.hasEpg()) {
            builder.setEpg(config2.getEpg());
        }
        // Every URL becomes a source carrying the same merged config.
        for (String name3 : urls) {
            ChannelData.Source.Builder source = ChannelData.Source.newBuilder();
            source.setUrl(name3);
            copyConfigToSource(source, config2);
            builder.addSources(source);
        }
        return builder.build();
    }
}
