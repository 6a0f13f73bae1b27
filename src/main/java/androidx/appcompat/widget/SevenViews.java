package androidx.appcompat.widget;

import android.view.View;
import android.widget.LinearLayout;

/**
 * The app's holder for a row of seven views (not an AppCompat class): item_protocol_handle
 * (clean, delete, edit, share, status switch, status row, update) and epg_file_item (total,
 * script, time, time zone, update, url, today). Arguments after the root go to f, b, c, i, k, l, m
 * in that order; callers cast the fields.
 */
public final class SevenViews {
    public Object a;

    public Object b;

    public Object c;

    public Object f;

    public Object i;

    public Object k;

    public Object l;

    public Object m;

    public SevenViews(LinearLayout root, View first, View second, View third, View fourth, View fifth, View sixth, View seventh) {
        this.a = root;
        this.f = first;
        this.b = second;
        this.c = third;
        this.i = fourth;
        this.k = fifth;
        this.l = sixth;
        this.m = seventh;
    }
}
