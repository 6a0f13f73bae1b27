/*
 * Tints an icon white while its view has focus and the fixed color #909399 otherwise. The icon is
 * reached through one of three holder objects, picked by a type code.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import app.binding.AccountDeviceBinding;
import app.core.TypedHolder;

public final class IconTintFocusListener implements View.OnFocusChangeListener {
    public final int type;
    /**
     * Its class must match the type code: 0 needs the z_2 holder, whose field d is cast to
     * ImageView; 1 needs a TypedHolder's value; any other code needs an AccountDeviceBinding's
     * icon.
     */
    public final Object target;

    public IconTintFocusListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.type) {
            case 0:
                ((ImageView) ((androidx.appcompat.app.z_2) this.target).d).setColorFilter(z ? -1 : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                return;
            case 1:
                ((ImageView) ((TypedHolder) this.target).value).setColorFilter(z ? -1 : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                return;
            default:
                ((ImageView) ((AccountDeviceBinding) this.target).icon).setColorFilter(z ? -1 : Color.parseColor("#909399"), PorterDuff.Mode.SRC_IN);
                return;
        }
    }
}
