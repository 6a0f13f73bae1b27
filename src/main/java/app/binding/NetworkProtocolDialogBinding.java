/*
 * Inflates the network protocol dialog layout and gathers its child widgets into one object of
 * public final fields, one per widget, so dialog code can reach them without repeated lookups.
 * inflate is the entry point: it inflates the layout, looks up each child by resource id in a
 * fixed sequence, and only when every lookup succeeds passes the results positionally to the
 * constructor together with the root cast to TableLayout. If a lookup yields null, inflate throws
 * a NullPointerException naming that id's resource instead of returning a partly filled binding.
 * Apart from the view references, the object keeps no state.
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
 * Field names follow the layout ids but are normalised in places: checkAllBox comes from
 * R.id.checkAll, and fields ending in Card, Text, Image, Row, Layout or List come from ids ending
 * in CardView, TextView, ImageView, LinearLayout or RecyclerView. Searching the layout for a field
 * name may therefore find nothing.
 */
public final class NetworkProtocolDialogBinding {
  /**
   * The inflated layout root, cast to TableLayout in inflate; every other field is looked up
   * starting from this view, and this is the view a caller places into the dialog.
   */
  public final TableLayout rootView;

  /**
   * Fields, constructor parameters and the lookups in inflate all follow the same order, sorted by
   * layout id, which lets the three lists be checked against each other when a widget is added or
   * removed.
   */
  public final CheckBox checkAllBox;

  public final CardView firstPageCard;

  public final TextView firstPageText;

  public final CardView lastPageCard;

  public final TextView lastPageText;

  public final EditText networkBody;

  /**
   * A TableRow even though its id is networkBodyLinearLayout; networkEpgApiRow and networkLogoRow
   * are likewise TableRows bound from ids ending in LinearLayout.
   */
  public final TableRow networkBodyRow;

  public final EditText networkClassify;

  public final LinearLayout networkClassifyLayout;

  /**
   * Bound from R.id.networkClassifyRecyclerView; the binding neither sets an adapter nor sets a
   * layout manager, so that is left to the code using the dialog.
   */
  public final RecyclerView networkClassifyList;

  /**
   * The Spinner fields (networkDns, networkEpgApi, networkPlayDecoder, networkScript,
   * networkTimeout, networkUpdate) arrive without adapters or listeners from this class, which
   * configures no widget.
   */
  public final Spinner networkDns;

  /**
   * networkEpg comes from R.id.networkEPG; it, networkLogoSwitch and networkStatus are AndroidX
   * SwitchCompat widgets, not the platform Switch.
   */
  public final SwitchCompat networkEpg;

  public final Spinner networkEpgApi;

  public final TableRow networkEpgApiRow;

  public final EditText networkHeader;

  public final LinearLayout networkHeaderTemplate;

  public final EditText networkHost;

  public final LinearLayout networkIncreaseOrder;

  public final EditText networkLogo;

  public final TableRow networkLogoRow;

  public final SwitchCompat networkLogoSwitch;

  public final LinearLayout networkMinusOrder;

  public final EditText networkName;

  public final EditText networkOrder;

  public final LinearLayout networkPaginationLayout;

  public final RecyclerView networkPaginationList;

  public final EditText networkPlayAnalyzeDuration;

  public final EditText networkPlayCookie;

  public final Spinner networkPlayDecoder;

  public final EditText networkPlayHeaders;

  public final LinearLayout networkPlayHeadersTemplate;

  public final EditText networkPlayHost;

  public final EditText networkPlayProxy;

  public final EditText networkPlayReferer;

  public final EditText networkPlayUserAgent;

  public final EditText networkProxy;

  /**
   * Bound from the ids networkRequestMethodGET and networkRequestMethodPOST; the field names use
   * mixed case instead.
   */
  public final RadioButton networkRequestMethodGet;

  public final RadioButton networkRequestMethodPost;

