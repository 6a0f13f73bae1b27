/*
 * Video settings dialog with an aspect spinner, render-type and deinterlace radio groups, and a
 * close button. onCreateView finds each required view, fills the controls from stored values, then
 * attaches AspectSelectedListener to the spinner and SettingsCheckedListener modes 0 and 1 to the
 * radio groups. closeWithAnimation animates the window out or dismisses it, depending on the
 * "animation" setting, and onStart installs the key listener.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.adapter.ClickHandler;
import app.channel.ChannelStore;
import app.compat.CompatHelper;
import app.callback2.ViewUtils;

public class VideoDialog extends androidx.fragment.app.DialogFragment {

    /**
     * An unset "animation" setting counts as true, so the animated path is the default.
     */
    public final void closeWithAnimation() {
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            ViewUtils.animateOut(getDialog().getWindow().getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(this, 25));
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            android.support.v4.media.c_2.y(window, 4098, 0);
        }

        // Inflated with no parent; the dialog fragment attaches the returned root.
        View inflate = inflater.inflate(R.layout.dialog_track_video, null, false);
        // id follows each lookup, so the exception at the end names the first view not found.
        int id = R.id.deinterlaceDisable;

        RadioButton deinterlaceDisable = (RadioButton) CompatHelper.findViewInChildren(inflate, R.id.deinterlaceDisable);
        if (deinterlaceDisable != null) {
            id = R.id.deinterlaceEnable;
            RadioButton deinterlaceEnable = (RadioButton) CompatHelper.findViewInChildren(inflate, R.id.deinterlaceEnable);
            if (deinterlaceEnable != null) {
                id = R.id.deinterlaceRadioGroup;
                RadioGroup deinterlaceRadioGroup = (RadioGroup) CompatHelper.findViewInChildren(inflate, R.id.deinterlaceRadioGroup);
                if (deinterlaceRadioGroup != null) {
                    id = R.id.renderSurface;
                    RadioButton renderSurface = (RadioButton) CompatHelper.findViewInChildren(inflate, R.id.renderSurface);
                    if (renderSurface != null) {
                        id = R.id.renderTexture;
                        RadioButton renderTexture = (RadioButton) CompatHelper.findViewInChildren(inflate, R.id.renderTexture);
                        if (renderTexture != null) {
                            id = R.id.renderTypeRadioGroup;
                            RadioGroup renderTypeRadioGroup = (RadioGroup) CompatHelper.findViewInChildren(inflate, R.id.renderTypeRadioGroup);
                            if (renderTypeRadioGroup != null) {
                                id = R.id.videoAspect;
                                Spinner videoAspect = (Spinner) CompatHelper.findViewInChildren(inflate, R.id.videoAspect);
                                if (videoAspect != null) {
                                    id = R.id.videoDialogClose;
                                    LinearLayout videoDialogClose = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.videoDialogClose);
                                    if (videoDialogClose != null) {
                                        // The image view is only checked for presence and is not
                                        // used afterwards.
                                        id = R.id.videoDialogImageView;
                                        ImageView videoDialogImageView = (ImageView) CompatHelper.findViewInChildren(inflate, R.id.videoDialogImageView);
                                        if (videoDialogImageView != null) {
                                            // The inflated root must be a LinearLayout, or this
                                            // cast throws.
                                            LinearLayout rootView = (LinearLayout) inflate;

                                            videoDialogClose.setOnClickListener(new ClickHandler(this, 17));

                                            // The playing source's aspect (else the stored "aspect"
                                            // value, default 0) is used as the spinner position. It
                                            // must stay within the spinner's entry count.
                                            videoAspect.setSelection(ChannelStore.getInt(0, "aspect"));
                                            // A render value of 0 checks surface and 1 checks
                                            // texture; any other stored value, such as 2, leaves
                                            // both buttons unchecked. Setting both buttons
                                            // explicitly also clears the one not chosen.
                                            int render = MainActivity.settings.getInt(0, "render");
                                            renderSurface.setChecked(render == 0);
                                            renderTexture.setChecked(render == 1);

                                            // Deinterlace follows the same rule: 0 checks disable,
                                            // 1 checks enable, and any other value checks neither.
                                            int deinterlace = MainActivity.settings.getInt(0, "deinterlace");
                                            deinterlaceDisable.setChecked(deinterlace == 0);
                                            deinterlaceEnable.setChecked(deinterlace == 1);
                                            // Listeners are attached after the initial values are
                                            // set, so the setChecked calls above do not reach
                                            // SettingsCheckedListener. The Spinner, however,
                                            // reports its selection during layout, so
                                            // AspectSelectedListener can still receive the
                                            // starting position once and save it again.
                                            videoAspect.setOnItemSelectedListener(new AspectSelectedListener(0));
                                            // Mode 0 handles the render type and mode 1 handles
                                            // deinterlace.
                                            renderTypeRadioGroup.setOnCheckedChangeListener(new SettingsCheckedListener(0));
                                            deinterlaceRadioGroup.setOnCheckedChangeListener(new SettingsCheckedListener(1));

                                            ViewUtils.animateIn(rootView);

                                            // Touches on the decor view go to DialogTouchListener
                                            // mode 13.
                                            getDialog().getWindow().getDecorView().setOnTouchListener(new DialogTouchListener(this, 13));

                                            return rootView;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; no listeners are wired and the exception
        // carries the missing view's resource name.
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onStart() {
        super.onStart();
        // DialogKeyListener mode 21 is set in onStart, once the dialog exists.
        getDialog().setOnKeyListener(new DialogKeyListener(this, 21));
    }
}
