// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.misc.IjkTrackInfo.
package tv.danmaku.ijk.media.player.misc;

/**
 * Holds a track's type, language and format; a missing or empty language reads as "und".
 */
public class IjkTrackInfo implements ITrackInfo {
    private final int mTrackType;
    private final String mLanguage;
    private final IjkMediaFormat mFormat;

    public IjkTrackInfo(int trackType, String language, IjkMediaFormat format) {
        mTrackType = trackType;
        mLanguage = language;
        mFormat = format;
    }

    @Override
    public IMediaFormat getFormat() {
        return mFormat;
    }

    @Override
    public String getLanguage() {
        return mLanguage == null || mLanguage.isEmpty() ? "und" : mLanguage;
    }

    @Override
    public int getTrackType() {
        return mTrackType;
    }

    @Override
    public String getInfoInline() {
        return mTrackType + ", " + getLanguage();
    }
}
