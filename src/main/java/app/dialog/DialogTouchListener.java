/*
 * Closes a dialog fragment through its own close method when a touch ends outside it, with the
 * fragment class and method picked by a type code fixed at construction. Every case runs the same
 * test: on ACTION_UP (action 1) it reads the decor view's hit rectangle and checks the touch point
 * against it. A point outside triggers the close and returns true to consume the touch. Presses,
 * moves and releases inside return false, so the view handles them normally. The codes differ from
 * DialogKeyListener's, so each dialog must pass the number this switch assigns to its class.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public final class DialogTouchListener implements View.OnTouchListener {
    /**
     * Codes 0 to 12 name a dialog class; any other value, including 13, is treated as a
     * VideoDialog.
     */
    public final int type;
    /**
     * Cast to the class named by the type code, so a mismatched code throws ClassCastException on
     * the first touch.
     */
    public final androidx.fragment.app.DialogFragment dialog;

    public DialogTouchListener(androidx.fragment.app.DialogFragment fragment, int i) {
        this.type = i;
        this.dialog = fragment;
    }

    // Dismisses the dialog when a touch is released outside its window
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Stays false unless a dismissal runs, which makes it the consumed flag returned to the
        // view.
        boolean z = false;
        androidx.fragment.app.DialogFragment fragment = this.dialog;
        // Shared by all cases and allocated fresh on each release that is checked.
        Rect rect;
        switch (this.type) {
            case 0:
                AudioTrackDialog audioTrackDialog = (AudioTrackDialog) fragment;
                // Only the release is checked, so a press that starts outside and ends inside
                // leaves the dialog open.
                if (motionEvent.getAction() == 1) {
                    // The fragment must still hold a dialog with a window here, since both are
                    // read without a null check.
                    View decorView = audioTrackDialog.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    // getHitRect fills in the view's bounds in its parent's coordinates, while the
                    // event's x and y are relative to the view that received the touch.
                    decorView.getHitRect(rect);
                    // Rect.contains includes the left and top edges but not the right and bottom.
                    // With bounds 0,0,800,600, a release at x 800 or y 600 counts as outside and
                    // closes the dialog, while 799,599 stays inside.
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        final AudioTrackDialog audioTrackDialog2 = audioTrackDialog;
                        audioTrackDialog2.closeWithAnimation();
                        z = true;
                    }
                }
                return z;
            case 1:
                ConfirmDialog confirmDialog = (ConfirmDialog) fragment;
                if (motionEvent.getAction() == 1) {
                    View decorView = confirmDialog.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    decorView.getHitRect(rect);
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        final ConfirmDialog confirmDialog2 = confirmDialog;
                        // ConfirmDialog is closed with dismissAnimated, the same call its back-key
                        // case uses.
                        confirmDialog2.dismissAnimated();
                        z = true;
                    }
                }
                return z;
            case 2:
                ExitDialog exitDialog = (ExitDialog) fragment;
                if (motionEvent.getAction() == 1) {
                    View decorView = exitDialog.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    decorView.getHitRect(rect);
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        final ExitDialog exitDialog2 = exitDialog;
                        exitDialog2.closeWithAnimation();
                        z = true;
                    }
                }
                return z;
            case 3:
                ImportProtocolDialog importProtocolDialog = (ImportProtocolDialog) fragment;
                if (motionEvent.getAction() == 1) {
                    View decorView = importProtocolDialog.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    decorView.getHitRect(rect);
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        // ImportProtocolDialog registers this listener with code 3 on its decor
                        // view in onCreateView.
                        importProtocolDialog.dismissAnimated();
                        z = true;
                    }
                }
                return z;
            case 4:
                LinkDialog linkDialog = (LinkDialog) fragment;
                if (motionEvent.getAction() == 1) {
                    View decorView = linkDialog.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    decorView.getHitRect(rect);
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        final LinkDialog linkDialog2 = linkDialog;
                        // LinkDialog closes here on release, matching its back-key case, which
                        // also waits for ACTION_UP.
                        linkDialog2.closeWithAnimation();
                        z = true;
                    }
                }
                return z;
            case 5:
                ClassifyConfigDialog classifyConfigDialog = (ClassifyConfigDialog) fragment;
                if (motionEvent.getAction() == 1) {
                    View decorView = classifyConfigDialog.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    decorView.getHitRect(rect);
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        final ClassifyConfigDialog classifyConfigDialog2 = classifyConfigDialog;
                        classifyConfigDialog2.animateDismiss();
                        z = true;
                    }
                }
                return z;
            case 6:
                QrCodeDialogFragment qrCodeDialogFragment = (QrCodeDialogFragment) fragment;
                if (motionEvent.getAction() == 1) {
                    View decorView = qrCodeDialogFragment.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    decorView.getHitRect(rect);
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        // QrCodeDialogFragment here and RemoteDialogFragment below both close
                        // through dismissDialog.
                        qrCodeDialogFragment.dismissDialog();
                        z = true;
                    }
                }
                return z;
            case 7:
                RemoteDialogFragment remoteDialogFragment = (RemoteDialogFragment) fragment;
                if (motionEvent.getAction() == 1) {
                    View decorView = remoteDialogFragment.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    decorView.getHitRect(rect);
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        remoteDialogFragment.dismissDialog();
                        z = true;
                    }
                }
                return z;
            case 8:
                SubtitleDialogFragment subtitleDialogFragment = (SubtitleDialogFragment) fragment;
                if (motionEvent.getAction() == 1) {
                    View decorView = subtitleDialogFragment.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    decorView.getHitRect(rect);
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        final SubtitleDialogFragment subtitleDialogFragment2 = subtitleDialogFragment;
                        // An outside release on this fragment calls showWithAnimation, the same
                        // call its back-key case makes.
                        subtitleDialogFragment2.showWithAnimation();
                        z = true;
                    }
                }
                return z;
            case 9:
                FontSettingsPage themeDialog = (FontSettingsPage) fragment;
                if (motionEvent.getAction() == 1) {
                    View decorView = themeDialog.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    decorView.getHitRect(rect);
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        // FontSettingsPage, held here as themeDialog, closes through
                        // dismissAnimated.
                        themeDialog.dismissAnimated();
                        z = true;
                    }
                }
                return z;
            case 10:
                TrackDialogFragment trackDialogFragment = (TrackDialogFragment) fragment;
                if (motionEvent.getAction() == 1) {
                    View decorView = trackDialogFragment.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    decorView.getHitRect(rect);
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        // TrackDialogFragment closes through dismissWithAnimation, a method name
                        // used by no other case.
                        trackDialogFragment.dismissWithAnimation();
                        z = true;
                    }
                }
                return z;
            case 11:
                PromptDialog promptDialog = (PromptDialog) fragment;
                if (motionEvent.getAction() == 1) {
                    View decorView = promptDialog.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    decorView.getHitRect(rect);
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        // An outside release closes PromptDialog without starting the install that
                        // its type 0 click handler performs.
                        promptDialog.closeWithAnimation();
                        z = true;
                    }
                }
                return z;
            case 12:
                ProtocolUpdateDialog protocolUpdateDialog = (ProtocolUpdateDialog) fragment;
                if (motionEvent.getAction() == 1) {
                    View decorView = protocolUpdateDialog.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    decorView.getHitRect(rect);
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        // ProtocolUpdateDialog closes through animateDismiss, as
                        // ClassifyConfigDialog does in case 5.
                        protocolUpdateDialog.animateDismiss();
                        z = true;
                    }
                }
                return z;
            default:
                // Any code outside 0 to 12 arrives here, so an unexpected code casts to
                // VideoDialog and fails unless the fragment is one.
                VideoDialog videoDialog = (VideoDialog) fragment;
                if (motionEvent.getAction() == 1) {
                    View decorView = videoDialog.getDialog().getWindow().getDecorView();
                    rect = new Rect();
                    decorView.getHitRect(rect);
                    if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        final VideoDialog videoDialog2 = videoDialog;
                        videoDialog2.closeWithAnimation();
                        z = true;
                    }
                }
                return z;
        }
    }
}
