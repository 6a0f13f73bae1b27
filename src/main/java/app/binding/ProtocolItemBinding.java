/*
 * Gives the rows of both protocol tables one holder type. Each constructor takes its layout's
 * views in id order and assigns them by position. Code that fills a row must therefore know which
 * table it came from to read a shared field correctly.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * A row of the network (item_network) or Xtream Codes (item_xtream_codes) protocol table. The two
 * rows share one holder; each field name tells which cell it holds in each table
 * (network first, Xtream Codes second).
 */
public final class ProtocolItemBinding {
    public final LinearLayout root;

    public final TextView bodyOrActive;

    public final TextView classify;

    public final TextView countOrConnect;

    public final TextView headerOrCount;

    public final TextView methodOrExpire;

    public final TextView nameOrOrder;

    public final TextView orderOrPassword;

    public final TextView scriptOrTime;

    public final CardView status;

    public final TextView timeOrUpdate;

    public final TextView updateOrUrl;

    public final TextView urlOrUsername;

    /** item_network, arguments in id order. */
    public ProtocolItemBinding(LinearLayout root, TextView body, TextView classify, TextView count, TextView header, TextView method, TextView name, TextView order, TextView script, CardView status, TextView time, TextView update, TextView url) {
        // Each combined field takes this table's first-named cell; root, classify and status mean
        // the same thing in both tables.
        this.root = root;
        this.bodyOrActive = body;
        this.classify = classify;
        this.countOrConnect = count;
        this.headerOrCount = header;
        this.methodOrExpire = method;
        this.nameOrOrder = name;
        this.orderOrPassword = order;
        this.scriptOrTime = script;
        this.status = status;
        this.timeOrUpdate = time;
        this.updateOrUrl = update;
        this.urlOrUsername = url;
    }

    /** item_xtream_codes, arguments in id order. */
    public ProtocolItemBinding(LinearLayout root, TextView active, TextView classify, TextView connect, TextView count, TextView expire, TextView order, TextView password, CardView status, TextView time, TextView update, TextView url, TextView username) {
        // The two overloads differ only in where the CardView falls: it is the tenth argument for
        // the network row and the ninth here. That position decides at compile time which mapping
        // is used. Here time arrives after status but is stored in scriptOrTime, the field that
        // holds the script cell for network rows.
        this.root = root;
        this.bodyOrActive = active;
        this.classify = classify;
        this.countOrConnect = connect;
        this.headerOrCount = count;
        this.methodOrExpire = expire;
        this.nameOrOrder = order;
        this.orderOrPassword = password;
        this.scriptOrTime = time;
        this.status = status;
        this.timeOrUpdate = update;
        this.updateOrUrl = url;
        this.urlOrUsername = username;
    }
}
