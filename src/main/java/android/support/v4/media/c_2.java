package android.support.v4.media;

import android.view.Window;

/**
 * The app's merged static helpers (not a support-library class).
 */
public final class c_2 {
    /** Sets the window's system UI flags (4098 = hide navigation, immersive sticky). */
    public static void y(Window window, int flags, int unused) {
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Drops {@code count} characters from the end of {@code text}, keeping from {@code start}. */
    public static String g(int count, int start, String text) {
        return text.substring(start, text.length() - count);
    }
}
