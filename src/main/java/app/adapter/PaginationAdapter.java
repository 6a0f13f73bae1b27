/*
 * Shows a row of page-number buttons, one card per entry in pages, with the number as the card's
 * text. The card's colour shows whether that page is current or focused. Click and focus listeners
 * are created once per holder, with a reference to this adapter, when the holder is made.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.DualViewBinding;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.compat.CompatHelper;
import app.dialog.CommonHelpers;

import com.player.torlanex.R;

import java.util.ArrayList;
import java.util.List;

public final class PaginationAdapter extends RecyclerView.Adapter {

    /**
     * Holds boxed Integer page numbers; onBindViewHolder unboxes each one, so any other element
     * type fails with a ClassCastException.
     */
    public List pages;
    public int currentPage;
    public final int selectedColor, focusColor, backgroundColor, textColor;
    public final int viewType;

    public PaginationAdapter(ArrayList items, int type, int currentPage) {
        super();
        selectedColor = Color.parseColor("#F39932");
        focusColor = Color.parseColor("#23A7F2");
        backgroundColor = Color.parseColor("#f0f2f5");
        textColor = Color.parseColor("#303133");
        viewType = type;
        pages = items;
        this.currentPage = currentPage;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        final View view = CommonHelpers.inflateView(parent, R.layout.item_pagination, parent, false);
        // missingId is updated before each lookup, so on failure the exception names the first
        // view the layout lacks; if the card is found but the text is not, it names pageTextView.
        int missingId = R.id.pageCardView;
        final CardView cardView = (CardView) CompatHelper.findViewInChildren(view, R.id.pageCardView);
        if (cardView != null) {
            missingId = R.id.pageTextView;
            final TextView textView = (TextView) CompatHelper.findViewInChildren(view, R.id.pageTextView);
            if (textView != null) {
                final LinearLayout root = (LinearLayout) view;
                final DualViewBinding binding = new DualViewBinding(root, cardView, textView, 12);
                final ChannelViewHolder viewHolder = new ChannelViewHolder(root);
                viewHolder.binding = binding;
                // Listeners are attached here once per holder, not during binding, so a recycled
                // holder keeps them.
                cardView.setOnClickListener(new ClickListener(this, viewHolder, 0));
                cardView.setOnFocusChangeListener(new ItemFocusListener(this, viewHolder, 0));
                return viewHolder;
            }
        }
        final String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        // After reading the page, the colours are reset to the defaults first because holders are
        // recycled; without this, a holder that once showed the current page would keep the
        // selected colour on another number.
        final int page = (int) pages.get(position);
        ((CardView) channelViewHolder.binding.firstView).setCardBackgroundColor(backgroundColor);
        ((TextView) channelViewHolder.binding.secondView).setTextColor(textColor);
        // Example: with currentPage 3, the item holding 3 gets the selected card colour and white
        // text.
        if (page == currentPage) {
            final CardView cardView = (CardView) channelViewHolder.binding.firstView;
            cardView.setCardBackgroundColor(selectedColor);
            ((TextView) channelViewHolder.binding.secondView).setTextColor(Color.WHITE);
        }
        ((TextView) channelViewHolder.binding.secondView).setText(String.valueOf(page));
        // The focus check runs last, so a focused card shows the focus colour even when it is also
        // the current page.
        if (((CardView) channelViewHolder.binding.firstView).hasFocus()) {
            ((CardView) channelViewHolder.binding.firstView).setCardBackgroundColor(focusColor);
            ((TextView) channelViewHolder.binding.secondView).setTextColor(Color.WHITE);
        }
    }

    @Override
    public final long getItemId(int position) {
        // Item IDs are positions, so they follow list order rather than page numbers.
        return position;
    }

    @Override
    public final int getItemCount() {
        return pages.size();
    }
}
