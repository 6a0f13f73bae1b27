package app.epg;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drag to reorder the EPG API list: swaps the two entries of the list the adapter shows, then
 * saves the new order to config/epg_api.dat.
 */
public final class EpgApiMoveCallback extends ItemTouchHelper.SimpleCallback {
    public final ArrayList list;

    public EpgApiMoveCallback(ArrayList list) {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.list = list;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        int fromPosition = holder.getLayoutPosition();
        int toPosition = target.getLayoutPosition();
        Collections.swap(list, fromPosition, toPosition);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyItemMoved(fromPosition, toPosition);
            adapter.notifyItemChanged(fromPosition);
            adapter.notifyItemChanged(toPosition);
        }
        EpgApiRepository.saveEpgApis(list);
        return true;
    }
}
