/*
 * Routes the back key on many dialog fragments to each dialog's own close routine, chosen by a
 * type code given at construction. The code decides how the stored fragment is cast, so a code
 * that does not match the fragment's class throws ClassCastException at the first key press. Each
 * case returns true only when it acts, which consumes the event. Any other key or phase returns
 * false and lets the dialog handle it normally.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.player.torlanex.MainActivity;

import app.overlay.OverlayUtils;
import app.callback2.ViewUtils;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    /**
     * Selects the case in onKey. Codes 0 to 20 name a dialog class, and any other value falls to
     * the VideoDialog branch.
     */
    public final int type;
    /**
     * Held as the base fragment type and cast per case.
     */
    public final androidx.fragment.app.DialogFragment dialog;

    /**
     * One listener class serves every dialog, but DialogTouchListener numbers them differently:
     * ImportProtocolDialog, for example, is 9 here and 3 there.
     */
    public DialogKeyListener(androidx.fragment.app.DialogFragment fragment, int i) {
        this.type = i;
        this.dialog = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Starts true and is cleared when the key is not back (code 4) or not in the expected
        // phase, so it doubles as the return value.
        boolean z = true;
        androidx.fragment.app.DialogFragment fragment = this.dialog;
        switch (this.type) {
            case 0:
                final AudioTrackDialog audioTrackDialog = (AudioTrackDialog) fragment;
                // Action 0 is ACTION_DOWN, so this dialog closes as soon as back is pressed, and
                // the matching release is not consumed here.
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    // Closing here while returning true means the press never reaches the dialog's
                    // default back handling.
                    audioTrackDialog.closeWithAnimation();
                }
                return z;
            case 1:
                final BrowserDialog browserDialog = (BrowserDialog) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    // The WebView is destroyed before the dialog is animated out or dismissed, and
                    // only if it was created.
                    if (browserDialog.webView != null) {
                        browserDialog.webView.destroy();
                    }
                    // The animation setting defaults to true when never stored; with it off, the
                    // dialog is dismissed at once.
                    if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
                        ViewUtils.animateOut(browserDialog.getDialog().getWindow().getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(browserDialog, 4));
                    } else {
                        browserDialog.dismiss();
                    }
                    // Overlays are cleared on both paths, after the dismissal has been started.
                    OverlayUtils.clearOverlays();
                }
                return z;
            case 2:
                final ConfirmDialog confirmDialog = (ConfirmDialog) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    confirmDialog.dismissAnimated();
                }
                return z;
            case 3:
                final EpgApiDialog epgApiDialog = (EpgApiDialog) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    epgApiDialog.dismissAnimated();
                }
                return z;
            case 4:
                EpgFileDialog epgFileDialog = (EpgFileDialog) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    epgFileDialog.closeWithAnimation();
                }
                return z;
            case 5:
                final ExitDialog exitDialog = (ExitDialog) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    exitDialog.closeWithAnimation();
                }
                return z;
            case 6:
                HandleEpgApiDialogFragment handleEpgApiDialogFragment = (HandleEpgApiDialogFragment) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    // Case 6 reacts to back by calling showWithAnimation on the fragment, not a
                    // dismiss method.
                    handleEpgApiDialogFragment.showWithAnimation();
                }
                return z;
            case 7:
                HandleEpgFileDialog handleEpgFileDialog = (HandleEpgFileDialog) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    handleEpgFileDialog.dismissAnimated();
                }
                return z;
            case 8:
                HandleProtocolDialog handleProtocolDialog = (HandleProtocolDialog) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    handleProtocolDialog.showWithAnimation();
                }
                return z;
            case 9:
                ImportProtocolDialog importProtocolDialog = (ImportProtocolDialog) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    importProtocolDialog.dismissAnimated();
                }
                return z;
            case 10:
                LinkDialog linkDialog = (LinkDialog) fragment;
                // Action 1 is ACTION_UP. This case and cases 11, 13, 14, 17 and 18 act when back
                // is released, while the others act on press.
                if (i != 4 || keyEvent.getAction() != 1) {
                    z = false;
                }
                if (z) {
                    linkDialog.closeWithAnimation();
                }
                return z;
            case 11:
                ClassifyConfigDialog classifyConfigDialog = (ClassifyConfigDialog) fragment;
                if (i != 4 || keyEvent.getAction() != 1) {
                    z = false;
                }
                if (z) {
                    classifyConfigDialog.animateDismiss();
                }
                return z;
            case 12:
                ProtocolDialogFragment protocolDialog = (ProtocolDialogFragment) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    // Back on this fragment calls clearState; this listener calls no close method
                    // for it.
                    protocolDialog.clearState();
                }
                return z;
            case 13:
                QrCodeDialogFragment qrCodeDialogFragment = (QrCodeDialogFragment) fragment;
                if (i != 4 || keyEvent.getAction() != 1) {
                    z = false;
                }
                if (z) {
                    qrCodeDialogFragment.dismissDialog();
                }
                return z;
            case 14:
                RemoteDialogFragment remoteDialogFragment = (RemoteDialogFragment) fragment;
                if (i != 4 || keyEvent.getAction() != 1) {
                    z = false;
                }
                if (z) {
                    remoteDialogFragment.dismissDialog();
                }
                return z;
            case 15:
                final SubtitleDialogFragment subtitleDialogFragment = (SubtitleDialogFragment) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    // As in case 6, back calls showWithAnimation.
                    subtitleDialogFragment.showWithAnimation();
                }
                return z;
            case 16:
                FontSettingsPage themeDialog = (FontSettingsPage) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    themeDialog.dismissAnimated();
                }
                return z;
            case 17:
                TrackDialogFragment trackDialogFragment = (TrackDialogFragment) fragment;
                if (i != 4 || keyEvent.getAction() != 1) {
                    z = false;
                }
                if (z) {
                    trackDialogFragment.dismissWithAnimation();
                }
                return z;
            case 18:
                // PromptDialog closes on release here; ApkInstallClickListener closes the same
                // dialog through closeWithAnimation on a button click.
                PromptDialog promptDialog = (PromptDialog) fragment;
                if (i != 4 || keyEvent.getAction() != 1) {
                    z = false;
                }
                if (z) {
                    promptDialog.closeWithAnimation();
                }
                return z;
            case 19:
                ProtocolUpdateDialog protocolUpdateDialog = (ProtocolUpdateDialog) fragment;
                // ProtocolUpdateDialog acts on press here, but in DialogTouchListener it acts only
                // on a touch release.
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    protocolUpdateDialog.animateDismiss();
                }
                return z;
            case 20:
                VerifyDialog verifyDialog = (VerifyDialog) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    verifyDialog.dismissAnimated();
                }
                return z;
            default:
                // Reached for code 21 and for any code outside 0 to 20, including negatives.
                final VideoDialog videoDialog = (VideoDialog) fragment;
                if (i != 4 || keyEvent.getAction() != 0) {
                    z = false;
                }
                if (z) {
                    videoDialog.closeWithAnimation();
                }
                return z;
        }
    }
}
