package androidx.emoji2.text;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.channel.ui.NetdiskManager;

/**
 * The app's merged runnables with three captured values (not an emoji2 class); kind picks the job:
 * 10 = a netdisk sort column loses its highlight (arrow hidden, label and order icon greyed).
 */
public final class m implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;
    public final Object third;

    public m(Object first, int kind, Object second, Object third) {
        this.first = first;
        this.kind = kind;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10:
                ((ImageView) first).setVisibility(View.INVISIBLE);
                ((TextView) second).setTextColor(NetdiskManager.colorInactive);
                if (third != null) {
                    ((ImageView) third).setColorFilter(NetdiskManager.colorInactive);
                }
                break;
            default:
                break;
        }
    }
}
