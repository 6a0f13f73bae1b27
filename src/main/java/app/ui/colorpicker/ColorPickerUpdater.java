/*
 * Runnable that selects colorValue on a ColorPickerView by its HSV color when it runs, and can be
 * posted to run later. Both kinds do the same selection.
 */
package app.ui.colorpicker;

import com.skydoves.colorpickerview.ColorPickerView;

public final class ColorPickerUpdater implements Runnable {

    public final int kind;
    public final ColorPickerView colorPickerView;
    public final int colorValue;

    public ColorPickerUpdater(final ColorPickerView colorPickerView,  final int colorValue,final int kind) {
        this.kind = kind;
        this.colorPickerView = colorPickerView;
        this.colorValue = colorValue;
    }

    @Override
    public void run() {
        // Kind 0 calls fun and any other kind calls miFun; both call selectByHsvColor with the
        // same value.
        switch (kind) {
            case 0:
                fun();
                break;
            default:
                miFun();
        }
    }




    private void fun(){
        // The IllegalAccessException is printed and not rethrown, so run completes and the
        // selection simply does not happen.
        try {
            colorPickerView.selectByHsvColor(colorValue);
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        }
    }


    private void miFun(){
        try {
            colorPickerView.selectByHsvColor(colorValue);
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        }
    }



}
