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
 * (a ResultListener); 16 the reply of a protocol list URL given to the import dialog (owner), imported
 * as JSON by ImportProtocolDialog.importFromJson, a failure shown as a message; 20 the cloud drive's sign-in reply; 28 the display of a render view (owner the view, holder its SurfaceHolder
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

    /** In the player's live shortcut bar holder (MainActivity.binding.sheetHolder): the bar's RecyclerView. */
    public Object f;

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

    /** The player's live shortcut bar (MainActivity.binding.sheetHolder): c the bar, f its RecyclerView. */
    public z_2(android.widget.RelativeLayout bar, androidx.recyclerview.widget.RecyclerView list) {
        this(null, -1, null, false);
        this.c = bar;
        this.f = list;
    }

    /** Role 16: owner the import dialog, text the dialog's input. */
    public z_2(Object owner, String text, int type) {
        this(owner, type, text, false);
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
        if (type == 16) {
            showImportError(e.getMessage());
            return;
        }
        ((ResultListener) owner).onError(e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (type == 16) {
            try (ResponseBody body = response.body()) {
                if (!response.isSuccessful() || body == null) {
                    showImportError(response.message());
                    return;
                }
                app.dialog.ImportProtocolDialog.importFromJson(body.string());
            } catch (Exception e) {
                showImportError(e.getMessage());
            }
            return;
        }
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

    private static void showImportError(String message) {
        com.player.torlanex.MainActivity.instance.runOnUiThread(() -> app.compat.CompatHelper.showDialogWithCode(2, message));
    }

    /** Role 20 (the cloud drive's sign-in from /loginNetdisk): owner the request, holder the ChannelHandlerContext. */
    public void onError(String message) {
        app.api.HttpRequestHandler.writeGzipJsonResponse((io.netty.channel.ChannelHandlerContext) holder,
                app.api.HttpRequestHandler.codeMsgJson(1, message));
    }

    /** Role 20: keeps the sign-in token in config/backup.json and answers with that config. */
    public void onLogin(com.alibaba.fastjson.JSONObject data) {
        io.netty.channel.ChannelHandlerContext context = (io.netty.channel.ChannelHandlerContext) holder;
        try {
            String path = app.date.FileUtils.prepareFilePath("config/backup.json");
            com.alibaba.fastjson.JSONObject config = new File(path).exists()
                    ? com.alibaba.fastjson.JSON.parseObject(app.date.FileUtils.readTextFile(path)) : null;
            if (config == null) config = new com.alibaba.fastjson.JSONObject();
            config.put("token", data.getString("token"));
            app.date.FileUtils.writeTextFile(path, config.toJSONString());
            app.api.HttpRequestHandler.writeGzipJsonResponse(context, app.api.HttpRequestHandler.objectDataJson(config));
        } catch (Exception e) {
            onError(e.getLocalizedMessage());
        }
    }
}
