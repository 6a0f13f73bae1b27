/*
 * Builds an AlertDialog around a color picker view with alpha and brightness sliders, all inflated
 * from one layout. The constructor finds and binds the views, attaches both sliders to the picker
 * and sets the layout root as the dialog view. Callers may clear alphaEnabled or brightnessEnabled
 * before calling create(), which moves each enabled slider into its frame, empties the frames of
 * disabled ones and sizes the bottom space. The button, title and view setters return this same
 * builder.
 */
package app.ui.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SixViews;

import app.callback2.FieldElement;
import app.compat.CompatHelper;

import com.player.torlanex.R;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

/**
 * @Description The Dialog for ColorPickerView.
 */
public final class ColorPickerDialog extends AlertDialog.Builder {
    /**
     * Holds the bound views; a is the ScrollView root, b and d are the alpha and brightness
     * frames, c is the brightness slider, e hosts the picker and f is the bottom space.
     */
    public final SixViews binding;
    /**
     * Field initializers run after super(context), so getContext() is already valid here.
     */
    public final int spaceHeight = FieldElement.dpToPx(getContext(), 10);
    public final ColorPickerView colorPickerView;

    /**
     * Read only in create(), so changes made after create() do not affect the dialog already
     * built.
     */
    public boolean alphaEnabled = true;
    public boolean brightnessEnabled = true;

