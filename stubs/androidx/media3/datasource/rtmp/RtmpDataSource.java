// Stand-in for media3's androidx.media3.datasource.rtmp.RtmpDataSource (media3-datasource-rtmp and its
// librtmp natives are not available here): a DataSource whose open() fails with a clear I/O error, which
// ExoPlayer reports as a playback error.
package androidx.media3.datasource.rtmp;

import android.net.Uri;

import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.DataSpec;

public final class RtmpDataSource extends BaseDataSource {
    private Uri uri;

    public RtmpDataSource() {
        super(true);
    }

    @Override
    public long open(DataSpec dataSpec) throws DataSourceException {
        uri = dataSpec.uri;
        throw new DataSourceException(new UnsupportedOperationException("RTMP is not available in this build: " + uri),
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

    public static final class Factory implements DataSource.Factory {
        @Override
        public RtmpDataSource createDataSource() {
            return new RtmpDataSource();
        }
    }
}
