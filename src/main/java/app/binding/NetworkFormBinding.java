/*
 * Holds references to form widgets in public final fields whose declared types are broad (View,
 * TextView, EditText, LinearLayout, Spinner), so one holder can be filled from two different sets
 * of widgets. The first constructor takes concrete widgets such as Button and AlphaTileView and
 * stores each under the field of the same name. The second takes the widgets of a network form
 * table and stores each in a field whose type accepts it but whose name does not match it. The
 * object only stores references; it performs no lookups, checks or widget setup.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.skydoves.colorpickerview.AlphaTileView;

/**
 * Every field is final, so each constructor must assign each field exactly once; a new field has
 * to be assigned in both constructors or the class will not compile.
 */
public final class NetworkFormBinding {
  public final LinearLayout buttonLayout;

  /**
   * Typed as View because it receives a Button from the first constructor and a LinearLayout
   * (networkHeaderTemplate) from the second.
   */
  public final View actionView;

  public final EditText eleventhEditText;

  public final EditText fifthEditText;

  public final EditText fourthEditText;

  public final EditText ninthEditText;

  /**
   * The TextView type lets it hold a plain TextView or, through the second constructor, the
   * EditText networkPlayAnalyzeDuration, since EditText extends TextView.
   */
  public final TextView primaryText;

  public final EditText seventhEditText;

  public final View shadowView;

  public final EditText sixthEditText;

  public final EditText tenthEditText;

  public final TextView tertiaryText;

  public final View backgroundView;

  public final EditText editText;

  /**
   * Receives a TextView in the first constructor but the networkEpgApi Spinner in the second, so
   * code reading it cannot assume it displays text.
   */
  public final View labelView;

  public final Spinner spinner;

  public final View subLabelView;

  public final LinearLayout containerLayout;

  public final View markerView;

  public final View badgeView;

  public final View extraView;

  public final EditText secondEditText;

  /**
   * RadioButton is a TextView subclass, which is why the sync and async update-method radio
   * buttons of the second constructor fit captionText and hintText.
   */
  public final TextView captionText;

  public final View overlayView;

  public final View dividerView;

  public final EditText eighthEditText;

  public final TextView secondaryText;

  public final EditText thirdEditText;

  public final TextView quinaryText;

  public final View frameView;

  public final TextView hintText;

  public final View iconView;

  public final TextView quaternaryText;

  /**
   * Parameter order differs from field order, and many parameters share a type (EditText,
   * TextView, AlphaTileView), so swapping two same-typed arguments at a call site still compiles
   * and stores the wrong widget in a field.
   */
  public NetworkFormBinding(LinearLayout containerLayout, Spinner spinner,
      EditText editText, TextView labelView, TextView subLabelView,
      EditText secondEditText, TextView extraView, TextView primaryText,
      EditText thirdEditText, TextView secondaryText,
      TextView tertiaryText, EditText fourthEditText,
      TextView quaternaryText, TextView quinaryText, Button actionView,
      LinearLayout buttonLayout, AlphaTileView badgeView, EditText fifthEditText,
      AlphaTileView iconView, EditText sixthEditText, EditText seventhEditText,
      TextView markerView, TextView captionText, EditText eighthEditText,
      TextView hintText, TextView dividerView, EditText ninthEditText,
      TextView overlayView, TextView backgroundView, AlphaTileView frameView,
      EditText tenthEditText, AlphaTileView shadowView,
      EditText eleventhEditText) {
    this.buttonLayout = buttonLayout;
    this.actionView = actionView;
    this.eleventhEditText = eleventhEditText;
    this.fifthEditText = fifthEditText;
    this.fourthEditText = fourthEditText;
    this.ninthEditText = ninthEditText;
    this.primaryText = primaryText;
    this.seventhEditText = seventhEditText;
    // The four AlphaTileView arguments (badgeView, iconView, frameView, shadowView) are kept only
    // as View, so their AlphaTileView-specific methods need a cast when read back.
    this.shadowView = shadowView;
    this.sixthEditText = sixthEditText;
    this.tenthEditText = tenthEditText;
    this.tertiaryText = tertiaryText;
    this.backgroundView = backgroundView;
    this.editText = editText;
    this.labelView = labelView;
    this.spinner = spinner;
    this.subLabelView = subLabelView;
    this.containerLayout = containerLayout;
    this.markerView = markerView;
    this.badgeView = badgeView;
    this.extraView = extraView;
    this.secondEditText = secondEditText;
    this.captionText = captionText;
    this.overlayView = overlayView;
    this.dividerView = dividerView;
    this.eighthEditText = eighthEditText;
    this.secondaryText = secondaryText;
    this.thirdEditText = thirdEditText;
    this.quinaryText = quinaryText;
    this.frameView = frameView;
    this.hintText = hintText;
    this.iconView = iconView;
    this.quaternaryText = quaternaryText;
  }

