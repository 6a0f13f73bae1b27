package app.dialog;

/**
 * Mode 0 calls z on the owner; any other mode moves focus to the owner's defaultFocusView.
 */
public final class DialogRunnable implements Runnable {
    public final int mode;
    public final ProtocolDialog owner;

    public DialogRunnable(ProtocolDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> owner.z();
            default -> {
                owner.viewBinding.defaultFocusView.requestFocus();
            }
        }
    }
}
