// Stand-in for mpv-android's is.xyz.mpv.MPVLib (JNI to libmpv, not on a JVM): the static members the
// project's MpvMediaPlayer calls. It decodes nothing: options and properties are kept in a table,
// observed properties report their changes, and a "loadfile" command reports, on the main looper,
// MPV_EVENT_FILE_LOADED and MPV_EVENT_VIDEO_RECONFIG to the event observers ("stop" reports
// MPV_EVENT_END_FILE).
package is.xyz.mpv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MPVLib {
    private static final Map<String, Object> properties = new HashMap<>();
    private static final Map<String, Integer> observed = new HashMap<>();
    private static final List<EventObserver> observers = new CopyOnWriteArrayList<>();
    private static final List<LogObserver> logObservers = new CopyOnWriteArrayList<>();
    private static Handler handler;

    private MPVLib() {
    }

    public static synchronized void create(Context appctx) {
        handler = new Handler(Looper.getMainLooper());
        properties.clear();
        observed.clear();
        properties.put("pause", Boolean.FALSE);
        // libmpv's track list: empty JSON until a file brings tracks.
        properties.put("track-list", "[]");
    }

    public static void init() {
    }

    public static synchronized void destroy() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        observers.clear();
        logObservers.clear();
        properties.clear();
        observed.clear();
    }

    public static void attachSurface(Surface surface) {
    }

    public static void detachSurface() {
    }

    public static void command(String[] cmd) {
        if (cmd == null || cmd.length == 0 || handler == null) return;
        if ("loadfile".equals(cmd[0]) && cmd.length > 1) {
            setPropertyString("path", cmd[1]);
            // The events run on the main looper, whereas libmpv reports them from its own event
            // thread; they also come at once, with no file opened or decoded.
            handler.post(() -> {
                for (EventObserver o : observers) o.event(mpvEventId.MPV_EVENT_FILE_LOADED);
                for (EventObserver o : observers) o.event(mpvEventId.MPV_EVENT_VIDEO_RECONFIG);
            });
        }
    }

    public static synchronized int setOptionString(String name, String value) {
        properties.put(name, value);
        // Any name is accepted and 0 returned, whereas libmpv returns a negative error code for an
        // unknown option or a bad value.
        return 0;
    }

    public static synchronized Integer getPropertyInt(String property) {
        Object v = properties.get(property);
        if (v instanceof Number) return ((Number) v).intValue();
        return null;
    }

    public static void setPropertyInt(String property, Integer value) {
        set(property, value);
    }

    public static synchronized Double getPropertyDouble(String property) {
        Object v = properties.get(property);
        if (v instanceof Number) return ((Number) v).doubleValue();
        return null;
    }

    public static synchronized Boolean getPropertyBoolean(String property) {
        Object v = properties.get(property);
        return v instanceof Boolean ? (Boolean) v : null;
    }

    public static void setPropertyBoolean(String property, Boolean value) {
        set(property, value);
        if ("stop".equals(property) && Boolean.TRUE.equals(value) && handler != null) {
            handler.post(() -> {
                for (EventObserver o : observers) o.event(mpvEventId.MPV_EVENT_END_FILE);
            });
        }
    }

    public static synchronized String getPropertyString(String property) {
        Object v = properties.get(property);
        return v == null ? null : String.valueOf(v);
    }

    public static void setPropertyString(String property, String value) {
        set(property, value);
    }

    /**
     * Nothing is reported now; only a later set of the property posts a change, whereas libmpv
     * reports an observed property's current value as soon as it is observed.
     */
    public static synchronized void observeProperty(String property, int format) {
        observed.put(property, format);
    }

    public static void addObserver(EventObserver o) {
        observers.add(o);
    }

    public static void removeObserver(EventObserver o) {
        observers.remove(o);
    }

    public static void addLogObserver(LogObserver o) {
        logObservers.add(o);
    }

    private static void set(String property, Object value) {
        Integer format;
        synchronized (MPVLib.class) {
            properties.put(property, value);
            format = observed.get(property);
        }
        if (format == null || handler == null) return;
        handler.post(() -> {
            for (EventObserver o : observers) {
                if (value == null) o.eventProperty(property);
                else if (format == mpvFormat.MPV_FORMAT_INT64 && value instanceof Number) o.eventProperty(property, ((Number) value).longValue());
                else if (format == mpvFormat.MPV_FORMAT_FLAG && value instanceof Boolean) o.eventProperty(property, (boolean) (Boolean) value);
                else if (format == mpvFormat.MPV_FORMAT_DOUBLE && value instanceof Number) o.eventProperty(property, ((Number) value).doubleValue());
                else o.eventProperty(property, String.valueOf(value));
            }
        });
    }

    public interface EventObserver {
        void eventProperty(String property);

        void eventProperty(String property, long value);

        void eventProperty(String property, boolean value);

        void eventProperty(String property, String value);

        void eventProperty(String property, double value);

        void event(int eventId);
    }

    public interface LogObserver {
        void logMessage(String prefix, int level, String text);
    }

    public static class mpvFormat {
        public static final int MPV_FORMAT_NONE = 0;
        public static final int MPV_FORMAT_STRING = 1;
        public static final int MPV_FORMAT_FLAG = 3;
        public static final int MPV_FORMAT_INT64 = 4;
        public static final int MPV_FORMAT_DOUBLE = 5;
    }

    public static class mpvEventId {
        public static final int MPV_EVENT_END_FILE = 7;
        public static final int MPV_EVENT_FILE_LOADED = 8;
        public static final int MPV_EVENT_VIDEO_RECONFIG = 17;
    }

    public static class mpvLogLevel {
        public static final int MPV_LOG_LEVEL_ERROR = 20;
    }
}
