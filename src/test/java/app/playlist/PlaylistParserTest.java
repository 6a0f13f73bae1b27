/*
 * Writes playlist text to a temporary file and runs PlaylistParser.parseM3u on it, one test per
 * format. Each test checks the groups, channels, sources and options that come back. In the M3U
 * case a channel name repeated in the same group becomes one channel with one source per entry, in
 * file order. Each #EXTVLCOPT line applies only to the URL that follows it. In the TXT case,
 * #genre# lines open groups, '#' chains extra sources on a line, '$' adds an option to a source,
 * and an Order line sets a group's order.
 */
package app.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.player.torlanex.AppTestRunner;
import com.player.torlanex.protobuf.ChannelData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** PlaylistParser.parseM3u on M3U and TXT playlists: groups, channels in file order, sources and options. */
@RunWith(AppTestRunner.class)
public class PlaylistParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The name is kept so each test can choose the file's extension; the text is written as UTF-8
     * before parsing.
     */
    private List<ChannelData.Group> parse(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        List<ChannelData.Group> groups = new ArrayList<>();
        // parseM3u returns untyped items, so each one is cast to a Group and copied into a typed
        // list.
        for (Object group : PlaylistParser.parseM3u(file, new ArrayList<>(), "Default", ChannelData.Config.newBuilder(), 0L, null)) {
            groups.add((ChannelData.Group) group);
        }
        return groups;
    }

    @Test
    public void m3uGroupsChannelsSourcesAndOptions() throws Exception {
        List<ChannelData.Group> groups = parse("list.m3u", "#EXTM3U\n"
                + "#EXTINF:-1 tvg-name=\"CCTV1\" tvg-logo=\"http://127.0.0.1/logo/1.png\" group-title=\"News\",CCTV-1\n"
                + "#EXTVLCOPT:http-referrer=http://127.0.0.1/ref\n"
                + "http://127.0.0.1/live/1.m3u8\n"
                + "#EXTINF:-1 tvg-logo=\"http://127.0.0.1/logo/2.png\" group-title=\"Sport\",Sport One\n"
                + "http://127.0.0.1/live/2.m3u8\n"
                + "#EXTINF:-1 group-title=\"News\",CCTV-1\n"
                + "http://127.0.0.1/live/1b.m3u8\n"
                + "#EXTINF:-1 group-title=\"News\",CCTV-2\n"
                + "http://127.0.0.1/live/3.m3u8\n");
        // Two groups, even though News appears three times: groups are merged by name and kept in
        // the order they first appear.
        assertEquals(2, groups.size());
        ChannelData.Group news = groups.get(0);
        assertEquals("News", news.getName());
        assertEquals(2, news.getChannelsCount());
        ChannelData.Channel cctv1 = news.getChannels(0);
        assertEquals("CCTV-1", cctv1.getName());
        // The tvg-name attribute becomes the channel's tvg field, while the display name is taken
        // from after the comma.
        assertEquals("CCTV1", cctv1.getTvg());
        assertEquals("http://127.0.0.1/logo/1.png", cctv1.getLogo());
        // The second CCTV-1 entry in News merges into the first channel as a second source and
        // does not become a new channel, so News holds 2 channels, not 3.
        assertEquals(2, cctv1.getSourcesCount());
        assertEquals("http://127.0.0.1/live/1.m3u8", cctv1.getSources(0).getUrl());
        assertEquals("http://127.0.0.1/ref", cctv1.getSources(0).getReferer());
        assertEquals("http://127.0.0.1/live/1b.m3u8", cctv1.getSources(1).getUrl());
        // The referrer from the #EXTVLCOPT line sits only on the source right after it; the later
        // 1b source has no referer set.
        assertFalse(cctv1.getSources(1).hasReferer());
        assertEquals("CCTV-2", news.getChannels(1).getName());
        ChannelData.Group sport = groups.get(1);
        assertEquals("Sport", sport.getName());
        assertEquals(1, sport.getChannelsCount());
        assertEquals("http://127.0.0.1/logo/2.png", sport.getChannels(0).getLogo());
    }

    @Test
    public void txtGenreGroupsChainedSourcesAndInlineOptions() throws Exception {
        // Fixture: Order=5 comes first, Film A chains two URLs with '#' and the second one carries
        // a $Referer option, #Hidden opens a group marked with '#', and Song appears twice.
        List<ChannelData.Group> groups = parse("list.txt", "Order=5\n"
                + "Movies,#genre#\n"
                + "Film A,http://127.0.0.1/a.m3u8#http://127.0.0.1/b.m3u8$Referer=http://127.0.0.1/r\n"
                + "Film B,http://127.0.0.1/c.m3u8\n"
                + "#Hidden,#genre#\n"
                + "Secret,http://127.0.0.1/s.m3u8\n"
                + "Music,#genre#\n"
                + "Song,http://127.0.0.1/m.m3u8\n"
                + "Song,http://127.0.0.1/m2.m3u8\n");
        assertEquals(2, groups.size());
        ChannelData.Group movies = groups.get(0);
        assertEquals("Movies", movies.getName());
        // The Order=5 header line shows up as the Movies group's order of 5.
        assertEquals(5L, movies.getOrder());
        assertEquals("Film A", movies.getChannels(0).getName());
        assertEquals("Film B", movies.getChannels(1).getName());
        ChannelData.Channel filmA = movies.getChannels(0);
        assertEquals(2, filmA.getSourcesCount());
        assertEquals("http://127.0.0.1/a.m3u8", filmA.getSources(0).getUrl());
        assertEquals("http://127.0.0.1/b.m3u8", filmA.getSources(1).getUrl());
        // The $Referer option is attached to the URL it follows, which here is the second source,
        // b.m3u8.
        assertEquals("http://127.0.0.1/r", filmA.getSources(1).getReferer());
        ChannelData.Group music = groups.get(1);
        assertEquals("Music", music.getName());
        assertEquals(1, music.getChannelsCount());
        // The two Song lines merge into one channel with 2 sources.
        assertEquals(2, music.getChannels(0).getSourcesCount());
        // No group named Hidden appears, which fits the count of 2 checked above.
        assertTrue(groups.stream().noneMatch(g -> g.getName().contains("Hidden")));
    }
}
