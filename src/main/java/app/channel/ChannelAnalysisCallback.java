/*
 * Turns the value a channel-analysis script returns through V8 into a stored channel list, and
 * updates the matching protocol entry. Only onObject can succeed; onArray, onSuccess and onError
 * report a message to listener and mark the protocol at index as failed. onObject first checks the
 * result's shape. It then converts the "groups" JSON into Group, Channel and Source messages
 * seeded from the protocol's Config, can wrap them under groupName, and applies classifyRules.
 * Last, it writes the Groups message to outputPath, puts the rebuilt protocol into protocols and
 * saves that list before calling onComplete. The same builder, protocols and index are handed to
 * ChannelRepository.markLoadFailed when validation or the protocol-list save fails.
 */
package app.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import app.callback.TaskCallback;
import app.callback.V8Callback;
import app.callback2.JsonUtils;
import app.channel.edit.ProtocolUtils;
import app.playlist.PlaylistParser;
import script.SniffState;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ChannelAnalysisCallback implements V8Callback {
    /**
     * Builder of the protocol being loaded: its Config seeds each channel and source, and its
     * counts, time and code are set only on success.
     */
    public final ChannelData.Protocol.Builder builder;
    /**
     * Full protocol list: on success the built protocol replaces the entry at index and the whole
     * list is saved.
     */
    public final List protocols;
    public final int index;
    public final TaskCallback listener;
    /**
     * Default order for parsed groups lacking an "order" key, and the order of the root group made
     * from groupName.
     */
    public final long order;
    /**
     * When non-empty, all parsed groups become children of one root group with this name.
     */
    public final String groupName;
    /**
     * Rules passed to ProtocolUtils.filterProtocols to pick which classifies survive.
     */
    public final List classifyRules;
    /**
     * Destination file for the serialized Groups message.
     */
    public final String outputPath;

    public ChannelAnalysisCallback(ChannelData.Protocol.Builder builder, List protocols, int index, TaskCallback listener,
                                   long order, String groupName, List classifyRules, String outputPath) {
        this.builder = builder;
        this.protocols = protocols;
        this.index = index;
        this.listener = listener;
        this.order = order;
        this.groupName = groupName;
        this.classifyRules = classifyRules;
        this.outputPath = outputPath;
    }

    @Override
    public final void onArray(V8Array array) {
        // An array result is not an accepted shape, so the load is marked failed before the
        // generic data error is reported.
        ChannelRepository.markLoadFailed(0, builder, protocols, index);

        String errorMsg = MainActivity.instance.getString(R.string.ChannelAnalysis_script_return_data_error);
        listener.onError(errorMsg);
    }

    @Override
    public final void onObject(V8Object result) {
        // An "error" member takes priority: even if "groups" is also present, nothing is parsed.
        boolean hasError = result.contains("error");

        if (hasError) {
            // A string error is passed through unchanged, while an undefined, array or other
            // object error becomes a localized message. A value of any other type sends no
            // message, but the load is still marked failed below.
            Object errorObj = result.get("error");
            if (errorObj instanceof String) {
                listener.onError((String) errorObj);
            } else if (errorObj instanceof V8Object) {
                V8Object errorAsObj = (V8Object) errorObj;
                if (errorAsObj.isUndefined()) {
                    String errorMsg = MainActivity.instance.getString(R.string.ChannelAnalysis_script_return_undefined_error);
                    listener.onError(errorMsg);
                } else if (errorAsObj instanceof V8Array) {
                    String errorMsg = MainActivity.instance.getString(R.string.ChannelAnalysis_script_return_data_error);
                    listener.onError(errorMsg);
                } else {
                    String errorMsg = MainActivity.instance.getString(R.string.ChannelAnalysis_script_return_data_error);
                    listener.onError(errorMsg);
                }
                // The V8Object handle obtained from get is released once its type has been
                // inspected.
                errorAsObj.release();
            }
            ChannelRepository.markLoadFailed(0, builder, protocols, index);
            return;
        }

        boolean hasGroups = result.contains("groups");

        if (!hasGroups) {
            String errorMsg = MainActivity.instance.getString(R.string.ChannelAnalysis_script_return_data_error);
            listener.onError(errorMsg);
            ChannelRepository.markLoadFailed(0, builder, protocols, index);
            return;
        }

        // The progress message goes out only after the top-level shape checks, before any parsing.
        listener.onMessage(MainActivity.instance.getString(R.string.ChannelAnalysis_saveing_data));

        // groups is read back as a JSON string first, so a value JsonUtils.isJsonArray rejects
        // stops here before getJSONArray is called.
        String jsonString = SniffState.v8ObjectToJson(result).getString("groups");
        boolean isValidJson = JsonUtils.isJsonArray(jsonString);

        if (!isValidJson) {
            String errorMsg = MainActivity.instance.getString(R.string.ChannelAnalysis_script_return_data_error);
            listener.onError(errorMsg);
            ChannelRepository.markLoadFailed(0, builder, protocols, index);
            return;
        }

        JSONArray groupsArray = SniffState.v8ObjectToJson(result).getJSONArray("groups");
        boolean isEmpty = groupsArray.isEmpty();

        // An empty array gets its own message, distinct from the malformed-data error.
        if (isEmpty) {
            String errorMsg = MainActivity.instance.getString(R.string.ChannelAnalysis_script_return_empty);
            listener.onError(errorMsg);
            ChannelRepository.markLoadFailed(0, builder, protocols, index);
            return;
        }

        ArrayList<ChannelData.Group> groups = new ArrayList<>();

        // Groups missing a name or channels, or having an empty name or an empty channel array,
        // are skipped rather than failing the whole result.
        for (int i = 0; i < groupsArray.size(); i++) {
            JSONObject groupObject = groupsArray.getJSONObject(i);
            boolean hasName = groupObject.containsKey("name");
            boolean hasChannels = groupObject.containsKey("channels");

            if (!hasName || !hasChannels) {
                continue;
            }

            String groupNameStr = groupObject.getString("name");
            JSONArray channelsArray = groupObject.getJSONArray("channels");

            if (TextUtils.isEmpty(groupNameStr) || channelsArray.isEmpty()) {
                continue;
            }

            // Groups without their own order use the default order.
            long groupOrder = order;
            boolean hasOrder = groupObject.containsKey("order");
            if (hasOrder) {
                // Example: with order 5, a group holding "order": 2 gets 2, and one without the
                // key gets 5.
                groupOrder = groupObject.getLongValue("order");
            }

            ChannelData.Group.Builder groupBuilder = ChannelData.Group.newBuilder();
            groupBuilder.setName(groupNameStr);
            groupBuilder.setOrder(groupOrder);

            // Channels are filtered the same way: name and sources must both be present and
            // non-empty.
            for (int j = 0; j < channelsArray.size(); j++) {
                JSONObject channelObject = channelsArray.getJSONObject(j);
                boolean hasChannelName = channelObject.containsKey("name");
                boolean hasSources = channelObject.containsKey("sources");

                if (!hasChannelName || !hasSources) {
                    continue;
                }

                String channelNameStr = channelObject.getString("name");
                JSONArray sourcesArray = channelObject.getJSONArray("sources");

                if (TextUtils.isEmpty(channelNameStr) || sourcesArray.isEmpty()) {
                    continue;
                }

                ChannelData.Channel.Builder channelBuilder = ChannelData.Channel.newBuilder();
                channelBuilder.setName(channelNameStr);

                // Config epg and logo are applied first, so the channel's own tvg, logo and epg
                // keys below can overwrite them.
                ChannelData.Config config = builder.getConfig();
                boolean hasConfigEpg = config.hasEpg();
                if (hasConfigEpg) {
                    channelBuilder.setEpg(config.getEpg());
                }

                boolean hasConfigLogo = config.hasLogo();
                if (hasConfigLogo) {
                    channelBuilder.setLogo(config.getLogo());
                }

                boolean hasTvg = channelObject.containsKey("tvg");
                if (hasTvg) {
                    String tvgStr = channelObject.getString("tvg");
                    if (!TextUtils.isEmpty(tvgStr)) {
                        channelBuilder.setTvg(tvgStr);
                    }
                }

                boolean hasLogo = channelObject.containsKey("logo");
                // An empty logo string keeps the config logo instead of clearing it.
                if (hasLogo) {
                    String logoStr = channelObject.getString("logo");
                    if (!TextUtils.isEmpty(logoStr)) {
                        channelBuilder.setLogo(logoStr);
                    }
                }

                boolean hasEpgValue = channelObject.containsKey("epg");
                if (hasEpgValue) {
                    try {
                        // epg is read as an int and replaces any epg taken from the config.
                        int epgValue = channelObject.getIntValue("epg");
                        channelBuilder.setEpg(epgValue);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                for (int k = 0; k < sourcesArray.size(); k++) {
                    JSONObject sourceObject = sourcesArray.getJSONObject(k);
                    ChannelData.Source.Builder sourceBuilder = ChannelData.Source.newBuilder();

                    // Each source gets a new builder and a new copy of the protocol Config, and
                    // the per-source keys below then override those defaults.
                    ChannelData.Config.Builder configBuilder = config.toBuilder();
                    PlaylistParser.copyConfigToSource(sourceBuilder, configBuilder);

                    boolean hasSourceName = sourceObject.containsKey("name");
                    if (hasSourceName) {
                        String nameStr = sourceObject.getString("name");
                        if (!TextUtils.isEmpty(nameStr)) {
                            sourceBuilder.setName(nameStr);
                        }
                    }

                    // decoder and aspect are read as ints, while the remaining keys are kept as
                    // strings.
                    boolean hasDecoder = sourceObject.containsKey("decoder");
                    if (hasDecoder) {
                        try {
                            int decoderValue = sourceObject.getIntValue("decoder");
                            sourceBuilder.setDecoder(decoderValue);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    boolean hasAspect = sourceObject.containsKey("aspect");
                    if (hasAspect) {
                        try {
                            int aspectValue = sourceObject.getIntValue("aspect");
                            sourceBuilder.setAspect(aspectValue);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    boolean hasProxy = sourceObject.containsKey("proxy");
                    if (hasProxy) {
                        String proxyStr = sourceObject.getString("proxy");
                        if (!TextUtils.isEmpty(proxyStr)) {
                            sourceBuilder.setProxy(proxyStr);
                        }
                    }

                    boolean hasUserAgent = sourceObject.containsKey("user-agent");
                    if (hasUserAgent) {
                        String userAgentStr = sourceObject.getString("user-agent");
                        if (!TextUtils.isEmpty(userAgentStr)) {
                            sourceBuilder.setUserAgent(userAgentStr);
                        }
                    }

                    boolean hasReferer = sourceObject.containsKey("referer");
                    if (hasReferer) {
                        String refererStr = sourceObject.getString("referer");
                        if (!TextUtils.isEmpty(refererStr)) {
                            sourceBuilder.setReferer(refererStr);
                        }
                    }

                    boolean hasCookie = sourceObject.containsKey("cookie");
                    if (hasCookie) {
                        String cookieStr = sourceObject.getString("cookie");
                        if (!TextUtils.isEmpty(cookieStr)) {
                            sourceBuilder.setCookie(cookieStr);
                        }
                    }

                    // headers is kept only when the value passes JsonUtils.isJsonObject; any other
                    // value is dropped without a message.
                    boolean hasHeaders = sourceObject.containsKey("headers");
                    if (hasHeaders) {
                        String headersStr = sourceObject.getString("headers");
                        boolean isValidHeadersJson = JsonUtils.isJsonObject(headersStr);
                        if (isValidHeadersJson) {
                            sourceBuilder.setHeaders(headersStr);
                        }
                    }

                    boolean hasPlayback = sourceObject.containsKey("playback");
                    if (hasPlayback) {
                        String playbackStr = sourceObject.getString("playback");
                        if (!TextUtils.isEmpty(playbackStr)) {
                            sourceBuilder.setPlayback(playbackStr);
                        }
                    }

                    boolean hasJs = sourceObject.containsKey("js");
                    if (hasJs) {
                        String jsStr = sourceObject.getString("js");
                        if (!TextUtils.isEmpty(jsStr)) {
                            sourceBuilder.setJs(jsStr);
                        }
                    }

                    boolean hasLicenseType = sourceObject.containsKey("license-type");
                    if (hasLicenseType) {
                        String licenseTypeStr = sourceObject.getString("license-type");
                        if (!TextUtils.isEmpty(licenseTypeStr)) {
                            sourceBuilder.setLicenseType(licenseTypeStr);
                        }
                    }

                    boolean hasLicenseKey = sourceObject.containsKey("license-key");
                    if (hasLicenseKey) {
                        String licenseKeyStr = sourceObject.getString("license-key");
                        if (!TextUtils.isEmpty(licenseKeyStr)) {
                            sourceBuilder.setLicenseKey(licenseKeyStr);
                        }
                    }

                    // url is the one required source key. Without it the source is discarded even
                    // if other keys were set, while an empty url string is still accepted.
                    boolean hasSourceUrl = sourceObject.containsKey("url");
                    if (hasSourceUrl) {
                        sourceBuilder.setUrl(sourceObject.getString("url"));
                        channelBuilder.addSources(sourceBuilder);
                    }
                }

                // A channel whose sources all lacked url is dropped; further down, a group left
                // without channels is dropped as well.
                int sourcesCount = channelBuilder.getSourcesCount();
                boolean hasAddedSources = sourcesCount > 0;

                if (hasAddedSources) {
                    groupBuilder.addChannels(channelBuilder);
                }
            }

            int channelsCount = groupBuilder.getChannelsCount();
            boolean hasChannelsInGroup = channelsCount > 0;

            if (hasChannelsInGroup) {
                ChannelData.Group group = groupBuilder.build();
                groups.add(group);
            }
        }

        // Example: groupName "Sports" with three parsed groups yields a single root group named
        // "Sports", with order order, whose children are those three.
        boolean hasGroupName = !TextUtils.isEmpty(groupName);
        if (hasGroupName && !groups.isEmpty()) {
            ChannelData.Group.Builder rootGroupBuilder = ChannelData.Group.newBuilder();
            rootGroupBuilder.setName(groupName);
            rootGroupBuilder.setOrder(order);
            rootGroupBuilder.addAllChild(groups);
            groups.clear();
            ChannelData.Group rootGroup = rootGroupBuilder.build();
            groups.add(rootGroup);
        }

        // Reached when every group or channel was filtered out; this is reported as invalid data,
        // not as an empty result.
        boolean isGroupsEmpty = groups.isEmpty();
        if (isGroupsEmpty) {
            String errorMsg = MainActivity.instance.getString(R.string.ChannelAnalysis_invalid_data);
            listener.onError(errorMsg);
            ChannelRepository.markLoadFailed(0, builder, protocols, index);
            return;
        }

        // Old classifies are cleared so a reload replaces them instead of adding to them.
        builder.clearClassifys();

        int protocolGroupCount = 0;
        long protocolChannelCount = 0;

        boolean isGroupsEmptyForProcessing = groups.isEmpty();
        if (!isGroupsEmptyForProcessing) {
            int groupsSize = groups.size();
            // Parsed groups never carry children, so this branch runs only when the groups were
            // wrapped under groupName above.
            boolean hasSingleParentGroup = groupsSize == 1 && groups.get(0).getChildCount() > 0;

            if (hasSingleParentGroup) {
                ChannelData.Group.Builder firstGroupBuilder = groups.get(0).toBuilder();
                List<ChannelData.Group> childGroups = firstGroupBuilder.getChildList();

                // Classifies come from the child groups and are filtered by classifyRules. They
                // are stored on the protocol only when more than one survives. filterCheckedGroups
                // then picks the child groups that go back under the root.
                ArrayList<ChannelData.Classify> classifyGroups = ProtocolUtils.groupsToClassifies(childGroups);
                ArrayList<ChannelData.Classify> filteredClassifies = ProtocolUtils.filterProtocols(classifyGroups, classifyRules);

                int filteredSize = filteredClassifies.size();
                boolean hasFilteredClassifies = filteredSize > 1;
                if (hasFilteredClassifies) {
                    builder.addAllClassifys(filteredClassifies);
                }

                ArrayList<ChannelData.Group> checkedGroups = ChannelRepository.filterCheckedGroups(filteredClassifies, childGroups);

                firstGroupBuilder.clearChild();
                firstGroupBuilder.addAllChild(checkedGroups);

                ChannelData.Group updatedFirstGroup = firstGroupBuilder.build();
                groups.set(0, updatedFirstGroup);

                // Only child groups are counted, not the root. Example: children with 4 and 6
                // channels give a group count of 2 and a channel count of 10.
                int checkedGroupsSize = checkedGroups.size();
                protocolGroupCount = checkedGroupsSize;

                for (ChannelData.Group group : checkedGroups) {
                    int channelCount = group.getChannelsCount();
                    protocolChannelCount += channelCount;
                }
            } else {
                // Without a root, the same steps run on the top-level list, which is then replaced
                // by the filtered groups.
                ArrayList<ChannelData.Classify> classifyGroups = ProtocolUtils.groupsToClassifies(groups);
                ArrayList<ChannelData.Classify> filteredClassifies = ProtocolUtils.filterProtocols(classifyGroups, classifyRules);

                int filteredSize = filteredClassifies.size();
                boolean hasFilteredClassifies = filteredSize > 1;
                if (hasFilteredClassifies) {
                    builder.addAllClassifys(filteredClassifies);
                }

                groups = ChannelRepository.filterCheckedGroups(filteredClassifies, groups);

                int filteredGroupsSize = groups.size();
                protocolGroupCount = filteredGroupsSize;

                for (ChannelData.Group group : groups) {
                    int channelCount = group.getChannelsCount();
                    protocolChannelCount += channelCount;
                }
            }
        }

        ChannelData.Groups.Builder endGroupBuilder = ChannelData.Groups.newBuilder();
        endGroupBuilder.addAllGroups(groups);

        // try-with-resources closes the stream even when writeTo throws. A write error reports and
        // returns before the builder or protocols are changed.
        try (FileOutputStream fileOutputStream = new FileOutputStream(outputPath)) {
            ChannelData.Groups endGroup = endGroupBuilder.build();
            endGroup.writeTo(fileOutputStream);
        } catch (Exception e) {
            String errorMsg = String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_write_file_error), e.getLocalizedMessage());
            listener.onError(errorMsg);
            return;
        }

        // Counts, time and code 2 are set only after the groups file is written.
        builder.setGroupCount(protocolGroupCount);
        builder.setChannelCount(protocolChannelCount);
        builder.setTime(System.currentTimeMillis());
        builder.setCode(2);

        ChannelData.Protocol protocol = builder.build();
        // The updated protocol replaces the entry at index in place before the whole list is
        // saved.
        protocols.set(index, protocol);

        try {
            // If this save throws, the load is still marked failed and onComplete is never sent.
            ProtocolUtils.saveProtocols(protocols, ProtocolUtils.protocolTypeName(0));
        } catch (Exception e) {
            String errorMsg = String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_save_data_error), e.getLocalizedMessage());
            listener.onError(errorMsg);
            ChannelRepository.markLoadFailed(0, builder, protocols, index);
            return;
        }

        // onComplete is reached only after both the groups file and the protocol list are saved.
        listener.onComplete();
    }

    @Override
    public final void onError(String error) {
        // A script runtime error is wrapped in the localized running-error format, which carries
        // the script's own message.
        String errorMsg = String.format(MainActivity.instance.getString(R.string.ChannelAnalysis_script_running_error), error);
        listener.onError(errorMsg);
        ChannelRepository.markLoadFailed(0, builder, protocols, index);
    }

    @Override
    public final void onSuccess(Object result) {
        // A primitive result is treated as malformed data, just like an array.
        ChannelRepository.markLoadFailed(0, builder, protocols, index);

        String errorMsg = MainActivity.instance.getString(R.string.ChannelAnalysis_script_return_data_error);
        listener.onError(errorMsg);
    }
}
