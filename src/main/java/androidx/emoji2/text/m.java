package androidx.emoji2.text;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.channel.ui.NetdiskManager;

/**
 * The app's merged runnables with three captured values (not an emoji2 class); kind picks the job:
 * 6 = an option row of "clear data" shows the size of its folder (first the path, second the
 * row's holder, third the option); 10 = a netdisk sort column loses its highlight (arrow hidden,
 * label and order icon greyed).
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
            case 6: {
                final long size = app.date.FileUtils.getFileSize(new java.io.File((String) first));
                final TextView name = (TextView) ((app.focus.GroupViewHolder) second).binding.aux;
                final String label = app.callback2.FieldElement.getStringByName(((com.alibaba.fastjson.JSONObject) third).getString("name"));
                name.post(() -> name.setText(label + " (" + app.callback2.ViewUtils.formatSize(size) + ")"));
                break;
            }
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
