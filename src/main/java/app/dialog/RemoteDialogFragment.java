/*
 * Inflates the remote layout and checks its three required views, throwing with the name of the
 * first one missing. It fills the address text and QR image from one server address and wires the
 * card's click to ClickHandler kind 13. Window touches go to DialogTouchListener kind 7 and dialog
 * keys to DialogKeyListener kind 14. dismissDialog() either animates out through
 * ExitAnimationListener kind 18 or dismisses directly, depending on the animation setting.
 */
package app.dialog;

import android.view.ViewGroup;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import app.adapter.ClickHandler;
import app.callback2.JsonUtils;
import app.callback2.ViewUtils;
import app.compat.CompatHelper;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

/**
 * Shows the string returned by u_2.serverUrl(false), both as text and as a QR code.
 */
public class RemoteDialogFragment extends DialogFragment {
    public final void dismissDialog() {
        // "animation" defaults to true, so the exit is animated unless the setting is off.
        if (MainActivity.settings.getBoolean("animation", true)) {
            ViewUtils.animateOut(getDialog().getWindow().getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(this, 18));
        } else {
            this.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = this.getDialog().getWindow();
        if (window != null)
            android.support.v4.media.c_2.y(window, 4098, 0);

        View inflate = inflater.inflate(R.layout.dialog_remote_layout, null, false);
        // id tracks the view being looked up, so the final exception names the first missing one.
        int id = R.id.address;
        TextView address = (TextView) CompatHelper.findViewInChildren(inflate, R.id.address);
        if (address != null) {
            id = R.id.qrcode;
            ImageView qrcode = (ImageView) CompatHelper.findViewInChildren(inflate, R.id.qrcode);
            if (qrcode != null) {
                id = R.id.remoteDialogCardView;
                CardView cardCenter = (CardView) CompatHelper.findViewInChildren(inflate, R.id.remoteDialogCardView);
                if (cardCenter != null) {
                    LinearLayout layout = (LinearLayout) inflate;

                    // The address is fetched once, so the text and the QR code always show the
                    // same value.
                    String serverUrl = kotlin.text.u_2.serverUrl(false);
                    address.setText(serverUrl);
                    JsonUtils.showQrCode(serverUrl, qrcode);
                    cardCenter.setOnClickListener(new ClickHandler(this,13));
                    ViewUtils.animateIn(layout);
                    // The touch listener sits on the decor view, covering the whole window,
                    // including the area outside the card.
                    getDialog().getWindow().getDecorView().setOnTouchListener(new DialogTouchListener(this,7));
                    return layout;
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
        getDialog().setOnKeyListener(new DialogKeyListener(this,14));
    }
}
