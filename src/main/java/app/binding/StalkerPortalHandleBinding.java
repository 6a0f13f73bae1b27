/*
 * Inflates the dialog_stalker_portal_handle layout and collects its views into one holder. The
 * static inflate method inflates the layout without a parent, then looks up each required view
 * under the root in a fixed order through CompatHelper.findViewInChildren, going one nesting level
 * deeper for every view it finds. When every lookup succeeds, it passes the found views to the
 * constructor, which stores them in public final fields. On the first null it leaves the nesting
 * and throws a NullPointerException naming the missing id. Callers then reach the views through
 * the fields instead of searching the tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.R;

import app.compat.CompatHelper;

/**
 * Can be built directly through the public constructor or through inflate; only inflate checks
 * that each view is present in the layout.
 */
public final class StalkerPortalHandleBinding {
    /**
     * The inflated layout root, cast to TableLayout in inflate, so the layout's top element must
     * be a TableLayout or inflate fails with a ClassCastException.
     */
    public final TableLayout rootView;

    /**
     * CheckBox with id checkAll; it is the first view inflate looks up, so a layout missing it
     * fails before any other view is checked.
     */
    public final CheckBox checkAll;

    /**
     * CardView found by R.id.firstPageCardView; paired by name with firstPageTextView, which
     * inflate looks up immediately after it.
     */
    public final CardView firstPageCardView;

    /**
     * TextView found by R.id.firstPageTextView; a view with this id but another class makes the
     * cast in inflate throw ClassCastException instead of the missing-view error.
     */
    public final TextView firstPageTextView;

    /**
     * CardView found by R.id.lastPageCardView, looked up right after the first-page pair.
     */
    public final CardView lastPageCardView;

    /**
     * TextView found by R.id.lastPageTextView; like the other view fields, it is non-null whenever
     * the holder was produced by inflate.
     */
    public final TextView lastPageTextView;

    /**
     * CardView found by R.id.nextPageCardView; the next-page group holds two CardViews and two
     * ImageViews, looked up in the order the fields are declared.
     */
    public final CardView nextPageCardView;

    /**
     * CardView found by R.id.nextPageEllipsisCardView; it shares its type with nextPageCardView,
     * so swapping the two in the constructor call would compile but bind the wrong views.
     */
    public final CardView nextPageEllipsisCardView;

    /**
     * ImageView found by R.id.nextPageEllipsisImageView; required, since inflate throws if the
     * layout lacks it.
     */
    public final ImageView nextPageEllipsisImageView;

    /**
     * ImageView found by R.id.nextPageImageView; it is looked up after the ellipsis ImageView, so
     * if both are missing the error names the ellipsis one.
     */
    public final ImageView nextPageImageView;

    /**
     * CardView found by R.id.prevPageCardView; the previous-page group mirrors the next-page group
     * in types and lookup order.
     */
    public final CardView prevPageCardView;

    /**
     * CardView found by R.id.prevPageEllipsisCardView, sitting between prevPageCardView and the
     * two previous-page ImageViews in the lookup chain.
     */
    public final CardView prevPageEllipsisCardView;

    /**
     * ImageView found by R.id.prevPageEllipsisImageView; it sits next to prevPageImageView in the
     * constructor and shares its type, so their argument positions must not be swapped.
     */
    public final ImageView prevPageEllipsisImageView;

    /**
     * ImageView found by R.id.prevPageImageView, the last of the page views inflate checks before
     * the stalkerPortal-prefixed views.
     */
    public final ImageView prevPageImageView;

    /**
     * EditText found by R.id.stalkerPortalClassify; the first of the stalkerPortal-prefixed views,
     * which, like the views before them, are looked up in alphabetical order of their id names.
     */
    public final EditText stalkerPortalClassify;

    /**
     * LinearLayout found by R.id.stalkerPortalClassifyLinearLayout, looked up between
     * stalkerPortalClassify and stalkerPortalClassifyRecyclerView.
     */
    public final LinearLayout stalkerPortalClassifyLinearLayout;

