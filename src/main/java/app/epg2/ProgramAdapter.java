/*
 * Shows program-guide entries, held as JSON objects in an AsyncListDiffer, as rows of a
 * RecyclerView. onCreateViewHolder inflates each row, collects its five child views into a binding
 * and wires click, focus and D-pad key listeners. onBindViewHolder parses each entry's start and
 * end against the shared date field, formats the time slot and duration, and marks the row as
 * upcoming, past, airing or being played back. Airing and played-back rows also pass their
 * position to MainActivity.settings. date must be set before rows bind, since every time is parsed
 * relative to it.
 */
package app.epg2;

import app.adapter.ClickListener;
import app.adapter.DpadKeyListener;
import app.binding.AccountDeviceBinding;
import app.channel.ChannelStore;
import app.channel.PlaybackUtils;
import app.compat.CompatHelper;
import app.date.DateTimeUtils;
import app.dialog.CommonHelpers;
import app.netdisk.FileItemCallback;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

public final class ProgramAdapter extends RecyclerView.Adapter
{
    /**
     * Diffs list updates through FileItemCallback(1); getItemCount and binding both read its
     * current list.
     */
    public final AsyncListDiffer differ;
    /**
     * A left-to-right gradient between two fixed colors, and one instance shared by every row that
     * shows playback.
     */
    public final GradientDrawable playingBackground;
    /**
     * Day string that each row's start and end times are combined with when parsed.
     */
    public String date;

