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

    /**
     * True on a television: there the debug information shows as DebugInfoPanel's layer over the
     * player (and the "debug" setting falls back to off when it closes); elsewhere it shows in the
     * debug card of the main layout (MainActivity.binding.pagerContainer2).
     */
    public static boolean isOverlayMode() {
        return FieldElement.isTelevision();
    }

    /** Builds the debug layer (layout_layer) in the debug card, then fills it with the debug information. */
    public static void showDebugLayer() {
        ViewGroup card = MainActivity.binding.pagerContainer2;
        if (app.overlay.DebugInfoPanel.layerBinding == null) {
            View layer = MainActivity.instance.getLayoutInflater().inflate(com.player.torlanex.R.layout.layout_layer, card, false);
            app.overlay.DebugInfoPanel.layerBinding = new app.binding.AccountDeviceBinding((android.widget.LinearLayout) layer,
                    (android.widget.LinearLayout) layer.findViewById(com.player.torlanex.R.id.closeLayerLayout),
                    (android.widget.ScrollView) layer.findViewById(com.player.torlanex.R.id.scrollViewPageLayout),
                    (android.widget.LinearLayout) layer.findViewById(com.player.torlanex.R.id.tableLinearLayout),
                    (android.widget.TextView) layer.findViewById(com.player.torlanex.R.id.titleLayerLayout), 4);
            card.addView(layer);
        }
        app.overlay.DebugInfoPanel.showDebugInfo();
    }

    /** Removes the debug layer from the debug card. */
    public static void hideDebugLayer() {
        ViewGroup card = MainActivity.binding.pagerContainer2;
        app.binding.AccountDeviceBinding layer = app.overlay.DebugInfoPanel.layerBinding;
        if (layer != null && layer.root.getParent() == card) {
            card.removeView(layer.root);
            app.overlay.DebugInfoPanel.layerBinding = null;
        }
    }

    /** Applies the stored "debug" setting to the debug card of the main layout (AppTask 28). */
    public static void refreshState() {
        if (isOverlayMode()) {
            return;
        }
        boolean debug = MainActivity.settings.getBoolean("debug", Boolean.FALSE);
        MainActivity.binding.pagerContainer2.setVisibility(debug ? View.VISIBLE : View.GONE);
        if (debug) {
            showDebugLayer();
        } else {
            hideDebugLayer();
        }
    }
}
