/*
 * Supplies one DRM session manager, fixed at construction, for every media item.
 */
package app.drm;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;

public final class SingleDrmSessionManagerProvider implements DrmSessionManagerProvider {

    public final DrmSessionManager sessionManager;

    public SingleDrmSessionManagerProvider(DefaultDrmSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final DrmSessionManager get(MediaItem mediaItem) {
        return sessionManager;
    }
}
