/*
 * Exposes two TextViews from either of two small layouts, one rooted in a CardView and one in a
 * LinearLayout. Both constructors store only firstText and secondText.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

// TextPairViews — view holder for a pair of text views.
public final class TextPairViews {
    public final TextView firstText;
    public final TextView secondText;

    public TextPairViews(CardView cardView, TextView firstText, TextView textView, TextView secondText, TextView textView2){
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public TextPairViews(LinearLayout layout, TextView firstText, TextView secondText){
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