    /**
     * RecyclerView found by R.id.stalkerPortalClassifyRecyclerView; inflate only locates it and
     * sets nothing on it, so any adapter or layout manager comes from the layout or the caller.
     */
    public final RecyclerView stalkerPortalClassifyRecyclerView;

    /**
     * Spinner found by R.id.stalkerPortalDecoder; inflate gives none of the Spinner fields an
     * adapter.
     */
    public final Spinner stalkerPortalDecoder;

    /**
     * Spinner found by R.id.stalkerPortalDns; a view with this id that is not a Spinner fails the
     * cast in inflate.
     */
    public final Spinner stalkerPortalDns;

    /**
     * SwitchCompat found by R.id.stalkerPortalEPG, one of three SwitchCompat fields, along with
     * stalkerPortalLogoSwitch and stalkerPortalStatus.
     */
    public final SwitchCompat stalkerPortalEPG;

    /**
     * Spinner found by R.id.stalkerPortalEPGApi, looked up right after stalkerPortalEPG.
     */
    public final Spinner stalkerPortalEPGApi;

    /**
     * Typed as TableRow, not LinearLayout; the view with id stalkerPortalEPGApiLinearLayout must
     * be a TableRow or the cast in inflate throws ClassCastException.
     */
    public final TableRow stalkerPortalEPGApiLinearLayout;

    /**
     * EditText found by R.id.stalkerPortalHeaders, looked up just before
     * stalkerPortalHeadersTemplate.
     */
    public final EditText stalkerPortalHeaders;

    /**
     * LinearLayout found by R.id.stalkerPortalHeadersTemplate; a view of this id of another class
     * fails the cast in inflate.
     */
    public final LinearLayout stalkerPortalHeadersTemplate;

    /**
     * EditText found by R.id.stalkerPortalHost; it is a separate field from stalkerPortalPlayHost,
     * and both are EditTexts, so the two must not be mixed up in the constructor call.
     */
    public final EditText stalkerPortalHost;

    /**
     * LinearLayout found by R.id.stalkerPortalIncreaseOrder; stalkerPortalMinusOrder shares the
     * type and is looked up later in the chain.
     */
    public final LinearLayout stalkerPortalIncreaseOrder;

    /**
     * EditText found by R.id.stalkerPortalLogo, checked before the stalkerPortalLogoLinearLayout
     * and stalkerPortalLogoSwitch views that share its prefix.
     */
    public final EditText stalkerPortalLogo;

    /**
     * TableRow, like stalkerPortalEPGApiLinearLayout; the view with id
     * stalkerPortalLogoLinearLayout must be a TableRow for the cast in inflate.
     */
    public final TableRow stalkerPortalLogoLinearLayout;

    /**
     * SwitchCompat found by R.id.stalkerPortalLogoSwitch, the last of the three Logo-prefixed
     * views to be checked.
     */
    public final SwitchCompat stalkerPortalLogoSwitch;

    /**
     * EditText found by R.id.stalkerPortalMac; inflate reads no text from it, it only locates the
     * view.
     */
    public final EditText stalkerPortalMac;

    /**
     * LinearLayout found by R.id.stalkerPortalMinusOrder, looked up between stalkerPortalMac and
     * stalkerPortalOrder.
     */
    public final LinearLayout stalkerPortalMinusOrder;

    /**
     * EditText found by R.id.stalkerPortalOrder; it shares its name stem with
     * stalkerPortalIncreaseOrder and stalkerPortalMinusOrder, but those are LinearLayouts.
     */
    public final EditText stalkerPortalOrder;

    /**
     * LinearLayout found by R.id.stalkerPortalPaginationLinearLayout, checked right before
     * stalkerPortalPaginationRecyclerView.
     */
    public final LinearLayout stalkerPortalPaginationLinearLayout;

    /**
     * RecyclerView found by R.id.stalkerPortalPaginationRecyclerView; as with the classify
     * RecyclerView, inflate sets no adapter on it.
     */
    public final RecyclerView stalkerPortalPaginationRecyclerView;

