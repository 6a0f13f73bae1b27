/*
 * Applies a radio-group choice as soon as it changes. Mode 0 stores the render choice (0 for the
 * surface option, 1 for anything else), applies it to the player view, then requests layout and a
 * redraw. Mode 1 stores the deinterlace choice (0 when disabled, otherwise 1) and reloads the
 * channel store. Any other mode switches the pay panel's QR image and background colour between
 * two options.
 */
package app.dialog;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import app.channel.ChannelStore;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;
import app.about.AboutPanels;

import java.util.HashSet;

public final class SettingsCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;

    public SettingsCheckedListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (mode) {
            case 0 -> {
                final int value = checkedId == R.id.renderSurface ? 0 : 1;
                // putInt here takes the value first and the key second.
                MainActivity.settings.putInt(value, "render");
                // the value is not used
                final HashSet keys = ChannelStore.channels;
                ((VideoView) MainActivity.binding.videoHolder).setRender(value);
                ((VideoView) MainActivity.binding.videoHolder).requestLayout();
                ((VideoView) MainActivity.binding.videoHolder).invalidate();
            }
            case 1 -> {
                final int value = checkedId == R.id.deinterlaceDisable ? 0 : 1;
                MainActivity.settings.putInt(value, "deinterlace");
                ChannelStore.reload(false);
            }
            default -> {
                // Any checked id other than payWeChat selects the second image and colour.
                final boolean isWeChat = checkedId == R.id.payWeChat;
                ((ImageView) AboutPanels.payPanel.qrCode).setImageResource(isWeChat ? R.drawable.wechat : R.drawable.alipay);
                ((LinearLayout) AboutPanels.payPanel.payLayout).setBackgroundColor(Color.parseColor(isWeChat ? "#07C060" : "#1678FF"));
            }
        }
    }
}
