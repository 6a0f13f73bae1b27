package app.auth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.player.torlanex.R;

import app.compat.CompatHelper;

/**
 * Its three untyped slots change meaning with variant: the bound views of small layouts (6, 7, 8,
 * 10) and a stream-probe session (12: result box, scan, scan box). The library roles the
 * decompiled class also carried (HMAC-MD5, Dilithium polynomial, notification builder, twilight
 * location, menu host, input content info, authentication context, to-string helper) are left out:
 * their libraries' own classes serve them.
 */
public class DataHolder {
    public static DataHolder instance;
    /** Selects which role this holder plays (see the constructors). */
    public final int variant;
    public Object value;
    public Object aux;
    public Object extra;

    public DataHolder(int i) {
        this.variant = i;
    }

    /**
     * Inflates without attaching to the parent. Both views are required, and a missing one throws
     * with its resource name.
     */
    public static DataHolder inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.select_item, viewGroup, false);
        TextView textView = (TextView) CompatHelper.findViewInChildren(inflate, R.id.selectName);
        if (textView == null) {
            String resourceName = inflate.getResources().getResourceName(R.id.selectName);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        CardView cardView = (CardView) CompatHelper.findViewInChildren(inflate, R.id.selectStatus);
        if (cardView != null) {
            return new DataHolder((LinearLayout) inflate, 10, textView, cardView);
        }
        String resourceName2 = inflate.getResources().getResourceName(R.id.selectStatus);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
    }

    public DataHolder(Object obj, int i, Object obj2, Object obj3) {
        this.variant = i;
        this.value = obj;
        this.aux = obj2;
        this.extra = obj3;
    }

    public DataHolder(LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.variant = 8;
        this.value = textView2;
        this.aux = textView3;
        this.extra = textView4;
    }

    public DataHolder(LinearLayout linearLayout, WebView webView, CardView cardView, ProgressBar progressBar, LinearLayout linearLayout2, ImageView imageView, LinearLayout linearLayout3, ImageView imageView2) {
        this.variant = 7;
        this.value = progressBar;
        this.aux = imageView;
        this.extra = imageView2;
    }

    public DataHolder(ConstraintLayout constraintLayout, TextView textView, ImageView imageView, TextView textView2) {
        this.variant = 6;
        this.value = textView;
        this.aux = imageView;
        this.extra = textView2;
    }
}
