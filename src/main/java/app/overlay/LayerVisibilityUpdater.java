/*
 * Switches a content panel between its animation view and its progress view, making one visible
 * and the other GONE. Mode 1 shows the animation view; mode 0 and every other mode show the
 * progress view. LoadingManager posts mode 0 for the speed display, 1 for the EPG case and 2 when
 * hiding.
 */
package app.overlay;

import android.view.View;

import app.binding.ContentPanelHolder;

public final class LayerVisibilityUpdater implements Runnable {
    public final int mode;
    public final ContentPanelHolder binding;

    public LayerVisibilityUpdater(ContentPanelHolder holder, int mode) {
        this.mode = mode;
        this.binding = holder;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0 -> {
                binding.animationView.setVisibility(View.GONE);
                binding.progressView.setVisibility(View.VISIBLE);
            }
            case 1 -> {
                binding.animationView.setVisibility(View.VISIBLE);
                binding.progressView.setVisibility(View.GONE);
            }
            default -> {
                binding.animationView.setVisibility(View.GONE);
                binding.progressView.setVisibility(View.VISIBLE);
            }
        }
    }
}
