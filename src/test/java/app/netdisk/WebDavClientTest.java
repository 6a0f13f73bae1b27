/*
 * Feeds WebDavClient.parseResponses a fixed three-response multistatus whose elements all use a
 * lowercase d: prefix, then checks the parsed entries. The first response is the listed folder
 * /dav/ itself and is left out of the results, so only movies and a.mp4 come back, in document
 * order. The checks also cover a resourcetype whose collection element is surrounded by newlines
 * and spaces. For the file, they cover size from getcontentlength, extension from the name, and
 * created from creationdate.
 */
package app.netdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.player.torlanex.AppTestRunner;

/** A PROPFIND reply with the lowercase "d:" prefix (as Nextcloud sends) lists its folder and file. */
@RunWith(AppTestRunner.class)
public class WebDavClientTest {

    private static final String REPLY = "<?xml version=\"1.0\"?>"
            + "<d:multistatus xmlns:d=\"DAV:\">"
            + "<d:response><d:href>/dav/</d:href><d:propstat><d:prop><d:displayname>dav</d:displayname>"
            + "<d:resourcetype><d:collection/></d:resourcetype></d:prop></d:propstat></d:response>"
            + "<d:response><d:href>/dav/movies/</d:href><d:propstat><d:prop><d:displayname>movies</d:displayname>"
            + "<d:getlastmodified>Tue, 01 Dec 2026 10:00:00 GMT</d:getlastmodified>"
            + "<d:resourcetype>\n  <d:collection/>\n</d:resourcetype></d:prop></d:propstat></d:response>"
            + "<d:response><d:href>/dav/a.mp4</d:href><d:propstat><d:prop><d:displayname>a.mp4</d:displayname>"
            + "<d:getcontentlength>123</d:getcontentlength>"
            + "<d:getlastmodified>Tue, 01 Dec 2026 10:00:00 GMT</d:getlastmodified>"
            + "<d:creationdate>2026-12-01T09:00:00Z</d:creationdate>"
            + "<d:resourcetype/></d:prop></d:propstat></d:response>"
            + "</d:multistatus>";

    @Test
    public void lowercasePrefixListsFolderAndFile() throws Exception {
        // Two entries from three responses shows that the requested folder is left out of the
        // list.
        ArrayList list = WebDavClient.parseResponses(REPLY);
        assertEquals(2, list.size());
        JSONObject folder = (JSONObject) list.get(0);
        assertEquals("movies", folder.getString("name"));
        // The movies response has a newline and spaces around collection; passing here shows the
        // folder flag is still found.
        assertTrue(folder.getBooleanValue("folder"));
        JSONObject file = (JSONObject) list.get(1);
        assertEquals("a.mp4", file.getString("name"));
        assertFalse(file.getBooleanValue("folder"));
        assertEquals(123L, file.getLongValue("size"));
        assertEquals("mp4", file.getString("extension"));
        // The creationdate, which has a Z suffix, read as UTC and given in epoch milliseconds.
        assertEquals(1796115600000L, file.getLongValue("created"));
    }
}
