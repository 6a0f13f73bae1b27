/*
 * Follows a SurfaceView's surface through SurfaceHolder.Callback and passes each event to the
 * PlayerBinders kept in listeners. Creation binds each one to a fresh z_2 built from the view and
 * holder, and a size change reports the new size to each. ready and the size are cleared on create
 * and destroy and set only by surfaceChanged. listeners and viewRef are read unchecked, so they
 * must be set before the surface appears.
 */
package render;

import android.view.SurfaceHolder;

import androidx.appcompat.app.z_2;

import com.player.torlanex.media.render.SurfaceRenderView;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.player.PlayerBinder;

/**
 * Surface callbacks of a SurfaceRenderView: keeps the current surface holder and size, and hands
 * them to every registered PlayerBinder.
 */
public final class RenderHolder implements SurfaceHolder.Callback {
    public final int type;
    public Map<PlayerBinder, Object> listeners;
    public WeakReference<SurfaceRenderView> viewRef;
    public SurfaceHolder surfaceHolder;
    public boolean ready;
    public int videoWidth;
    public int videoHeight;

    public RenderHolder(int type) {
        this.type = type;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        ready = false;
        videoWidth = 0;
        videoHeight = 0;

        z_2 binder = new z_2(viewRef.get(), 28, holder, false);
        for (PlayerBinder listener : listeners.keySet()) {
            listener.bindRenderer(binder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
        ready = true;
        videoWidth = width;
        videoHeight = height;

        z_2 binder = new z_2(viewRef.get(), 28, holder, false);
        for (PlayerBinder listener : listeners.keySet()) {
            listener.updateVideoSize(binder, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Destruction clears the stored holder and size but notifies no listener.
        surfaceHolder = null;
        ready = false;
        videoWidth = 0;
        videoHeight = 0;
    }
}
