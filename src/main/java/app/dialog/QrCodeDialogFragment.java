/*
 * Inflates the QR layout and checks its three required views, throwing with the name of the first
 * one missing. It then wires the close row's click and focus listeners, gives that row initial
 * focus and draws the code. Window touches go to DialogTouchListener kind 6 and dialog keys to
 * DialogKeyListener kind 13. dismissDialog() either animates out or dismisses directly, depending
 * on the animation setting.
 */
package app.dialog;

import android.view.ViewGroup;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import app.adapter.ClickHandler;
import app.callback2.JsonUtils;
import app.callback2.ViewUtils;
import app.compat.CompatHelper;
import app.core.TypedHolder;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

/**
 * Shows qrContent as a QR code, prefixed with the string returned by u_2.serverUrl(false).
 */
public final class QrCodeDialogFragment extends DialogFragment {
    /**
     * Appended directly after the server address, with no separator added, to form the encoded
     * text.
     */
    public final String qrContent;

    public QrCodeDialogFragment(String qrContent) {
        this.qrContent = qrContent;
    }
    
    /**
     * Reads "animation" with default true, so the exit is animated unless the setting is off.
     * ExitAnimationListener kind 17 handles what follows the animation.
     */
    public final void dismissDialog() {
        if (MainActivity.settings.getBoolean("animation", true)) {
            ViewUtils.animateOut(getDialog().getWindow().getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(this, 17));
        } else {
            this.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = this.getDialog().getWindow();
        if (window != null)
            android.support.v4.media.c_2.y(window, 4098, 0);

        View inflate = inflater.inflate(R.layout.dialog_qrcode_layout, null, false);
        // id tracks the view being looked up, so the final exception names the first missing one.
        int id = R.id.QRcodeDialogClose;
        LinearLayout background = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.QRcodeDialogClose);
        if (background != null) {
            id = R.id.QRcodeDialogCloseImageView;
            ImageView close = (ImageView) CompatHelper.findViewInChildren(inflate, R.id.QRcodeDialogCloseImageView);
            if (close != null) {
                id = R.id.QRcodeImageView;
                ImageView qrcode = (ImageView) CompatHelper.findViewInChildren(inflate, R.id.QRcodeImageView);
                if (qrcode != null) {
                    LinearLayout root = (LinearLayout) inflate;
                    // The holder wraps the root and its three views so the focus listener below
                    // can reach the close icon and the row.
                    TypedHolder viewHolder = new TypedHolder(
                        root,
                        background,
                        close,
                        qrcode);

                    background.setOnClickListener(new ClickHandler(this,12));
                    background.setOnFocusChangeListener(new IconTintFocusListener(viewHolder, 1));
                    // Initial focus goes to the close row, so key presses act on it without moving
                    // focus first.
                    background.requestFocus();

                    String serverUrl = kotlin.text.u_2.serverUrl(false);
                    // The QR code is generated from the concatenated string and drawn into the
                    // qrcode view.
                    JsonUtils.showQrCode(serverUrl + qrContent, qrcode);
                    ViewUtils.animateIn(root);
                    // The touch listener sits on the decor view, so it covers the whole window and
                    // not just the layout.
                    getDialog().getWindow().getDecorView().setOnTouchListener(new DialogTouchListener(this,6));
                    return root;
                }
            }
        }
        // Reached only when a lookup returned null. The message carries the resource name of that
        // id.
        String missingId = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setOnKeyListener(new DialogKeyListener(this,13));
    }
}
