/*
 * Inflates the dialog_xtream_codes_handle layout and gathers its widgets into final fields, so
 * callers can wire listeners and read inputs without further lookups. Each call to inflate creates
 * a new view tree and resolves every required ID in a fixed sequence. Once all IDs are found, it
 * passes the views by position to the single constructor, together with the root cast to
 * TableLayout. If a lookup returns null, construction stops and a NullPointerException naming the
 * missing resource is thrown instead. Adding or removing a widget means keeping four places in
 * step: the field, the constructor parameter and its assignment, the lookup, and the argument in
 * the return call.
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

import app.compat.CompatHelper;

import com.player.torlanex.R;

/**
 * Every field is final and set once by the constructor, so an instance always refers to one
 * inflated tree. Calling inflate again yields a separate binding over distinct views.
 */
public final class XtreamCodesHandleBinding {

    /**
     * The inflated layout's top element; inflate casts it to TableLayout only after every child
     * lookup has passed.
     */
    public final TableLayout root;

    public final CheckBox checkAll;
    /**
     * The page controls are stored as a card plus its inner TextView or ImageView. Both members of
     * each pair are separate fields, so text or images can be changed without looking up the child
     * again.
     */
    public final CardView firstPageCardView;
    public final TextView firstPageTextView;
    public final CardView lastPageCardView;
    public final TextView lastPageTextView;
    public final CardView nextPageCardView;
    public final CardView nextPageEllipsisCardView;
    public final ImageView nextPageEllipsisImageView;
    public final ImageView nextPageImageView;
    public final CardView prevPageCardView;
    public final CardView prevPageEllipsisCardView;
    public final ImageView prevPageEllipsisImageView;
    public final ImageView prevPageImageView;
    public final EditText xtreamCodesClassify;
    public final LinearLayout xtreamCodesClassifyLinearLayout;
    /**
     * The two RecyclerViews are only held here; this class sets no adapter or layout manager on
     * them, so that setup is left to code that uses the binding.
     */
    public final RecyclerView xtreamCodesClassifyRecyclerView;
    /**
     * Spinners and switches are stored as found; no entries, adapters or listeners are attached in
     * this class.
     */
    public final Spinner xtreamCodesDecoder;
    public final Spinner xtreamCodesDns;
    public final SwitchCompat xtreamCodesEPG;
    public final Spinner xtreamCodesEPGApi;
    public final TableRow xtreamCodesEPGApiLinearLayout;
    public final EditText xtreamCodesHeaders;
    public final LinearLayout xtreamCodesHeadersTemplate;
    public final EditText xtreamCodesHost;
    public final LinearLayout xtreamCodesIncreaseOrder;
    public final EditText xtreamCodesLogo;
    public final TableRow xtreamCodesLogoLinearLayout;
    public final SwitchCompat xtreamCodesLogoSwitch;
    public final LinearLayout xtreamCodesMinusOrder;
    public final EditText xtreamCodesOrder;
    /**
     * The three output RadioButtons are held alongside their RadioGroup, so a checked state can be
     * read from the group or from each button.
     */
    public final RadioButton xtreamCodesOutputM3u8;
    public final RadioButton xtreamCodesOutputNot;
    public final RadioButton xtreamCodesOutputTs;
    public final RadioGroup xtreamCodesOutputType;
    public final LinearLayout xtreamCodesPaginationLinearLayout;
    public final RecyclerView xtreamCodesPaginationRecyclerView;
    public final EditText xtreamCodesPassword;
    public final EditText xtreamCodesPlayAnalyzeduration;
    public final EditText xtreamCodesPlayCookie;
    public final EditText xtreamCodesPlayHost;
    public final EditText xtreamCodesPlayProxy;
    public final EditText xtreamCodesPlayReferer;
    public final EditText xtreamCodesPlayUserAgent;
    public final EditText xtreamCodesProxy;
    public final SwitchCompat xtreamCodesStatus;
    public final Spinner xtreamCodesTimeout;

    public final Spinner xtreamCodesUpdate;
    public final EditText xtreamCodesUrl;
    public final EditText xtreamCodesUsername;