    public ProgramAdapter()
    {
        int i = -756414;
        playingBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{-812750, i});
        differ = new AsyncListDiffer(this, new FileItemCallback(1));
    }

    @Override
    public final int getItemCount()
    {
        return differ.getCurrentList().size();
    }

    @Override
    public final long getItemId(int position)
    {
        // Ids are positions, so an id follows the slot and not the program in it.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        JSONObject program = (JSONObject) differ.getCurrentList().get(position);
        String start = program.getString("start");
        String end = program.getString("end");
        // Rows where both start and end are empty are only cleared of the previous row's content.
        if (!TextUtils.isEmpty(start) || !TextUtils.isEmpty(end))
        {
            long startMillis = DateTimeUtils.parseDateTimeMillis(date, start);
            long endMillis = DateTimeUtils.parseDateTimeMillis(date, end);
            // A program running past midnight: the first one starts a day earlier, later ones end a day later
            if (endMillis < startMillis)
            {
                if (position == 0)
                {
                    // E.g. start 23:30 and end 00:30 on the same date: the first row moves its
                    // start back 24 hours, other rows move the end forward, and both give a
                    // 60-minute duration.
                    startMillis -= 86400000L;
                }
                else
                {
                    endMillis += 86400000L;
                }
            }
            long duration = endMillis - startMillis;
            long currentTimeMillis = System.currentTimeMillis();
            AccountDeviceBinding binding = itemHolder.binding;
            TextView timeView = (TextView) binding.timeSlot;
            String timeFormat = MainActivity.context.getString(R.string.ProgramAdapter_program_time);
            String durationText;
            // Zero or negative durations show as 0 minutes rather than as empty text.
            if (duration <= 0)
            {
                durationText = "0 " + MainActivity.context.getString(R.string.ProgramAdapter_minute);
            }
            else
            {
                // Truncates to whole minutes: 5,400,000 ms gives 1 hour 30 minutes, 3,600,000 ms
                // gives only the hour part, and 30,000 ms leaves the text empty because both parts
                // are zero.
                long totalMinutes = duration / 1000 / 60;
                long hours = totalMinutes / 60;
                long minutes = totalMinutes % 60;
                StringBuilder sb = new StringBuilder();
                if (hours > 0)
                {
                    sb.append(hours);
                    sb.append(" ");
                    sb.append(MainActivity.context.getString(R.string.ProgramAdapter_hour));
                    sb.append(" ");
                }
                if (minutes > 0)
                {
                    sb.append(minutes);
                    sb.append(" ");
                    sb.append(MainActivity.context.getString(R.string.ProgramAdapter_minute));
                }
                durationText = sb.toString();
            }
            // The format string receives start, end and the duration text as its three arguments.
            timeView.setText(String.format(timeFormat, start, end, durationText));
            ((TextView) binding.title).setText(program.getString("title"));
            TextView titleView = (TextView) binding.title;
            titleView.setSelected(true);
            // Holders are recycled, so activation, background, progress bar, badge card and colors
            // are reset here before this row's own state is applied.
            itemHolder.itemView.setActivated(false);
            itemHolder.itemView.setBackgroundColor(0);
            ProgressBar progress = (ProgressBar) binding.progress;
            // 8 is View.GONE; the 0 used further down is View.VISIBLE.
            progress.setVisibility(8);
            View card = (CardView) binding.card;
            card.setVisibility(8);
            timeView.setShadowLayer(1f, 3f, 3f, -16777216);
            timeView.setTextColor(Color.parseColor("#C0C4CC"));
            titleView.setTextColor(Color.parseColor("#FFFFFF"));
            TextView status = (TextView) binding.status;
            // An upcoming program only has its title dimmed; a started one gets the playback badge
            // when PlaybackUtils.isLiveStream() returns true, and the airing check below may
            // overwrite that badge.
            if (currentTimeMillis < startMillis)
            {
                titleView.setTextColor(Color.parseColor("#C0C4CC"));
            }
            else if (PlaybackUtils.isLiveStream())
            {
                card.setVisibility(0);
                status.setText(MainActivity.context.getString(R.string.ProgramAdapter_isplayback));
            }
            // Both ends are inclusive here, unlike the half-open playback check further down.
            if (currentTimeMillis >= startMillis && currentTimeMillis <= endMillis)
            {
                // E.g. 20:00 to 21:00 viewed at 20:15: duration 3,600,000 and remaining 2,700,000,
                // so (3,600,000 − 2,700,000) / 3,600,000 × 100 = 25.
                progress.setVisibility(0);
                itemHolder.itemView.setBackgroundColor(Color.parseColor("#4D79BBFF"));
                // Percentage of the program already elapsed
                progress.setProgress((int) ((double) (duration - (endMillis - currentTimeMillis)) / duration * 100.0));
                card.setVisibility(0);
                status.setText(MainActivity.context.getString(R.string.ProgramAdapter_playing));
                // Passes this row's position to the shared settings along with the key "playing".
                MainActivity.settings.putInt(position, "playing");
            }
            // Badge colors are set after the earlier texts, so the playback branch below can still
            // override both.
            status.setBackgroundColor(Color.parseColor("#409EFF"));
            status.setTextColor(-1);
            // Uses the playback clock from PlaybackUtils rather than wall time. When both
            // conditions match, this branch's status, colors and background replace the airing
            // state.
            if (ChannelStore.playbackMode && PlaybackUtils.currentTimeMillis() >= startMillis && PlaybackUtils.currentTimeMillis() < endMillis)
            {
                status.setText(MainActivity.context.getString(R.string.ProgramAdapter_playbacking));
                status.setBackgroundColor(-1);
                status.setTextColor(Color.parseColor("#C0C4CC"));
                // The gradient is shared, so the alpha of 150 applies to every row that shows it.
                GradientDrawable background = playingBackground;
                background.setAlpha(150);
                itemHolder.itemView.setBackground(background);
                itemHolder.itemView.setActivated(true);
                MainActivity.settings.putInt(position, "playbacking");
            }
        }
        else
        {
            AccountDeviceBinding binding = itemHolder.binding;
            ((TextView) binding.timeSlot).setText("");
            ((TextView) binding.title).setText("");
            ((ProgressBar) binding.progress).setVisibility(8);
            ((CardView) binding.card).setVisibility(8);
            itemHolder.itemView.setActivated(false);
            itemHolder.itemView.setBackgroundColor(0);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = CommonHelpers.inflateView(parent, R.layout.item_program, parent, false);
        // viewType is reused to hold the id being looked up, so a failed lookup names that view in
        // the exception. The lookups run in this order: card, progress, status, time slot, title.
        viewType = R.id.programCardView;
        CardView cardView = (CardView)CompatHelper.findViewInChildren(view, R.id.programCardView);
        if (cardView != null)
        {
            viewType = R.id.programProgress;
            ProgressBar progressBar = (ProgressBar)CompatHelper.findViewInChildren(view, R.id.programProgress);
            if (progressBar != null)
            {
                viewType = R.id.programStatus;
                TextView textView = (TextView)CompatHelper.findViewInChildren(view, R.id.programStatus);
                if (textView != null)
                {
                    viewType = R.id.programTimeSlot;
                    TextView textView1 = (TextView)CompatHelper.findViewInChildren(view, R.id.programTimeSlot);
                    if (textView1 != null)
                    {
                        viewType = R.id.programTitle;
                        TextView textView2 = (TextView)CompatHelper.findViewInChildren(view, R.id.programTitle);
                        if (textView2 != null)
                        {
                            // The inflated root must be a ConstraintLayout; the binding stores it
                            // together with the five views that were found.
                            ConstraintLayout layout = (ConstraintLayout) view;
                            AccountDeviceBinding binding = new AccountDeviceBinding(layout, cardView, progressBar, textView, textView1, textView2);
                            ItemViewHolder holder = new ItemViewHolder(layout);
                            holder.binding = binding;
                            // The listeners go on the row root, and each one receives this adapter
                            // and the holder.
                            layout.setOnClickListener(new ClickListener(this, holder, 21));
                            layout.setOnFocusChangeListener(new DateFocusListener(this, layout, binding, holder));
                            layout.setOnKeyListener(new DpadKeyListener(this, holder, 12));
                            return holder;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null, and throws a NullPointerException that names
        // the missing view's resource.
        String resourceName = view.getResources().getResourceName(viewType);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
