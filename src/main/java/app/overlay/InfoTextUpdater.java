/*
 * Copies one value from a JSON object into a TextView. Type 0 takes bitrate and type 1 takes
 * decode frame, the keys that addInfoRow gives fixed-id rows; any other type takes ip.
 */
package app.overlay;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

public final class InfoTextUpdater implements Runnable {
    public final int type;
    public final TextView textView;
    public final JSONObject info;

    public InfoTextUpdater(TextView textView, JSONObject info, int type) {
        this.type = type;
        this.textView = textView;
        this.info = info;
    }

    @Override
    public final void run() {
        // Sets view text, so this must run on the UI thread.
        switch (this.type) {
            case 0 -> {
                String bitrate = this.info.getString("bitrate");
                this.textView.setText(bitrate);
            }
            case 1 -> {
                String decodeFrame = this.info.getString("decode frame");
                this.textView.setText(decodeFrame);
            }
            default -> {
                String s = this.info.getString("ip");
                this.textView.setText(s);
            }
        }
    }
}