    /**
     * EditText found by R.id.stalkerPortalPlayAnalyzeduration, the first of six consecutive
     * stalkerPortalPlay EditText fields.
     */
    public final EditText stalkerPortalPlayAnalyzeduration;

    /**
     * EditText found by R.id.stalkerPortalPlayCookie, second in the stalkerPortalPlay run.
     */
    public final EditText stalkerPortalPlayCookie;

    /**
     * EditText found by R.id.stalkerPortalPlayHost; it is distinct from stalkerPortalHost.
     */
    public final EditText stalkerPortalPlayHost;

    /**
     * EditText found by R.id.stalkerPortalPlayProxy; it is distinct from stalkerPortalProxy, which
     * is looked up after the stalkerPortalPlay run.
     */
    public final EditText stalkerPortalPlayProxy;

    /**
     * EditText found by R.id.stalkerPortalPlayReferer, fifth in the stalkerPortalPlay run.
     */
    public final EditText stalkerPortalPlayReferer;

    /**
     * EditText found by R.id.stalkerPortalPlayUserAgent, the last of the stalkerPortalPlay run.
     */
    public final EditText stalkerPortalPlayUserAgent;

    /**
     * EditText found by R.id.stalkerPortalProxy, looked up after stalkerPortalPlayUserAgent.
     */
    public final EditText stalkerPortalProxy;

    /**
     * SwitchCompat found by R.id.stalkerPortalStatus; it is the third SwitchCompat field.
     */
    public final SwitchCompat stalkerPortalStatus;

    /**
     * Spinner found by R.id.stalkerPortalTimeout; it is the last kept view checked before the four
     * type views, which inflate requires but does not store.
     */
    public final Spinner stalkerPortalTimeout;

    /**
     * Spinner found by R.id.stalkerPortalUpdate; inflate only reaches it once the four type views
     * have been found.
     */
    public final Spinner stalkerPortalUpdate;

    /**
     * EditText found by R.id.stalkerPortalUrl; it is the final lookup, and finding it is the only
     * way inflate reaches the constructor.
     */
    public final EditText stalkerPortalUrl;

