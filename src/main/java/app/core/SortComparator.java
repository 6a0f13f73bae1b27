/*
 * Comparator whose ordering is chosen by the kind fixed at construction: views by a float from
 * h0_2.m, ranked entries, natural order, order fields, wrapped nullable j0_2 values, or index
 * fields. Each compare call casts both arguments to the type its kind expects, so an element of
 * another type throws ClassCastException.
 */
package app.core;

import android.view.View;

import androidx.core.view.h0_2;
import androidx.core.view.s0_2;

import app.entries.RankedEntry;
import app.index.IndexedItem;
import app.order.OrderedItem;
import app.ranking.RankedValue;

import java.util.Comparator;
import java.util.WeakHashMap;

import okio.internal.l_2;
import okio.j0_2;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o, Object o2) {
        // Kinds 0 to 4 have their own cases; any other value, negative included, falls through to
        // comparing index fields.
        switch (this.kind) {
            case 0: {
                View view = (View) o;
                View view2 = (View) o2;
                WeakHashMap weakHashMap = s0_2.a;
                float value1 = h0_2.m(view);
                float value2 = h0_2.m(view2);
                // Descending: a larger value sorts first, so 4.0 against 2.0 returns -1, and equal
                // values return 0.
                if (value1 > value2) {
                    return -1;
                }
                return value1 < value2 ? 1 : 0;
            }
            case 1: {
                RankedEntry first = (RankedEntry) o;
                RankedEntry second = (RankedEntry) o2;
                // Operands are swapped to sort by rank descending; for ranks 3 and 5 this gives 5
                // compareTo 3 = 1, so the rank-5 entry comes first, and equal ranks fall back to
                // keys, also descending.
                int byRank = Integer.valueOf(((RankedValue) second.holder.value).rank)
                        .compareTo(Integer.valueOf(((RankedValue) first.holder.value).rank));
                return byRank == 0 ? second.key.compareTo(first.key) : byRank;
            }
            case 2:
                return ((Comparable) o).compareTo((Comparable) o2);
            case 3:
                // Ascending by order; orders 2 and 7 give -5, so the item with 2 comes first.
                return ((OrderedItem) o).order - ((OrderedItem) o2).order;
            case 4:
                j0_2 first = ((l_2) o).a;
                j0_2 second = ((l_2) o2).a;
                // Identical references, both null included, are equal; otherwise a null sorts
                // before any non-null value.
                if (first == second) {
                    return 0;
                }
                return first == null ? -1 :
                        second != null ? first.compareTo(second) : 1;
            default:
                // Ascending by index, in the same way as the order case.
                return ((IndexedItem) o).index - ((IndexedItem) o2).index;
        }
    }
}
