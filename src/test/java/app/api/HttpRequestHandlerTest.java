/*
 * Drives HttpRequestHandler directly on a Netty EmbeddedChannel, with no socket, and checks the
 * JSON that the scanPreview route returns. call writes one GET request inbound, takes the first
 * outbound message as the full response, gunzips its body and parses it with fastjson.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.netty.buffer.ByteBufInputStream;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.DefaultFullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpVersion;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.player.torlanex.AppTestRunner;

/** The router answers the IPTV scanner's preview with the URLs a range template expands to. */
@RunWith(AppTestRunner.class)
public class HttpRequestHandlerTest {

    private static JSONObject call(String uri) throws Exception {
        EmbeddedChannel channel = new EmbeddedChannel(new HttpRequestHandler());
        channel.writeInbound(new DefaultFullHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET, uri));
        FullHttpResponse response = channel.readOutbound();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The body is always read through GZIPInputStream, so this helper only handles
        // gzip-encoded replies.
        try (InputStream in = new GZIPInputStream(new ByteBufInputStream(response.content()))) {
            in.transferTo(out);
        }
        return JSON.parseObject(out.toString(StandardCharsets.UTF_8));
    }

    @Test
    public void scanPreviewExpandsTheRange() throws Exception {
        // The template is URL-encoded so its brackets survive the query string. [1-3] must expand
        // to exactly the three URLs ending 1.ts, 2.ts and 3.ts, in that order, under code 0.
        JSONObject reply = call("/scanPreview?url=" + URLEncoder.encode("http://127.0.0.1/live/[1-3].ts", "UTF-8"));
        assertEquals(0, reply.getIntValue("code"));
        assertEquals("[\"http://127.0.0.1/live/1.ts\",\"http://127.0.0.1/live/2.ts\",\"http://127.0.0.1/live/3.ts\"]",
                reply.getJSONArray("data").toJSONString());
    }

    @Test
    public void scanPreviewWithoutUrlIsAnError() throws Exception {
        // With no url parameter the reply must carry code 1 instead of the success code 0.
        assertEquals(1, call("/scanPreview").getIntValue("code"));
    }
}
