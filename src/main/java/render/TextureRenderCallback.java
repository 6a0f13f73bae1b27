/*
 * Follows a TextureView's SurfaceTexture and passes its events to the PlayerBinders in
 * callbackMap. A new texture binds each one to a fresh z_2 from binder(), and a size change
 * reports the size to each. ready and the size are cleared when a texture becomes available or is
 * destroyed, and set only by a size change; TextureRenderView.addRenderCallback reads them to
 * bring late registrants up to date. callbackMap and weakRenderView must be set before the first
 * event.
 */
package render;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.appcompat.app.z_2;

import com.player.torlanex.media.render.TextureRenderView;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.player.PlayerBinder;

/**
 * Surface-texture callbacks of a TextureRenderView: keeps the current texture and size, and hands
 * them to every registered PlayerBinder.
 */
public final class TextureRenderCallback implements TextureView.SurfaceTextureListener {
    public final int type;
    public Map<PlayerBinder, Object> callbackMap;
    public WeakReference<TextureRenderView> weakRenderView;
    public SurfaceTexture surfaceTexture;
    public boolean ready;
    public int videoWidth;
    public int videoHeight;
    public boolean ownsSurfaceTexture;
    public boolean detachingFromWindow;
    public boolean detachedFromWindow;

    public TextureRenderCallback(int type) {
        this.type = type;
    }

    public z_2 binder() {
        // Returns a new z_2 on every call; weakRenderView.get() yields null once the view has been
        // garbage-collected.
        return new z_2(weakRenderView.get(), 28, surfaceTexture, false);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        ready = false;
        videoWidth = 0;
        videoHeight = 0;

        z_2 binder = binder();
        for (PlayerBinder listener : callbackMap.keySet()) {
            listener.bindRenderer(binder);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        ready = true;
        videoWidth = width;
        videoHeight = height;

        z_2 binder = binder();
        for (PlayerBinder listener : callbackMap.keySet()) {
            listener.updateVideoSize(binder, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceTexture = null;
        ready = false;
        videoWidth = 0;
        videoHeight = 0;
        // The return value tells TextureView whether it may release the texture itself; false
        // leaves the texture alive for release elsewhere.
        return ownsSurfaceTexture;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
