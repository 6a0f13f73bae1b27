package app.channel;

import static org.junit.Assert.assertEquals;

import androidx.emoji2.text.AppSettings;

import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** A channel remembers its decoder and aspect together: saving one keeps the other. */
@RunWith(AppTestRunner.class)
public class ChannelSettingMemoryTest {

    @After
    public void tearDown() {
        ChannelStore.currentChannel = null;
        ChannelStore.currentSource = null;
    }

    @Test
    public void decoderAndAspectAreBothRestored() {
        ShadowEnvironment.setExternalStorageState("removed");
        MainActivity.context = RuntimeEnvironment.getApplication();
        MainActivity.settings = new AppSettings(MainActivity.context);
        ChannelStore.currentChannel = ChannelData.Channel.newBuilder().setHash("memory-test")
                .addSources(ChannelData.Source.newBuilder().setUrl("http://127.0.0.1:1/a.m3u8"));
        ChannelStore.currentSource = ChannelStore.currentChannel.getSources(0).toBuilder();

        ChannelUtils.saveChannelSetting(3, "decoder");
        ChannelUtils.saveChannelSetting(2, "aspect");

        ChannelStore.currentSource = ChannelStore.currentChannel.getSources(0).toBuilder();
        ChannelUtils.loadChannelSetting();
        assertEquals(3, ChannelStore.currentSource.getDecoder());
        assertEquals(2, ChannelStore.currentSource.getAspect());
    }
}
