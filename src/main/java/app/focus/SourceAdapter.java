/*
 * Lists a channel's sources as focusable rows. Each bound row is first reset to white text on a
 * grey card. Then, when the indexMenu setting reads 0, it gets the source name or a numbered
 * fallback and is painted green if it is the active source. Rows get focus, click, key and
 * long-click listeners when they are created, and the key listener uses code 0 of
 * KeyActionListener.
 */
package app.focus;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ClickListener;
import app.auth.DataHolder;
import app.channel.ChannelStore;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.util.List;

public final class SourceAdapter extends RecyclerView.Adapter {

    /**
     * Holds ChannelData.Source items; a null list shows no rows.
     */
    public List sources;

    @Override
    public final int getItemCount() {
        return sources == null ? 0 : sources.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SourceViewHolder sourceHolder = (SourceViewHolder) holder;
        ChannelData.Source source = (ChannelData.Source) sources.get(position);
        // Read on every bind, so a change to this setting shows the next time rows are rebound.
        int indexMenuAction = MainActivity.settings.getInt(0, "indexMenu");
        ((TextView) sourceHolder.binding.aux).setTextColor(Color.parseColor("#ffffff"));
        ((CardView) sourceHolder.binding.extra).setCardBackgroundColor(Color.parseColor("#606266"));

        // The colors were reset above because holders are recycled; without that, a row that was
        // once active would stay green. Only value 0 sets the name, and any other value leaves
        // whatever text the recycled row last had.
        switch (indexMenuAction) {
        
            case 0:
                // Unnamed sources get a 1-based label: the source at position 0 is formatted with
                // 1.
                String nameText = source.hasName() ? 
				source.getName() 
				: String.format(MainActivity.instance.getString(R.string.SelectedAdapter_source), position + 1);
                TextView name = ((TextView) sourceHolder.binding.aux);
                name.setText(nameText);
				
				// Highlight the source currently in use
				if (ChannelStore.getActiveIndex() == position) {
                    name.setTextColor(Color.parseColor("#4CAF50"));
                    ((CardView) sourceHolder.binding.extra).setCardBackgroundColor(Color.parseColor("#4CAF50"));
                }
                
                break;

            default:
                break;

        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root is cast to LinearLayout, so the row layout's root must be one.
        DataHolder binding = DataHolder.inflate(
				LayoutInflater.from(parent.getContext()), parent
        );
        LinearLayout view = (LinearLayout) binding.value;
        SourceViewHolder holder = new SourceViewHolder(view);
        holder.binding = binding;
        view.setOnFocusChangeListener(new MenuFocusListener(view, 3));
        view.setOnClickListener(new ClickListener(this, holder, 5));
        view.setOnKeyListener(new KeyActionListener(this, 0));
        view.setOnLongClickListener(new LongClickListener(1));
        return holder;
    }

}
