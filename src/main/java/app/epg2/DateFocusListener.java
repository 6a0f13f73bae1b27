/*
 * Restyles a program row and its label as focus changes: blue while focused, the adapter's
 * playingBackground when it has lost focus but is activated, and otherwise transparent or a
 * translucent tint. Each change cancels message 8 on the main handler and posts it again 10
 * seconds later.
 */
package app.epg2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.AccountDeviceBinding;
import com.player.torlanex.MainActivity;

public final class DateFocusListener implements View.OnFocusChangeListener {
    public final ProgramAdapter adapter;
    public final ConstraintLayout layout;
    public final AccountDeviceBinding binding;
    public final ItemViewHolder holder;

    public DateFocusListener(ProgramAdapter programAdapter, ConstraintLayout constraintLayout, AccountDeviceBinding programBinding, ItemViewHolder itemViewHolder) {
        this.adapter = programAdapter;
        this.layout = constraintLayout;
        this.binding = programBinding;
        this.holder = itemViewHolder;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        ProgramAdapter adapter = this.adapter;
        MainActivity.handler.removeMessages(8);
        View view2 = this.layout;
        AccountDeviceBinding binding = this.binding;
        if (z) {
            view2.setBackgroundColor(Color.parseColor("#23A7F2"));
            ((TextView) binding.labelText).setBackgroundColor(-1);

            ((TextView) binding.labelText).setTextColor(Color.parseColor("#C0C4CC"));
        } else if (view2.isActivated()) {
            // Alpha 150 out of 255 dims the playing background while the activated row is not
            // focused.
            adapter.playingBackground.setAlpha(150);
            view2.setBackground(adapter.playingBackground);
            ((TextView) binding.labelText).setBackgroundColor(-1);

            ((TextView) binding.labelText).setTextColor(Color.parseColor("#C0C4CC"));
        } else {
            // On a plain row, the tint goes to the row whose layout position equals the saved
            // playing index, and only when the clickDate entry is today; on any other date every
            // such row is transparent.
            view2.setSelected(false);
            int position = this.holder.getLayoutPosition();
            int clickDate = MainActivity.settings.getInt(6, "clickDate");
            if (kotlin.text.u_2.buildDateList().getJSONObject(clickDate).getBooleanValue("today")) {
                view2.setBackgroundColor(position == MainActivity.settings.getInt(0, "playing") ? Color.parseColor("#4D79BBFF") : 0);
            } else {
                view2.setBackgroundColor(0);
            }
            ((TextView) binding.labelText).setBackgroundColor(Color.parseColor("#409EFF"));
            ((TextView) binding.labelText).setTextColor(-1);
        }
        MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
    }
}
