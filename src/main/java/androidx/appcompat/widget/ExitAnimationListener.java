package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import app.overlay.OverlayUtils;
import script.SniffState;

/**
 * The app's merged animation-end listener (not an AppCompat class). The kind picks what runs when
 * the animation ends; kinds 3-25 end a dialog's exit animation by dismissing that dialog, 27 the
 * sniff browser's by taking it out of the layout.
 */
public final class ExitAnimationListener extends AnimatorListenerAdapter {
    public final int kind;

    public final Object target;

    public ExitAnimationListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            // AudioTrack 3, Browser 4, Confirm 5, EpgApi 6, EpgFile 7, Exit 8, HandleEpgApi 9,
            // HandleEpgFile 10, HandleProtocol 11, ImportProtocol 12, Link 13, Message 14,
            // ClassifyConfig 15, ProtocolDialog 16, QrCode 17, Remote 18, Subtitle 19, Theme 20,
            // Track 21, Prompt 22, ProtocolUpdate 23, Verify 24, Video 25.
            case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
            case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20: case 21:
            case 22: case 23: case 24: case 25:
                ((DialogFragment) this.target).dismiss();
                break;
            case 27:
                // The sniff browser's exit animation ended: it leaves the layout.
                OverlayUtils.removeOverlayView((LinearLayout) this.target);
                SniffState.sniffView = null;
                OverlayUtils.clearOverlays();
                break;
            default:
                break;
        }
    }
}
