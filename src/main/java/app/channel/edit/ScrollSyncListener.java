/*
 * Keeps two RecyclerViews scrolled together: the same listener is added to both, and a scroll of
 * either is replayed on the other with the same dx and dy.
 */
package app.channel.edit;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollSyncListener extends RecyclerView.OnScrollListener {
    public final RecyclerView firstList;
    public final RecyclerView secondList;

    public ScrollSyncListener(final RecyclerView firstList, final RecyclerView secondList) {
        this.firstList = firstList;
        this.secondList = secondList;
    }

    @Override
    public void onScrolled(final RecyclerView view, final int dx, final int dy) {
        var secondList = this.secondList;
        var linkedList = this.firstList;

        // Scrolls of any view other than the two given to the constructor are ignored.
        if (view == linkedList) {
            secondList.removeOnScrollListener(this); // 避免循环触发
            secondList.scrollBy(dx, dy); // 同步滚动位置
            secondList.addOnScrollListener(this); // 重新添加监听器
        } else if (view == secondList) {
            linkedList.removeOnScrollListener(this); // 避免循环触发
            linkedList.scrollBy(dx, dy); // 同步滚动位置
            linkedList.addOnScrollListener(this); // 重新添加监听器
        }
    }
}
