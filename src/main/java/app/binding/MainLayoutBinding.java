/*
 * Groups the views of the main screen's channel panel into typed final fields. bind(root) finds
 * each view by id under root and casts it where a field needs a concrete widget. It then hands all
 * of them to the constructor in parameter order, and the constructor only stores them. Search,
 * password, loading and EPG views all live in this one holder, so one bind call resolves the whole
 * panel.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import chen.you.expandable.ExpandableRecyclerView;
import com.player.torlanex.R;

// MainLayoutBinding — binding of the channel panel on the main screen (PlayerViews.viewPagerHolder).
public final class MainLayoutBinding {
    /**
     * root is cast from the view given to bind, so the layout's root must be a LinearLayout or
     * bind throws ClassCastException.
     */
    public final LinearLayout root;
    public final LinearLayout container;
    public final View panelRoot;
    public final LinearLayout panelContainer;
    public final View groupLayout;
    public final View classifyLayout;
    public final View searchLayout;
    /**
     * contentLayout, contentContainer and labelLayout are cast to LinearLayout and
     * overlayContainer to FrameLayout, so the layout must use those classes for these ids.
     */
    public final LinearLayout contentLayout;
    public final LinearLayout contentContainer;
    public final LinearLayout labelLayout;
    public final FrameLayout overlayContainer;
    public final View channelContainer;
    public final View epgContainer;
    /**
     * groupList and channelList use ExpandableRecyclerView from chen.you.expandable, so the layout
     * must declare that class or a subclass for these ids.
     */
    public final ExpandableRecyclerView groupList;
    public final ExpandableRecyclerView channelList;
    public final RecyclerView programList;
    public final View epgView;
    /**
     * channelIndexText and searchCountText are the TextView fields, so callers can set their text
     * without a cast.
     */
    public final TextView channelIndexText;
    public final View loadingLayout;
    public final View loadingView;
    public final View emptyView;
    public final View errorView;
    public final View placeholderView;
    public final View backButton;
    public final View prevButton;
    public final View nextButton;
    public final View groupButton;
    public final View epgButton;
    public final View settingsButton;
    /**
     * searchCard, optionCard and clearButton are CardViews, so clearButton is a card, not a
     * Button.
     */
    public final CardView searchCard;
    public final ImageView searchIcon;
    public final CardView optionCard;
    public final ImageView optionIcon;
    public final CardView clearButton;
    public final View searchBox;
    /**
     * searchInput and passwordInput are the only EditText fields; the other search and password
     * views are plain View.
     */
    public final EditText searchInput;
    public final View searchProgress;
    public final TextView searchCountText;
    /**
     * passwordLayout, passwordError and unlockView are plain View, so bind accepts any widget
     * under those ids.
     */
    public final View passwordLayout;
    public final EditText passwordInput;
    public final View passwordError;
    public final View unlockView;

    /**
     * The constructor only stores its arguments. Null arguments stay null and no lookup happens
     * here, so it can also take views resolved elsewhere.
     */
    public MainLayoutBinding(LinearLayout root, LinearLayout container, View panelRoot, LinearLayout panelContainer, View groupLayout, View classifyLayout, View searchLayout, LinearLayout contentLayout, LinearLayout contentContainer, LinearLayout labelLayout, FrameLayout overlayContainer, View channelContainer, View epgContainer, ExpandableRecyclerView groupList, ExpandableRecyclerView channelList, RecyclerView programList, View epgView, TextView channelIndexText, View loadingLayout, View loadingView, View emptyView, View errorView, View placeholderView, View backButton, View prevButton, View nextButton, View groupButton, View epgButton, View settingsButton, CardView searchCard, ImageView searchIcon, CardView optionCard, ImageView optionIcon, CardView clearButton, View searchBox, EditText searchInput, View searchProgress, TextView searchCountText, View passwordLayout, EditText passwordInput, View passwordError, View unlockView) {
        this.root = root;
        this.container = container;
        this.panelRoot = panelRoot;
        this.panelContainer = panelContainer;
        this.groupLayout = groupLayout;
        this.classifyLayout = classifyLayout;
        this.searchLayout = searchLayout;
        this.contentLayout = contentLayout;
        this.contentContainer = contentContainer;
        this.labelLayout = labelLayout;
        this.overlayContainer = overlayContainer;
        this.channelContainer = channelContainer;
        this.epgContainer = epgContainer;
        this.groupList = groupList;
        this.channelList = channelList;
        this.programList = programList;
        this.epgView = epgView;
        this.channelIndexText = channelIndexText;
        this.loadingLayout = loadingLayout;
        this.loadingView = loadingView;
        this.emptyView = emptyView;
        this.errorView = errorView;
        this.placeholderView = placeholderView;
        this.backButton = backButton;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.groupButton = groupButton;
        this.epgButton = epgButton;
        this.settingsButton = settingsButton;
        this.searchCard = searchCard;
        this.searchIcon = searchIcon;
        this.optionCard = optionCard;
        this.optionIcon = optionIcon;
        this.clearButton = clearButton;
        this.searchBox = searchBox;
        this.searchInput = searchInput;
        this.searchProgress = searchProgress;
        this.searchCountText = searchCountText;
        this.passwordLayout = passwordLayout;
        this.passwordInput = passwordInput;
        this.passwordError = passwordError;
        this.unlockView = unlockView;
    }

    /**
     * findViewById searches root and its descendants. An id absent from the layout yields a null
     * field silently, whereas a cast id holding another widget class throws ClassCastException
     * during bind.
     */
    public static MainLayoutBinding bind(View root) {
        // The 42 arguments must follow the constructor's order exactly. Long runs share one type:
        // loadingLayout through placeholderView and backButton through settingsButton are all
        // View. Swapping two inside a run still compiles and binds the wrong views. Adding a field
        // means adding it at the same position here and in the constructor.
        return new MainLayoutBinding((LinearLayout) root,
                (LinearLayout) root.findViewById(R.id.container),
                root.findViewById(R.id.panelRoot),
                (LinearLayout) root.findViewById(R.id.panelContainer),
                root.findViewById(R.id.groupLayout),
                root.findViewById(R.id.classifyLayout),
                root.findViewById(R.id.searchLayout),
                (LinearLayout) root.findViewById(R.id.contentLayout),
                (LinearLayout) root.findViewById(R.id.contentContainer),
                (LinearLayout) root.findViewById(R.id.labelLayout),
                (FrameLayout) root.findViewById(R.id.overlayContainer),
                root.findViewById(R.id.channelContainer),
                root.findViewById(R.id.epgContainer),
                (ExpandableRecyclerView) root.findViewById(R.id.groupList),
                (ExpandableRecyclerView) root.findViewById(R.id.channelList),
                (RecyclerView) root.findViewById(R.id.programList),
                root.findViewById(R.id.epgView),
                (TextView) root.findViewById(R.id.channelIndexText),
                root.findViewById(R.id.loadingLayout),
                root.findViewById(R.id.loadingView),
                root.findViewById(R.id.emptyView),
                root.findViewById(R.id.errorView),
                root.findViewById(R.id.placeholderView),
                root.findViewById(R.id.backButton),
                root.findViewById(R.id.prevButton),
                root.findViewById(R.id.nextButton),
                root.findViewById(R.id.groupButton),
                root.findViewById(R.id.epgButton),
                root.findViewById(R.id.settingsButton),
                (CardView) root.findViewById(R.id.searchCard),
                (ImageView) root.findViewById(R.id.searchIcon),
                (CardView) root.findViewById(R.id.optionCard),
                (ImageView) root.findViewById(R.id.optionIcon),
                (CardView) root.findViewById(R.id.clearButton),
                root.findViewById(R.id.searchBox),
                (EditText) root.findViewById(R.id.searchInput),
                root.findViewById(R.id.searchProgress),
                (TextView) root.findViewById(R.id.searchCountText),
                root.findViewById(R.id.passwordLayout),
                (EditText) root.findViewById(R.id.passwordInput),
                root.findViewById(R.id.passwordError),
                root.findViewById(R.id.unlockView));
    }
}
