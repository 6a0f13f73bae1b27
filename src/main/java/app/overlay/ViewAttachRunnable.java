/*
 * Attaches a view to MainActivity's root layout with the given RelativeLayout params, and is meant
 * to be run through runOnUiThread. Every mode, 1 included, does the same work; OverlayUtils passes
 * 0 for a plain attach and 1 for centered views.
 */
package app.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.player.torlanex.MainActivity;

public final class ViewAttachRunnable implements Runnable {
    public final int mode;
    public final View view;
    public final RelativeLayout.LayoutParams params;

    public ViewAttachRunnable(View view, RelativeLayout.LayoutParams layoutParams, int mode) {
        this.mode = mode;
        this.view = view;
        this.params = layoutParams;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default -> {
                final View inflateView = this.view;
                // A View may have only one parent, so removing it first lets a view that is
                // already shown be added again, for example with new params, instead of making
                // addView throw.
                if (inflateView.getParent() != null) {
                    ((ViewGroup) inflateView.getParent()).removeView(inflateView);
                }
                MainActivity.binding.rootLayout.addView(inflateView, this.params);
            }
            case 1 -> {
                final View inflateView = this.view;
                if (inflateView.getParent() != null) {
                    ((ViewGroup) inflateView.getParent()).removeView(inflateView);
                }
                MainActivity.binding.rootLayout.addView(inflateView, this.params);
            }
        }
    }
}
