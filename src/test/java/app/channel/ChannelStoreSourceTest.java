package app.channel;

import static org.junit.Assert.assertEquals;

import com.player.torlanex.protobuf.ChannelData;

import org.junit.After;
import org.junit.Test;

/** ChannelStore's source choice: the channel's active source, the first one when the index is out of range. */
public class ChannelStoreSourceTest {

    private static ChannelData.Channel.Builder channel(int active) {
        return ChannelData.Channel.newBuilder()
                .addSources(ChannelData.Source.newBuilder().setUrl("http://127.0.0.1/a.m3u8"))
                .addSources(ChannelData.Source.newBuilder().setUrl("http://127.0.0.1/b.m3u8").setDecoder(3))
                .setActive(active);
    }

    @After
    public void tearDown() {
        ChannelStore.currentChannel = null;
    }

    @Test
    public void activeSourceIsPlayed() {
        ChannelStore.currentChannel = channel(1);
        assertEquals(1, ChannelStore.getActiveIndex());
        ChannelData.Source.Builder source = ChannelStore.buildSource();
        assertEquals("http://127.0.0.1/b.m3u8", source.getUrl());
        assertEquals(3, source.getDecoder());
    }

    @Test
    public void outOfRangeActiveFallsBackToFirstSource() {
        ChannelStore.currentChannel = channel(5);
        assertEquals(0, ChannelStore.getActiveIndex());
        assertEquals("http://127.0.0.1/a.m3u8", ChannelStore.buildSource().getUrl());
    }

    @Test
    public void noChannelGivesEmptySource() {
        ChannelStore.currentChannel = null;
        assertEquals(0, ChannelStore.getActiveIndex());
        assertEquals("", ChannelStore.buildSource().getUrl());
    }
}
