/*
 * Runnable that paints a MessageDialog's icon and message from its type and message fields, or
 * closes the dialog. It reads and writes views, which Android allows only on the UI thread.
 */
package app.dialog;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.player.torlanex.R;

/**
 * Mode 0 sets the icon, text and text colour from the host's type; any other mode calls dismiss() on the
 * host.
 */
public final class MessageIconUpdater implements Runnable {
    public final int mode;
    public final MessageDialog host;

    public MessageIconUpdater(MessageDialog host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0:
                MessageDialog host = this.host;
                ImageView iconView = (ImageView) host.binding.icon;
                // Type 0 selects icon_message_success, type 1 selects icon_message_warning, and
                // every other value, negative or large, selects icon_message_error.
                switch (host.type) {
                    case 0:
                        iconView.setImageResource(R.drawable.icon_message_success);
                        break;

                    case 1:
                        iconView.setImageResource(R.drawable.icon_message_warning);
                        break;

                    default:
                        iconView.setImageResource(R.drawable.icon_message_error);
                        break;
                }
                ((TextView) host.binding.message).setText(host.message);

                // #F56C6C is the starting value, so any type other than 0 or 1 keeps it. Type 1
                // falls through into default, which only breaks, so it keeps #e6a23c.
                String color = "#F56C6C";
                switch (host.type) {
                    case 0:
                        color = "#67c23a";
                        break;

                    case 1:
                        color = "#e6a23c";

                    default:
                        break;
                }
                // parseColor accepts these #RRGGBB strings; a malformed one would throw
                // IllegalArgumentException.
                int parsedColor = Color.parseColor(color);
                ((TextView) host.binding.message).setTextColor(parsedColor);
                break;

            default:
                // Any mode other than 0 only dismisses and touches no view.
                this.host.dismiss();
                break;
        }
    }
}
