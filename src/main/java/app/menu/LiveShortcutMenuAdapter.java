/*
 * Backs the live-playback shortcut menu with four fixed rows from menuItems, each showing a name
 * and that setting's current value. Row 0 reads the current channel's sources and active index.
 * Rows 1 and 2 look up option names in MenuListSetup.menuItems using values stored in
 * ChannelStore. Row 3 asks the video view for its media info. Each row view gets its focus, key
 * and click listeners when it is created, and a row's value text changes only when the row is
 * rebound.
 */
package app.menu;

import app.adapter.ClickHandler;
import app.adapter.DpadKeyListener;

import app.focus.MenuFocusListener;

import app.binding.TextPairViews;

import app.channel.ChannelStore;

import app.compat.CompatHelper;

import app.dialog.CommonHelpers;

import app.callback2.FieldElement;

import ui2.MenuListSetup;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.protobuf.ChannelData;

import java.util.HashSet;
import java.util.List;

public final class LiveShortcutMenuAdapter extends RecyclerView.Adapter {
    /**
     * Four entries, each holding only a "name"; an entry's position decides which branch of
     * onBindViewHolder fills its value.
     */
    public static final JSONArray menuItems = JSON.parseArray(
            "[{\"name\":\"\u7ebf\u8def\u9009\u62e9\"}," +
                    "{\"name\":\"\u89e3\u7801\u9009\u62e9\"}," +
                    "{\"name\":\"\u753b\u9762\u6bd4\u4f8b\"}," +
                    "{\"name\":\"\u8f68\u9053\u9009\u62e9\"}]");
    /**
     * Background applied to a row that has focus at the time it is bound.
     */
    public final int focusColor = Color.parseColor("#23A7F2");

    @Override
    public final long getItemId(int position) {
        // The position is the id, since the rows are defined once, in order, in menuItems.
        return position;
    }

    @Override
    public final int getItemCount() {
        return menuItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LiveShortcutViewHolder holder = (LiveShortcutViewHolder) viewHolder;
        JSONObject menu = menuItems.getJSONObject(position);
        holder.binding.firstText.setText(menu.getString("name"));
        TextPairViews binding = holder.binding;
        switch (position) {
            case 0: {
                List<ChannelData.Source> sources = ChannelStore.currentChannel.getSourcesList();
                // Shows a 1-based active source against the total; for example, active index 2 of
                // 5 sources gives the arguments 3 and 5.
                binding.secondText.setText(String.format(
                        MainActivity.instance.getString(R.string.LiveFastMenuAdapter_source_count),
                        ChannelStore.getActiveIndex() + 1,
                        sources.size()));
                break;
            }
            case 1: {
                int index = ChannelStore.getInt(2, "decoder");
                // a stored value of 0 falls back to the first decoder entry
                int decoder = index == 0 ? 1 : index;
                // The decoder list sits at option 0 of the second MenuListSetup entry and is
                // indexed by decoder - 1, so a stored 0 or 1 picks select[0] and a stored 3 picks
                // select[2].
                String name = MenuListSetup.menuItems.getJSONObject(1).getJSONArray("option")
                        .getJSONObject(0).getJSONArray("select").getJSONObject(decoder - 1).getString("name");
                binding.secondText.setText(FieldElement.getStringByName(name));
                break;
            }
            case 2: {
                // Unlike the decoder, the aspect value is used directly as a zero-based index into
                // option 1, so 0 picks the first entry.
                int best = ChannelStore.getInt(0, "aspect");
                String desc = MenuListSetup.menuItems.getJSONObject(1).getJSONArray("option")
                        .getJSONObject(1).getJSONArray("select").getJSONObject(best).getString("name");
                binding.secondText.setText(FieldElement.getStringByName(desc));
                break;
            }
            case 3: {
                HashSet keys = ChannelStore.channels;
                JSONObject info = ((VideoView) MainActivity.binding.videoHolder).getMediaInfo();
                // An empty info object, or one without "tracks", falls back to the unknown-tracks
                // text; otherwise the count is the size of the "tracks" array.
                if (!info.isEmpty() && info.containsKey("tracks")) {
                    JSONArray available = info.getJSONArray("tracks");
                    String tracks = String.format(
                            MainActivity.instance.getString(R.string.LiveFastMenuAdapter_tracks_size),
                            available.size());
                    binding.secondText.setText(tracks);
                } else {
                    binding.secondText.setText(MainActivity.instance.getString(R.string.LiveFastMenuAdapter_unknown_tracks));
                }
                break;
            }
        }
        // Only a row that has focus gets its background set here.
        if (holder.itemView.hasFocus()) {
            holder.itemView.setBackgroundColor(focusColor);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = CommonHelpers.inflateView(parent, R.layout.live_shortcut_menu_item, parent, false);
        // id of the view being looked up, reported if it is missing
        int target = R.id.menuName;
        // As in the device list, target is advanced before each lookup so the exception reports
        // the missing view: menuName first, then menuValue.
        TextView title = (TextView) CompatHelper.findViewInChildren(root, R.id.menuName);
        if (title != null) {
            target = R.id.menuValue;
            TextView value = (TextView) CompatHelper.findViewInChildren(root, R.id.menuValue);
            if (value != null) {
                LinearLayout layout = (LinearLayout) root;
                TextPairViews binding = new TextPairViews(layout, title, value);
                LiveShortcutViewHolder holder = new LiveShortcutViewHolder(layout);
                holder.binding = binding;
                // The whole row layout, not its text views, takes focus, D-pad keys and clicks;
                // the listeners receive the layout, this adapter or the holder.
                layout.setOnFocusChangeListener(new MenuFocusListener(layout, 5));
                layout.setOnKeyListener(new DpadKeyListener(this, holder, 7));
                layout.setOnClickListener(new ClickHandler(holder, 22));
                return holder;
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(target));
    }
}
