/*
 * Backs two kinds of list, chosen by the type passed to the constructor. Type 0 shows protocol
 * update progress, one row per JSONObject with a url and a numeric status. Any other type shows
 * media tracks, one row per object in a JSONArray, each summarised as a comma-separated line. The
 * items field is assigned from outside and may stay null, in which case the list is empty. Track
 * rows get focus, click and key listeners when created, and each track's selected flag decides its
 * highlight; update rows have no listeners.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.PathItemBinding;
import app.binding.TextPairViews;
import app.channel.ui.RemoteKeyListener;
import app.compat.CompatHelper;
import app.dialog.CommonHelpers;
import app.focus.MenuFocusListener;
import app.menu.ShortcutViewHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import java.util.List;

public final class TrackProtocolAdapter extends RecyclerView.Adapter {

    /**
     * Fixed per adapter; creation, binding, IDs and count all switch on this field rather than the
     * viewType parameter.
     */
    public final int viewType;
    /**
     * For type 0, a List of JSONObject; for other types it must be a fastjson JSONArray, which is
     * itself a List, because binding and counting cast it.
     */
    public List items;

    public TrackProtocolAdapter(int type) {
        viewType = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0: {
                View view = CommonHelpers.inflateView(parent, R.layout.item_protocol_update, parent, false);
                // Set before each lookup, so the exception names the first missing view.
                int missingId = R.id.protocolState;
                TextView stateView = (TextView) CompatHelper.findViewInChildren(view, R.id.protocolState);
                if (stateView != null) {
                    missingId = R.id.protocolURL;
                    TextView urlView = (TextView) CompatHelper.findViewInChildren(view, R.id.protocolURL);
                    if (urlView != null) {
                        LinearLayout root = (LinearLayout) view;
                        TextPairViews binding = new TextPairViews(root, stateView, urlView);
                        HeaderViewHolder viewHolder = new HeaderViewHolder(root);
                        viewHolder.binding = binding;
                        return viewHolder;
                    }
                }
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            default: {
                View view = CommonHelpers.inflateView(parent, R.layout.track_item, parent, false);
                TextView trackText = (TextView) CompatHelper.findViewInChildren(view, R.id.trackTextView);
                if (trackText == null) {
                    String resourceName = view.getResources().getResourceName(R.id.trackTextView);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                LinearLayout root = (LinearLayout) view;
                PathItemBinding itemBinding = new PathItemBinding(root, trackText, 2);
                ShortcutViewHolder viewHolder = new ShortcutViewHolder(root);
                viewHolder.binding = itemBinding;
                // Listeners are attached once per holder here and stay in place when the holder is
                // rebound.
                viewHolder.itemView.setOnFocusChangeListener(new MenuFocusListener(root, 6));
                viewHolder.itemView.setOnClickListener(new ClickListener(this, viewHolder, 17));
                viewHolder.itemView.setOnKeyListener(new RemoteKeyListener(7));
                return viewHolder;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (viewType) {
            case 0:
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                final JSONObject jsonObject = (JSONObject) items.get(position);
                viewHolder.binding.secondText.setText(jsonObject.getString("url"));
                // fastjson's getIntValue yields 0 when the key is missing, so a row without a
                // status shows the waiting text.
                final int status = jsonObject.getIntValue("status");
                String title = MainActivity.instance.getString(R.string.ProtocolUpdateAdapter_wait_update);
                int color = Color.WHITE;
                // 1 means updating, 2 updated, 3 failed and 4 skipped; 0 and any unlisted value
                // keep the waiting title, and only 2 and 3 replace the white background with a
                // tint.
                switch (status) {
                    case 0:
                        break;
                    case 1:
                        title = MainActivity.instance.getString(R.string.ProtocolUpdateAdapter_updating);
                        break;
                    case 2:
                        title = MainActivity.instance.getString(R.string.ProtocolUpdateAdapter_updated);
                        color = Color.parseColor("#e1f3d8");
                        break;
                    case 3:
                        title = MainActivity.instance.getString(R.string.ProtocolUpdateAdapter_fail);
                        color = Color.parseColor("#fde2e2");
                        break;
                    case 4:
                        title = MainActivity.instance.getString(R.string.ProtocolUpdateAdapter_skip);
                        break;
                }
                viewHolder.binding.firstText.setText(title);
                viewHolder.itemView.setBackgroundColor(color);
                break;
            default:
                ShortcutViewHolder shortcutViewHolder = (ShortcutViewHolder) holder;
                final JSONObject jBean = ((JSONArray) items).getJSONObject(position);
                // Builds the summary from whichever keys are present. Example: type video, codec
                // h264, width 1920, height 1080 and frame 29.97 give video, h264, 1920x1080,
                // 30FPS.
                final StringBuilder stringBuilder = new StringBuilder();
                // Every later part adds its own comma separator first, so without a type key the
                // text starts with a comma.
                if(jBean.containsKey("type")) {
                    stringBuilder.append(jBean.getString("type"));
                }
                if(jBean.containsKey("codec")) {
                    stringBuilder.append(", ").append(jBean.getString("codec"));
                }
                // The size is shown only when both width and height are present.
                if(jBean.containsKey("width") && jBean.containsKey("height")) {
                    stringBuilder.append(", ").append(jBean.getString("width")).append("x").append(jBean.getString("height"));
                }
                if(jBean.containsKey("frame")) {
                    final String frame = jBean.getString("frame");
                    // An empty or N/A frame rate is skipped; any other text must parse as a float,
                    // and %.0f rounds it to a whole number, so 29.97 becomes 30.
                    if(!TextUtils.isEmpty(frame) && !frame.equals("N/A")) {
                        stringBuilder.append(", ").append(String.format("%.0fFPS",Float.parseFloat(frame)));
                    }
                }
                if(jBean.containsKey("language")) {
                    String language = jBean.getString("language");
                    // A language key that is present but empty is shown as und.
                    if(TextUtils.isEmpty(language)) {
                        language = "und";
                    }
                    stringBuilder.append(", ").append(language);
                }
                if(jBean.containsKey("sample")) {
                    stringBuilder.append(", ").append(jBean.getString("sample"));
                }
                if(jBean.containsKey("channel")) {
                    stringBuilder.append(", ").append(jBean.getString("channel"));
                }
                // A new rounded drawable is made on each bind, because setColor changes the
                // drawable itself and rows would otherwise share one colour.
                final GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(app.callback2.ViewUtils.getDimension(R.dimen.dp_15));
                shortcutViewHolder.binding.textView.setText(stringBuilder);
                // getBooleanValue is false when the key is missing, so only tracks marked selected
                // get the highlight; setSelected(false) in the other branch clears the state a
                // recycled holder may carry.
                if (jBean.getBooleanValue("selected")) {
                    gradientDrawable.setColor(Color.parseColor("#04B26A"));
                    shortcutViewHolder.itemView.setBackground(gradientDrawable);
                    shortcutViewHolder.itemView.setSelected(true);
                } else {
                    gradientDrawable.setColor(Color.parseColor("#9AFFFFFF"));
                    shortcutViewHolder.itemView.setBackground(gradientDrawable);
                    shortcutViewHolder.itemView.setSelected(false);
                }
                break;
        }
    }

    @Override
    public final long getItemId(int position) {
        // Both branches return the position, so IDs follow list order for either type.
        return switch (viewType) {
            case 0 -> position;
            default -> position;
        };
    }

    @Override
    public final int getItemCount() {
        return switch (viewType) {
            case 0 -> {
                // A null list counts as empty, so the adapter can be attached before items is set.
                if (items == null) {
                    yield 0;
                }
                yield items.size();
            }
            default -> {
                // Casting null succeeds, so the null check after the cast still applies.
                JSONArray array = (JSONArray) items;
                if (array == null) {
                    yield 0;
                }
                yield array.size();
            }
        };
    }
}
