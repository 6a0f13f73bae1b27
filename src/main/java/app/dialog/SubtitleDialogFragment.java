package app.dialog;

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
import app.channel.edit.ProtocolUtils2;
import app.compat.CompatHelper;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.util.ArrayList;
import java.util.Locale;

public class SubtitleDialogFragment extends androidx.fragment.app.n_2 {
    public SpinnerRowBinding binding = null;
    @Override
    public final View p(LayoutInflater inflater) {
        Window window = l0.getWindow();
        if (window != null) {
            android.support.v4.media.c_2.y(window, 4098, 0);
        }
        View contentView = inflater.inflate(R.layout.dialog_track_subtitle, null, false);
        int id = R.id.subtitleDefaultLanguage;
        Spinner subtitleDefaultLanguage = (Spinner) CompatHelper.findViewInChildren(contentView, R.id.subtitleDefaultLanguage);
        if (subtitleDefaultLanguage != null) {
            id = R.id.subtitleDialogClose;
            LinearLayout subtitleDialogClose = (LinearLayout) CompatHelper.findViewInChildren(contentView, R.id.subtitleDialogClose);
            if (subtitleDialogClose != null) {
                id = R.id.subtitleDialogCloseImageView;
                // The close image view is only checked for presence and is not kept in the
                // binding.
                if ((ImageView) CompatHelper.findViewInChildren(contentView, R.id.subtitleDialogCloseImageView) != null) {
                    binding = new SpinnerRowBinding((LinearLayout) contentView, subtitleDefaultLanguage, subtitleDialogClose);
                    subtitleDialogClose.setOnClickListener(new ClickHandler(this, 14));
                    ViewUtils.animateIn(binding.rootLayout);
                    // Position 0 is the default entry, so the locale at index n of
                    // getAvailableLocales appears at spinner position n + 1.
                    ArrayList<String> languageList = new ArrayList<>();
                    languageList.add(MainActivity.instance.getString(R.string.HandleProtocolDialog_default));
                    Locale[] locales = Locale.getAvailableLocales();
                    for (Locale locale : locales) {
                        languageList.add(locale.getDisplayName());
                    }
                    ProtocolUtils2.bindSpinner(binding.spinner, languageList, Color.parseColor("#606266"));
                    l0.getWindow().getDecorView().setOnTouchListener(new DialogTouchListener(this, 8));
                    return binding.rootLayout;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(id)));
    }
    @Override
    public final void q() {
        I = true;
        l0.setOnKeyListener(new BackKeyListener(this, 15));
    }
    public final void showWithAnimation() {
        // The "animation" preference counts as true when unset. When it is off, animateExit is
        // skipped and z() runs directly.
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            ViewUtils.animateOut(l0.getWindow().getDecorView(), new androidx.appcompat.widget.c_2(this, 19));
        } else {
            z();
        }
    }
}
