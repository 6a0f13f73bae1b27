/*
 * Binds a list of EpgFile records to rows of the epg_file_item layout. Each row shows the file's
 * URL, its update and time-offset labels, its time and script, and two program counts read from
 * the ObjectBox Programs box. onCreateViewHolder inflates a row and finds its seven TextViews. It
 * also loads the box and both label arrays into fields, so onBindViewHolder needs it to have run
 * at least once, which RecyclerView's create-before-bind order ensures. Each bind runs two count
 * queries keyed by the file id. Focus and key handling is attached to the row's children when the
 * row is created.
 */
package app.ui.epg;

import store.BoxStoreHolder;
import app.adapter.ClickListener;
import app.adapter.DpadKeyListener;
import app.adapter.KeyNavListener;
import app.compat.CompatHelper;
import app.date.DateTimeUtils;
import app.dialog.CommonHelpers;
import app.overlay.FocusHandler;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SevenViews;
import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.database.Programs;
import com.player.torlanex.database.ProgramsInfo;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;

import java.util.Date;
import java.util.List;

public final class EpgFileInfoAdapter extends RecyclerView.Adapter {
    /**
     * Elements must be EpgFile objects, since onBindViewHolder casts each one without checking.
     */
    public List items;
    /**
     * Indexed directly by EpgFile.getTimeOffset(), so every stored offset must be a valid index
     * into R.array.TimeOffset or binding throws ArrayIndexOutOfBoundsException.
     */
    public String[] timeOffsetLabels;
    public Box programsBox;
    /**
     * Indexed directly by EpgFile.getUpdate(), with the same bounds rule as the offset labels.
     */
    public String[] updateLabels;
    /**
     * Fixed when the adapter is constructed, so the "today" count uses the day that contains this
     * instant, not the day on which the row is bound.
     */
    public final long createdAt = System.currentTimeMillis();

    public EpgFileInfoAdapter(List items) {
        this.items = items;
    }

    /**
     * Replaces the whole list and redraws every row; no finer-grained change is reported.
     */
    public final void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpgListViewHolder epgFileItemBinding = (EpgListViewHolder) holder;
        Object object = this.items.get(position);
        EpgFile epgFile = (EpgFile) object;
        ((TextView) epgFileItemBinding.binding.l).setText(epgFile.getUrl());
        SevenViews epgFileItemBinding2 = epgFileItemBinding.binding;
        String[] updateArray = this.updateLabels;
        ((TextView) epgFileItemBinding2.k).setText(updateArray[epgFile.getUpdate()]);
        String[] offsetArray = this.timeOffsetLabels;
        String timeOffsetText = offsetArray[epgFile.getTimeOffset()];
        ((TextView) epgFileItemBinding2.i).setText(timeOffsetText);

        Box box = this.programsBox;
        Property<Programs> property = ProgramsInfo.pid;
        // Counts all programs whose pid equals this file's id.
        long queryCount = box.query(property.equal(epgFile.getId())).build().count();
        // A second builder with the same pid condition, which is then narrowed by atime.
        QueryBuilder build = this.programsBox.query(property.equal(epgFile.getId()));
        // Both bounds come from createdAt, and the atime range is inclusive at both ends.
        long startOfDay = DateTimeUtils.getStartOfDayMillis(this.createdAt);
        long endOfDay = DateTimeUtils.getEndOfDayMillis(this.createdAt);
        // programs of this file that fall within the current day
        long todayCount = build.greaterOrEqual(ProgramsInfo.atime, startOfDay)
                .lessOrEqual(ProgramsInfo.atime, endOfDay).build().count();

        TextView todayView;

        // Both texts are built through the global MainActivity instance, which must exist whenever
        // rows are bound.
        String totalText = String.format(MainActivity.instance.getString(R.string.EpgFileAdapter_total), queryCount);
        todayView = (TextView) epgFileItemBinding2.f;
        todayView.setText(totalText);

        String todayText = String.format(MainActivity.instance.getString(R.string.EpgFileAdapter_today), todayCount);
        todayView = (TextView) epgFileItemBinding2.m;
        todayView.setText(todayText);

