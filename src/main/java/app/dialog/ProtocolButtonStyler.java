/*
 * Restyles the start-update button of an AccountDeviceBinding when run. Mode 0 only changes the
 * button text to the update-data string. Every other mode sets the dialog button background, white
 * text, the start-update string and a black shadow.
 */
package app.dialog;

import android.graphics.Color;
import android.widget.TextView;

import app.binding.AccountDeviceBinding;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

public final class ProtocolButtonStyler implements Runnable {
    /**
     * Any value other than 0 behaves exactly like 1.
     */
    public final int mode;

    public final AccountDeviceBinding views;

    public ProtocolButtonStyler(AccountDeviceBinding binding, int mode) {
        this.mode = mode;
        this.views = binding;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TextView textView = (TextView)this.views.startUpdateButton;
                textView.setText(MainActivity.context.getString(R.string.UpdateProtocolDialog_update_data));
                return;
            case 1: {
                ((TextView)this.views.startUpdateButton).setBackground(MainActivity.context.getResources().getDrawable(R.drawable.dialog_button_background));
                TextView button = (TextView)this.views.startUpdateButton;
                button.setTextColor(Color.WHITE);
                button.setText(MainActivity.context.getString(R.string.UpdateProtocolDialog_start_update));
                // The shadow has a radius of 1 pixel and is offset 3 pixels right and 3 pixels
                // down.
                button.setShadowLayer(1.0F, 3.0F, 3.0F, Color.BLACK);
                return;
            }
            default: {
                ((TextView)this.views.startUpdateButton).setBackground(MainActivity.context.getResources().getDrawable(R.drawable.dialog_button_background));
                TextView button = (TextView)this.views.startUpdateButton;
                button.setTextColor(Color.WHITE);
                button.setText(MainActivity.context.getString(R.string.UpdateProtocolDialog_start_update));
                button.setShadowLayer(1.0F, 3.0F, 3.0F, Color.BLACK);
                return;
            }
        } 
    }
}
