/*
 * Shows one row per entry of a JSON date list with its day and week text, coloured for today and
 * for the saved clickDate, plus an icon on the date being played back. Focus, key and click
 * listeners are attached when each row is created. EpgFocusListener's date branch saves clickDate
 * and calls notifyDataSetChanged, which rebinds every row here so the highlight follows focus.
 */
package app.epg2;

import app.adapter.DpadKeyListener;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ClickListener;
import app.auth.DataHolder;
import app.channel.ChannelStore;
import app.channel.PlaybackUtils;
import app.compat.CompatHelper;
import app.dialog.CommonHelpers;
import app.date.DateTimeUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

public final class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each entry is read through the keys today, day, week and date.
     */
    public final JSONArray dates;

    public DateAdapter(JSONArray jSONArray) {
        this.dates = jSONArray;
    }

    @Override
    public final int getItemCount() {
        return this.dates.size();
    }

    @Override
    public final long getItemId(int i) {
        // The id comes from the entry's JSON hash, so it follows content rather than position;
        // RecyclerView uses it only when stable ids are turned on.
        return this.dates.getJSONObject(i).hashCode();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        DateViewHolder dateViewHolder = (DateViewHolder) holder;
        JSONObject jSONObject = this.dates.getJSONObject(i);
        boolean isToday = jSONObject.getBooleanValue("today");
        ((TextView) dateViewHolder.binding.value).setText(jSONObject.getString("day"));
        DataHolder dataHolder = dateViewHolder.binding;
        ((TextView) dataHolder.extra).setText(jSONObject.getString("week"));
        // Every visual state is reset first because holders are reused; the steps below then
        // override it.
        dateViewHolder.itemView.setSelected(false);
        dateViewHolder.itemView.setBackgroundColor(0);
        ((TextView) dataHolder.value).setTextColor(Color.parseColor("#C0C4CC"));
        ((TextView) dataHolder.extra).setTextColor(Color.parseColor("#FFFFFF"));
        ImageView imageView = (ImageView) dataHolder.aux;
        imageView.setVisibility(View.GONE);
        // Today's row shows the localized today string in place of its day, in orange.
        if (isToday) {
            ((TextView) dataHolder.value).setText(MainActivity.context.getString(R.string.DateAdapter_today));
            ((TextView) dataHolder.value).setTextColor(Color.parseColor("#F39932"));
            ((TextView) dataHolder.extra).setTextColor(Color.parseColor("#F39932"));
        }
        // The saved clickDate row overrides the today colours with white text and a blue
        // background when focused, else orange; e.g. with clickDate 6 the seventh row is
        // highlighted.
        if (i == MainActivity.settings.getInt(6, "clickDate")) {
            ((TextView) dataHolder.value).setTextColor(-1);
            ((TextView) dataHolder.extra).setTextColor(-1);
            View view = dateViewHolder.itemView;
            view.setBackgroundColor(view.isFocused() ? Color.parseColor("#23A7F2") : Color.parseColor("#F39932"));
            dateViewHolder.itemView.setSelected(true);
        }
        // In playback mode the icon marks the row whose date string equals the playback time
        // formatted with DateTimeUtils.dateFormat, so that format must match the entries' date
        // values.
        if (ChannelStore.playbackMode) {
            if (DateTimeUtils.dateFormat.format(Long.valueOf(PlaybackUtils.currentTimeMillis())).equals(jSONObject.getString("date"))) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View inflate = CommonHelpers.inflateView(parent, R.layout.date_item, parent, false);
        // i names the view being looked up, so the exception reports the first one missing.
        int i = R.id.dateText;
        TextView dateText = (TextView) CompatHelper.findViewInChildren(inflate, R.id.dateText);
        if (dateText != null) {
            i = R.id.playSeekLabel;
            ImageView playSeekLabel = (ImageView) CompatHelper.findViewInChildren(inflate, R.id.playSeekLabel);
            if (playSeekLabel != null) {
                i = R.id.weekText;
                TextView weekText = (TextView) CompatHelper.findViewInChildren(inflate, R.id.weekText);
                if (weekText != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                    DataHolder dataHolder = new DataHolder(constraintLayout, dateText, playSeekLabel, weekText);
                    DateViewHolder dateViewHolder = new DateViewHolder(constraintLayout);
                    dateViewHolder.binding = dataHolder;
                    // Type 0 routes focus changes to EpgFocusListener's date branch.
                    constraintLayout.setOnFocusChangeListener(new EpgFocusListener(this, dateViewHolder, constraintLayout, 0));
                    constraintLayout.setOnKeyListener(new DpadKeyListener(this, dateViewHolder, 9));
                    constraintLayout.setOnClickListener(new ClickListener(this, dateViewHolder, 19));
                    return dateViewHolder;
                }
            }
        }
        String resName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
