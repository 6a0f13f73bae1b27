package app.callback2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.player.torlanex.MainActivity;

import java.util.Locale;

/**
 * View helpers shared by panels and dialogs: the show/hide animations (fade for dialogs and
 * overlays, slide for the player bars and panels), dimensions and number formats.
 */
public class ViewUtils {

    /** The clock view of the main layout; GlobalHandler sets its first child every second. */
    public static ViewGroup timeView;
    /** The view laid over the player (LayoutParamsRunnable adds it to the root). */
    public static View overlayView;

    private static final long DURATION = 250L;

    public static float getDimension(int resId) {
        return MainActivity.context.getResources().getDimension(resId);
    }

    /** Fades a view in (dialog roots, overlays). */
    public static void animateIn(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION).setListener(null).start();
    }

    /** Fades a view out, then calls {@code listener}. */
    public static void animateOut(View view, Animator.AnimatorListener listener) {
        view.animate().alpha(0f).scaleX(0.9f).scaleY(0.9f).setDuration(DURATION).setListener(listener).start();
    }

    /** Fades a view out, then runs {@code end} (a dialog's dismiss). */
    public static void animateOut(View view, Runnable end) {
        animateOut(view, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end.run();
            }
        });
    }

    /** Slides a view in from above ({@code down} false) or below ({@code down} true). */
    public static void animateShow(View view, boolean down) {
        animateIn(view, down, (Animator.AnimatorListener) null);
    }

    /** Slides a view out upwards ({@code down} false) or downwards, then hides it. */
    public static void animateHide(View view, boolean down) {
        slideOut(view, down, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    public static void animateIn(View view, boolean down, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        float distance = view.getHeight() > 0 ? view.getHeight() : getDimension(com.player.torlanex.R.dimen.dp_100);
        view.setTranslationY(down ? distance : -distance);
        view.setAlpha(0f);
        view.animate().translationY(0f).alpha(1f).setDuration(DURATION).setListener(listener).start();
    }

    public static void animateIn(View view, boolean down, Runnable end) {
        animateIn(view, down, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end.run();
            }
        });
    }

    public static void slideOut(View view, boolean down, Animator.AnimatorListener listener) {
        float distance = view.getHeight() > 0 ? view.getHeight() : getDimension(com.player.torlanex.R.dimen.dp_100);
        view.animate().translationY(down ? distance : -distance).alpha(0f).setDuration(DURATION).setListener(listener).start();
    }

    /** Animates the width of {@code view} from {@code from} to {@code to} px, then calls {@code listener}. */
    public static void animateWidth(int from, int to, Animator.AnimatorListener listener, View view) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = (Integer) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.addListener(listener);
        animator.start();
    }

    /**
     * {@code value / unit} in thousands ("K"), stepped up to M, G or T: a bitrate in bit/s with unit
     * 1000 reads "2.50 M" for 2.5 Mbit/s; a speed in KB/s with unit 1 reads "120.00 K".
     */
    public static String formatBitrate(long unit, double value) {
        double v = value / unit;
        String[] names = {"K", "M", "G", "T"};
        int i = 0;
        while (v >= 1000 && i < names.length - 1) {
            v /= 1000;
            i++;
        }
        return String.format(Locale.ROOT, "%.2f %s", v, names[i]);
    }

    /** A byte count as B, KB, MB or GB. */
    public static String formatSize(long bytes) {
        String[] names = {"B", "KB", "MB", "GB", "TB"};
        double v = bytes;
        int i = 0;
        while (v >= 1024 && i < names.length - 1) {
            v /= 1024;
            i++;
        }
        return String.format(Locale.ROOT, "%.2f %s", v, names[i]);
    }
}
