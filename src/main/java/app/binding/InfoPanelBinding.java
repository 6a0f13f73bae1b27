package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One holder for layout_device_info and layout_network_info. The five text lines are set
 * directly; the other views are cast by the callers and sit in different slots per layout.
 */
public final class InfoPanelBinding {
    public final TextView firstLine;

    public final TextView secondLine;

    public final TextView thirdLine;

    public final TextView fourthLine;

    public final TextView fifthLine;

    public final View sixthView;

    public final View seventhView;

    public final View eighthView;

    public final View ninthView;

    public final View tenthView;

    /** layout_device_info: the root is sixthView, the QR image seventhView, the close row eighthView. */
    public InfoPanelBinding(LinearLayout root, TextView abis, TextView account, TextView android, TextView device, ImageView deviceCode, LinearLayout close, ImageView closeImage, LinearLayout deviceLayout, TextView version) {
        this.firstLine = abis;
        this.secondLine = account;
        this.thirdLine = android;
        this.fourthLine = device;
        this.fifthLine = version;
        this.sixthView = root;
        this.seventhView = deviceCode;
        this.eighthView = close;
        this.ninthView = closeImage;
        this.tenthView = deviceLayout;
    }

    /** layout_network_info: the root is eighthView, the close row ninthView. */
    public InfoPanelBinding(LinearLayout root, TextView dns, TextView ipv4, TextView ipv6, LinearLayout close, ImageView closeImage, TextView local, TextView name, TextView state, TextView type) {
        this.firstLine = dns;
        this.secondLine = ipv4;
        this.thirdLine = ipv6;
        this.fourthLine = local;
        this.fifthLine = name;
        this.sixthView = state;
        this.seventhView = type;
        this.eighthView = root;
        this.ninthView = close;
        this.tenthView = closeImage;
    }
}
