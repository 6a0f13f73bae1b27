/*
 * Holds the views of account_info_layout in final fields that the constructor sets once, so
 * callers reach each one by name instead of looking it up.
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Binding of account_info_layout. The close row is also the view that takes the first focus.
 */
public final class AccountInfoViews {
    public final LinearLayout root;

    /**
     * This is the same LinearLayout as root, kept under a second name.
     */
    public final LinearLayout rootLayout;

    public final TextView abis;

    public final TextView account;

    public final LinearLayout accountInfoLayoutClose;

    /**
     * This is the same view as accountInfoLayoutClose, so focusing or changing either one acts on
     * that one close row.
     */
    public final LinearLayout defaultFocus;

    /**
     * It is set from the close row's image parameter, so this field holds that image despite its
     * name.
     */
    public final ImageView accountIcon;

    public final TextView android;

    public final Button changePassword;

    public final TextView count;

    public final TableRow countTableRow;

    public final TextView device;

    public final Button logout;

    public final Button manageDevice;

    public final TextView type;

    public final TextView version;

    /**
     * The constructor only stores its arguments, with no lookups and no null checks, so a null
     * argument leaves its field null.
     */
    public AccountInfoViews(LinearLayout root, TextView abis, TextView account, LinearLayout accountInfoLayoutClose, ImageView accountInfoLayoutCloseImageView, TextView android, Button changePassword, TextView count, TableRow countTableRow, TextView device, Button logout, Button manageDevice, TextView type, TextView version) {
        this.root = root;
        this.rootLayout = root;
        this.abis = abis;
        this.account = account;
        this.accountInfoLayoutClose = accountInfoLayoutClose;
        this.defaultFocus = accountInfoLayoutClose;
        this.accountIcon = accountInfoLayoutCloseImageView;
        this.android = android;
        this.changePassword = changePassword;
        this.count = count;
        this.countTableRow = countTableRow;
        this.device = device;
        this.logout = logout;
        this.manageDevice = manageDevice;
        this.type = type;
        this.version = version;
    }
}