        String dateText;
        long fileTime = epgFile.getTime();
        // A time of zero or less counts as unset, and the text is cleared with null instead of
        // showing the epoch.
        if (fileTime > 0) {
            dateText = DateTimeUtils.dateTimeFormat.format(new Date(fileTime));
        } else {
            dateText = null;
        }
        todayView = (TextView) epgFileItemBinding2.c;
        todayView.setText(dateText);

        // Null is used for both an empty and a missing script, so either case clears the view the
        // same way.
        String script = !TextUtils.isEmpty(epgFile.getScript()) ?
                epgFile.getScript() : null;
        todayView = (TextView) epgFileItemBinding2.b;
        todayView.setText(script);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because the RecyclerView attaches the row itself.
        View view = CommonHelpers.inflateView(parent, (int) R.layout.epg_file_item, parent, false);
        // viewId always holds the ID looked up last, so the exception below names the view whose
        // lookup failed. For example, if epgFileTime is absent, the message names epgFileTime.
        int viewId = R.id.epgFileCount;
        TextView total = (TextView) CompatHelper.findViewInChildren(view, R.id.epgFileCount);
        if (total != null) {
            viewId = R.id.epgFileScript;
            TextView script = (TextView) CompatHelper.findViewInChildren(view, R.id.epgFileScript);
            if (script != null) {
                viewId = R.id.epgFileTime;
                TextView time = (TextView) CompatHelper.findViewInChildren(view, R.id.epgFileTime);
                if (time != null) {
                    viewId = R.id.epgFileTimeZone;
                    TextView timeZone = (TextView) CompatHelper.findViewInChildren(view, R.id.epgFileTimeZone);
                    if (timeZone != null) {
                        viewId = R.id.epgFileUpdate;
                        TextView update = (TextView) CompatHelper.findViewInChildren(view, R.id.epgFileUpdate);
                        if (update != null) {
                            viewId = R.id.epgFileUrl;
                            TextView url = (TextView) CompatHelper.findViewInChildren(view, R.id.epgFileUrl);
                            if (url != null) {
                                viewId = R.id.epgFiletoday;
                                TextView today = (TextView) CompatHelper.findViewInChildren(view, R.id.epgFiletoday);
                                if (today != null) {
                                    // The row's root must be a LinearLayout, or this cast throws
                                    // ClassCastException.
                                    LinearLayout selfReference = (LinearLayout) view;
                                    SevenViews epgFileItemBinding3 = new SevenViews(selfReference, total, script, time, timeZone,
                                            update, url, today);
                                    EpgListViewHolder epgFileItemBinding = new EpgListViewHolder(selfReference);
                                    epgFileItemBinding.binding = epgFileItemBinding3;
                                    // These are reloaded every time a holder is created,
                                    // overwriting whatever earlier holders stored in the same
                                    // fields.
                                    this.programsBox = BoxStoreHolder.boxStore.boxFor(Programs.class);
                                    this.updateLabels = MainActivity.instance.getResources().getStringArray(R.array.update);
                                    this.timeOffsetLabels = MainActivity.instance.getResources().getStringArray(R.array.TimeOffset);
                                    // Every direct child of the root shares one focus listener and
                                    // gets a key listener told its child index. A view keeps only
                                    // one key listener, so if view l is one of these children, the
                                    // DpadKeyListener set after the loop replaces its
                                    // KeyNavListener.
                                    for (int i = 0; i < selfReference.getChildCount(); i++) {
                                        View childAt = selfReference.getChildAt(i);
                                        childAt.setOnFocusChangeListener(this.focusListener);
                                        childAt.setOnKeyListener(new KeyNavListener(this, epgFileItemBinding, i, 4));
                                    }
                                    ((TextView) epgFileItemBinding3.b).setOnClickListener(new ClickListener(this, epgFileItemBinding, 22));

                                    ((TextView) epgFileItemBinding3.l).setOnKeyListener(new DpadKeyListener(this, epgFileItemBinding, 15));
                                    return epgFileItemBinding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the seven lookups returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    /**
     * Field initializers run before the constructor body, so this is set before onCreateViewHolder
     * first reads it.
     */
    public final FocusHandler focusListener = new FocusHandler(4);
}