  // The table layout itself is not kept; containerLayout is stored instead.
  public NetworkFormBinding(TableLayout rootView, Spinner networkDns,
      Spinner networkEpgApi, EditText networkUrl,
      EditText networkHost, LinearLayout networkClassifyLayout,
      EditText networkClassify, LinearLayout networkPaginationLayout,
      RadioButton networkUpdateMethodSync, RadioButton networkUpdateMethodAsync,
      RadioGroup networkUpdateMethodRadioGroup, TableRow networkEpgApiRow,
      EditText networkHeader, EditText networkBody,
      LinearLayout networkHeaderTemplate, LinearLayout networkPlayHeadersTemplate,
      EditText networkProxy, EditText networkPlayUserAgent,
      EditText networkPlayReferer, EditText networkPlayProxy,
      EditText networkPlayHeaders, EditText networkPlayHost,
      EditText networkPlayAnalyzeDuration, LinearLayout iconLayout,
      LinearLayout markerLayout, TableRow backgroundRow,
      EditText secondaryEditText, EditText tertiaryEditText,
      TableRow frameRow, SwitchCompat shadowSwitch,
      Spinner subLabelSpinner, Spinner extraSpinner,
      EditText quaternaryEditText, EditText quinaryEditText) {
    // Each widget goes to a field whose type accepts it, whatever its name: networkDns to spinner,
    // networkUrl to editText, networkHost to secondEditText. The edit texts from networkHeader to
    // networkPlayHost, skipping the two template layouts, fill fourthEditText to eleventhEditText
    // in parameter order.
    this.spinner = networkDns;
    this.labelView = networkEpgApi;
    this.editText = networkUrl;
    this.secondEditText = networkHost;
    this.containerLayout = networkClassifyLayout;
    this.thirdEditText = networkClassify;
    this.buttonLayout = networkPaginationLayout;
    this.captionText = networkUpdateMethodSync;
    this.hintText = networkUpdateMethodAsync;
    this.dividerView = networkUpdateMethodRadioGroup;
    this.overlayView = networkEpgApiRow;
    this.fourthEditText = networkHeader;
    this.fifthEditText = networkBody;
    this.actionView = networkHeaderTemplate;
    this.badgeView = networkPlayHeadersTemplate;
    this.sixthEditText = networkProxy;
    this.seventhEditText = networkPlayUserAgent;
    this.eighthEditText = networkPlayReferer;
    this.ninthEditText = networkPlayProxy;
    this.tenthEditText = networkPlayHeaders;
    this.eleventhEditText = networkPlayHost;
    this.primaryText = networkPlayAnalyzeDuration;
    // iconView and markerView receive LinearLayouts here, whereas the first constructor gives them
    // an AlphaTileView and a TextView, so readers of these fields see different widget classes
    // depending on which constructor ran.
    this.iconView = iconLayout;
    this.markerView = markerLayout;
    this.backgroundView = backgroundRow;
    this.secondaryText = secondaryEditText;
    this.tertiaryText = tertiaryEditText;
    this.frameView = frameRow;
    // shadowView gets a SwitchCompat here instead of an AlphaTileView, and subLabelView and
    // extraView get Spinners instead of TextViews.
    this.shadowView = shadowSwitch;
    this.subLabelView = subLabelSpinner;
    this.extraView = extraSpinner;
    this.quaternaryText = quaternaryEditText;
    this.quinaryText = quinaryEditText;
  }
}
