package app.about;

import androidx.appcompat.widget.SixViews;

import app.binding.InfoPanelBinding;
import app.binding.PayPanelBinding;
import app.purchase.AnimationHolder;

/**
 * The about-menu panels, built once on first use and kept for later openings.
 */
public final class AboutPanels {
    public static InfoPanelBinding deviceInfo;

    public static InfoPanelBinding networkInfo;

    public static AnimationHolder buyPanel;

    public static PayPanelBinding payPanel;

    public static SixViews contactPanel;
}
