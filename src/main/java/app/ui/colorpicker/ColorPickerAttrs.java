/*
 * Holds four int arrays of attribute ids, grouped under the alpha slide, alpha slide frame,
 * brightness slide and color picker names.
 */
package app.ui.colorpicker;

public abstract class ColorPickerAttrs {

    public static final int[] ALPHA_SLIDE_ATTRS = {2130968655, 2130968659, 2130969082};
    public static final int[] ALPHA_SLIDE_FRAME_ATTRS = {2130968656, 2130968660, 2130969083};
    public static final int[] BRIGHTNESS_SLIDE_ATTRS = {2130969170, 2130969171, 2130969172};
    public static final int[] COLOR_PICKER_ATTRS = {2130968594, 2130968763, 2130968808, 2130968809, 2130968864,
            2130969019, 2130969039, 2130969081, 2130969084, 2130969085};

}
