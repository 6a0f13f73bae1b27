/*
 * Static helpers in a class with no fields, so no call depends on an earlier one. Each wraps a
 * short library call: writing a code-and-message JSON reply through a Netty channel context,
 * storing built strings in a security provider's property table, deriving object identifiers,
 * choosing an SLF4J event builder by level, joining strings, and small Android view tasks.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.api.HttpRequestHandler;

import com.player.torlanex.MainActivity;

import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.conscrypt.OpenSSLProvider;

import org.slf4j.Logger;
import org.slf4j.spi.LoggingEventBuilder;
import org.slf4j.spi.NOPLoggingEventBuilder;

public abstract class CommonHelpers {
    /**
     * The reply body pairs the given code with the exception's localized message and goes out
     * through the same writer that sendStringResourceResponse uses.
     */
    public static void sendErrorResponse(Exception exception, int code, ChannelHandlerContext context) {
        HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(code, exception.getLocalizedMessage()));
    }
    /**
     * The builder is changed in place: s and then addKey are appended, and the whole builder
     * contents, including any earlier text, become the value stored under key. Example: a builder
     * holding "a", with s "b" and addKey "c", stores "abc" and still holds "abc" afterwards.
     */
    public static void appendAndPut(StringBuilder builder, String s, String addKey, OpenSSLProvider provider, String key) {
        builder.append(s);
        builder.append(addKey);
        provider.put(key, builder.toString());
    }
    /**
     * branch is called on the same base object each time, so the four arcs give four sibling
     * identifiers under it rather than one chain.
     */
    public static void addOids(ASN1ObjectIdentifier asn1ObjectIdentifier, String oid1, String oid2, String oid3, String oid4) {
        asn1ObjectIdentifier.branch(oid1);
        asn1ObjectIdentifier.branch(oid2);
        asn1ObjectIdentifier.branch(oid3);
        asn1ObjectIdentifier.branch(oid4);
    }
    /**
     * StringBuilder's String constructor throws NullPointerException on a null base, whereas
     * concatTwo turns a null base into the text "null".
     */
    public static String concat(String base, String addKey) {
        return new StringBuilder(base).append(addKey).toString();
    }
    /**
     * When the level is off, the shared no-op builder is returned, so callers can chain calls on
     * the result without checking the level first; the other level methods below follow the same
     * pattern.
     */
    public static LoggingEventBuilder debugBuilder(Logger logger2) {
        return logger2.isDebugEnabled() ? logger2.makeLoggingEventBuilder(org.slf4j.event.Level.DEBUG) : NOPLoggingEventBuilder.singleton();
    }
    public static LoggingEventBuilder errorBuilder(Logger logger2) {
        return logger2.isErrorEnabled() ? logger2.makeLoggingEventBuilder(org.slf4j.event.Level.ERROR) : NOPLoggingEventBuilder.singleton();
    }
    public static LoggingEventBuilder infoBuilder(Logger logger2) {
        return logger2.isInfoEnabled() ? logger2.makeLoggingEventBuilder(org.slf4j.event.Level.INFO) : NOPLoggingEventBuilder.singleton();
    }
    public static LoggingEventBuilder levelBuilder(Logger logger2, org.slf4j.event.Level eventConstants) {
        return logger2.isEnabledForLevel(eventConstants) ? logger2.makeLoggingEventBuilder(eventConstants) : NOPLoggingEventBuilder.singleton();
    }
    public static LoggingEventBuilder traceBuilder(Logger logger2) {
        return logger2.isTraceEnabled() ? logger2.makeLoggingEventBuilder(org.slf4j.event.Level.TRACE) : NOPLoggingEventBuilder.singleton();
    }
    public static LoggingEventBuilder warnBuilder(Logger logger2) {
        return logger2.isWarnEnabled() ? logger2.makeLoggingEventBuilder(org.slf4j.event.Level.WARN) : NOPLoggingEventBuilder.singleton();
    }
    /** @noinspection EnhancedSwitchMigration*/
    public static boolean isLevelEnabled(Logger logger2, org.slf4j.event.Level eventConstants) {
        // Maps the SLF4J level integers (TRACE 0, DEBUG 10, INFO 20, WARN 30, ERROR 40) to the
        // matching is-enabled check; any other value throws.
        switch(eventConstants.toInt()) {
            case 0:
                return logger2.isTraceEnabled();
            case 10:
                return logger2.isDebugEnabled();
            case 20:
                return logger2.isInfoEnabled();
            case 30:
                return logger2.isWarnEnabled();
            case 40:
                return logger2.isErrorEnabled();
            default:
                throw new IllegalArgumentException("Level [" + eventConstants + "] not recognized.");
        }
    }
    /**
     * Plain long arithmetic that wraps silently on overflow. Example: (3, 4, 5, 6) gives 3 * 4 + 5
     * + 6 = 23.
     */
    public static long computeLongHash(long x, long y, long z, long w) {
        return x * y + z + w;
    }
    public static View inflateView(ViewGroup parentView, int resource, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parentView.getContext()).inflate(resource, root, attachToRoot);
    }
    /**
     * index counts back from the end, so 1 yields the last element and size yields the first; 0, a
     * negative value or a value above size falls outside the list and throws
     * IndexOutOfBoundsException.
     */
    public static Object getFromEnd(ArrayList list, int index) {
        return list.get(list.size() - index);
    }
    public static String appendWithChar(char c, String s, Object arg1) {
        // Appends in the order s, arg1, c. Example: ('!', "n=", 5) gives "n=5!".
        return new StringBuilder(s).append(arg1).append(c).toString();
    }
    public static String formatInt(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }
    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }
    public static String concatTwo(String base, String addKey) {
        return base + addKey;
    }
    public static String concatThree(String base, String addKey, String addKey2) {
        return base + addKey + addKey2;
    }
    public static String appendObject(okio.Path value, String start) {
        return new StringBuilder(start).append(value).toString();
    }
    public static StringBuilder newBuilderWithLong(long val, String base, String addKey) {
        return new StringBuilder(base).append(val).append(addKey);
    }
    public static StringBuilder newBuilder(String base) {
        return new StringBuilder().append(base);
    }
    public static StringBuilder newBuilderWithPair(String base, String addKey) {
        return new StringBuilder().append(base).append(addKey);
    }
    /**
     * A key2 equal to key1 overwrites v1; the returned builder is new and empty.
     */
    public static StringBuilder putPairsAndBuilder(OpenSSLProvider provider, String key1, String v1, String key2, String v2) {
        provider.put(key1, v1);
        provider.put(key2, v2);
        return new StringBuilder();
    }
    public static ASN1ObjectIdentifier parseOid(String oid) {
        // intern hands back the shared canonical instance for an identifier of the same value.
        return new ASN1ObjectIdentifier(oid).intern();
    }
    public static void sendStringResourceResponse(MainActivity activity, int resId, int code, ChannelHandlerContext context) {
        HttpRequestHandler.writeGzipJsonResponse(context, HttpRequestHandler.codeMsgJson(code, activity.getString(resId)));
    }
}
