/*
 * Posted action for a ProtocolDialogFragment: mode 0 dismisses it, and any other mode moves focus
 * to the defaultFocusView in its binding.
 */
package app.dialog;

public final class DialogRunnable implements Runnable {
    public final int mode;
    public final ProtocolDialogFragment owner;

    public DialogRunnable(ProtocolDialogFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> owner.dismiss();
            default -> {
                owner.viewBinding.defaultFocusView.requestFocus();
            }
        }
    }
}
