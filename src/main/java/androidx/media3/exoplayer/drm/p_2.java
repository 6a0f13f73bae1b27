package androidx.media3.exoplayer.drm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.channel.ui.NetdiskManager;

/**
 * The app's merged runnable (not a media3 class): highlights the netdisk sort column in use, its
 * arrow turned by the order (ASC up, DESC down), label and order icon in the accent colour.
 */
public final class p_2 implements Runnable {
    public final Object image;
    public final Object order;
    public final Object text;
    public final Object icon;
    public final int kind;

    public p_2(Object image, Object order, Object text, Object icon, int kind) {
        this.image = image;
        this.order = order;
        this.text = text;
        this.icon = icon;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ImageView arrow = (ImageView) image;
        arrow.setVisibility(View.VISIBLE);
        arrow.setRotation("DESC".equals(order) ? 180F : 0F);
        ((TextView) text).setTextColor(NetdiskManager.colorAccent);
        if (icon != null) {
            ((ImageView) icon).setColorFilter(NetdiskManager.colorAccent);
        }
    }
}
