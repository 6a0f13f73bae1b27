package store;

import android.content.Context;
import android.util.Log;

import com.player.torlanex.database.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * Holds the app's one ObjectBox store (built from the hand-written MyObjectBox model).
 */
public final class BoxStoreHolder {

    public static BoxStore boxStore;

    /**
     * Opens the store in the app's files folder ("objectbox/objectbox"); call once at start-up.
     */
    public static void init(Context context) {
        try {
            boxStore = MyObjectBox.builder().androidContext(context).build();
        } catch (LinkageError e) {
            // ObjectBox serves its native library for x86-64 Linux only: elsewhere the app runs without the store.
            Log.e("BoxStoreHolder", "ObjectBox native library not loaded", e);
        }
    }
}