    /**
     * Stores each argument in the field of the same name without checking for null, and inflate
     * passes the views in the same alphabetical order. Many neighbouring parameters share a type,
     * such as the six stalkerPortalPlay EditTexts or the paired CardViews and ImageViews, so a
     * reordered argument list still compiles and silently binds the wrong views. Keep the call in
     * inflate in step with this signature.
     */
    public StalkerPortalHandleBinding(TableLayout rootView, CheckBox checkAll, CardView firstPageCardView, TextView firstPageTextView, CardView lastPageCardView, TextView lastPageTextView, CardView nextPageCardView, CardView nextPageEllipsisCardView, ImageView nextPageEllipsisImageView, ImageView nextPageImageView, CardView prevPageCardView, CardView prevPageEllipsisCardView, ImageView prevPageEllipsisImageView, ImageView prevPageImageView, EditText stalkerPortalClassify, LinearLayout stalkerPortalClassifyLinearLayout, RecyclerView stalkerPortalClassifyRecyclerView, Spinner stalkerPortalDecoder, Spinner stalkerPortalDns, SwitchCompat stalkerPortalEPG, Spinner stalkerPortalEPGApi, TableRow stalkerPortalEPGApiLinearLayout, EditText stalkerPortalHeaders, LinearLayout stalkerPortalHeadersTemplate, EditText stalkerPortalHost, LinearLayout stalkerPortalIncreaseOrder, EditText stalkerPortalLogo, TableRow stalkerPortalLogoLinearLayout, SwitchCompat stalkerPortalLogoSwitch, EditText stalkerPortalMac, LinearLayout stalkerPortalMinusOrder, EditText stalkerPortalOrder, LinearLayout stalkerPortalPaginationLinearLayout, RecyclerView stalkerPortalPaginationRecyclerView, EditText stalkerPortalPlayAnalyzeduration, EditText stalkerPortalPlayCookie, EditText stalkerPortalPlayHost, EditText stalkerPortalPlayProxy, EditText stalkerPortalPlayReferer, EditText stalkerPortalPlayUserAgent, EditText stalkerPortalProxy, SwitchCompat stalkerPortalStatus, Spinner stalkerPortalTimeout, Spinner stalkerPortalUpdate, EditText stalkerPortalUrl) {
        this.rootView = rootView;
        this.checkAll = checkAll;
        this.firstPageCardView = firstPageCardView;
        this.firstPageTextView = firstPageTextView;
        this.lastPageCardView = lastPageCardView;
        this.lastPageTextView = lastPageTextView;
        this.nextPageCardView = nextPageCardView;
        this.nextPageEllipsisCardView = nextPageEllipsisCardView;
        this.nextPageEllipsisImageView = nextPageEllipsisImageView;
        this.nextPageImageView = nextPageImageView;
        this.prevPageCardView = prevPageCardView;
        this.prevPageEllipsisCardView = prevPageEllipsisCardView;
        this.prevPageEllipsisImageView = prevPageEllipsisImageView;
        this.prevPageImageView = prevPageImageView;
        this.stalkerPortalClassify = stalkerPortalClassify;
        this.stalkerPortalClassifyLinearLayout = stalkerPortalClassifyLinearLayout;
        this.stalkerPortalClassifyRecyclerView = stalkerPortalClassifyRecyclerView;
        this.stalkerPortalDecoder = stalkerPortalDecoder;
        this.stalkerPortalDns = stalkerPortalDns;
        this.stalkerPortalEPG = stalkerPortalEPG;
        this.stalkerPortalEPGApi = stalkerPortalEPGApi;
        this.stalkerPortalEPGApiLinearLayout = stalkerPortalEPGApiLinearLayout;
        this.stalkerPortalHeaders = stalkerPortalHeaders;
        this.stalkerPortalHeadersTemplate = stalkerPortalHeadersTemplate;
        this.stalkerPortalHost = stalkerPortalHost;
        this.stalkerPortalIncreaseOrder = stalkerPortalIncreaseOrder;
        this.stalkerPortalLogo = stalkerPortalLogo;
        this.stalkerPortalLogoLinearLayout = stalkerPortalLogoLinearLayout;
        this.stalkerPortalLogoSwitch = stalkerPortalLogoSwitch;
        this.stalkerPortalMac = stalkerPortalMac;
        this.stalkerPortalMinusOrder = stalkerPortalMinusOrder;
        this.stalkerPortalOrder = stalkerPortalOrder;
        this.stalkerPortalPaginationLinearLayout = stalkerPortalPaginationLinearLayout;
        this.stalkerPortalPaginationRecyclerView = stalkerPortalPaginationRecyclerView;
        this.stalkerPortalPlayAnalyzeduration = stalkerPortalPlayAnalyzeduration;
        this.stalkerPortalPlayCookie = stalkerPortalPlayCookie;
        this.stalkerPortalPlayHost = stalkerPortalPlayHost;
        this.stalkerPortalPlayProxy = stalkerPortalPlayProxy;
        this.stalkerPortalPlayReferer = stalkerPortalPlayReferer;
        this.stalkerPortalPlayUserAgent = stalkerPortalPlayUserAgent;
        this.stalkerPortalProxy = stalkerPortalProxy;
        this.stalkerPortalStatus = stalkerPortalStatus;
        this.stalkerPortalTimeout = stalkerPortalTimeout;
        this.stalkerPortalUpdate = stalkerPortalUpdate;
        this.stalkerPortalUrl = stalkerPortalUrl;
    }