    /**
     * Parameters follow field order, which is sorted by name after root. Many neighbours share a
     * type, such as the run of EditText parameters from xtreamCodesPlayAnalyzeduration to
     * xtreamCodesProxy, so swapped arguments still compile and would silently bind the wrong view.
     */
    public XtreamCodesHandleBinding(
            TableLayout root,
            CheckBox checkAll,
            CardView firstPageCardView,
            TextView firstPageTextView,
            CardView lastPageCardView,
            TextView lastPageTextView,
            CardView nextPageCardView,
            CardView nextPageEllipsisCardView,
            ImageView nextPageEllipsisImageView,
            ImageView nextPageImageView,
            CardView prevPageCardView,
            CardView prevPageEllipsisCardView,
            ImageView prevPageEllipsisImageView,
            ImageView prevPageImageView,
            EditText xtreamCodesClassify,
            LinearLayout xtreamCodesClassifyLinearLayout,
            RecyclerView xtreamCodesClassifyRecyclerView,
            Spinner xtreamCodesDecoder,
            Spinner xtreamCodesDns,
            SwitchCompat xtreamCodesEPG,
            Spinner xtreamCodesEPGApi,
            TableRow xtreamCodesEPGApiLinearLayout,
            EditText xtreamCodesHeaders,
            LinearLayout xtreamCodesHeadersTemplate,
            EditText xtreamCodesHost,
            LinearLayout xtreamCodesIncreaseOrder,
            EditText xtreamCodesLogo,
            TableRow xtreamCodesLogoLinearLayout,
            SwitchCompat xtreamCodesLogoSwitch,
            LinearLayout xtreamCodesMinusOrder,
            EditText xtreamCodesOrder,
            RadioButton xtreamCodesOutputM3u8,
            RadioButton xtreamCodesOutputNot,
            RadioButton xtreamCodesOutputTs,
            RadioGroup xtreamCodesOutputType,
            LinearLayout xtreamCodesPaginationLinearLayout,
            RecyclerView xtreamCodesPaginationRecyclerView,
            EditText xtreamCodesPassword,
            EditText xtreamCodesPlayAnalyzeduration,
            EditText xtreamCodesPlayCookie,
            EditText xtreamCodesPlayHost,
            EditText xtreamCodesPlayProxy,
            EditText xtreamCodesPlayReferer,
            EditText xtreamCodesPlayUserAgent,
            EditText xtreamCodesProxy,
            SwitchCompat xtreamCodesStatus,
            Spinner xtreamCodesTimeout,
            Spinner xtreamCodesUpdate,
            EditText xtreamCodesUrl,
            EditText xtreamCodesUsername
    ) {
        // Assignments only, with no null checks. Non-null values come from the checks in inflate,
        // so a direct caller passing null would leave that field null.
        this.root = root;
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
        this.xtreamCodesClassify = xtreamCodesClassify;
        this.xtreamCodesClassifyLinearLayout = xtreamCodesClassifyLinearLayout;
        this.xtreamCodesClassifyRecyclerView = xtreamCodesClassifyRecyclerView;
        this.xtreamCodesDecoder = xtreamCodesDecoder;
        this.xtreamCodesDns = xtreamCodesDns;
        this.xtreamCodesEPG = xtreamCodesEPG;
        this.xtreamCodesEPGApi = xtreamCodesEPGApi;
        this.xtreamCodesEPGApiLinearLayout = xtreamCodesEPGApiLinearLayout;
        this.xtreamCodesHeaders = xtreamCodesHeaders;
        this.xtreamCodesHeadersTemplate = xtreamCodesHeadersTemplate;
        this.xtreamCodesHost = xtreamCodesHost;
        this.xtreamCodesIncreaseOrder = xtreamCodesIncreaseOrder;
        this.xtreamCodesLogo = xtreamCodesLogo;
        this.xtreamCodesLogoLinearLayout = xtreamCodesLogoLinearLayout;
        this.xtreamCodesLogoSwitch = xtreamCodesLogoSwitch;
        this.xtreamCodesMinusOrder = xtreamCodesMinusOrder;
        this.xtreamCodesOrder = xtreamCodesOrder;
        this.xtreamCodesOutputM3u8 = xtreamCodesOutputM3u8;
        this.xtreamCodesOutputNot = xtreamCodesOutputNot;
        this.xtreamCodesOutputTs = xtreamCodesOutputTs;
        this.xtreamCodesOutputType = xtreamCodesOutputType;
        this.xtreamCodesPaginationLinearLayout = xtreamCodesPaginationLinearLayout;
        this.xtreamCodesPaginationRecyclerView = xtreamCodesPaginationRecyclerView;
        this.xtreamCodesPassword = xtreamCodesPassword;
        this.xtreamCodesPlayAnalyzeduration = xtreamCodesPlayAnalyzeduration;
        this.xtreamCodesPlayCookie = xtreamCodesPlayCookie;
        this.xtreamCodesPlayHost = xtreamCodesPlayHost;
        this.xtreamCodesPlayProxy = xtreamCodesPlayProxy;
        this.xtreamCodesPlayReferer = xtreamCodesPlayReferer;
        this.xtreamCodesPlayUserAgent = xtreamCodesPlayUserAgent;
        this.xtreamCodesProxy = xtreamCodesProxy;
        this.xtreamCodesStatus = xtreamCodesStatus;
        this.xtreamCodesTimeout = xtreamCodesTimeout;
        this.xtreamCodesUpdate = xtreamCodesUpdate;
        this.xtreamCodesUrl = xtreamCodesUrl;
        this.xtreamCodesUsername = xtreamCodesUsername;
    }

