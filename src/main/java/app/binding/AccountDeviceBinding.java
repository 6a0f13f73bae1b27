package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One holder class for several small layouts. Callers cast each field to the view type of the
 * layout they built it from; a field that the layout does not have stays null.
 * Variants: 0 account_add_device_layout, 1 account_device_layout, 2 dialog_protocol_update,
 * 4 layout_layer; the ConstraintLayout form is item_program.
 */
public final class AccountDeviceBinding {
    public final View root;
    public final View rootLayout;
    public final int variant;

    public View closeButton;
    public View closeLayout;
    public View icon;
    public View overlayIcon;
    public View popupIcon;
    public View actionView;
    public View button;
    public View contentView;
    public View contentLayout;
    public View detailView;
    public View tableContainer;
    public View infoView;
    public View list;
    public View recyclerView;
    public View startUpdateButton;
    public View statusText;

    public View card;
    public View progress;
    public View status;
    public View labelText;
    public View timeSlot;
    public View title;

    /** Variant 0: the add-device dialog (close, close icon, device id input, submit). */
    public AccountDeviceBinding(LinearLayout root, LinearLayout close, ImageView closeIcon, EditText deviceId, Button submit, int variant) {
        this.root = root;
        this.rootLayout = root;
        this.variant = variant;
        this.closeButton = close;
        this.closeLayout = close;
        this.icon = closeIcon;
        this.overlayIcon = closeIcon;
        this.contentView = deviceId;
        this.actionView = submit;
        this.button = submit;
    }

    /** Variant 1: the device list popup (list, close, close icon, add button). */
    public AccountDeviceBinding(LinearLayout root, RecyclerView deviceList, LinearLayout close, ImageView closeIcon, Button addDevice, int variant) {
        this.root = root;
        this.rootLayout = root;
        this.variant = variant;
        this.list = deviceList;
        this.recyclerView = deviceList;
        this.closeButton = close;
        this.closeLayout = close;
        this.icon = closeIcon;
        this.popupIcon = closeIcon;
        this.actionView = addDevice;
        this.button = addDevice;
    }

    /** Variant 2: the protocol update dialog (start button, close, close icon, list). */
    public AccountDeviceBinding(LinearLayout root, TextView startUpdate, LinearLayout close, ImageView closeIcon, RecyclerView recyclerView, int variant) {
        this.root = root;
        this.rootLayout = root;
        this.variant = variant;
        this.startUpdateButton = startUpdate;
        this.statusText = startUpdate;
        this.closeButton = close;
        this.closeLayout = close;
        this.icon = closeIcon;
        this.list = recyclerView;
        this.recyclerView = recyclerView;
    }

    /** Variant 4: the debug layer (close, scroll view, table container, title). */
    public AccountDeviceBinding(LinearLayout root, LinearLayout close, ScrollView scrollView, LinearLayout table, TextView title, int variant) {
        this.root = root;
        this.rootLayout = root;
        this.variant = variant;
        this.closeButton = close;
        this.closeLayout = close;
        this.detailView = scrollView;
        this.tableContainer = table;
        this.contentView = table;
        this.contentLayout = table;
        this.infoView = title;
        this.title = title;
    }

    /** A programme row of item_program. */
    public AccountDeviceBinding(ConstraintLayout root, CardView card, ProgressBar progress, TextView status, TextView timeSlot, TextView title) {
        this.root = root;
        this.rootLayout = root;
        this.variant = -1;
        this.card = card;
        this.progress = progress;
        this.status = status;
        this.labelText = status;
        this.timeSlot = timeSlot;
        this.title = title;
    }
}
