/*
 * Holds one row's views in final fields set once by the single constructor. The order, status,
 * time, update and url views arrive as TextView or CardView but are stored as plain View, so
 * callers cast them back to read or set text.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

// MenuPanelHolder — binding of a Stalker portal row; also the type of the overlay menu panels
// (AppHelper.menuPanel / subMenuPanel), which use panelLayout and overlayLayout.
public final class MenuPanelHolder {
    public final LinearLayout root;
    public final TextView active;
    public final TextView classify;
    public final TextView count;
    public final TextView expire;
    public final TextView mac;
    public final View order;
    public final View status;
    public final View time;
    public final View update;
    public final View url;
    public final View panelLayout;
    public final View overlayLayout;

    public MenuPanelHolder(LinearLayout root, TextView active, TextView classify, TextView count, TextView expire,
                           TextView mac, TextView order, CardView status, TextView time, TextView update, TextView url) {
        this.root = root;
        this.active = active;
        this.classify = classify;
        this.count = count;
        this.expire = expire;
        this.mac = mac;
        this.order = order;
        this.status = status;
        this.time = time;
        this.update = update;
        this.url = url;
        // This is the only constructor and it sets both fields to null, so a holder built from a
        // row never has a panel or overlay layout.
        this.panelLayout = null;
        this.overlayLayout = null;
    }
}