    /**
     * Each lookup below follows the same three steps: record the ID in id, look the view up from
     * rootView, and break out of the labelled block on null. Recording the ID first is what lets
     * the code after the block report exactly which view was missing.
     */
    public static XtreamCodesHandleBinding inflate(LayoutInflater layoutInflater) {
        // A null parent with attachToRoot false returns the layout's own top element, not yet
        // attached anywhere. With no parent, layout_ attributes on that element are not turned
        // into layout params at this point, so the params are set by whatever container the root
        // is later added to.
        View rootView = layoutInflater.inflate(R.layout.dialog_xtream_codes_handle, null, false);
        int id;
        missingId:
        {
            // The order of these checks matters only for error reporting, because the first
            // missing ID in the sequence is the one named. For example, if both xtreamCodesDns and
            // xtreamCodesUrl were absent, the message would name xtreamCodesDns, since it is
            // checked earlier.
            id = R.id.checkAll;
            CheckBox checkAll = CompatHelper.findViewInChildren(rootView, id);
            if (checkAll == null) break missingId;
            // Card and inner view are separate lookups, so a layout that drops the inner TextView
            // or ImageView fails even when its card is present.
            id = R.id.firstPageCardView;
            CardView firstPageCardView = CompatHelper.findViewInChildren(rootView, id);
            if (firstPageCardView == null) break missingId;
            id = R.id.firstPageTextView;
            TextView firstPageTextView = CompatHelper.findViewInChildren(rootView, id);
            if (firstPageTextView == null) break missingId;
            id = R.id.lastPageCardView;
            CardView lastPageCardView = CompatHelper.findViewInChildren(rootView, id);
            if (lastPageCardView == null) break missingId;
            id = R.id.lastPageTextView;
            TextView lastPageTextView = CompatHelper.findViewInChildren(rootView, id);
            if (lastPageTextView == null) break missingId;
            id = R.id.nextPageCardView;
            CardView nextPageCardView = CompatHelper.findViewInChildren(rootView, id);
            if (nextPageCardView == null) break missingId;
            id = R.id.nextPageEllipsisCardView;
            CardView nextPageEllipsisCardView = CompatHelper.findViewInChildren(rootView, id);
            if (nextPageEllipsisCardView == null) break missingId;
            id = R.id.nextPageEllipsisImageView;
            ImageView nextPageEllipsisImageView = CompatHelper.findViewInChildren(rootView, id);
            if (nextPageEllipsisImageView == null) break missingId;
            id = R.id.nextPageImageView;
            ImageView nextPageImageView = CompatHelper.findViewInChildren(rootView, id);
            if (nextPageImageView == null) break missingId;
            id = R.id.prevPageCardView;
            CardView prevPageCardView = CompatHelper.findViewInChildren(rootView, id);
            if (prevPageCardView == null) break missingId;
            id = R.id.prevPageEllipsisCardView;
            CardView prevPageEllipsisCardView = CompatHelper.findViewInChildren(rootView, id);
            if (prevPageEllipsisCardView == null) break missingId;
            id = R.id.prevPageEllipsisImageView;
            ImageView prevPageEllipsisImageView = CompatHelper.findViewInChildren(rootView, id);
            if (prevPageEllipsisImageView == null) break missingId;
            id = R.id.prevPageImageView;
            ImageView prevPageImageView = CompatHelper.findViewInChildren(rootView, id);
            if (prevPageImageView == null) break missingId;
            // The classify input, its container and its RecyclerView must all exist; each one's
            // absence is reported under its own ID.
            id = R.id.xtreamCodesClassify;
            EditText xtreamCodesClassify = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesClassify == null) break missingId;
            id = R.id.xtreamCodesClassifyLinearLayout;
            LinearLayout xtreamCodesClassifyLinearLayout = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesClassifyLinearLayout == null) break missingId;
            id = R.id.xtreamCodesClassifyRecyclerView;
            RecyclerView xtreamCodesClassifyRecyclerView = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesClassifyRecyclerView == null) break missingId;
            id = R.id.xtreamCodesDecoder;
            Spinner xtreamCodesDecoder = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesDecoder == null) break missingId;
            id = R.id.xtreamCodesDns;
            Spinner xtreamCodesDns = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesDns == null) break missingId;
            id = R.id.xtreamCodesEPG;
            SwitchCompat xtreamCodesEPG = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesEPG == null) break missingId;
            id = R.id.xtreamCodesEPGApi;
            Spinner xtreamCodesEPGApi = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesEPGApi == null) break missingId;
            // Held as a TableRow, matching the type of the field it fills.
            id = R.id.xtreamCodesEPGApiLinearLayout;
            TableRow xtreamCodesEPGApiLinearLayout = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesEPGApiLinearLayout == null) break missingId;
            id = R.id.xtreamCodesHeaders;
            EditText xtreamCodesHeaders = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesHeaders == null) break missingId;
            id = R.id.xtreamCodesHeadersTemplate;
            LinearLayout xtreamCodesHeadersTemplate = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesHeadersTemplate == null) break missingId;
            id = R.id.xtreamCodesHost;
            EditText xtreamCodesHost = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesHost == null) break missingId;
            id = R.id.xtreamCodesIncreaseOrder;
            LinearLayout xtreamCodesIncreaseOrder = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesIncreaseOrder == null) break missingId;
            id = R.id.xtreamCodesLogo;
            EditText xtreamCodesLogo = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesLogo == null) break missingId;
            id = R.id.xtreamCodesLogoLinearLayout;
            TableRow xtreamCodesLogoLinearLayout = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesLogoLinearLayout == null) break missingId;
            id = R.id.xtreamCodesLogoSwitch;
            SwitchCompat xtreamCodesLogoSwitch = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesLogoSwitch == null) break missingId;
            id = R.id.xtreamCodesMinusOrder;
            LinearLayout xtreamCodesMinusOrder = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesMinusOrder == null) break missingId;
            id = R.id.xtreamCodesOrder;
            EditText xtreamCodesOrder = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesOrder == null) break missingId;
            // The group being present does not stand in for a missing button, since each button is
            // checked on its own.
            id = R.id.xtreamCodesOutputM3u8;
            RadioButton xtreamCodesOutputM3u8 = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesOutputM3u8 == null) break missingId;
            id = R.id.xtreamCodesOutputNot;
            RadioButton xtreamCodesOutputNot = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesOutputNot == null) break missingId;
            id = R.id.xtreamCodesOutputTs;
            RadioButton xtreamCodesOutputTs = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesOutputTs == null) break missingId;
            id = R.id.xtreamCodesOutputType;
            RadioGroup xtreamCodesOutputType = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesOutputType == null) break missingId;
            id = R.id.xtreamCodesPaginationLinearLayout;
            LinearLayout xtreamCodesPaginationLinearLayout = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesPaginationLinearLayout == null) break missingId;
            id = R.id.xtreamCodesPaginationRecyclerView;
            RecyclerView xtreamCodesPaginationRecyclerView = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesPaginationRecyclerView == null) break missingId;
            id = R.id.xtreamCodesPassword;
            EditText xtreamCodesPassword = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesPassword == null) break missingId;
            // These EditText lookups run in name order. The return call must pass them in the same
            // order, because the compiler cannot tell adjacent EditText parameters apart.
            id = R.id.xtreamCodesPlayAnalyzeduration;
            EditText xtreamCodesPlayAnalyzeduration = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesPlayAnalyzeduration == null) break missingId;
            id = R.id.xtreamCodesPlayCookie;
            EditText xtreamCodesPlayCookie = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesPlayCookie == null) break missingId;
            id = R.id.xtreamCodesPlayHost;
            EditText xtreamCodesPlayHost = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesPlayHost == null) break missingId;
            id = R.id.xtreamCodesPlayProxy;
            EditText xtreamCodesPlayProxy = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesPlayProxy == null) break missingId;
            id = R.id.xtreamCodesPlayReferer;
            EditText xtreamCodesPlayReferer = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesPlayReferer == null) break missingId;
            id = R.id.xtreamCodesPlayUserAgent;
            EditText xtreamCodesPlayUserAgent = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesPlayUserAgent == null) break missingId;
            id = R.id.xtreamCodesProxy;
            EditText xtreamCodesProxy = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesProxy == null) break missingId;
            id = R.id.xtreamCodesStatus;
            SwitchCompat xtreamCodesStatus = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesStatus == null) break missingId;
            id = R.id.xtreamCodesTimeout;
            Spinner xtreamCodesTimeout = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesTimeout == null) break missingId;
            // The four type views here are required, so inflation fails if any is missing, but
            // none is passed to the constructor and the binding has no field for them. Code that
            // needs them must look them up again from root.
            id = R.id.xtreamCodesTypeAll;
            RadioButton xtreamCodesTypeAll = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesTypeAll == null) break missingId;
            id = R.id.xtreamCodesTypeLive;
            RadioButton xtreamCodesTypeLive = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesTypeLive == null) break missingId;
            id = R.id.xtreamCodesTypeRadioGroup;
            RadioGroup xtreamCodesTypeRadioGroup = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesTypeRadioGroup == null) break missingId;
            id = R.id.xtreamCodesTypeVod;
            RadioButton xtreamCodesTypeVod = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesTypeVod == null) break missingId;
            // Lookups resume in name order after the type views; a failure here happens only after
            // every earlier view was found.
            id = R.id.xtreamCodesUpdate;
            Spinner xtreamCodesUpdate = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesUpdate == null) break missingId;
            id = R.id.xtreamCodesUrl;
            EditText xtreamCodesUrl = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesUrl == null) break missingId;
            id = R.id.xtreamCodesUsername;
            EditText xtreamCodesUsername = CompatHelper.findViewInChildren(rootView, id);
            if (xtreamCodesUsername == null) break missingId;
            // Reached only when every lookup above found a view. The root cast is the last check:
            // if the layout's top element is not a TableLayout, a ClassCastException is thrown
            // here rather than the missing-view exception.
            return new XtreamCodesHandleBinding(
                    (TableLayout) rootView,
                    checkAll,
                    firstPageCardView,
                    firstPageTextView,
                    lastPageCardView,
                    lastPageTextView,
                    nextPageCardView,
                    nextPageEllipsisCardView,
                    nextPageEllipsisImageView,
                    nextPageImageView,
                    prevPageCardView,
                    prevPageEllipsisCardView,
                    prevPageEllipsisImageView,
                    prevPageImageView,
                    xtreamCodesClassify,
                    xtreamCodesClassifyLinearLayout,
                    xtreamCodesClassifyRecyclerView,
                    xtreamCodesDecoder,
                    xtreamCodesDns,
                    xtreamCodesEPG,
                    xtreamCodesEPGApi,
                    xtreamCodesEPGApiLinearLayout,
                    xtreamCodesHeaders,
                    xtreamCodesHeadersTemplate,
                    xtreamCodesHost,
                    xtreamCodesIncreaseOrder,
                    xtreamCodesLogo,
                    xtreamCodesLogoLinearLayout,
                    xtreamCodesLogoSwitch,
                    xtreamCodesMinusOrder,
                    xtreamCodesOrder,
                    xtreamCodesOutputM3u8,
                    xtreamCodesOutputNot,
                    xtreamCodesOutputTs,
                    xtreamCodesOutputType,
                    xtreamCodesPaginationLinearLayout,
                    xtreamCodesPaginationRecyclerView,
                    xtreamCodesPassword,
                    xtreamCodesPlayAnalyzeduration,
                    xtreamCodesPlayCookie,
                    xtreamCodesPlayHost,
                    xtreamCodesPlayProxy,
                    xtreamCodesPlayReferer,
                    xtreamCodesPlayUserAgent,
                    xtreamCodesProxy,
                    xtreamCodesStatus,
                    xtreamCodesTimeout,
                    xtreamCodesUpdate,
                    xtreamCodesUrl,
                    xtreamCodesUsername
            );
        }
        // Runs only after a break, with id holding the first ID that was not found.
        // getResourceName turns it into a package:id/name string, ending in id/xtreamCodesTimeout
        // when that view is the one missing, so callers get a failure that names the view instead
        // of a binding with null fields.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
