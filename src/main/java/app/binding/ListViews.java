/*
 * Exposes a LinearLayout and a RecyclerView from one of three list layouts. The constructors
 * differ in which views the caller supplies, but each one stores the same two fields.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// ListViews — view holder for a list container and its RecyclerView.
public final class ListViews   {
    public final LinearLayout component;
    public final RecyclerView component3;

    /**
     * Two RecyclerView arguments arrive here, and component3, the eighth parameter, is the one
     * stored, so swapping the two would bind the wrong list.
     */
    public ListViews(LinearLayout rootLayout, TextView titleText, TextView openState, LinearLayout layout, TextView pauseText,
            LinearLayout component, RecyclerView recyclerView, RecyclerView component3, TextView itemType){
        this.component = component;
        this.component3 = component3;
    }

    public ListViews(LinearLayout rootLayout, TextView openState, LinearLayout layout, TextView pauseText, LinearLayout component, RecyclerView component3){
        this.component = component;
        this.component3 = component3;
    }

    public ListViews(LinearLayout component, RecyclerView component3){
        this.component = component;
        this.component3 = component3;
    }
}
