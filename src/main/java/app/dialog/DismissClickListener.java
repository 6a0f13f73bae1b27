/*
 * Dialog button handler that only dismisses its dialog; both constructors store nothing, and the
 * int argument is ignored.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener() {
    }

    public DismissClickListener(int i) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
