/*
 * Shows a dialog with one spinner for a default subtitle language and a close control.
 * onCreateView looks up the three required views and throws with the name of the first one
 * missing. It then stores the root, spinner and close row in binding and fills the spinner with a
 * default entry followed by every locale the runtime reports. Touch and key listeners are set on
 * the window and the dialog, and showWithAnimation picks an exit animation or an immediate dismiss
 * according to the "animation" setting.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;
import android.os.Bundle;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.adapter.ClickHandler;
import app.binding.SpinnerRowBinding;
import app.callback2.ViewUtils;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.util.ArrayList;
import java.util.Locale;

public class SubtitleDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Stays null until onCreateView has found all three views; anything that reads binding before
     * then gets null.
     */
    public SpinnerRowBinding binding = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            android.support.v4.media.c_2.y(window, 4098, 0);
        }
        View contentView = inflater.inflate(R.layout.dialog_track_subtitle, null, false);
        // id follows the lookup in progress, so the exception at the end names the first view that
        // is missing.
        int id = R.id.subtitleDefaultLanguage;
        Spinner subtitleDefaultLanguage = (Spinner) CompatHelper.findViewInChildren(contentView, R.id.subtitleDefaultLanguage);
        if (subtitleDefaultLanguage != null) {
            id = R.id.subtitleDialogClose;
            LinearLayout subtitleDialogClose = (LinearLayout) CompatHelper.findViewInChildren(contentView, R.id.subtitleDialogClose);
            if (subtitleDialogClose != null) {
                id = R.id.subtitleDialogCloseImageView;
                if ((ImageView) CompatHelper.findViewInChildren(contentView, R.id.subtitleDialogCloseImageView) != null) {
                    binding = new SpinnerRowBinding((LinearLayout) contentView, subtitleDefaultLanguage, subtitleDialogClose);
                    subtitleDialogClose.setOnClickListener(new ClickHandler(this, 14));
                    ViewUtils.animateIn(binding.rootView);
                    ArrayList<String> languageList = new ArrayList<>();
                    // The default label comes first, so position 0 means the default and the
                    // locales start at position 1; with N available locales the spinner holds N +
                    // 1 entries.
                    languageList.add(MainActivity.instance.getString(R.string.HandleProtocolDialog_default));
                    Locale[] locales = Locale.getAvailableLocales();
                    for (Locale locale : locales) {
                        languageList.add(locale.getDisplayName());
                    }
                    ProtocolUtils.bindSpinner(binding.spinner, languageList, Color.parseColor("#606266"));
                    getDialog().getWindow().getDecorView().setOnTouchListener(new DialogTouchListener(this, 8));
                    return binding.rootView;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(id)));
    }
    @Override
    public void onStart() {
        super.onStart();
        // Each start sets a fresh DialogKeyListener on the dialog and replaces any earlier one.
        getDialog().setOnKeyListener(new DialogKeyListener(this, 15));
    }
    public final void showWithAnimation() {
        // The "animation" preference counts as true when unset. When it is off, animateExit is
        // skipped and dismiss() runs directly.
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            ViewUtils.animateOut(getDialog().getWindow().getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(this, 19));
        } else {
            dismiss();
        }
    }
}
