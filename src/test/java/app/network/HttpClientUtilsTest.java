/*
 * Calls HttpClientUtils' static builders directly, with no app started and no network use, and
 * checks the okhttp objects they return. Headers come from a JSON object string through
 * parseHeaders, and bodies from createJsonBody and createFormBody. buildRequest combines method,
 * URL, headers and body. buildClient reads the proxy, timeout and redirect settings from a
 * ChannelData.Protocol.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.player.torlanex.protobuf.ChannelData;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;

import org.junit.Test;

/** HttpClientUtils' request building: method, headers, body, and the protocol's proxy and timeout. */
public class HttpClientUtilsTest {

    @Test
    public void getHasHeadersAndNoBody() {
        Headers headers = HttpClientUtils.parseHeaders("{\"User-Agent\":\"test\",\"Referer\":\"http://127.0.0.1/\"}");
        // GET with a null body gives a request without a body, as okhttp requires for GET.
        Request request = HttpClientUtils.buildRequest("GET", "http://127.0.0.1:9978/list", headers, null);
        assertEquals("GET", request.method());
        assertEquals("test", request.header("User-Agent"));
        assertEquals("http://127.0.0.1/", request.header("Referer"));
        assertNull(request.body());
    }

    @Test
    public void postCarriesJsonOrFormBody() throws Exception {
        Request json = HttpClientUtils.buildRequest("POST", "http://127.0.0.1:9978/api", null,
                HttpClientUtils.createJsonBody("{\"a\":1}"));
        assertEquals("POST", json.method());
        assertEquals("application/json; charset=utf-8", json.body().contentType().toString());
        Buffer buffer = new Buffer();
        json.body().writeTo(buffer);
        // Reading the body back through an okio Buffer shows the JSON text is sent unchanged.
        assertEquals("{\"a\":1}", buffer.readUtf8());

        Request form = HttpClientUtils.buildRequest("POST", "http://127.0.0.1:9978/api", null,
                HttpClientUtils.createFormBody("a=1&b=2"));
        // Only type and subtype are compared, so a charset parameter on the form body does not
        // affect the check.
        assertEquals("application/x-www-form-urlencoded",
                form.body().contentType().type() + "/" + form.body().contentType().subtype());
    }

    @Test
    public void protocolSetsProxyTimeoutAndRedirects() {
        ChannelData.Protocol protocol = ChannelData.Protocol.newBuilder()
                .setProxy("socks5://127.0.0.1:1088").setTimeout(7).setRedirect(false).build();
        OkHttpClient client = HttpClientUtils.buildClient(protocol);
        Proxy proxy = client.proxy();
        assertEquals(Proxy.Type.SOCKS, proxy.type());
        // The socks5 scheme gives a SOCKS proxy, and the proxy port comes from the URL's port,
        // 1088.
        assertEquals(1088, ((InetSocketAddress) proxy.address()).getPort());
        // The timeout is given in seconds: 7 becomes a connect timeout of 7000 ms.
        assertEquals(7000, client.connectTimeoutMillis());
        assertFalse(client.followRedirects());

        // A Protocol with no fields set gives no proxy and, unlike the redirect false above, a
        // client that follows redirects.
        OkHttpClient plain = HttpClientUtils.buildClient(ChannelData.Protocol.getDefaultInstance());
        assertNull(plain.proxy());
        assertTrue(plain.followRedirects());
    }
}
