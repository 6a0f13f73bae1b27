/*
 * Handles every button in the protocol edit dialog, with one listener instance per button and the
 * action code picking the behaviour. Codes 0, 4, 5, 6, 11 and 12 fill a header field with a fixed
 * User-Agent map. Pairs 1/2, 7/8, 9/10, 13/14 and 16/15 step a number field up or down. Code 3
 * pastes the host's clipboardText into the network URL, 17 calls showWithAnimation, and any other
 * code saves the form. All state lives in the host HandleProtocolDialog's bindings, which must be
 * inflated before a click arrives.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.overlay.LoadingManager;
import app.overlay.OverlayUtils;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.util.ArrayList;

public final class ControlClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; any value outside 0 to 17 falls to the save branch.
     */
    public final int action;
    public final HandleProtocolDialog host;

    public ControlClickListener(HandleProtocolDialog host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                HandleProtocolDialog dialog = this.host;
                // Constant 1 is HapticFeedbackConstants.VIRTUAL_KEY.
                view.performHapticFeedback(1);
                // Replaces whatever is in the Xtream headers field with a single-quoted JSON-style
                // map holding only a User-Agent entry.
                dialog.xtreamBinding.xtreamCodesHeaders.setText("{'User-Agent':'torlanexPlayer/1.2.3'}");
                return;
            }
            case 1: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                // An empty field counts as 0; otherwise the text goes to parseInt, which throws
                // NumberFormatException on text that is not an integer.
                int order = TextUtils.isEmpty(dialog.xtreamBinding.xtreamCodesOrder.getText().toString()) ? 0 : Integer.parseInt(dialog.xtreamBinding.xtreamCodesOrder.getText().toString());
                // Ceiling of 999999999: 41 becomes 42, while 999999999 stays as it is, so the
                // value never grows past nine digits.
                if (order < 999999999) {
                    order++;
                }
                dialog.xtreamBinding.xtreamCodesOrder.setText(String.valueOf(order));
                // Focus is dropped after the button rewrites the field.
                dialog.xtreamBinding.xtreamCodesOrder.clearFocus();
                return;
            }
            case 2: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                int order = TextUtils.isEmpty(dialog.xtreamBinding.xtreamCodesOrder.getText().toString()) ? 0 : Integer.parseInt(dialog.xtreamBinding.xtreamCodesOrder.getText().toString());
                // Floor of 0: 5 becomes 4 and 0 stays 0. A negative typed value such as -3 fails
                // the test and is written back unchanged.
                if (order > 0) {
                    order--;
                }
                dialog.xtreamBinding.xtreamCodesOrder.setText(String.valueOf(order));
                dialog.xtreamBinding.xtreamCodesOrder.clearFocus();
                return;
            }
            case 3: {
                HandleProtocolDialog dialog = this.host;
                // Copies the clipboardText held on the host into the network URL field, then
                // dismisses the confirmation overlay.
                dialog.networkBinding.networkUrl.setText(dialog.clipboardText);
                OverlayUtils.dismissConfirmDialog();
                return;
            }
            case 4: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                dialog.networkBinding.networkHeader.setText("{'User-Agent':'torlanexPlayer/1.2.3'}");
                return;
            }
            case 5: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                dialog.networkBinding.networkPlayHeaders.setText("{'User-Agent':'torlanexPlayer/1.2.3'}");
                return;
            }
            case 6: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                dialog.stalkerBinding.stalkerPortalHeaders.setText("{'User-Agent':'torlanexPlayer/1.2.3'}");
                return;
            }
            case 7: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                // Same step logic as codes 1 and 2, applied to the Stalker portal order field;
                // codes 9 and 10 below do the same for the network order field.
                int order = TextUtils.isEmpty(dialog.stalkerBinding.stalkerPortalOrder.getText().toString()) ? 0 : Integer.parseInt(dialog.stalkerBinding.stalkerPortalOrder.getText().toString());
                if (order < 999999999) {
                    order++;
                }
                dialog.stalkerBinding.stalkerPortalOrder.setText(String.valueOf(order));
                dialog.stalkerBinding.stalkerPortalOrder.clearFocus();
                return;
            }
            case 8: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                int order = TextUtils.isEmpty(dialog.stalkerBinding.stalkerPortalOrder.getText().toString()) ? 0 : Integer.parseInt(dialog.stalkerBinding.stalkerPortalOrder.getText().toString());
                if (order > 0) {
                    order--;
                }
                dialog.stalkerBinding.stalkerPortalOrder.setText(String.valueOf(order));
                dialog.stalkerBinding.stalkerPortalOrder.clearFocus();
                return;
            }
            case 9: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                int order = TextUtils.isEmpty(dialog.networkBinding.networkOrder.getText().toString()) ? 0 : Integer.parseInt(dialog.networkBinding.networkOrder.getText().toString());
                if (order < 999999999) {
                    order++;
                }
                dialog.networkBinding.networkOrder.setText(String.valueOf(order));
                dialog.networkBinding.networkOrder.clearFocus();
                return;
            }
            case 10: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                int order = TextUtils.isEmpty(dialog.networkBinding.networkOrder.getText().toString()) ? 0 : Integer.parseInt(dialog.networkBinding.networkOrder.getText().toString());
                if (order > 0) {
                    order--;
                }
                dialog.networkBinding.networkOrder.setText(String.valueOf(order));
                dialog.networkBinding.networkOrder.clearFocus();
                return;
            }
            case 11: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                // Codes 11 and 12 write the same header map into the second and third netdisk text
                // fields.
                dialog.netdiskBinding.secondEditText.setText("{'User-Agent':'torlanexPlayer/1.2.3'}");
                return;
            }
            case 12: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                dialog.netdiskBinding.thirdEditText.setText("{'User-Agent':'torlanexPlayer/1.2.3'}");
                return;
            }
            case 13: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                // Codes 13 and 14 repeat the 999999999 ceiling and the 0 floor on the fifth
                // netdisk field.
                int order = TextUtils.isEmpty(dialog.netdiskBinding.fifthEditText.getText().toString()) ? 0 : Integer.parseInt(dialog.netdiskBinding.fifthEditText.getText().toString());
                if (order < 999999999) {
                    order++;
                }
                dialog.netdiskBinding.fifthEditText.setText(String.valueOf(order));
                dialog.netdiskBinding.fifthEditText.clearFocus();
                return;
            }
            case 14: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                int order = TextUtils.isEmpty(dialog.netdiskBinding.fifthEditText.getText().toString()) ? 0 : Integer.parseInt(dialog.netdiskBinding.fifthEditText.getText().toString());
                if (order > 0) {
                    order--;
                }
                dialog.netdiskBinding.fifthEditText.setText(String.valueOf(order));
                dialog.netdiskBinding.fifthEditText.clearFocus();
                return;
            }
            case 15: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                // Unlike the other steppers, text is parsed only when the whole string is one to
                // nine digits, so parseInt cannot overflow or see a sign. Empty, signed or longer
                // input such as "-3" or "1234567890" counts as 0. primaryText is cast to EditText
                // at each use, so that binding field must hold an EditText.
                int order = ((EditText) dialog.netdiskBinding.primaryText).getText().toString().matches("\\d{1,9}") ? Integer.parseInt(((EditText) dialog.netdiskBinding.primaryText).getText().toString()) : 0;
                if (order > 0) {
                    order--;
                }
                ((EditText) dialog.netdiskBinding.primaryText).setText(String.valueOf(order));
                ((EditText) dialog.netdiskBinding.primaryText).clearFocus();
                return;
            }
            case 16: {
                HandleProtocolDialog dialog = this.host;
                view.performHapticFeedback(1);
                int order = ((EditText) dialog.netdiskBinding.primaryText).getText().toString().matches("\\d{1,9}") ? Integer.parseInt(((EditText) dialog.netdiskBinding.primaryText).getText().toString()) : 0;
                // This field's ceiling is 65535 rather than 999999999: 8080 becomes 8081, while
                // 65535 stays 65535.
                if (order < 65535) {
                    order++;
                }
                ((EditText) dialog.netdiskBinding.primaryText).setText(String.valueOf(order));
                ((EditText) dialog.netdiskBinding.primaryText).clearFocus();
                return;
            }
            case 17: {
                // Code 17 only delegates to the host's animated show.
                this.host.showWithAnimation();
                return;
            } default: {
                HandleProtocolDialog dialog = this.host;
                // The save button is marked selected before any check runs.
                view.setSelected(true);
                int currentProtocol = dialog.protocolType;
                // Loads the saved entries for the dialog's current protocol type, looked up by the
                // name ProtocolUtils gives that type.
                ArrayList protocols = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(currentProtocol));
                // Without the full version, saving is refused once an entry of this type exists.
                // With an empty list the save goes ahead; with one or more entries only the limit
                // message is shown and nothing is written.
                if (!MainActivity.isFullVersion && !protocols.isEmpty()) {
                    CompatHelper.showDialogWithCode(1, MainActivity.context.getString(R.string.HandleProtocolDialog_demo_version_save_limit));
                } else {
                    // The loading dialog is shown first, then the save work starts on a new thread
                    // so it does not run on the UI thread.
                    LoadingManager.showLoadingDialog(MainActivity.context.getString(R.string.HandleProtocolDialog_saveing_data));
                    // Protocol types 0, 1, 2 and 3 map to FormActionRunnable codes 8, 9, 10 and
                    // 11.
                    if (currentProtocol != 0) {
                        if (currentProtocol != 1) {
                            if (currentProtocol != 2) {
                                if (currentProtocol == 3) {
                                    new Thread(new FormActionRunnable(dialog, 11)).start();
                                }
                            } else {
                                new Thread(new FormActionRunnable(dialog, 10)).start();
                            }
                        } else {
                            new Thread(new FormActionRunnable(dialog, 9)).start();
                        }
                    } else {
                        new Thread(new FormActionRunnable(dialog, 8)).start();
                    }
                }
                return;
            }
        }
    }
}
