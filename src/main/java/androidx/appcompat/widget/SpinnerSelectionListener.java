package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TableRow;

import app.binding.LinkEditorFields;
import app.dialog.HandleProtocolDialog;

/**
 * The app's merged spinner listener (not an AppCompat class). Kind 1: the netdisk type spinner of
 * the source form (SMB 1 shows the share row, FTP 2 the mode and port rows, WebDAV 0 none). Kind 2:
 * the decoder spinner of the test-link dialog (the DRM row only for ExoPlayer, position 3).
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;

    public final Object target;

    public SpinnerSelectionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (this.kind) {
            case 1: {
                HandleProtocolDialog dialog = (HandleProtocolDialog) this.target;
                ((TableRow) dialog.netdiskBinding.frameView).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                ((TableRow) dialog.netdiskBinding.overlayView).setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                ((TableRow) dialog.netdiskBinding.backgroundView).setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                break;
            }
            case 2:
                ((LinkEditorFields) this.target).drmLinearLayout.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