  public final RadioGroup networkRequestMethodRadioGroup;

  public final Spinner networkScript;

  public final SwitchCompat networkStatus;

  public final Spinner networkTimeout;

  public final Spinner networkUpdate;

  public final RadioButton networkUpdateMethodAsync;

  public final RadioGroup networkUpdateMethodRadioGroup;

  public final RadioButton networkUpdateMethodSync;

  public final EditText networkUrl;

  /**
   * The pagination controls (first and last page card and text, plus next and previous page cards,
   * ellipsis cards and images) are required like the form fields, so inflate fails on a layout
   * that lacks any of them.
   */
  public final CardView nextPageCard;

  public final CardView nextPageEllipsisCard;

  public final ImageView nextPageEllipsisImage;

  public final ImageView nextPageImage;

  public final CardView prevPageCard;

  public final CardView prevPageEllipsisCard;

  public final ImageView prevPageEllipsisImage;

  public final ImageView prevPageImage;

  /**
   * Stores each argument unchanged without null checks; only inflate guarantees non-null views.
   * Arguments are positional and many share a type, so a swapped pair of EditText or Spinner
   * arguments compiles and binds a field to the wrong widget.
   */
  public NetworkProtocolDialogBinding(TableLayout rootView, CheckBox checkAll,
      CardView firstPageCardView, TextView firstPageTextView,
      CardView lastPageCardView, TextView lastPageTextView,
      EditText networkBody, TableRow networkBodyLinearLayout,
      EditText networkClassify, LinearLayout networkClassifyLinearLayout,
      RecyclerView networkClassifyRecyclerView, Spinner networkDns,
      SwitchCompat networkEPG, Spinner networkEPGApi,
      TableRow networkEPGApiLinearLayout, EditText networkHeader,
      LinearLayout networkHeaderTemplate, EditText networkHost,
      LinearLayout networkIncreaseOrder, EditText networkLogo,
      TableRow networkLogoLinearLayout, SwitchCompat networkLogoSwitch,
      LinearLayout networkMinusOrder, EditText networkName,
      EditText networkOrder, LinearLayout networkPaginationLinearLayout,
      RecyclerView networkPaginationRecyclerView,
      EditText networkPlayAnalyzeduration, EditText networkPlayCookie,
      Spinner networkPlayDecoder, EditText networkPlayHeaders,
      LinearLayout networkPlayHeadersTemplate, EditText networkPlayHost,
      EditText networkPlayProxy, EditText networkPlayReferer,
      EditText networkPlayUserAgent, EditText networkProxy,
      RadioButton networkRequestMethodGET, RadioButton networkRequestMethodPOST,
      RadioGroup networkRequestMethodRadioGroup, Spinner networkScript,
      SwitchCompat networkStatus, Spinner networkTimeout,
      Spinner networkUpdate, RadioButton networkUpdateMethodAsync,
      RadioGroup networkUpdateMethodRadioGroup,
      RadioButton networkUpdateMethodSync, EditText networkUrl,
      CardView nextPageCardView, CardView nextPageEllipsisCardView,
      ImageView nextPageEllipsisImageView, ImageView nextPageImageView,
      CardView prevPageCardView, CardView prevPageEllipsisCardView,
      ImageView prevPageEllipsisImageView, ImageView prevPageImageView) {
    this.rootView = rootView;
    this.checkAllBox = checkAll;
    this.firstPageCard = firstPageCardView;
    this.firstPageText = firstPageTextView;
    this.lastPageCard = lastPageCardView;
    this.lastPageText = lastPageTextView;
    this.networkBody = networkBody;
    this.networkBodyRow = networkBodyLinearLayout;
    this.networkClassify = networkClassify;
    this.networkClassifyLayout = networkClassifyLinearLayout;
    this.networkClassifyList = networkClassifyRecyclerView;
    this.networkDns = networkDns;
    this.networkEpg = networkEPG;
    this.networkEpgApi = networkEPGApi;
    this.networkEpgApiRow = networkEPGApiLinearLayout;
    this.networkHeader = networkHeader;
    this.networkHeaderTemplate = networkHeaderTemplate;
    this.networkHost = networkHost;
    this.networkIncreaseOrder = networkIncreaseOrder;
    this.networkLogo = networkLogo;
    this.networkLogoRow = networkLogoLinearLayout;
    this.networkLogoSwitch = networkLogoSwitch;
    this.networkMinusOrder = networkMinusOrder;
    this.networkName = networkName;
    this.networkOrder = networkOrder;
    this.networkPaginationLayout = networkPaginationLinearLayout;
    this.networkPaginationList = networkPaginationRecyclerView;
    this.networkPlayAnalyzeDuration = networkPlayAnalyzeduration;
    this.networkPlayCookie = networkPlayCookie;
    this.networkPlayDecoder = networkPlayDecoder;
    this.networkPlayHeaders = networkPlayHeaders;
    this.networkPlayHeadersTemplate = networkPlayHeadersTemplate;
    this.networkPlayHost = networkPlayHost;
    this.networkPlayProxy = networkPlayProxy;
    this.networkPlayReferer = networkPlayReferer;
    this.networkPlayUserAgent = networkPlayUserAgent;
    this.networkProxy = networkProxy;
    this.networkRequestMethodGet = networkRequestMethodGET;
    this.networkRequestMethodPost = networkRequestMethodPOST;
    this.networkRequestMethodRadioGroup = networkRequestMethodRadioGroup;
    this.networkScript = networkScript;
    this.networkStatus = networkStatus;
    this.networkTimeout = networkTimeout;
    this.networkUpdate = networkUpdate;
    this.networkUpdateMethodAsync = networkUpdateMethodAsync;
    this.networkUpdateMethodRadioGroup = networkUpdateMethodRadioGroup;
    this.networkUpdateMethodSync = networkUpdateMethodSync;
    this.networkUrl = networkUrl;
    this.nextPageCard = nextPageCardView;
    this.nextPageEllipsisCard = nextPageEllipsisCardView;
    this.nextPageEllipsisImage = nextPageEllipsisImageView;
    this.nextPageImage = nextPageImageView;
    this.prevPageCard = prevPageCardView;
    this.prevPageEllipsisCard = prevPageEllipsisCardView;
    this.prevPageEllipsisImage = prevPageEllipsisImageView;
    this.prevPageImage = prevPageImageView;
  }

