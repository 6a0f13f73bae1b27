/*
 * Shows a card-style two-button dialog with an optional title and a message. onCreateView inflates
 * the layout and checks that all four text views exist. It wires the confirm listener to OK and
 * the caller's cancel listener, or a default ClickHandler, to cancel. Both buttons get focus
 * colouring through TextFocusListener over one shared TextPairViews, and a posted TextRunnable
 * puts initial focus on cancel. dismissAnimated closes the dialog with or without an exit
 * animation according to the animation setting, and onStart attaches a key listener.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.adapter.ClickHandler;
import app.binding.TextPairViews;
import app.compat.CompatHelper;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import app.callback2.ViewUtils;

public final class ConfirmDialog extends androidx.fragment.app.DialogFragment {
    public final String title;
    public final String message;
    public final View.OnClickListener confirmListener;
    /**
     * Not final because only the second constructor sets it; with the first constructor it stays
     * null, and onCreateView then falls back to a default ClickHandler.
     */
    public View.OnClickListener cancelListener;

    public ConfirmDialog(String title, String message, View.OnClickListener confirmListener) {
        this.title = title;
        this.message = message;
        this.confirmListener = confirmListener;
    }

    /**
     * Animation counts as on when the preference is absent; with it off, dismiss() runs directly.
     */
    public final void dismissAnimated() {
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            final View decorView = getDialog().getWindow().getDecorView();
            ViewUtils.animateOut(decorView, new androidx.appcompat.widget.ExitAnimationListener(this, 5));
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getWindow can return null, so the window call on the next line runs only when a window
        // exists.
        final Window window = getDialog().getWindow();
        if (window != null) android.support.v4.media.c_2.y(window, 4098, 0);
        // Inflated with no parent; the root is cast to CardView below and returned as the dialog
        // content.
        final View root = inflater.inflate(R.layout.dialog_confirm_layout, null, false);
        // id always holds the last view looked up, so if a lookup returns null the throw below
        // names that exact resource. For example, if okConfirmDialog is absent, id still holds
        // okConfirmDialog when the nested ifs fall through.
        int id = R.id.cancelConfirmDialog;
        final TextView cancelView = (TextView) CompatHelper.findViewInChildren(root, id);
        if (cancelView != null) {
            id = R.id.contentConfirmDialog;
            final TextView contentView = (TextView) CompatHelper.findViewInChildren(root, id);
            if (contentView != null) {
                id = R.id.okConfirmDialog;
                final TextView okView = (TextView) CompatHelper.findViewInChildren(root, id);
                if (okView != null) {
                    id = R.id.titleConfirmDialog;
                    final TextView titleView = (TextView) CompatHelper.findViewInChildren(root, id);
                    if (titleView != null) {
                        final CardView cardView = (CardView) root;
                        final TextPairViews views = new TextPairViews(cardView, cancelView, contentView, okView, titleView);
                        // A null title, as the second constructor sets, leaves the layout's own
                        // title text in place.
                        if (title != null) {
                            titleView.setText(title);
                        }
                        contentView.setText(message);
                        okView.setOnClickListener(confirmListener);
                        final View.OnClickListener cancel = cancelListener;
                        // Without a caller-supplied cancel listener, cancel uses ClickHandler mode
                        // 2 bound to this dialog.
                        cancelView.setOnClickListener(cancel == null ? new ClickHandler(this, 2) : cancel);
                        // Posted rather than called directly, so focus is requested after the view
                        // has been attached; cancel starts as the focused button.
                        cancelView.post(new TextRunnable(cancelView, 0));
                        // Cancel uses mode 0, grey when unfocused, and OK uses mode 1, blue when
                        // unfocused. Each listener recolours a text in the shared views object,
                        // not the view passed to it.
                        cancelView.setOnFocusChangeListener(new TextFocusListener(views, 0));
                        okView.setOnFocusChangeListener(new TextFocusListener(views, 1));
                        ViewUtils.animateIn(cardView);
                        getDialog().getWindow().getDecorView().setOnTouchListener(new DialogTouchListener(this, 1));
                        return cardView;
                    }
                }
            }
        }
        // Reached only when one of the lookups failed; the message carries the resource name held
        // in id.
        final String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The key listener is set on each start, with mode 2 selecting this dialog's key handling.
        getDialog().setOnKeyListener(new DialogKeyListener(this, 2));
    }

    /**
     * Both click arguments must be View.OnClickListener, although they are two different
     * ClickHandler types. Here the title stays null and the cancel action is supplied by the
     * caller.
     */
    public ConfirmDialog(String message, app.channel.edit.ClickHandler confirmListener, ClickHandler cancelListener) {
        title = null;
        this.message = message;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }
}
