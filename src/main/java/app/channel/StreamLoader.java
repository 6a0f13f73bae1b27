package app.channel;

import app.date.FileUtils;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.io.File;

/**
 * Starts the P2P engines a source needs: pNp:// sources go to the Force engine, zlive:// sources
 * get the engine library (found under the app's lib/ folder) handed to their listener, and a
 * downloaded engine file is put in place. cachedData holds the TVBus engine's last status text,
 * which the local server's /tvbus route returns.
 */
public final class StreamLoader {

    public static String cachedData = "";

    /** pNp:// sources: the Force engine is started for this channel with the source URL and the lib/ folder. */
    public static void loadStream(String hash, String url) {
        new ForceProtocolListener(url, hash, url).onSuccess2(new File(FileUtils.prepareFilePath("lib/" + hash)).getParent());
    }

    /**
     * Hands the listener the path of the engine library lib, or of defaultLib when lib is not
     * there; with neither, the listener gets the error text.
     */
    public static void loadLibrary(String hash, String lib, String defaultLib, ResultListener listener) {
        File file = new File(FileUtils.prepareFilePath("lib/" + lib));
        if (!file.isFile()) {
            file = new File(FileUtils.prepareFilePath("lib/" + defaultLib));
        }
        if (file.isFile()) {
            listener.onSuccess2(file.getAbsolutePath());
        } else {
            listener.onError(MainActivity.context.getString(R.string.StreamLoader_library_missing, lib));
        }
    }

    /** Puts the downloaded file source in place as target, then hands the listener its path. */
    public static void load(String name, File source, File target, ResultListener listener) {
        if (!source.isFile()) {
            listener.onError(MainActivity.context.getString(R.string.StreamLoader_file_missing, name));
            return;
        }
        try {
            FileUtils.copyFile(source, target);
            listener.onSuccess2(target.getAbsolutePath());
        } catch (Exception e) {
            listener.onError(e.getLocalizedMessage());
        }
    }
}
