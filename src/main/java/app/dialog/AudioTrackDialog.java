/*
 * Dialog fragment that shows a spinner of audio languages: a localized default entry first, then
 * the display name of every locale the runtime offers. onCreateView inflates the layout, checks
 * the required views, wires the close button, fills the spinner and plays an entry animation, and
 * onStart then adds a key listener. closeWithAnimation either animates the window out or dismisses
 * at once, depending on the stored animation setting.
 */
package app.dialog;

import android.view.ViewGroup;
import android.os.Bundle;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.adapter.ClickHandler;
import app.binding.SpinnerRowBinding;
import app.callback2.ViewUtils;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;

public class AudioTrackDialog extends DialogFragment {
    /**
     * Holds the views found in onCreateView and stays null until that method has run.
     */
    public SpinnerRowBinding binding = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            android.support.v4.media.c_2.y(window, 4098, 0);
        }

        View rootView = inflater.inflate(R.layout.dialog_track_audio, null, false);
        // Each required view is looked up under the inflated root, and a missing one throws
        // NullPointerException naming the resource, so a layout without it fails when the dialog
        // is created.
        Spinner spinner = (Spinner) CompatHelper.findViewInChildren(rootView, R.id.audioDefaultLanguage);
        if (spinner == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.audioDefaultLanguage);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearLayout audioDialogClose = (LinearLayout) CompatHelper.findViewInChildren(rootView, R.id.audioDialogClose);
        if (audioDialogClose == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.audioDialogClose);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The close icon is only checked for presence; the reference is not kept.
        if ((ImageView) CompatHelper.findViewInChildren(rootView, R.id.audioDialogCloseImageView) == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.audioDialogCloseImageView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        SpinnerRowBinding binding = new SpinnerRowBinding((LinearLayout) rootView, spinner, audioDialogClose);
        this.binding = binding;

        audioDialogClose.setOnClickListener(new ClickHandler(this, 1));

        List<String> locales = new ArrayList<String>();
        // Index 0 is the localized default label, so locale entries start at index 1; with N
        // available locales the spinner has N + 1 rows.
        locales.add(MainActivity.instance.getString(R.string.HandleProtocolDialog_default));

        for(final Locale locale : Locale.getAvailableLocales()) {
            locales.add(locale.getDisplayName());
        }

        ProtocolUtils.bindSpinner(binding.spinner, locales, Color.parseColor("#606266"));
        ViewUtils.animateIn(binding.rootView);

        // 外部触摸关闭监听
        getDialog().getWindow().getDecorView().setOnTouchListener(new DialogTouchListener(this, 0));

        return binding.rootView;
    }

    // 设置按键监听
    @Override
    public void onStart() {
        super.onStart();
        getDialog().setOnKeyListener(new DialogKeyListener(this, 0));
    }

    public final void closeWithAnimation() {
        // The setting defaults to true when it was never stored.
        if(MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            View decorView = getDialog().getWindow().getDecorView();
            ViewUtils.animateOut(decorView, new androidx.appcompat.widget.ExitAnimationListener(this, 3));
        } else {
            dismiss();
        }
    }
}
