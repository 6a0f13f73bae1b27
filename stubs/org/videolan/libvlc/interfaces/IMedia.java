// Stand-in for libVLC's org.videolan.libvlc.interfaces.IMedia (4.x-style API; native, not on a JVM):
// only the nested types the project reads (statistics and tracks).
package org.videolan.libvlc.interfaces;

public interface IMedia {
    /**
     * Only demuxBitrate is kept here, whereas libVLC's IMedia.Stats also carries the read byte
     * counts, the input bitrate, decoded and lost frame counts and other playback counters.
     */
    class Stats {
        public final float demuxBitrate;

        public Stats(float demuxBitrate) {
            this.demuxBitrate = demuxBitrate;
        }
    }

    abstract class Track {
        public static class Type {
            public static final int Unknown = -1;
            public static final int Audio = 0;
            public static final int Video = 1;
            public static final int Text = 2;
        }

        public final int type;
        public final String codec;
        public final int bitrate;
        public final String language;
        public final String id;
        public final boolean selected;

        protected Track(int type, String codec, int bitrate, String language, String id, boolean selected) {
            this.type = type;
            this.codec = codec;
            this.bitrate = bitrate;
            this.language = language;
            this.id = id;
            this.selected = selected;
        }
    }

    class AudioTrack extends Track {
        public final int channels;
        public final int rate;

        public AudioTrack(String codec, int bitrate, String language, String id, boolean selected, int channels, int rate) {
            super(Type.Audio, codec, bitrate, language, id, selected);
            this.channels = channels;
            this.rate = rate;
        }
    }

    class VideoTrack extends Track {
        public final int height;
        public final int width;
        public final int frameRateNum;
        public final int frameRateDen;

        public VideoTrack(String codec, int bitrate, String language, String id, boolean selected,
                          int width, int height, int frameRateNum, int frameRateDen) {
            super(Type.Video, codec, bitrate, language, id, selected);
            this.width = width;
            this.height = height;
            this.frameRateNum = frameRateNum;
            this.frameRateDen = frameRateDen;
        }
    }

    class SubtitleTrack extends Track {
        public final String encoding;

        public SubtitleTrack(String codec, int bitrate, String language, String id, boolean selected, String encoding) {
            super(Type.Text, codec, bitrate, language, id, selected);
            this.encoding = encoding;
        }
    }
}
