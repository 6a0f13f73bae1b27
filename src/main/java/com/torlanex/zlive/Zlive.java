package com.torlanex.zlive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import java.io.File;

public class Zlive {
    private final long port = 6678L;
    private boolean init;
    private Context mContext;

    public static Zlive get() {
        return Loader.INSTANCE;
    }

    @SuppressLint("DefaultLocale")
    public String URLFormat(String mode, String uuid, String server) {
        return String.format("http://127.0.0.1:%d/stream/%s?uuid=%s&server=%s&group=5850&mac=00:00:00:00:00:00&dir=%s",
                port,
                mode, uuid, server,
                mContext.getCacheDir());
    }

    public String fetch(String url, int option) {
        String[] split = url.split("/");
        // path segment 3 is passed as the uuid, segment 2 as the server
        return URLFormat(option == 0 ? "live" : "open", split[3], split[2]);
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public void initZlive(Context context, String file, LoadLibraryCallback callback) {
        // The first context passed is kept, and later calls do not replace it.
        if (this.mContext == null) {
            this.mContext = context;
        }
        if (init) {
            callback.onSuccess();
            return;
        }
        try {
            // The library path must be set before ZliveLib is first touched, because its INSTANCE
            // loads the native library at that moment.
            System.setProperty("jna.awt.headless", "true");
            System.setProperty("jna.library.path", new File(file).getParent());
            ZliveLib.INSTANCE.OnLiveStart(port);
            init = true;
            callback.onSuccess();
        } catch (Exception | LinkageError e) {
            this.init = false;
            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            callback.onError(e.getLocalizedMessage());
        }
    }

    public void stop() {
        try {
            if (init) {
                ZliveLib.INSTANCE.OnLiveStop();
                init = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Loader {
        @SuppressLint("StaticFieldLeak")
        static volatile Zlive INSTANCE = new Zlive();

        private Loader() {}
    }

    public interface LoadLibraryCallback {
        void onSuccess();

        void onError(String message);
    }
}
