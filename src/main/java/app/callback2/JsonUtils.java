package app.callback2;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.auth.DataHolder;
import app.channel.edit.ProtocolUtils;
import app.overlay.OverlayUtils;
import app.dialog.SubtitleDialogFragment;
import app.dialog.TrackDialogFragment;
import com.player.torlanex.common.NoSwipeViewPager;
import chen.you.expandable.ExpandableRecyclerView;

import app.dialog.BrowserDialog;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.common.CoreFunction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Text checks and conversions: JSON object/array tests, the XML test of manifests, URL
 * decoding and encoding for scripts; the page of the local web server in a BrowserDialog and QR
 * codes.
 */
public class JsonUtils {

    /** True when {@code text} is a JSON object. */
    public static boolean isJsonObject(String text) {
        if (TextUtils.isEmpty(text)) return false;
        try {
            return JSON.parse(text) instanceof JSONObject;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when {@code text} is a JSON array. */
    public static boolean isJsonArray(String text) {
        if (TextUtils.isEmpty(text)) return false;
        try {
            return JSON.parse(text) instanceof JSONArray;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when {@code text} is a JSON object or array. */
    public static boolean isValidJson(String text) {
        return isJsonObject(text) || isJsonArray(text);
    }

    /** True when {@code text} is a well-formed XML document (an MPD manifest). */
    public static boolean isValidXml(String text) {
        if (TextUtils.isEmpty(text)) return false;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(null);
            builder.parse(new InputSource(new StringReader(text)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** Opens {@code route} of the local web server (e.g. "/#/check") in a BrowserDialog. */
    public static void openWebPage(String route) {
        BrowserDialog dialog = new BrowserDialog(kotlin.text.u_2.serverUrl(true) + route);
        dialog.show(MainActivity.instance.getSupportFragmentManager(), "BrowserDialog");
    }

    /** Shows {@code content} as a QR code in {@code imageView}. */
    public static void showQrCode(String content, ImageView imageView) {
        int size = (int) ViewUtils.getDimension(R.dimen.dp_200);
        Bitmap bitmap = CoreFunction.createQrCode(size, size, content);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /** Page 0 of the menu pager: the rows of menu.json. */
    public static final class MenuBinding {
        public RecyclerView menuList;
    }

    /** Page 1 of the menu pager: a row's title, description and expandable options. */
    public static final class OptionBinding {
        public ExpandableRecyclerView optionList;
        public TextView title;
        public TextView description;
        public ConstraintLayout container;
    }

    /** Page 2 of the menu pager: the sources of the current channel. */
    public static final class SourcePanel {
        public RecyclerView recyclerView;
        public ImageView arrow;
        public TextView title;
        public ConstraintLayout header;
    }

    public static MenuBinding menuBinding;
    public static OptionBinding optionBinding;
    public static SourcePanel sourcePanel;
    /** The loading overlay shown while a test link starts; null when none is shown. */
    public static DataHolder dataHolder;
    /**
     * The hint shown while no group is loaded (value its layout, aux its "add" button, extra its
     * text); the hidden channel panel hands the focus to the button. Null when none is shown.
     */
    public static DataHolder focusHolder;

    /** No group after the start-up scans: shows the empty-list hint whose button opens the source manager. */
    public static void update() {
        if (focusHolder != null) return;
        LinearLayout layout = new LinearLayout(MainActivity.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(17);
        TextView text = OverlayUtils.createTextView();
        text.setText(R.string.ChannelAnalysis_protocol_list_empty);
        Button button = new Button(MainActivity.context);
        button.setText(R.string.HandleProtocolDialog_add);
        button.setOnClickListener(v -> ProtocolUtils.showProtocolDialog(0));
        layout.addView(text);
        layout.addView(button);
        focusHolder = new DataHolder(layout, 11, button, text);
        OverlayUtils.showCenteredView(layout);
        button.requestFocus();
    }

    /** Before the source manager opens: the empty-list hint goes, so the dialog takes the focus. */
    public static void reset() {
        if (focusHolder == null) return;
        OverlayUtils.removeOverlayView((View) focusHolder.value);
        focusHolder = null;
    }

    /** Hides the menu pager; message 9 is its auto-hide timer. */
    public static void closeMenus() {
        MainActivity.handler.removeMessages(9);
        View pager = MainActivity.binding.gestureView;
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            ViewUtils.animateHide(pager, true);
        } else {
            pager.setVisibility(View.GONE);
        }
    }

    /** The track dialog while it is open (tag "TrackDialog"), else null. */
    public static TrackDialogFragment currentFragment() {
        return (TrackDialogFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("TrackDialog");
    }

    /** The "now playing" menu: closes the menus and shows the track list of the playing media. */
    public static void showPlayingMenu() {
        closeMenus();
        new TrackDialogFragment().show(MainActivity.instance.getSupportFragmentManager(), "TrackDialog");
    }

    /** The tracks row of the live shortcut bar: closes the bar and shows the "now playing" menu. */
    public static void openMenu() {
        app.overlay.FastMenuManager.hideHeaderBar();
        showPlayingMenu();
    }

    /**
     * Builds the three pages of the menu pager once: 0 the rows of menu.json, 1 a row's options,
     * 2 the sources of the current channel.
     */
    public static void prepareMenu() {
        if (menuBinding != null) return;
        NoSwipeViewPager pager = (NoSwipeViewPager) MainActivity.binding.gestureView;
        LayoutInflater inflater = MainActivity.instance.getLayoutInflater();
        View menuPage = inflater.inflate(R.layout.layout_menu_list, pager, false);
        View optionPage = inflater.inflate(R.layout.layout_menu_option, pager, false);
        View sourcePage = inflater.inflate(R.layout.layout_menu_source, pager, false);
        MenuBinding menu = new MenuBinding();
        menu.menuList = menuPage.findViewById(R.id.menuList);
        OptionBinding option = new OptionBinding();
        option.optionList = optionPage.findViewById(R.id.optionList);
        option.title = optionPage.findViewById(R.id.optionTitle);
        option.description = optionPage.findViewById(R.id.optionDescription);
        option.container = optionPage.findViewById(R.id.optionContainer);
        SourcePanel source = new SourcePanel();
        source.recyclerView = sourcePage.findViewById(R.id.sourceList);
        source.arrow = sourcePage.findViewById(R.id.sourceArrow);
        source.title = sourcePage.findViewById(R.id.sourceTitle);
        source.header = sourcePage.findViewById(R.id.sourceHeader);
        final View[] pages = {menuPage, optionPage, sourcePage};
        pager.setOffscreenPageLimit(pages.length - 1);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        menuBinding = menu;
        optionBinding = option;
        sourcePanel = source;
    }

    /** True while the menu pager is shown. */
    public static boolean isPanelShowing() {
        return menuBinding != null && MainActivity.binding.gestureView.getVisibility() == View.VISIBLE;
    }

    /** The subtitle button of the VOD panel: shows the subtitle dialog. */
    public static void handleMenuClick() {
        new SubtitleDialogFragment().show(MainActivity.instance.getSupportFragmentManager(), "SubtitleDialog");
    }

    /** The exit dialog was cancelled: the player goes back to full screen, as after a closed panel. */
    public static void onExitCancelled() {
        FieldElement.checkDebugMode();
    }
}