    /**
     * Returns a holder whose fields are all non-null, or throws NullPointerException naming the
     * first required view missing from the layout. Each lookup is nested inside the previous one's
     * null check, so a view is only looked up after every earlier view has been found, and a new
     * required view has to be added both to this chain and to the constructor.
     */
    public static StalkerPortalHandleBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false, so the root comes back unattached
        // and its layout_ attributes have no parent to be resolved against; placing rootView is
        // left to the caller.
        View root=inflater.inflate(R.layout.dialog_stalker_portal_handle, null, false);
        // tracks the id being looked up, for the error message if it is missing
        int id = R.id.checkAll;
        // Each find result is cast before the null check, and a null casts without error, so only
        // a view of the wrong class fails at the cast, with ClassCastException.
        CheckBox checkAll=(CheckBox) CompatHelper.findViewInChildren(root, R.id.checkAll);
        // A null result skips every remaining lookup and falls to the throw at the end of the
        // method, with id still holding R.id.checkAll.
        if (checkAll != null) {
            // id is set before each lookup so that, when that lookup returns null, the throw at
            // the end reports exactly this view; adding a view needs both this assignment and the
            // lookup.
            id=R.id.firstPageCardView;
            CardView firstPageCardView=(CardView) CompatHelper.findViewInChildren(root, R.id.firstPageCardView);
            if (firstPageCardView != null) {
                id=R.id.firstPageTextView;
                TextView firstPageTextView=(TextView) CompatHelper.findViewInChildren(root, R.id.firstPageTextView);
                if (firstPageTextView != null) {
                    id=R.id.lastPageCardView;
                    CardView lastPageCardView=(CardView) CompatHelper.findViewInChildren(root, R.id.lastPageCardView);
                    if (lastPageCardView != null) {
                        id=R.id.lastPageTextView;
                        TextView lastPageTextView=(TextView) CompatHelper.findViewInChildren(root, R.id.lastPageTextView);
                        if (lastPageTextView != null) {
                            id=R.id.nextPageCardView;
                            CardView nextPageCardView=(CardView) CompatHelper.findViewInChildren(root, R.id.nextPageCardView);
                            if (nextPageCardView != null) {
                                id=R.id.nextPageEllipsisCardView;
                                CardView nextPageEllipsisCardView=(CardView) CompatHelper.findViewInChildren(root, R.id.nextPageEllipsisCardView);
                                if (nextPageEllipsisCardView != null) {
                                    id=R.id.nextPageEllipsisImageView;
                                    ImageView nextPageEllipsisImageView=(ImageView) CompatHelper.findViewInChildren(root, R.id.nextPageEllipsisImageView);
                                    if (nextPageEllipsisImageView != null) {
                                        id=R.id.nextPageImageView;
                                        ImageView nextPageImageView=(ImageView) CompatHelper.findViewInChildren(root, R.id.nextPageImageView);
                                        if (nextPageImageView != null) {
                                            id=R.id.prevPageCardView;
                                            CardView prevPageCardView=(CardView) CompatHelper.findViewInChildren(root, R.id.prevPageCardView);
                                            if (prevPageCardView != null) {
                                                id=R.id.prevPageEllipsisCardView;
                                                CardView prevPageEllipsisCardView=(CardView) CompatHelper.findViewInChildren(root, R.id.prevPageEllipsisCardView);
                                                if (prevPageEllipsisCardView != null) {
                                                    id=R.id.prevPageEllipsisImageView;
                                                    ImageView prevPageEllipsisImageView=(ImageView) CompatHelper.findViewInChildren(root, R.id.prevPageEllipsisImageView);
                                                    if (prevPageEllipsisImageView != null) {
                                                        id=R.id.prevPageImageView;
                                                        ImageView prevPageImageView=(ImageView) CompatHelper.findViewInChildren(root, R.id.prevPageImageView);
                                                        if (prevPageImageView != null) {
                                                            // The stalkerPortal-prefixed lookups start here and
                                                            // keep the alphabetical order by id name, so a new
                                                            // view can be slotted in by its name.
                                                            id=R.id.stalkerPortalClassify;
                                                            EditText stalkerPortalClassify=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalClassify);
                                                            if (stalkerPortalClassify != null) {
                                                                id=R.id.stalkerPortalClassifyLinearLayout;
                                                                LinearLayout stalkerPortalClassifyLinearLayout=(LinearLayout) CompatHelper.findViewInChildren(root, R.id.stalkerPortalClassifyLinearLayout);
                                                                if (stalkerPortalClassifyLinearLayout != null) {
                                                                    id=R.id.stalkerPortalClassifyRecyclerView;
                                                                    RecyclerView stalkerPortalClassifyRecyclerView=(RecyclerView) CompatHelper.findViewInChildren(root, R.id.stalkerPortalClassifyRecyclerView);
                                                                    if (stalkerPortalClassifyRecyclerView != null) {
                                                                        id=R.id.stalkerPortalDecoder;
                                                                        Spinner stalkerPortalDecoder=(Spinner) CompatHelper.findViewInChildren(root, R.id.stalkerPortalDecoder);
                                                                        if (stalkerPortalDecoder != null) {
                                                                            id=R.id.stalkerPortalDns;
                                                                            Spinner stalkerPortalDns=(Spinner) CompatHelper.findViewInChildren(root, R.id.stalkerPortalDns);
                                                                            if (stalkerPortalDns != null) {
                                                                                id=R.id.stalkerPortalEPG;
                                                                                SwitchCompat stalkerPortalEPG=(SwitchCompat) CompatHelper.findViewInChildren(root, R.id.stalkerPortalEPG);
                                                                                if (stalkerPortalEPG != null) {
                                                                                    id=R.id.stalkerPortalEPGApi;
                                                                                    Spinner stalkerPortalEPGApi=(Spinner) CompatHelper.findViewInChildren(root, R.id.stalkerPortalEPGApi);
                                                                                    if (stalkerPortalEPGApi != null) {
                                                                                        id=R.id.stalkerPortalEPGApiLinearLayout;
                                                                                        TableRow stalkerPortalEPGApiLinearLayout=(TableRow) CompatHelper.findViewInChildren(root, R.id.stalkerPortalEPGApiLinearLayout);
                                                                                        if (stalkerPortalEPGApiLinearLayout != null) {
                                                                                            id=R.id.stalkerPortalHeaders;
                                                                                            EditText stalkerPortalHeaders=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalHeaders);
                                                                                            if (stalkerPortalHeaders != null) {
                                                                                                id=R.id.stalkerPortalHeadersTemplate;
                                                                                                LinearLayout stalkerPortalHeadersTemplate=(LinearLayout) CompatHelper.findViewInChildren(root, R.id.stalkerPortalHeadersTemplate);
                                                                                                if (stalkerPortalHeadersTemplate != null) {
                                                                                                    id=R.id.stalkerPortalHost;
                                                                                                    EditText stalkerPortalHost=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalHost);
                                                                                                    if (stalkerPortalHost != null) {
                                                                                                        id=R.id.stalkerPortalIncreaseOrder;
                                                                                                        LinearLayout stalkerPortalIncreaseOrder=(LinearLayout) CompatHelper.findViewInChildren(root, R.id.stalkerPortalIncreaseOrder);
                                                                                                        if (stalkerPortalIncreaseOrder != null) {
                                                                                                            id=R.id.stalkerPortalLogo;
                                                                                                            EditText stalkerPortalLogo=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalLogo);
                                                                                                            if (stalkerPortalLogo != null) {
                                                                                                                id=R.id.stalkerPortalLogoLinearLayout;
                                                                                                                TableRow stalkerPortalLogoLinearLayout=(TableRow) CompatHelper.findViewInChildren(root, R.id.stalkerPortalLogoLinearLayout);
                                                                                                                if (stalkerPortalLogoLinearLayout != null) {
                                                                                                                    id=R.id.stalkerPortalLogoSwitch;
                                                                                                                    SwitchCompat stalkerPortalLogoSwitch=(SwitchCompat) CompatHelper.findViewInChildren(root, R.id.stalkerPortalLogoSwitch);
                                                                                                                    if (stalkerPortalLogoSwitch != null) {
                                                                                                                        // Worked case: if the layout has no
                                                                                                                        // stalkerPortalMac, id becomes R.id.stalkerPortalMac
                                                                                                                        // here, the lookup returns null, the if fails, and
                                                                                                                        // the method ends by throwing with that id's
                                                                                                                        // resource name; the views after it are never
                                                                                                                        // searched.
                                                                                                                        id=R.id.stalkerPortalMac;
                                                                                                                        EditText stalkerPortalMac=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalMac);
                                                                                                                        if (stalkerPortalMac != null) {
                                                                                                                            id=R.id.stalkerPortalMinusOrder;
                                                                                                                            LinearLayout stalkerPortalMinusOrder=(LinearLayout) CompatHelper.findViewInChildren(root, R.id.stalkerPortalMinusOrder);
                                                                                                                            if (stalkerPortalMinusOrder != null) {
                                                                                                                                id=R.id.stalkerPortalOrder;
                                                                                                                                EditText stalkerPortalOrder=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalOrder);
                                                                                                                                if (stalkerPortalOrder != null) {
                                                                                                                                    id=R.id.stalkerPortalPaginationLinearLayout;
                                                                                                                                    LinearLayout stalkerPortalPaginationLinearLayout=(LinearLayout) CompatHelper.findViewInChildren(root, R.id.stalkerPortalPaginationLinearLayout);
                                                                                                                                    if (stalkerPortalPaginationLinearLayout != null) {
                                                                                                                                        id=R.id.stalkerPortalPaginationRecyclerView;
                                                                                                                                        RecyclerView stalkerPortalPaginationRecyclerView=(RecyclerView) CompatHelper.findViewInChildren(root, R.id.stalkerPortalPaginationRecyclerView);
                                                                                                                                        if (stalkerPortalPaginationRecyclerView != null) {
                                                                                                                                            id=R.id.stalkerPortalPlayAnalyzeduration;
                                                                                                                                            EditText stalkerPortalPlayAnalyzeduration=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalPlayAnalyzeduration);
                                                                                                                                            if (stalkerPortalPlayAnalyzeduration != null) {
                                                                                                                                                id=R.id.stalkerPortalPlayCookie;
                                                                                                                                                EditText stalkerPortalPlayCookie=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalPlayCookie);
                                                                                                                                                if (stalkerPortalPlayCookie != null) {
                                                                                                                                                    id=R.id.stalkerPortalPlayHost;
                                                                                                                                                    EditText stalkerPortalPlayHost=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalPlayHost);
                                                                                                                                                    if (stalkerPortalPlayHost != null) {
                                                                                                                                                        id=R.id.stalkerPortalPlayProxy;
                                                                                                                                                        EditText stalkerPortalPlayProxy=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalPlayProxy);
                                                                                                                                                        if (stalkerPortalPlayProxy != null) {
                                                                                                                                                            id=R.id.stalkerPortalPlayReferer;
                                                                                                                                                            EditText stalkerPortalPlayReferer=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalPlayReferer);
                                                                                                                                                            if (stalkerPortalPlayReferer != null) {
                                                                                                                                                                id=R.id.stalkerPortalPlayUserAgent;
                                                                                                                                                                EditText stalkerPortalPlayUserAgent=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalPlayUserAgent);
                                                                                                                                                                if (stalkerPortalPlayUserAgent != null) {
                                                                                                                                                                    id=R.id.stalkerPortalProxy;
                                                                                                                                                                    EditText stalkerPortalProxy=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalProxy);
                                                                                                                                                                    if (stalkerPortalProxy != null) {
                                                                                                                                                                        id=R.id.stalkerPortalStatus;
                                                                                                                                                                        SwitchCompat stalkerPortalStatus=(SwitchCompat) CompatHelper.findViewInChildren(root, R.id.stalkerPortalStatus);
                                                                                                                                                                        if (stalkerPortalStatus != null) {
                                                                                                                                                                            id=R.id.stalkerPortalTimeout;
                                                                                                                                                                            Spinner stalkerPortalTimeout=(Spinner) CompatHelper.findViewInChildren(root, R.id.stalkerPortalTimeout);
                                                                                                                                                                            if (stalkerPortalTimeout != null) {
                                                                                                                                                                                id=R.id.stalkerPortalTypeAll;
                                                                                                                                                                                // The four type views are required to be present but
                                                                                                                                                                                // are not stored: after the null check their
                                                                                                                                                                                // references are dropped, so code that needs them
                                                                                                                                                                                // has to find them again through rootView.
                                                                                                                                                                                if ((RadioButton) CompatHelper.findViewInChildren(root, R.id.stalkerPortalTypeAll) != null) {
                                                                                                                                                                                    id=R.id.stalkerPortalTypeLive;
                                                                                                                                                                                    if ((RadioButton) CompatHelper.findViewInChildren(root, R.id.stalkerPortalTypeLive) != null) {
                                                                                                                                                                                        id=R.id.stalkerPortalTypeRadioGroup;
                                                                                                                                                                                        // The radio group is looked up in the same
                                                                                                                                                                                        // alphabetical sequence as its buttons; inflate does
                                                                                                                                                                                        // not check that the buttons sit inside this group.
                                                                                                                                                                                        if ((RadioGroup) CompatHelper.findViewInChildren(root, R.id.stalkerPortalTypeRadioGroup) != null) {
                                                                                                                                                                                            id=R.id.stalkerPortalTypeVod;
                                                                                                                                                                                            if ((RadioButton) CompatHelper.findViewInChildren(root, R.id.stalkerPortalTypeVod) != null) {
                                                                                                                                                                                                id=R.id.stalkerPortalUpdate;
                                                                                                                                                                                                // stalkerPortalUpdate comes after the type views, so
                                                                                                                                                                                                // a layout missing any of them never reaches this
                                                                                                                                                                                                // lookup.
                                                                                                                                                                                                Spinner stalkerPortalUpdate=(Spinner) CompatHelper.findViewInChildren(root, R.id.stalkerPortalUpdate);
                                                                                                                                                                                                if (stalkerPortalUpdate != null) {
                                                                                                                                                                                                    id=R.id.stalkerPortalUrl;
                                                                                                                                                                                                    EditText stalkerPortalUrl=(EditText) CompatHelper.findViewInChildren(root, R.id.stalkerPortalUrl);
                                                                                                                                                                                                    // The only return in the method, reached only when
                                                                                                                                                                                                    // all 48 lookups found a view; any failure falls
                                                                                                                                                                                                    // through the closing braces to the throw below.
                                                                                                                                                                                                    if (stalkerPortalUrl != null)
                                                                                                                                                                                                        return new StalkerPortalHandleBinding((TableLayout)root, checkAll, firstPageCardView, firstPageTextView, lastPageCardView, lastPageTextView, nextPageCardView, nextPageEllipsisCardView, nextPageEllipsisImageView, nextPageImageView, prevPageCardView, prevPageEllipsisCardView, prevPageEllipsisImageView, prevPageImageView, stalkerPortalClassify, stalkerPortalClassifyLinearLayout, stalkerPortalClassifyRecyclerView, stalkerPortalDecoder, stalkerPortalDns, stalkerPortalEPG, stalkerPortalEPGApi, stalkerPortalEPGApiLinearLayout, stalkerPortalHeaders, stalkerPortalHeadersTemplate, stalkerPortalHost, stalkerPortalIncreaseOrder, stalkerPortalLogo, stalkerPortalLogoLinearLayout, stalkerPortalLogoSwitch, stalkerPortalMac, stalkerPortalMinusOrder, stalkerPortalOrder, stalkerPortalPaginationLinearLayout, stalkerPortalPaginationRecyclerView, stalkerPortalPlayAnalyzeduration, stalkerPortalPlayCookie, stalkerPortalPlayHost, stalkerPortalPlayProxy, stalkerPortalPlayReferer, stalkerPortalPlayUserAgent, stalkerPortalProxy, stalkerPortalStatus, stalkerPortalTimeout, stalkerPortalUpdate, stalkerPortalUrl);
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. getResourceName turns the int id into a name
        // of the form package:type/entry, so the message carries an entry such as
        // id/stalkerPortalMac rather than a bare number.
        String resourceName=root.getResources().getResourceName(id);
        // The failure is thrown rather than returned, so inflate never hands back a null holder;
        // the views found before the failure are discarded along with root.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
