/*
 * Speaks WebDAV over OkHttp and turns the multistatus XML into the JSON entries that
 * NetdiskManager shows. sendPropfind posts an asynchronous Depth 1 PROPFIND with Basic credentials
 * taken from the current protocol. Its PropfindCallback later feeds the reply body to
 * parseResponses. parseResponses builds one JSONObject per DAV: response, holding the path, name,
 * dates in epoch milliseconds, folder flag, size and, for files, an extension. getTagText does the
 * per-element lookups, and getOrigin reduces a URL to scheme, host and port.
 */
package app.netdisk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import app.dialog.CommonHelpers;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.channel.ui.NetdiskManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

// WebDAV文件浏览器
public abstract class WebDavClient {
    public static String getOrigin(String urlText) throws MalformedURLException {
        URL url = new URL(urlText);
        String protocol = url.getProtocol();
        String host = url.getHost();
        int port = url.getPort();
        StringBuilder builder = CommonHelpers.newBuilderWithPair(protocol, "://");
        StringBuilder origin = builder.append(port != -1 ? host + ":" + port : host);
        return origin.toString();
    }

    /**
     * Returns the text of the first matching descendant, or null when there is none. A name such as
     * "D:href" is matched by its local name in the DAV: namespace, whatever prefix the server uses.
     */
    public static String getTagText(String tagName, Element element) {
        String tagText = null;
        // A name with no colon makes indexOf return -1, so the whole name is used as the local
        // name. For example, "D:href" becomes "href" and "href" stays "href".
        NodeList nodes = element.getElementsByTagNameNS("DAV:", tagName.substring(tagName.indexOf(':') + 1));
        if (nodes.getLength() > 0) {
            Node node = nodes.item(0);
            tagText = node.getTextContent();
        }
        return tagText;
    }

    /**
     * Depth 1 asks for the target and its immediate members only. The body requests six
     * properties, which parseResponses reads back, except that getcontenttype is not stored. A new
     * OkHttpClient is built on each call, and the call returns at once because enqueue runs the
     * request on OkHttp's own threads.
     */
    public static void sendPropfind(int clientHash, String urlText) {
        MediaType mediaType = MediaType.parse("text/xml; charset=utf-8");
        RequestBody requestBody = RequestBody.create("<?xml version=\"1.0\" encoding=\"utf-8\" ?><D:propfind xmlns:D=\"DAV:\">  <D:prop>    <D:displayname/>    <D:getcontentlength/>    <D:getcontenttype/>    <D:resourcetype/>    <D:creationdate/>    <D:getlastmodified/>  </D:prop></D:propfind>", mediaType);
        String authorization = Credentials.basic(NetdiskManager.getProtocol().getUsername(), NetdiskManager.getProtocol().getPassword());
        Request.Builder headerBuilder = new Request.Builder().url(urlText).addHeader("Depth", "1");
        Request.Builder authHeaderBuilder = headerBuilder.addHeader("Authorization", authorization);
        Request.Builder requestBuilder = authHeaderBuilder.method("PROPFIND", requestBody);
        Request request = requestBuilder.build();
        Call.Factory clientFactory = new OkHttpClient();
        Call httpCall = ((OkHttpClient) clientFactory).newCall(request);
        // The hash travels with the callback, so a reply arriving after the protocol has changed
        // is not shown.
        Callback responseCallback = new PropfindCallback(clientHash);
        httpCall.enqueue(responseCallback);
    }

    public static ArrayList parseResponses(String xmlContent) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        documentBuilderFactory.setExpandEntityReferences(false);
        // Namespace awareness is required for the getElementsByTagNameNS lookups below. Without it
        // they would find no elements.
        documentBuilderFactory.setNamespaceAware(true);
        try {
            // This feature makes any DOCTYPE declaration a parse error. If setting it throws,
            // parsing simply goes ahead without it.
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // the platform parser may not support this feature
        }
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlContent.getBytes());
        Document document = documentBuilder.parse(inputStream);
        ArrayList responses = new ArrayList();
        // Elements are matched in the DAV: namespace, so any prefix (D:, d:, none) is found.
        NodeList nodes = document.getElementsByTagNameNS("DAV:", "response");
        for (int index = 0; index < nodes.getLength(); index = index + 1) {
            Node responseNode = nodes.item(index);
            if (responseNode.getNodeType() == Node.ELEMENT_NODE) {
                JSONObject response = new JSONObject();
                // The path is stored as the raw href text, still URL-encoded if the server encoded
                // it.
                String href = getTagText("D:href", (Element) responseNode);
                response.put("path", href);
                Element responseElement = (Element) responseNode;
                // Only the first propstat is read, and within it only the first prop.
                Node propstatNode = responseElement.getElementsByTagNameNS("DAV:", "propstat").item(0);
                if (propstatNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element propstatElement = (Element) propstatNode;
                    Element propElement = (Element) propstatElement.getElementsByTagNameNS("DAV:", "prop").item(0);
                    String displayname = getTagText("D:displayname", propElement);
                    // A missing displayname stores null as the name.
                    response.put("name", displayname);
                    // One try block covers both dates (last-modified in RFC 1123 form, creation
                    // date in ISO 8601). If the last-modified date is missing or fails to parse,
                    // neither key is set; if only the creation date fails, "updated" is kept.
                    try {
                        String modifiedText = getTagText("D:getlastmodified", propElement);
                        Locale locale = Locale.ENGLISH;
                        // An RFC 1123 date such as "Sun, 06 Nov ... GMT" becomes an instant.
                        // Locale.ENGLISH keeps day and month names from depending on the device's
                        // language.
                        ZonedDateTime zonedDateTime = ZonedDateTime.parse(modifiedText, DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss z", locale));
                        response.put("updated", zonedDateTime.toInstant().toEpochMilli());
                        String createdText = getTagText("D:creationdate", propElement);
                        // With no formatter, the ISO-8601 zoned form with an offset is expected.
                        ZonedDateTime createdDateTime = ZonedDateTime.parse(createdText);
                        response.put("created", createdDateTime.toInstant().toEpochMilli());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    boolean isFolder = false;
                    String extension = "";
                    Node resourceTypeNode = propElement.getElementsByTagNameNS("DAV:", "resourcetype").item(0);
                    // A resourcetype holding a DAV: collection marks a folder. An empty or
                    // missing resourcetype marks a file, whose extension is taken from the href
                    // after its last dot.
                    if (resourceTypeNode != null && resourceTypeNode.hasChildNodes()) {
                        // A resourcetype whose children hold no DAV: collection element leaves
                        // folder false and, unlike the else branch, sets no extension key.
                        if (((Element) resourceTypeNode).getElementsByTagNameNS("DAV:", "collection").getLength() > 0) {
                            isFolder = true;
                        }
                    } else {
                        int lastDotIndex = href.lastIndexOf(".");
                        if (lastDotIndex != -1) {
                            extension = href.substring(lastDotIndex + 1);
                        }
                        response.put("extension", extension);
                    }
                    response.put("folder", isFolder);
                    String sizeText = getTagText("D:getcontentlength", propElement);
                    // A missing or empty getcontentlength, as collections usually have, gives 0;
                    // "1024" gives 1024.
                    long size = TextUtils.isEmpty(sizeText) ? 0 : Long.parseLong(sizeText);
                    response.put("size", size);
                    String contentType = getTagText("D:getcontenttype", propElement);
                }
                responses.add(response);
            }
        }
        // With Depth 1 the server also reports the requested folder itself. Removing the first
        // entry keeps only its members when that self entry comes first.
        responses.remove(0);
        return responses;
    }
}