    /**
     * constructor for this dialog.
     *
     * @param context context.
     */
    public ColorPickerDialog(Context context) {
        // The builder must have its context before the inflater and the spaceHeight initializer
        // use getContext().
        super(context);

        // The view is inflated without a parent, and its root is later cast to ScrollView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.colorpickerview_dialog_colorpicker, null, false);
        // id always holds the id of the most recent lookup, so when a lookup returns null the
        // exception below names that view.
        int id = R.id.alphaSlideBar;
        AlphaSlideBar alphaSlideBar = (AlphaSlideBar) CompatHelper.findViewInChildren(view, id);

        if (alphaSlideBar != null) {
            id = R.id.alphaSlideBarFrame;
            FrameLayout alphaSlideBarFrame = (FrameLayout) CompatHelper.findViewInChildren(view, id);

            if (alphaSlideBarFrame != null) {
                id = R.id.brightnessSlideBar;
                BrightnessSlideBar brightnessSlideBar = (BrightnessSlideBar) CompatHelper.findViewInChildren(view, id);

                if (brightnessSlideBar != null) {
                    id = R.id.brightnessSlideBarFrame;
                    FrameLayout brightnessSlideBarFrame = (FrameLayout) CompatHelper.findViewInChildren(view, id);

                    if (brightnessSlideBarFrame != null) {
                        id = R.id.colorPickerView;
                        ColorPickerView colorPickerView = (ColorPickerView) CompatHelper.findViewInChildren(view, id);

                        if (colorPickerView != null) {
                            id = R.id.colorPickerViewFrame;
                            FrameLayout colorPickerViewFrame = (FrameLayout) CompatHelper.findViewInChildren(view, id);

                            if (colorPickerViewFrame != null) {
                                id = R.id.space_bottom;
                                Space spaceBottom = (Space) CompatHelper.findViewInChildren(view, id);

                                if (spaceBottom != null) {
                                    // This is reached only when all seven lookups succeed.
                                    this.binding = new SixViews((ScrollView) view, alphaSlideBar, alphaSlideBarFrame, brightnessSlideBar, brightnessSlideBarFrame, colorPickerView, colorPickerViewFrame, spaceBottom);

                                    this.colorPickerView = colorPickerView;
                                    this.colorPickerView.attachAlphaSlider(alphaSlideBar);

                                    // Copying the picker's preference name keeps the slider under
                                    // the same name as the picker; the slider is left unchanged
                                    // when the picker has no name.
                                    if (this.colorPickerView.getPreferenceName() != null) {
                                        alphaSlideBar.setPreferenceName(this.colorPickerView.getPreferenceName());
                                    }

                                    ColorPickerView pickerView = this.colorPickerView;
                                    // The brightness slider is read back from binding.c rather
                                    // than from the local variable.
                                    BrightnessSlideBar brightnessSlider = (BrightnessSlideBar) this.binding.c;

                                    pickerView.attachBrightnessSlider(brightnessSlider);

                                    if (pickerView.getPreferenceName() != null) {
                                        brightnessSlider.setPreferenceName(pickerView.getPreferenceName());
                                    }

                                    // The initial listener ignores every color.
                                    this.colorPickerView.setColorListener(new NoOpColorListener(0));
                                    super.setView((ScrollView) this.binding.a);

                                    // Returning here skips the throw below, which runs only when
                                    // some lookup failed.
                                    return;
                                }
                            }
                        }
                    }
                }
            }

        }

        // The id of the missing view is resolved to its resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * set default title for this dialog.
     */
    public void setDefaultTitle() {
        super.setTitle("颜色选择器"); // color picker
    }

    /**
     * create this dialog.
     *
     * @return color picker dialog.
     */
    @Override
    public AlertDialog create() {
        // The picker is removed from its frame and added back, because addView throws when a child
        // already has a parent.
        if (this.colorPickerView != null) {

            ((FrameLayout) this.binding.e).removeAllViews();
            ((FrameLayout) this.binding.e).addView(this.colorPickerView);

            // Enabled with an attached slider: the slider is moved into frame b and attached
            // again. Disabled: frame b is emptied. Enabled but with no slider: frame b is left as
            // it is.
            AlphaSlideBar alphaSlideBar = this.colorPickerView.getAlphaSlideBar();
            if (this.alphaEnabled && null != alphaSlideBar) {
                ((FrameLayout) this.binding.b).removeAllViews();
                ((FrameLayout) this.binding.b).addView(alphaSlideBar);
                ColorPickerView pickerView = this.colorPickerView;
                pickerView.attachAlphaSlider(alphaSlideBar);

                if (pickerView.getPreferenceName() != null) {
                    alphaSlideBar.setPreferenceName(pickerView.getPreferenceName());
                }
            } else if (!this.alphaEnabled) {
                ((FrameLayout) this.binding.b).removeAllViews();
            }

            // Follows the same three cases as alpha, using frame d and the brightness slider.
            BrightnessSlideBar brightnessSlideBar = this.colorPickerView.getBrightnessSlider();
            if (this.brightnessEnabled && null != brightnessSlideBar) {
                ((FrameLayout) this.binding.d).removeAllViews();
                ((FrameLayout) this.binding.d).addView(brightnessSlideBar);
                ColorPickerView pickerView = this.colorPickerView;
                pickerView.attachBrightnessSlider(brightnessSlideBar);

                if (pickerView.getPreferenceName() != null) {
                    brightnessSlideBar.setPreferenceName(pickerView.getPreferenceName());
                }
            } else if (!this.brightnessEnabled) {
                ((FrameLayout) this.binding.d).removeAllViews();
            }

            // The space is visible (0) with a height of spaceHeight when either slider is enabled,
            // and gone (8) when both are disabled.
            if (this.alphaEnabled || this.brightnessEnabled) {
                ((Space) this.binding.f).setVisibility(0);
                ((Space) this.binding.f).getLayoutParams().height = this.spaceHeight;
            } else {
                ((Space) this.binding.f).setVisibility(8);
            }
        }

        // The root is set again right before building, so the dialog shows the layout as
        // rearranged above.
        super.setView((ScrollView) this.binding.a);

        return super.create();
    }

    /**
     * Each setter override delegates to the superclass and returns this, so chained calls stay on
     * this builder.
     */
    @Override
    public AlertDialog.Builder setNegativeButton(int textId,
                                  DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);

        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId,
                                  DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);

        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        super.setTitle(title);

        return this;
    }

    @Override
    public AlertDialog.Builder setView(View view) {
        super.setView(view);

        return this;
    }
}
