package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.common.RecyclerViewLinearLayoutManager;

import app.adapter.FocusChangeListener;
import app.binding.ChannelTabViewHolder;
import app.binding.MainLayoutBinding;
import app.channel.ChannelStore;
import app.channel.ui.ButtonActionListener;
import app.channel.ui.ChannelListUpdater;
import app.channel.ui.ChannelPanel;
import app.channel.ui.EpgKeyListener;
import app.channel.ui.FocusHighlightListener;
import app.channel.ui.GroupPanel;
import app.channel.ui.LayoutUpdateTask;
import app.channel.ui.LeftPanelClickListener;
import app.channel.ui.PanelScrollListener;
import app.channel.ui.PlayerPanel;
import app.channel.ui.RemoteKeyListener;
import app.channel.ui.SearchEditorActionListener;
import app.channel.ui.SearchTextWatcher;
import app.epg2.ChannelAdapter;
import app.epg2.ChannelAdapter2;
import app.overlay.FastMenuManager;
import app.overlay.OverlayUtils;

/**
 * Runs one of several UI setup steps, selected by its kind.
 */
public final class StartupTask implements Runnable {

  public final int kind;


  public StartupTask(final int kind) {
    this.kind = kind;
  }


  @Override
  public void run() {
    // kind 0 sets up the group panel and the main layout listeners, and 1 the channel panel list.
    // Any other value focuses the selected fast-menu channel.
    switch (kind) {
      case 0:
        fun();
        break;
      case 1:
        miFun();
        break;
      default:
        s2Fun();
    }
  }


/**
 * Sets up the group panel's list and the listeners of the main layout's buttons and search field.
 */
private void fun() {
    final RecyclerView expandableRecyclerView = GroupPanel.getExpandableRecyclerView();
  // No change animations run, and with fixed size, item changes do not re-measure the list itself.
  expandableRecyclerView.setItemAnimator(null);
    expandableRecyclerView.setNestedScrollingEnabled(false);
    expandableRecyclerView.setHasFixedSize(true);

    // The layout manager and adapter are only stored on GroupPanel here and are not set on the
    // list in this method.
    GroupPanel.layoutManager = new RecyclerViewLinearLayoutManager(RecyclerView.VERTICAL);
    GroupPanel.groupAdapter = new ChannelAdapter2();
    expandableRecyclerView.addOnScrollListener(new PanelScrollListener(2));
    // runOnUiThread runs the task at once when already on the UI thread, and queues it otherwise.
    MainActivity.instance.runOnUiThread(new androidx.activity.b(expandableRecyclerView, 17));
    final ChannelTabViewHolder viewHolder = PlayerPanel.listBinding;
    // viewPagerHolder must be a MainLayoutBinding, or the cast throws. Every listener below is
    // attached to its views.
    final MainLayoutBinding layoutBinding = (MainLayoutBinding) MainActivity.binding.viewPagerHolder;

    // The int passed to each shared listener class selects which action it performs, so keep each
    // number paired with its view.
    layoutBinding.backButton.setOnClickListener(new ButtonActionListener(0));
    layoutBinding.backButton.setOnKeyListener(new RemoteKeyListener(0));

    layoutBinding.clearButton.setOnClickListener(new ButtonActionListener(1));

    layoutBinding.searchInput.setOnFocusChangeListener(new FocusChangeListener(3));
    // The prev, next and group buttons use highlight indices 0, 1 and 2.
    layoutBinding.prevButton.setOnFocusChangeListener(new FocusHighlightListener(layoutBinding, 0));
    layoutBinding.nextButton.setOnFocusChangeListener(new FocusHighlightListener(layoutBinding, 1));
    layoutBinding.groupButton.setOnFocusChangeListener(new FocusHighlightListener(layoutBinding, 2));

    layoutBinding.prevButton.setOnClickListener(new LeftPanelClickListener(layoutBinding, 0));
    layoutBinding.nextButton.setOnClickListener(new LeftPanelClickListener(layoutBinding, 1));
    layoutBinding.prevButton.setOnKeyListener(new RemoteKeyListener(1));
    layoutBinding.nextButton.setOnKeyListener(new EpgKeyListener(layoutBinding, 0));

    layoutBinding.searchInput.setOnKeyListener(new EpgKeyListener(layoutBinding, 1));
    layoutBinding.searchInput.setOnEditorActionListener(new SearchEditorActionListener(layoutBinding));
    layoutBinding.searchInput.addTextChangedListener(new SearchTextWatcher(layoutBinding));
    layoutBinding.groupButton.setOnClickListener(new LeftPanelClickListener(layoutBinding, 2));

    layoutBinding.epgButton.setOnFocusChangeListener(new FocusChangeListener(4));
    layoutBinding.epgButton.setOnKeyListener(new EpgKeyListener(layoutBinding, 2));
    layoutBinding.settingsButton.setOnClickListener(new LeftPanelClickListener(layoutBinding, 3));
    layoutBinding.settingsButton.setOnKeyListener(new EpgKeyListener(layoutBinding, 3));
    // Posted to the root's queue, so it runs after this setup method has returned.
    layoutBinding.root.post(new ChannelListUpdater(layoutBinding, 5));
  }


/**
 * Sets up the RecyclerView of {@link ChannelPanel}: no item animator, no nested scrolling, fixed size,
 * a linear layout manager and a {@link ChannelAdapter} with stable ids. It then attaches a
 * {@link PanelScrollListener} and runs a {@link LayoutUpdateTask} on the UI thread.
 */
private void miFun() {
    final RecyclerView recyclerView = ChannelPanel.getRecyclerView();
  recyclerView.setItemAnimator(null);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setHasFixedSize(true);

    ChannelPanel.layoutManager = new RecyclerViewLinearLayoutManager(RecyclerView.VERTICAL);

    ChannelPanel.adapter = new ChannelAdapter();
    // Stable ids must be enabled before the adapter gets observers, because setHasStableIds throws
    // once it has them.
    ChannelPanel.adapter.setHasStableIds(true);
    ChannelPanel.updateChannelLogoWidth(OverlayUtils.buildUiConfig());

    recyclerView.addOnScrollListener(new PanelScrollListener(0));

    // Queued for the UI thread, or run directly if already on it, after the scroll listener is
    // attached.
    MainActivity.instance.runOnUiThread(new LayoutUpdateTask(recyclerView, 1));

}


/**
 * Sets focus to the channel item at the currently selected index in the fast menu's channel list.
 */
private void s2Fun() {
    // The item is looked up by its adapter position, so it is found however far the list is
    // scrolled.
    final RecyclerView.ViewHolder channelItemHolder =
        ((RecyclerView) FastMenuManager.fastMenuBinding.channelList)
            .findViewHolderForAdapterPosition(ChannelStore.getActiveIndex());
    final View channelItemView = channelItemHolder == null ? null : channelItemHolder.itemView;
    // The lookup is null when the item at that position is not attached, and then nothing gets
    // focus.
    if (channelItemView != null) {
      channelItemView.requestFocus();
    }
  }


}
