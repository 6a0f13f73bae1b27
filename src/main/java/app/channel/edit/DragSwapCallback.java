/*
 * Lets items of the protocol table be reordered by vertical drag. Each move swaps the two entries
 * in ProtocolUtils.protocolList, notifies classifyAdapter of the move and starts AppTask(8) on a
 * new thread. Swipe flags are 0, so swiping is disabled and onSwiped stays empty.
 */
package app.channel.edit;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.Collections;

import app.panel.AppTask;

// A callback for drag and drop
public final class DragSwapCallback extends ItemTouchHelper.SimpleCallback {

    public DragSwapCallback() {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }

    // 拖动时交换两个条目的位置
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        try {
            // 获取释放的位置和目标item的位置
            int fromPosition = holder.getLayoutPosition();
            int toPosition = target.getLayoutPosition();

            // 交换两个元素
            Collections.swap(ProtocolUtils.protocolList, fromPosition, toPosition);

            // 已移动通知
            ProtocolUtils.classifyAdapter.notifyItemMoved(fromPosition, toPosition);
            // Both rows are also rebound, so content that depends on position is redrawn.
            ProtocolUtils.classifyAdapter.notifyItemChanged(fromPosition);
            ProtocolUtils.classifyAdapter.notifyItemChanged(toPosition);
            new Thread(new AppTask(8)).start();
            return true;
        } catch (Exception ignored) {
            // 更新列表错误
            return false;
        }
    }
}
