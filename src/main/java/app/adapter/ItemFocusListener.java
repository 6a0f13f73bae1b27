/*
 * Recolors a list row when it gains or loses focus, with three behaviors chosen by type:
 * page-number cards, shortcut-menu rows and channel rows. The adapter supplies the colors and, for
 * pages, the current page, while target is the view or holder to repaint, so each type must be
 * paired with the matching adapter and target classes or the casts fail. For channel rows it also
 * scrolls the shared channel list so the focused row sits near mid-screen. It also restarts a
 * 10-second delayed message 8 on MainActivity's handler.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ui.ChannelPanel;
import app.menu.ShortcutMenuAdapter;
import app.epg2.ChannelAdapter;

import com.player.torlanex.MainActivity;

public final class ItemFocusListener implements View.OnFocusChangeListener
{
    /** 0: ページ番号, 1: ショートカットメニュー, その他: チャンネル一覧 */
    public final int type;
    /**
     * Cast according to type: PaginationAdapter for 0, ShortcutMenuAdapter for 1, ChannelAdapter
     * otherwise.
     */
    public final RecyclerView.Adapter adapter;
    /**
     * A ChannelViewHolder for type 0, a LinearLayout for 1, a ConstraintLayout otherwise.
     */
    public final Object target;

    public ItemFocusListener(final RecyclerView.Adapter adapter, final Object target, final int type) {
        this.adapter = adapter;
        this.target = target;
        this.type = type;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        switch (this.type) {
            case 0: {
                final PaginationAdapter adapter = (PaginationAdapter)this.adapter;
                final ChannelViewHolder channelViewHolder = (ChannelViewHolder)this.target;
                final int layoutPosition = channelViewHolder.getLayoutPosition();
                // Reads the page at the holder's current layout position, so the colors follow
                // where the row is now, not where it was first bound.
                final Integer page = (Integer)adapter.pages.get(layoutPosition);
                final androidx.appcompat.app.DualViewBinding binding = channelViewHolder.binding;
                int cardColor;
                // Focus wins over the current page: a focused card uses focusColor even when it is
                // the current page, and only an unfocused current page shows selectedColor.
                if (hasFocus) {
                    cardColor = adapter.focusColor;
                }
                else if (page == adapter.currentPage) {
                    cardColor = adapter.selectedColor;
                }
                else {
                    cardColor = adapter.backgroundColor;
                }
                ((CardView)binding.firstView).setCardBackgroundColor(cardColor);
                int textColor;
                if (hasFocus || page == adapter.currentPage) {
                    // -1 is opaque white as an ARGB int, used for both focused and current-page
                    // text.
                    textColor = -1;
                }
                else {
                    textColor = adapter.textColor;
                }
                ((TextView)binding.secondView).setTextColor(textColor);
                break;
            }
            case 1: {
                final LinearLayout linearLayout = (LinearLayout)this.target;
                if (hasFocus) {
                    linearLayout.setBackgroundColor(((ShortcutMenuAdapter)this.adapter).focusColor);
                    break;
                }
                int backgroundColor;
                if (linearLayout.isSelected()) {
                    backgroundColor = ((ShortcutMenuAdapter)this.adapter).highlightColor;
                }
                else {
                    // 0 is fully transparent, clearing the row background when it is neither
                    // focused nor selected.
                    backgroundColor = 0;
                }
                linearLayout.setBackgroundColor(backgroundColor);
                break;
            }
            default: {
                final ChannelAdapter channelAdapter = (ChannelAdapter)this.adapter;
                // Any pending message 8 is dropped here and re-posted at the end, so every focus
                // change, gained or lost, restarts the 10-second delay.
                MainActivity.handler.removeMessages(8);
                final ConstraintLayout constraintLayout = (ConstraintLayout)this.target;
                if (hasFocus) {
                    constraintLayout.setBackgroundColor(channelAdapter.focusColor);
                    constraintLayout.setSelected(true);
                    final int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    final int height = view.getHeight();
                    // centerY is the row's vertical middle in screen pixels. The scroll then moves
                    // it to half of screenHeight plus, when the search setting is on, one row
                    // height. Example: top 900, height 100, screenHeight 1080, search off gives
                    // centerY 950 and a scroll of 950 - 540 = 410; with search on the target is
                    // 590 and the scroll 360.
                    final int centerY = height / 2 + location[1];
                    final boolean search = MainActivity.settings.getBoolean("search", false);
                    int searchHeight = 0;
                    if (search) {
                        searchHeight = height;
                    }
                    // フォーカスされた項目を画面中央へスクロールする
                    ChannelPanel.getRecyclerView().scrollBy(0, centerY - (searchHeight + MainActivity.screenHeight) / 2);
                    constraintLayout.setSelected(true);
                }
                else if (constraintLayout.isActivated()) {
                    constraintLayout.setBackground(channelAdapter.activatedBackground);
                    constraintLayout.setSelected(true);
                }
                else {
                    constraintLayout.setBackgroundColor(0);
                    constraintLayout.setSelected(false);
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
                break;
            }
        }
    }
}
