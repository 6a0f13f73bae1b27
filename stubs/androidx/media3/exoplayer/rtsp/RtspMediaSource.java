// Stand-in for media3's androidx.media3.exoplayer.rtsp.RtspMediaSource (media3-exoplayer-rtsp is not
// served): its Factory with the setters the project calls. The media source it makes is media3's
// progressive source over a data source whose open() fails with a clear I/O error, which ExoPlayer
// reports as a playback error.
package androidx.media3.exoplayer.rtsp;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

public final class RtspMediaSource {

    private RtspMediaSource() {
    }

    public static final class Factory {
        private String userAgent = "";
        private boolean forceUseRtpTcp;
        private boolean debugLoggingEnabled;

        public Factory setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Factory setForceUseRtpTcp(boolean forceUseRtpTcp) {
            this.forceUseRtpTcp = forceUseRtpTcp;
            return this;
        }

        public Factory setDebugLoggingEnabled(boolean debugLoggingEnabled) {
            this.debugLoggingEnabled = debugLoggingEnabled;
            return this;
        }

        public MediaSource createMediaSource(MediaItem mediaItem) {
            return new ProgressiveMediaSource.Factory(UnavailableDataSource::new).createMediaSource(mediaItem);
        }
    }

    private static final class UnavailableDataSource extends BaseDataSource {
        private Uri uri;

        UnavailableDataSource() {
            super(true);
        }

        @Override
        public long open(DataSpec dataSpec) throws DataSourceException {
            uri = dataSpec.uri;
            throw new DataSourceException(new UnsupportedOperationException("RTSP is not available in this build: " + uri),
                    PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) {
            return -1;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() {
            uri = null;
        }
    }
}
