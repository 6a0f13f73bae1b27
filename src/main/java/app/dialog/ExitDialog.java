/*
 * Exit confirmation dialog. The cancel view gets ExitClickListener mode 0, which calls
 * closeWithAnimation and JsonUtils.onExitCancelled. The binding's textView gets mode 1, which
 * finishes the activity and ends the process with System.exit(0). onCreateView builds the binding
 * and listeners, and onStart adds the key listener.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.binding.CaptionViews;
import app.callback2.ViewUtils;
import app.compat.CompatHelper;

public class ExitDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Null until onCreateView has found all four required views; it is then used for the confirm
     * listener, the posted action's view and the return value.
     */
    public CaptionViews binding = null;

    public final void closeWithAnimation() {
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            ViewUtils.animateOut(getDialog().getWindow().getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(this, 8));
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

        View inflate = inflater.inflate(R.layout.dialog_exit_layout, null, false);
        // id tracks the view being looked up, so a missing one is named in the exception at the
        // end.
        int id = R.id.cancelHandle;
        TextView cancelHandle = (TextView) CompatHelper.findViewInChildren(inflate, R.id.cancelHandle);
        if (cancelHandle != null) {
            id = R.id.confirmHandle;
            TextView confirmHandle = (TextView) CompatHelper.findViewInChildren(inflate, R.id.confirmHandle);
            if (confirmHandle != null) {
                // confirmText and confirmTitle must exist, but neither is passed to CaptionViews.
                id = R.id.confirmText;
                TextView confirmText = (TextView) CompatHelper.findViewInChildren(inflate, R.id.confirmText);
                if (confirmText != null) {
                    id = R.id.confirmTitle;
                    TextView confirmTitle = (TextView) CompatHelper.findViewInChildren(inflate, R.id.confirmTitle);
                    if (confirmTitle != null) {

                        this.binding = new CaptionViews((LinearLayout) inflate, cancelHandle, confirmHandle);

                        cancelHandle.setOnClickListener(new ExitClickListener(this, 0));
                        binding.textView.setOnClickListener(new ExitClickListener(this, 1));

                        LinearLayout containerLayout = binding.iconLayout;
                        // Queued with post so it runs later on the UI thread, not during onCreateView while
                        // the view is still being built.
                        containerLayout.post(new androidx.activity.b(this, 11));

                        ViewUtils.animateIn(binding.iconLayout);

                        // Touches that reach the window's decor view go to DialogTouchListener
                        // mode 2.
                        getDialog().getWindow().getDecorView().setOnTouchListener(new DialogTouchListener(this, 2));

                        return binding.iconLayout;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; no listener is attached and no view is
        // returned.
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Key handling uses DialogKeyListener mode 5, which is set once the dialog exists in
        // onStart.
        getDialog().setOnKeyListener(new DialogKeyListener(this, 5));
    }
}
