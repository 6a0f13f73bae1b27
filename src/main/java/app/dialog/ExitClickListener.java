package app.dialog;

import android.view.View;

import app.callback2.JsonUtils;

/**
 * Mode 0 is the cancel button. Every other mode exits: finish() on requireActivity(), then System.exit(0) with
 * status 0, so nothing after it runs.
 */
public final class ExitClickListener implements View.OnClickListener {
    public final int mode;
    public final ExitDialog owner;

    public ExitClickListener(ExitDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                ExitDialog owner = this.owner;
                owner.closeWithAnimation();
                JsonUtils.onExitCancelled();
                return;
            default:
                ExitDialog owner2 = this.owner;
                owner2.requireActivity().finish();
                System.exit(0);
                return;
        }
    }
}