  // Inflates the dialog layout and binds every child; throws if a required view is absent.
  public static NetworkProtocolDialogBinding inflate(LayoutInflater inflater) {
    // Inflating with a null parent and attachToRoot false returns the root detached; its layout_
    // attributes are not turned into LayoutParams until a caller adds it to a container.
    View view = inflater.inflate(R.layout.dialog_network_protocol_handle, null, false);
    // Records the id about to be looked up; it is assigned before each lookup so that, when a
    // break leaves the block, it holds the id of the view that was missing. Java's
    // definite-assignment rules accept its use after the block only because every break follows
    // such an assignment.
    int id;
    // A labelled block used as a forward jump: its only normal exit is the return at its end, so
    // reaching the code after it always means some lookup returned null.
    missingId: {
      id = R.id.checkAll;
      // The cast runs before the null check; a null result casts without error, but a view of
      // another class under this id would throw ClassCastException here instead of the
      // missing-view exception.
      CheckBox checkAll = (CheckBox) CompatHelper.findViewInChildren(view, R.id.checkAll);
      if (checkAll == null) {
        break missingId;
      }

      id = R.id.firstPageCardView;
      CardView firstPageCardView = (CardView) CompatHelper.findViewInChildren(view, R.id.firstPageCardView);
      if (firstPageCardView == null) {
        break missingId;
      }

      id = R.id.firstPageTextView;
      TextView firstPageTextView = (TextView) CompatHelper.findViewInChildren(view, R.id.firstPageTextView);
      if (firstPageTextView == null) {
        break missingId;
      }

      id = R.id.lastPageCardView;
      CardView lastPageCardView = (CardView) CompatHelper.findViewInChildren(view, R.id.lastPageCardView);
      if (lastPageCardView == null) {
        break missingId;
      }

      id = R.id.lastPageTextView;
      TextView lastPageTextView = (TextView) CompatHelper.findViewInChildren(view, R.id.lastPageTextView);
      if (lastPageTextView == null) {
        break missingId;
      }

      id = R.id.networkBody;
      EditText networkBody = (EditText) CompatHelper.findViewInChildren(view, R.id.networkBody);
      if (networkBody == null) {
        break missingId;
      }

      // The id ends in LinearLayout yet the result is cast to TableRow, so the layout must declare
      // a TableRow or a subclass under this id; the same applies to networkEPGApiLinearLayout and
      // networkLogoLinearLayout below.
      id = R.id.networkBodyLinearLayout;
      TableRow networkBodyLinearLayout = (TableRow) CompatHelper.findViewInChildren(view, R.id.networkBodyLinearLayout);
      if (networkBodyLinearLayout == null) {
        break missingId;
      }

      id = R.id.networkClassify;
      EditText networkClassify = (EditText) CompatHelper.findViewInChildren(view, R.id.networkClassify);
      if (networkClassify == null) {
        break missingId;
      }

      id = R.id.networkClassifyLinearLayout;
      LinearLayout networkClassifyLinearLayout = (LinearLayout) CompatHelper.findViewInChildren(view,
          R.id.networkClassifyLinearLayout);
      if (networkClassifyLinearLayout == null) {
        break missingId;
      }

      id = R.id.networkClassifyRecyclerView;
      RecyclerView networkClassifyRecyclerView = (RecyclerView) CompatHelper.findViewInChildren(view,
          R.id.networkClassifyRecyclerView);
      if (networkClassifyRecyclerView == null) {
        break missingId;
      }

      id = R.id.networkDns;
      Spinner networkDns = (Spinner) CompatHelper.findViewInChildren(view, R.id.networkDns);
      if (networkDns == null) {
        break missingId;
      }

      id = R.id.networkEPG;
      SwitchCompat networkEPG = (SwitchCompat) CompatHelper.findViewInChildren(view, R.id.networkEPG);
      if (networkEPG == null) {
        break missingId;
      }

      id = R.id.networkEPGApi;
      Spinner networkEPGApi = (Spinner) CompatHelper.findViewInChildren(view, R.id.networkEPGApi);
      if (networkEPGApi == null) {
        break missingId;
      }

      id = R.id.networkEPGApiLinearLayout;
      TableRow networkEPGApiLinearLayout = (TableRow) CompatHelper.findViewInChildren(view,
          R.id.networkEPGApiLinearLayout);
      if (networkEPGApiLinearLayout == null) {
        break missingId;
      }

      id = R.id.networkHeader;
      EditText networkHeader = (EditText) CompatHelper.findViewInChildren(view, R.id.networkHeader);
      if (networkHeader == null) {
        break missingId;
      }

      id = R.id.networkHeaderTemplate;
      LinearLayout networkHeaderTemplate = (LinearLayout) CompatHelper.findViewInChildren(view,
          R.id.networkHeaderTemplate);
      if (networkHeaderTemplate == null) {
        break missingId;
      }

      id = R.id.networkHost;
      EditText networkHost = (EditText) CompatHelper.findViewInChildren(view, R.id.networkHost);
      if (networkHost == null) {
        break missingId;
      }

      id = R.id.networkIncreaseOrder;
      LinearLayout networkIncreaseOrder = (LinearLayout) CompatHelper.findViewInChildren(view,
          R.id.networkIncreaseOrder);
      if (networkIncreaseOrder == null) {
        break missingId;
      }

      id = R.id.networkLogo;
      EditText networkLogo = (EditText) CompatHelper.findViewInChildren(view, R.id.networkLogo);
      if (networkLogo == null) {
        break missingId;
      }

      id = R.id.networkLogoLinearLayout;
      TableRow networkLogoLinearLayout = (TableRow) CompatHelper.findViewInChildren(view,
          R.id.networkLogoLinearLayout);
      if (networkLogoLinearLayout == null) {
        break missingId;
      }

      id = R.id.networkLogoSwitch;
      SwitchCompat networkLogoSwitch = (SwitchCompat) CompatHelper.findViewInChildren(view,
          R.id.networkLogoSwitch);
      if (networkLogoSwitch == null) {
        break missingId;
      }

      id = R.id.networkMinusOrder;
      LinearLayout networkMinusOrder = (LinearLayout) CompatHelper.findViewInChildren(view,
          R.id.networkMinusOrder);
      if (networkMinusOrder == null) {
        break missingId;
      }

      id = R.id.networkName;
      EditText networkName = (EditText) CompatHelper.findViewInChildren(view, R.id.networkName);
      if (networkName == null) {
        break missingId;
      }

      id = R.id.networkOrder;
      EditText networkOrder = (EditText) CompatHelper.findViewInChildren(view, R.id.networkOrder);
      if (networkOrder == null) {
        break missingId;
      }

      id = R.id.networkPaginationLinearLayout;
      LinearLayout networkPaginationLinearLayout = (LinearLayout) CompatHelper.findViewInChildren(view,
          R.id.networkPaginationLinearLayout);
      if (networkPaginationLinearLayout == null) {
        break missingId;
      }

      id = R.id.networkPaginationRecyclerView;
      RecyclerView networkPaginationRecyclerView = (RecyclerView) CompatHelper.findViewInChildren(view,
          R.id.networkPaginationRecyclerView);
      if (networkPaginationRecyclerView == null) {
        break missingId;
      }

      // The id keeps a lower-case d (networkPlayAnalyzeduration) while the field is named
      // networkPlayAnalyzeDuration.
      id = R.id.networkPlayAnalyzeduration;
      EditText networkPlayAnalyzeduration = (EditText) CompatHelper.findViewInChildren(view,
          R.id.networkPlayAnalyzeduration);
      if (networkPlayAnalyzeduration == null) {
        break missingId;
      }

      id = R.id.networkPlayCookie;
      EditText networkPlayCookie = (EditText) CompatHelper.findViewInChildren(view, R.id.networkPlayCookie);
      if (networkPlayCookie == null) {
        break missingId;
      }

      id = R.id.networkPlayDecoder;
      Spinner networkPlayDecoder = (Spinner) CompatHelper.findViewInChildren(view, R.id.networkPlayDecoder);
      if (networkPlayDecoder == null) {
        break missingId;
      }

      id = R.id.networkPlayHeaders;
      EditText networkPlayHeaders = (EditText) CompatHelper.findViewInChildren(view, R.id.networkPlayHeaders);
      if (networkPlayHeaders == null) {
        break missingId;
      }

      id = R.id.networkPlayHeadersTemplate;
      LinearLayout networkPlayHeadersTemplate = (LinearLayout) CompatHelper.findViewInChildren(view,
          R.id.networkPlayHeadersTemplate);
      if (networkPlayHeadersTemplate == null) {
        break missingId;
      }

      id = R.id.networkPlayHost;
      EditText networkPlayHost = (EditText) CompatHelper.findViewInChildren(view, R.id.networkPlayHost);
      if (networkPlayHost == null) {
        break missingId;
      }

      id = R.id.networkPlayProxy;
      EditText networkPlayProxy = (EditText) CompatHelper.findViewInChildren(view, R.id.networkPlayProxy);
      if (networkPlayProxy == null) {
        break missingId;
      }

      id = R.id.networkPlayReferer;
      EditText networkPlayReferer = (EditText) CompatHelper.findViewInChildren(view, R.id.networkPlayReferer);
      if (networkPlayReferer == null) {
        break missingId;
      }

      id = R.id.networkPlayUserAgent;
      EditText networkPlayUserAgent = (EditText) CompatHelper.findViewInChildren(view,
          R.id.networkPlayUserAgent);
      if (networkPlayUserAgent == null) {
        break missingId;
      }

      id = R.id.networkProxy;
      EditText networkProxy = (EditText) CompatHelper.findViewInChildren(view, R.id.networkProxy);
      if (networkProxy == null) {
        break missingId;
      }

      // The first failing lookup decides the message: if networkRequestMethodGET and networkStatus
      // were both absent, the break at this step reports networkRequestMethodGET and networkStatus
      // is never looked up.
      id = R.id.networkRequestMethodGET;
      RadioButton networkRequestMethodGET = (RadioButton) CompatHelper.findViewInChildren(view,
          R.id.networkRequestMethodGET);
      if (networkRequestMethodGET == null) {
        break missingId;
      }

      id = R.id.networkRequestMethodPOST;
      RadioButton networkRequestMethodPOST = (RadioButton) CompatHelper.findViewInChildren(view,
          R.id.networkRequestMethodPOST);
      if (networkRequestMethodPOST == null) {
        break missingId;
      }

      id = R.id.networkRequestMethodRadioGroup;
      RadioGroup networkRequestMethodRadioGroup = (RadioGroup) CompatHelper.findViewInChildren(view,
          R.id.networkRequestMethodRadioGroup);
      if (networkRequestMethodRadioGroup == null) {
        break missingId;
      }

      id = R.id.networkScript;
      Spinner networkScript = (Spinner) CompatHelper.findViewInChildren(view, R.id.networkScript);
      if (networkScript == null) {
        break missingId;
      }

      id = R.id.networkStatus;
      SwitchCompat networkStatus = (SwitchCompat) CompatHelper.findViewInChildren(view, R.id.networkStatus);
      if (networkStatus == null) {
        break missingId;
      }

      id = R.id.networkTimeout;
      Spinner networkTimeout = (Spinner) CompatHelper.findViewInChildren(view, R.id.networkTimeout);
      if (networkTimeout == null) {
        break missingId;
      }

      id = R.id.networkUpdate;
      Spinner networkUpdate = (Spinner) CompatHelper.findViewInChildren(view, R.id.networkUpdate);
      if (networkUpdate == null) {
        break missingId;
      }

      id = R.id.networkUpdateMethodAsync;
      RadioButton networkUpdateMethodAsync = (RadioButton) CompatHelper.findViewInChildren(view,
          R.id.networkUpdateMethodAsync);
      if (networkUpdateMethodAsync == null) {
        break missingId;
      }

      id = R.id.networkUpdateMethodRadioGroup;
      RadioGroup networkUpdateMethodRadioGroup = (RadioGroup) CompatHelper.findViewInChildren(view,
          R.id.networkUpdateMethodRadioGroup);
      if (networkUpdateMethodRadioGroup == null) {
        break missingId;
      }

      id = R.id.networkUpdateMethodSync;
      RadioButton networkUpdateMethodSync = (RadioButton) CompatHelper.findViewInChildren(view,
          R.id.networkUpdateMethodSync);
      if (networkUpdateMethodSync == null) {
        break missingId;
      }

      id = R.id.networkUrl;
      EditText networkUrl = (EditText) CompatHelper.findViewInChildren(view, R.id.networkUrl);
      if (networkUrl == null) {
        break missingId;
      }

      // The next and previous page views are looked up last; a failure here still means every
      // earlier form widget was found.
      id = R.id.nextPageCardView;
      CardView nextPageCardView = (CardView) CompatHelper.findViewInChildren(view, R.id.nextPageCardView);
      if (nextPageCardView == null) {
        break missingId;
      }

      id = R.id.nextPageEllipsisCardView;
      CardView nextPageEllipsisCardView = (CardView) CompatHelper.findViewInChildren(view,
          R.id.nextPageEllipsisCardView);
      if (nextPageEllipsisCardView == null) {
        break missingId;
      }

      id = R.id.nextPageEllipsisImageView;
      ImageView nextPageEllipsisImageView = (ImageView) CompatHelper.findViewInChildren(view,
          R.id.nextPageEllipsisImageView);
      if (nextPageEllipsisImageView == null) {
        break missingId;
      }

      id = R.id.nextPageImageView;
      ImageView nextPageImageView = (ImageView) CompatHelper.findViewInChildren(view, R.id.nextPageImageView);
      if (nextPageImageView == null) {
        break missingId;
      }

      id = R.id.prevPageCardView;
      CardView prevPageCardView = (CardView) CompatHelper.findViewInChildren(view, R.id.prevPageCardView);
      if (prevPageCardView == null) {
        break missingId;
      }

      id = R.id.prevPageEllipsisCardView;
      CardView prevPageEllipsisCardView = (CardView) CompatHelper.findViewInChildren(view,
          R.id.prevPageEllipsisCardView);
      if (prevPageEllipsisCardView == null) {
        break missingId;
      }

      id = R.id.prevPageEllipsisImageView;
      ImageView prevPageEllipsisImageView = (ImageView) CompatHelper.findViewInChildren(view,
          R.id.prevPageEllipsisImageView);
      if (prevPageEllipsisImageView == null) {
        break missingId;
      }

      id = R.id.prevPageImageView;
      ImageView prevPageImageView = (ImageView) CompatHelper.findViewInChildren(view, R.id.prevPageImageView);
      if (prevPageImageView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast to TableLayout here, so a
      // layout whose root is another class fails with ClassCastException at this point, not with
      // the missing-view message; arguments must follow the constructor's parameter order exactly.
      return new NetworkProtocolDialogBinding((TableLayout) view, checkAll, firstPageCardView,
          firstPageTextView, lastPageCardView, lastPageTextView, networkBody, networkBodyLinearLayout,
          networkClassify, networkClassifyLinearLayout, networkClassifyRecyclerView, networkDns,
          networkEPG, networkEPGApi, networkEPGApiLinearLayout, networkHeader, networkHeaderTemplate,
          networkHost, networkIncreaseOrder, networkLogo, networkLogoLinearLayout, networkLogoSwitch,
          networkMinusOrder, networkName, networkOrder, networkPaginationLinearLayout,
          networkPaginationRecyclerView, networkPlayAnalyzeduration, networkPlayCookie,
          networkPlayDecoder, networkPlayHeaders, networkPlayHeadersTemplate, networkPlayHost,
          networkPlayProxy, networkPlayReferer, networkPlayUserAgent, networkProxy,
          networkRequestMethodGET, networkRequestMethodPOST, networkRequestMethodRadioGroup,
          networkScript, networkStatus, networkTimeout, networkUpdate, networkUpdateMethodAsync,
          networkUpdateMethodRadioGroup, networkUpdateMethodSync, networkUrl, nextPageCardView,
          nextPageEllipsisCardView, nextPageEllipsisImageView, nextPageImageView, prevPageCardView,
          prevPageEllipsisCardView, prevPageEllipsisImageView, prevPageImageView);
    }
    // getResourceName gives the full package:type/entry name for id; for a missing networkDns the
    // message ends in id/networkDns, which identifies the layout entry to look for.
    String resourceName = view.getResources().getResourceName(id);
    // inflate therefore never returns null: it either returns a fully bound object or throws here
    // with the name of the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
