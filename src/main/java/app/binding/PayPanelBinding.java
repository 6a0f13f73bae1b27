/*
 * Holds the payment panel's views in final fields set once: the root, two payment-method radio
 * buttons and their group, the close control with its image, the QR-code image and the pay layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Binding of layout_pay. Callers cast the fields.
 */
public final class PayPanelBinding {
    public final View container;

    public final View alipayButton;

    public final View closeButton;

    public final View closeImage;

    public final View payLayout;

    public final View methodGroup;

    public final View qrCode;

    public final View weChatButton;

    /**
     * Each argument goes to one field in order, with the root LinearLayout kept as container; the
     * concrete widget types are dropped on storage.
     */
    public PayPanelBinding(LinearLayout root, RadioButton alipay, LinearLayout close, ImageView closeImage, LinearLayout payLayout, RadioGroup methodGroup, ImageView qrCode, RadioButton weChat) {
        this.container = root;
        this.alipayButton = alipay;
        this.closeButton = close;
        this.closeImage = closeImage;
        this.payLayout = payLayout;
        this.methodGroup = methodGroup;
        this.qrCode = qrCode;
        this.weChatButton = weChat;
    }
}
