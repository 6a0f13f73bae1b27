package app.epg;

import java.util.function.Predicate;

/**
 * Mode 1 (SniffWebViewClient): true when the request URL contains the listed word.
 */
public final class ChannelFilter implements Predicate<String> {
    public final String url;
    public final int mode;

    public ChannelFilter(String url, int mode) {
        this.url = url;
        this.mode = mode;
    }

    @Override
    public boolean test(String item) {
        return url.contains(item);
    }
}
