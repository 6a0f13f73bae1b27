/*
 * Scroll listener whose behaviour is picked by an id. Ids 0 to 8 debounce a handler message so
 * that it fires ten seconds after the list stops scrolling, and id 0 also refreshes the channel
 * EPG when scrolling stops. Id 9 mirrors scroll offsets between the two lists held by
 * EpgFileRepository.
 */
package app.channel.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.epg.EpgFileRepository;

import com.player.torlanex.MainActivity;

public final class PanelScrollListener extends RecyclerView.OnScrollListener {

    public final int listenerId;

    public PanelScrollListener(int listenerId) {
        this.listenerId = listenerId;
    }

    private void noopScroll(RecyclerView view, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        switch (this.listenerId) {
            case 0:
                // Every state change cancels the pending message and only reaching idle re-arms
                // it, so message 8 fires 10 s after the last scroll ends rather than while the
                // user is still scrolling.
                MainActivity.handler.removeMessages(8);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ChannelPanel.refreshEpg();
                    MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                MainActivity.handler.removeMessages(8);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
                }
                break;
            // Ids 6 to 8 do the same with message 9 instead of 8; any other id ignores state
            // changes.
            case 6:
            case 7:
            case 8:
                MainActivity.handler.removeMessages(9);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MainActivity.handler.sendEmptyMessageDelayed(9, 10000L);
                }
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        switch (this.listenerId) {
            case 0:
                break;
            case 9:
                // Keeps both lists scrolling together without re-triggering this listener.
                RecyclerView epgList = EpgFileRepository.programList;
                // The same instance must be registered on both lists for the mirroring to work in
                // both directions.
                if (recyclerView == epgList) {
                    RecyclerView channelList = EpgFileRepository.fileList;
                    channelList.removeOnScrollListener(this);
                    RecyclerView channelList2 = EpgFileRepository.fileList;
                    channelList2.scrollBy(dx, dy);
                    RecyclerView channelList3 = EpgFileRepository.fileList;
                    channelList3.addOnScrollListener(this);
                } else if (recyclerView == EpgFileRepository.fileList) {
                    epgList.removeOnScrollListener(this);
                    RecyclerView epgList3 = EpgFileRepository.programList;
                    epgList3.scrollBy(dx, dy);
                    RecyclerView epgList4 = EpgFileRepository.programList;
                    epgList4.addOnScrollListener(this);
                    break;
                } else {
                    break;
                }
        }
    }
}
