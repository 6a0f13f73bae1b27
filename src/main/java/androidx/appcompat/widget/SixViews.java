package androidx.appcompat.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The app's holder for several six-view layouts (not an AppCompat class): layout_contact
 * (root, close, close icon, open group, open publish, tencent row), dialog_handle_protocol_layout
 * (root, cancel, form container, save, scroll view, title), item_epg_file_handle and
 * colorpickerview_dialog_colorpicker. Callers cast the fields a..f.
 */
public final class SixViews {
    public Object a;

    public Object b;

    public Object c;

    public Object d;

    public Object e;

    public Object f;

    public Object root;

    public Object listView;

    /** Six views in id order: a is the root. */
    public SixViews(View a, View b, View c, View d, View e, View f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    /**
     * item_epg_file_handle: a status switch, b status row, c clean, d delete, e edit, f update.
     */
    public SixViews(LinearLayout root, View status, View statusLayout, View clean, View delete, View edit, View update) {
        this.root = root;
        this.a = status;
        this.b = statusLayout;
        this.c = clean;
        this.d = delete;
        this.e = edit;
        this.f = update;
    }

    /**
     * colorpickerview_dialog_colorpicker: a root, b alpha frame, c brightness bar, d brightness
     * frame, e picker frame, f bottom space.
     */
    public SixViews(ScrollView root, View alphaSlideBar, View alphaSlideBarFrame, View brightnessSlideBar, View brightnessSlideBarFrame, View colorPickerView, View colorPickerViewFrame, View spaceBottom) {
        this.a = root;
        this.b = alphaSlideBarFrame;
        this.c = brightnessSlideBar;
        this.d = brightnessSlideBarFrame;
        this.e = colorPickerViewFrame;
        this.f = spaceBottom;
    }

    /**
     * layout_program, the program panel: a root, b date list, c message layout, d message text,
     * e loading layout, f program list.
     */
    public static SixViews e(android.view.LayoutInflater inflater) {
        View root = inflater.inflate(com.player.torlanex.R.layout.layout_program, null, false);
        return new SixViews(root, root.findViewById(com.player.torlanex.R.id.programDateList),
                root.findViewById(com.player.torlanex.R.id.programMessageLayout),
                root.findViewById(com.player.torlanex.R.id.programMessageText),
                root.findViewById(com.player.torlanex.R.id.programLoadingLayout),
                root.findViewById(com.player.torlanex.R.id.programPanelList));
    }
}
