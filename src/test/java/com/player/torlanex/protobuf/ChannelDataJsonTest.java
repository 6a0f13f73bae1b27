/*
 * Checks that the ChannelData protobuf messages survive a round trip through protobuf's JsonFormat
 * printer and parser; for Protocol, the JSON also passes through fastjson on the way. A reflective
 * helper sets every field to a non-default value, so the comparison covers the whole schema down
 * to a depth limit.
 */
package com.player.torlanex.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;
import com.google.protobuf.util.JsonFormat;

import org.junit.Test;

/** Saved lists survive the protobuf JSON printer and parser that scripts and the web API use. */
public class ChannelDataJsonTest {

    /** Sets every field (one element per repeated field) to a non-default value. */
    private static void fill(Message.Builder builder, int depth) {
        for (FieldDescriptor field : builder.getDescriptorForType().getFields()) {
            Object value;
            switch (field.getJavaType()) {
                case MESSAGE:
                    // At depth 0, message fields are left unset, which ends the recursion for
                    // messages that contain themselves or each other.
                    if (depth == 0) continue;
                    Message.Builder child = builder.newBuilderForField(field);
                    fill(child, depth - 1);
                    value = child.build();
                    break;
                case INT: value = 7; break;
                // Each type gets a fixed value that differs from its default, so a field lost in
                // the JSON would make the messages differ.
                case LONG: value = 1700000000000L; break;
                case FLOAT: value = 1.5f; break;
                case BOOLEAN: value = true; break;
                default: value = field.getName() + "-v"; break;
            }
            if (field.isRepeated()) builder.addRepeatedField(field, value);
            else builder.setField(field, value);
        }
    }

    @Test
    public void groupsRoundTrip() throws Exception {
        ChannelData.Groups.Builder saved = ChannelData.Groups.newBuilder();
        fill(saved, 4);
        // An optional value equal to its default must keep its presence (decoder 0, epg 0).
        ChannelData.Group.Builder group = saved.getGroupsBuilder(0);
        group.getChannelsBuilder(0).setEpg(0).getSourcesBuilder(0).setDecoder(0);
        // Reparsing the binary form gives the message as it would be read back from a saved list.
        ChannelData.Groups groups = ChannelData.Groups.parseFrom(saved.build().toByteArray());

        String json = JsonFormat.printer().print(groups);
        ChannelData.Groups.Builder parsed = ChannelData.Groups.newBuilder();
        JsonFormat.parser().merge(json, parsed);

        assertEquals(groups, parsed.build());
        ChannelData.Channel channel = parsed.getGroups(0).getChannels(0);
        // hasEpg and hasDecoder stay true although both values are 0, which requires the printer
        // to write explicitly set optional fields.
        assertTrue(channel.hasEpg() && channel.getSources(0).hasDecoder());
        // fill added one element per repeated field, so exactly one child must come back.
        assertEquals(1, parsed.getGroups(0).getChildCount());
    }

    @Test
    public void protocolThroughWebApiJson() throws Exception {
        ChannelData.Protocol.Builder builder = ChannelData.Protocol.newBuilder();
        fill(builder, 3);
        ChannelData.Protocol protocol = builder.build();

        // ProtocolApiHandler.listProtocols prints, the page sends it back, saveProtocol parses it.
        JSONObject field = JSON.parseObject(JsonFormat.printer().print(protocol));
        // These keys must appear in the printed JSON under exactly these names, because the web
        // page reads them and sends them back.
        for (String key : new String[]{"url", "username", "mac", "name", "share", "type", "time"}) {
            assertTrue(key, field.containsKey(key));
        }
        ChannelData.Protocol.Builder parsed = ChannelData.Protocol.newBuilder();
        // Serialising the fastjson object again before parsing checks that passing through
        // fastjson changes no value.
        JsonFormat.parser().merge(field.toJSONString(), parsed);

        assertEquals(protocol, parsed.build());
    }
}
