// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.IjkMediaFormat: a track format read by key
// ("width", "height", "ijk-codec-name-ui", ...); the stand-in player holds no streams, so it is built
// from a plain key/value map.
package tv.danmaku.ijk.media.player.misc;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaFormat implements IMediaFormat {
    private final Map<String, String> mValues = new HashMap<>();

    public IjkMediaFormat(Map<String, String> values) {
        if (values != null) mValues.putAll(values);
    }

    @Override
    public String getString(String name) {
        return mValues.get(name);
    }

    @Override
    public int getInteger(String name) {
        String value = mValues.get(name);
        if (value == null) return 0;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
