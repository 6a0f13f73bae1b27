package androidx.appcompat.app;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.channel.ResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import render.MediaDisplayBinder;
import render.RenderView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Project code under a library name, one role per type (only the roles written so far):
 * 8 a download callback that saves the reply to the file named by holder and reports it to owner
 * (a ResultListener); 28 the display of a render view (owner the view, holder its SurfaceHolder
 * or SurfaceTexture).
 */
public final class z_2 implements MediaDisplayBinder, Callback {
    public final Object owner;
    public final int type;
    public final Object holder;
    public final boolean flag;

    /** Views of dialog_import_protocol (the import dialog's holder): root, close, text, close icon, submit. */
    public Object a;

    public Object b;

    public Object c;

    public Object d;

    public Object e;

    public z_2(Object a, Object b, Object c, Object d, Object e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.owner = null;
        this.type = -1;
        this.holder = null;
        this.flag = false;
    }

    public z_2(Object owner, int type, Object holder, boolean flag) {
        this.owner = owner;
        this.type = type;
        this.holder = holder;
        this.flag = flag;
    }

    @Override
    public RenderView getRenderView() {
        return (RenderView) owner;
    }

    @Override
    public void bindToMediaPlayer(IMediaPlayer mediaPlayer) {
        if (mediaPlayer == null) return;

        if (holder instanceof SurfaceHolder) {
            mediaPlayer.setDisplay((SurfaceHolder) holder);
        } else if (holder instanceof SurfaceTexture) {
            mediaPlayer.setSurface(new Surface((SurfaceTexture) holder));
        } else {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ((ResultListener) owner).onError(e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        ResultListener listener = (ResultListener) owner;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                listener.onError(response.message());
                return;
            }
            File file = new File((String) holder);
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            listener.onSuccess2(file.getPath());
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }
}
