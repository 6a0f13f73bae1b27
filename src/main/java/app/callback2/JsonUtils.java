package app.callback2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import app.dialog.BrowserDialog;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.common.CoreFunction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Text checks and conversions: JSON object/array tests, the XML test of manifests, URL
 * decoding and encoding for scripts; the page of the local web server in a BrowserDialog and QR
 * codes.
 */
public class JsonUtils {

    /** True when {@code text} is a JSON object. */
    public static boolean isJsonObject(String text) {
        if (TextUtils.isEmpty(text)) return false;
        try {
            return JSON.parse(text) instanceof JSONObject;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when {@code text} is a JSON array. */
    public static boolean isJsonArray(String text) {
        if (TextUtils.isEmpty(text)) return false;
        try {
            return JSON.parse(text) instanceof JSONArray;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when {@code text} is a JSON object or array. */
    public static boolean isValidJson(String text) {
        return isJsonObject(text) || isJsonArray(text);
    }

    /** True when {@code text} is a well-formed XML document (an MPD manifest). */
    public static boolean isValidXml(String text) {
        if (TextUtils.isEmpty(text)) return false;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(null);
            builder.parse(new InputSource(new StringReader(text)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** Opens {@code route} of the local web server (e.g. "/#/check") in a BrowserDialog. */
    public static void openWebPage(String route) {
        BrowserDialog dialog = new BrowserDialog(kotlin.text.u_2.m(true) + route);
        dialog.show(MainActivity.instance.getSupportFragmentManager(), "BrowserDialog");
    }

    /** Shows {@code content} as a QR code in {@code imageView}. */
    public static void showQrCode(String content, ImageView imageView) {
        int size = (int) ViewUtils.getDimension(R.dimen.dp_200);
        Bitmap bitmap = CoreFunction.createQrCode(size, size, content);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
