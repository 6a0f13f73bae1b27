/*
 * Shows a dialog for editing the channel and group list look: widths, text sizes, a font and four
 * colors. onCreateView() inflates the layout, looks up every required view and wraps them in a
 * NetworkFormBinding. It then fills the font spinner, copies the stored config into the views with
 * fillViews() and attaches the click, touch and spinner listeners. showColorPicker() opens a
 * picker for one color tile and its hex field. saveUiConfig() writes a config builder to
 * config/app_ui.dat and hands it to the group adapter. dismissAnimated() closes the dialog, with
 * or without an exit animation depending on the "animation" setting.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;
import android.os.Bundle;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.ClickHandler;
import app.binding.NetworkFormBinding;
import app.callback2.ViewUtils;
import app.channel.edit.ProtocolUtils;
import app.channel.ui.GroupPanel;
import app.compat.CompatHelper;
import app.overlay.OverlayUtils;
import app.ui.colorpicker.ColorPickerDialog;
import app.ui.colorpicker.ColorConfirmListener;
import app.date.FileUtils;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.UI;
import com.skydoves.colorpickerview.AlphaTileView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Both static helpers work without a dialog instance. The instance methods need the dialog window,
 * which exists only once the fragment's dialog has been created.
 */
public class FontSettingsPage extends androidx.fragment.app.DialogFragment {
  /**
   * Serializes the builder's current state, so any edits made to it before this call are what gets
   * stored. The file is opened without append, so each save replaces the whole previous config
   * rather than adding to it.
   */
  public static void saveUiConfig(UI.UIConfig.Builder ui) {
    // The relative path is resolved by FileUtils. An empty or null result means no usable
    // location, and the method then reports it and writes nothing.
    String filePath = FileUtils.prepareFilePath("config/app_ui.dat");
    // On this early return nothing is written and the group adapter is not updated, so the shown
    // look and the file stay as they were.
    if (TextUtils.isEmpty(filePath)) {
      CompatHelper.showDialogWithCode(2, "获取路径错误！");
      return;
    }
    // try-with-resources closes the stream on both success and failure. A failed write can still
    // leave a truncated file behind, because opening the stream already emptied it.
    try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
      // build() creates an immutable message from the builder, and writeTo() streams its binary
      // protobuf encoding. If this throws, control jumps to the catch and the adapter update below
      // is skipped, so the adapter only gets settings that were written.
      ui.build().writeTo(outputStream);
      // The group list takes the look from here; the callers refresh it (and the channel list).
      if (GroupPanel.groupAdapter != null) {
        GroupPanel.groupAdapter.setUi(ui);
      }
    } catch (IOException e) {
      // Any I/O failure, on open, write or close, is shown to the user with the same code 2 used
      // for the path error above. It is not rethrown, so callers cannot tell a failed save from a
      // successful one.
      CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
    }
  }

  /**
   * Copies the current config into the form views. It only sets values; the listeners are attached
   * separately in onCreateView().
   */
  public static void fillViews(NetworkFormBinding b) {
    // A separate builder is fetched here; edits made through the builder held by the color tile
    // listeners are not seen by this call unless buildUiConfig() reflects them.
    UI.UIConfig.Builder ui = OverlayUtils.buildUiConfig();
    // The selected background goes to frameView and the selected text color to shadowView. The
    // focus background goes to badgeView and the focus color to iconView. The click listeners in
    // onCreateView() attach to the same four tiles.
    int selectedColor = ui.getSelectedBackground();
    ((AlphaTileView) b.frameView).setPaintColor(selectedColor);
    ((AlphaTileView) b.shadowView).setPaintColor(ui.getSelectedColor());
    ((AlphaTileView) b.badgeView).setPaintColor(ui.getFocusBackground());
    ((AlphaTileView) b.iconView).setPaintColor(ui.getFocusColor());

    // Numeric settings are shown as plain decimal text. The paired edit fields are fourthEditText
    // for channel width, ninthEditText for group width and editText for logo width.
    String channelWidth = String.valueOf(ui.getChannelWidth());
    b.fourthEditText.setText(channelWidth);

    String groupWidth = String.valueOf(ui.getGroupWidth());
    b.ninthEditText.setText(groupWidth);

    String channelLogoWidth = String.valueOf(ui.getChannelLogoWidth());
    b.editText.setText(channelLogoWidth);

    // %06X only sets a minimum of six digits. An opaque color such as 0xFF409EFF is a negative
    // int, and its two's-complement hex gives "#FF409EFF", eight digits with alpha. A color whose
    // top byte is zero, such as 0x000A0B0C, is padded to "#0A0B0C". So the field holds 6 or 8 hex
    // digits depending on the alpha byte.
    String selectedBackground = String.format("#%06X", ui.getSelectedBackground());
    b.tenthEditText.setText(selectedBackground);

    String selectedColor2 = String.format("#%06X", ui.getSelectedColor());
    b.eleventhEditText.setText(selectedColor2);

    String focusBackground = String.format("#%06X", ui.getFocusBackground());
    b.fifthEditText.setText(focusBackground);

    String focusColor = String.format("#%06X", ui.getFocusColor());
    b.sixthEditText.setText(focusColor);

    // The stored font value is used directly as a spinner position. Position 0 is the built-in
    // default entry added in onCreateView(), and files start at 1. The adapter must already hold the font
    // list when this runs.
    b.spinner.setSelection(ui.getFont());

    // Text sizes follow the same decimal pattern. Channel name size goes to secondEditText,
    // program size to thirdEditText, group name size to eighthEditText and group count size to
    // seventhEditText.
    String channelNameSize = String.valueOf(ui.getChannelNameSize());
    b.secondEditText.setText(channelNameSize);

    String channelProgramSize = String.valueOf(ui.getChannelProgramSize());
    b.thirdEditText.setText(channelProgramSize);

    String groupNameSize = String.valueOf(ui.getGroupNameSize());
    b.eighthEditText.setText(groupNameSize);

    String groupCountSize = String.valueOf(ui.getGroupCountSize());
    b.seventhEditText.setText(groupCountSize);
  }

  /**
   * Used as the single way to close this dialog when an exit animation may be wanted. It reads the
   * preference at call time, so changing the setting affects the next close.
   */
  public final void dismissAnimated() {
    // The setting defaults to true when the key has never been stored, so a fresh install takes
    // the animated path.
    if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
      // getDialog() and its window must be non-null here, or this throws. Unlike onCreateView(),
      // this path does not check for a null window.
      View decorView = getDialog().getWindow().getDecorView();
      // The exit listener gets this fragment and the code 20. Closing the dialog in the animated
      // branch is left to that listener, because this method does not call dismiss() itself.
      ViewUtils.animateOut(decorView, new androidx.appcompat.widget.ExitAnimationListener(this, 20));
    } else {
      // Without animation the fragment is dismissed right away through the standard DialogFragment
      // path.
      dismiss();
    }
  }

  /**
   * Every call builds a new picker dialog, so the state of one picker is not reused by the next.
   * The tile and edit text passed in are the ones handed to the confirm listener, and
   * selectedColor only seeds the picker's starting position.
   */
  public final void showColorPicker(AlphaTileView view, int selectedColor, EditText editText) {
    ColorPickerDialog colorPickerDialog = new ColorPickerDialog(requireContext());
    colorPickerDialog.setDefaultTitle();
    // The listener holds the target tile and hex field, so one picker instance is tied to exactly
    // one color setting.
    AlphaTileColorListener confirmListener = new AlphaTileColorListener(view, editText);
    // wraps the color listener so it receives the picked color on confirm
    ColorConfirmListener positiveListener =
        new ColorConfirmListener(colorPickerDialog, confirmListener);
    colorPickerDialog.setPositiveButton("确认", positiveListener);
    // The negative button gets its own listener built with code 0; the picked color is not passed
    // on from this button.
    DismissClickListener listener = new DismissClickListener(0);
    colorPickerDialog.setNegativeButton("取消", listener);
    // Both flags are set before create(), so the built dialog includes the alpha and brightness
    // controls. A color chosen with partial alpha then shows as eight hex digits in the field, as
    // described in fillViews().
    colorPickerDialog.alphaEnabled = true;
    colorPickerDialog.brightnessEnabled = true;
    // Seeding with the current value means that confirming without moving the selector returns the
    // color the setting already had.
    colorPickerDialog.colorPickerView.setInitialColor(selectedColor);
    // create() builds the underlying dialog from the settings above, and show() displays it on top
    // of this dialog.
    colorPickerDialog.create().show();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The window can be null at this point, so the flag call below is guarded. Later window
    // accesses in this method are not guarded.
    Window window = getDialog().getWindow();
    if (window != null) {
      android.support.v4.media.c_2.y(window, 4098, 0);
    }
    // Inflated with no parent and attachToRoot false, so the returned root is not yet in any
    // hierarchy; DialogFragment places the returned view itself.
    View inflate = inflater.inflate(R.layout.dialog_theme_layout, null, false);
    // id always holds the resource id of the view being looked up next. When a lookup returns
    // null, control falls out of the nested ifs with id still naming that view, which the error at
    // the end reports.
    int id = R.id.UIFontSpinner;
    // Each lookup searches the children of the inflated root by id. The casts throw
    // ClassCastException, not the missing-view error, if a view with the right id has a different
    // type.
    Spinner spinner = (Spinner) CompatHelper.findViewInChildren(inflate, R.id.UIFontSpinner);
    if (spinner != null) {
      id = R.id.channelLogoWidth;
      EditText channelLogoWidth = (EditText) CompatHelper.findViewInChildren(inflate, R.id.channelLogoWidth);
      if (channelLogoWidth != null) {
        id = R.id.channelLogoWidthIncrease;
        TextView channelLogoWidthIncrease = (TextView) CompatHelper.findViewInChildren(inflate, R.id.channelLogoWidthIncrease);
        if (channelLogoWidthIncrease != null) {
          id = R.id.channelLogoWidthMinus;
          TextView channelLogoWidthMinus = (TextView) CompatHelper.findViewInChildren(inflate, R.id.channelLogoWidthMinus);
          if (channelLogoWidthMinus != null) {
            id = R.id.channelNameSize;
            EditText channelNameSize = (EditText) CompatHelper.findViewInChildren(inflate, R.id.channelNameSize);
            if (channelNameSize != null) {
              id = R.id.channelNameSizeIncrease;
              TextView channelNameSizeIncrease = (TextView) CompatHelper.findViewInChildren(inflate, R.id.channelNameSizeIncrease);
              if (channelNameSizeIncrease != null) {
                id = R.id.channelNameSizeMinus;
                TextView channelNameSizeMinus = (TextView) CompatHelper.findViewInChildren(inflate, R.id.channelNameSizeMinus);
                if (channelNameSizeMinus != null) {
                  id = R.id.channelProgramSize;
                  EditText channelProgramSize = (EditText) CompatHelper.findViewInChildren(inflate, R.id.channelProgramSize);
                  if (channelProgramSize != null) {
                    id = R.id.channelProgramSizeIncrease;
                    TextView channelProgramSizeIncrease = (TextView) CompatHelper.findViewInChildren(inflate, R.id.channelProgramSizeIncrease);
                    if (channelProgramSizeIncrease != null) {
                      id = R.id.channelProgramSizeMinus;
                      TextView channelProgramSizeMinus = (TextView) CompatHelper.findViewInChildren(inflate, R.id.channelProgramSizeMinus);
                      if (channelProgramSizeMinus != null) {
                        id = R.id.channelWidth;
                        EditText channelWidth = (EditText) CompatHelper.findViewInChildren(inflate, R.id.channelWidth);
                        if (channelWidth != null) {
                          id = R.id.channelWidthIncrease;
                          TextView channelWidthIncrease = (TextView) CompatHelper.findViewInChildren(inflate, R.id.channelWidthIncrease);
                          if (channelWidthIncrease != null) {
                            id = R.id.channelWidthMinus;
                            TextView channelWidthMinus = (TextView) CompatHelper.findViewInChildren(inflate, R.id.channelWidthMinus);
                            if (channelWidthMinus != null) {
                              id = R.id.defaultThemeConfig;
                              Button defaultThemeConfig = (Button) CompatHelper.findViewInChildren(inflate, R.id.defaultThemeConfig);
                              if (defaultThemeConfig != null) {
                                id = R.id.deviceInfoCloseImageView;
                                ImageView deviceInfoCloseImageView = (ImageView) CompatHelper.findViewInChildren(inflate, R.id.deviceInfoCloseImageView);
                                if (deviceInfoCloseImageView != null) {
                                  id = R.id.dialogColourClose;
                                  LinearLayout dialogColourClose = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.dialogColourClose);
                                  if (dialogColourClose != null) {
                                    id = R.id.focusBackground;
                                    AlphaTileView focusBackground = (AlphaTileView) CompatHelper.findViewInChildren(inflate, R.id.focusBackground);
                                    if (focusBackground != null) {
                                      id = R.id.focusBackgroundEditText;
                                      EditText focusBackgroundEditText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.focusBackgroundEditText);
                                      if (focusBackgroundEditText != null) {
                                        id = R.id.focusColor;
                                        AlphaTileView focusColor = (AlphaTileView) CompatHelper.findViewInChildren(inflate, R.id.focusColor);
                                        if (focusColor != null) {
                                          id = R.id.focusColorEditText;
                                          EditText focusColorEditText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.focusColorEditText);
                                          if (focusColorEditText != null) {
                                            id = R.id.groupCountSize;
                                            EditText groupCountSize = (EditText) CompatHelper.findViewInChildren(inflate, R.id.groupCountSize);
                                            if (groupCountSize != null) {
                                              id = R.id.groupCountSizeIncrease;
                                              TextView groupCountSizeIncrease = (TextView) CompatHelper.findViewInChildren(inflate, R.id.groupCountSizeIncrease);
                                              if (groupCountSizeIncrease != null) {
                                                id = R.id.groupCountSizeMinus;
                                                TextView groupCountSizeMinus = (TextView) CompatHelper.findViewInChildren(inflate, R.id.groupCountSizeMinus);
                                                if (groupCountSizeMinus != null) {
                                                  id = R.id.groupNameSize;
                                                  EditText groupNameSize = (EditText) CompatHelper.findViewInChildren(inflate, R.id.groupNameSize);
                                                  if (groupNameSize != null) {
                                                    id = R.id.groupNameSizeIncrease;
                                                    TextView groupNameSizeIncrease = (TextView) CompatHelper.findViewInChildren(inflate, R.id.groupNameSizeIncrease);
                                                    if (groupNameSizeIncrease != null) {
                                                      id = R.id.groupNameSizeMinus;
                                                      TextView groupNameSizeMinus = (TextView) CompatHelper.findViewInChildren(inflate, R.id.groupNameSizeMinus);
                                                      if (groupNameSizeMinus != null) {
                                                        id = R.id.groupWidth;
                                                        EditText groupWidth = (EditText) CompatHelper.findViewInChildren(inflate, R.id.groupWidth);
                                                        if (groupWidth != null) {
                                                          id = R.id.groupWidthIncrease;
                                                          TextView groupWidthIncrease = (TextView) CompatHelper.findViewInChildren(inflate, R.id.groupWidthIncrease);
                                                          if (groupWidthIncrease != null) {
                                                            id = R.id.groupWidthMinus;
                                                            TextView groupWidthMinus = (TextView) CompatHelper.findViewInChildren(inflate, R.id.groupWidthMinus);
                                                            if (groupWidthMinus != null) {
                                                              id = R.id.selectedBackground;
                                                              AlphaTileView selectedBackground = (AlphaTileView) CompatHelper.findViewInChildren(inflate, R.id.selectedBackground);
                                                              if (selectedBackground != null) {
                                                                id = R.id.selectedBackgroundEditText;
                                                                EditText selectedBackgroundEditText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.selectedBackgroundEditText);
                                                                if (selectedBackgroundEditText != null) {
                                                                  id = R.id.selectedColor;
                                                                  AlphaTileView selectedColor = (AlphaTileView) CompatHelper.findViewInChildren(inflate, R.id.selectedColor);
                                                                  if (selectedColor != null) {
                                                                    id = R.id.selectedColorEditText;
                                                                    EditText selectedColorEditText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.selectedColorEditText);
                                                                    if (selectedColorEditText != null) {
                                                                      // Reached only when every lookup above returned
                                                                      // non-null. The root is cast to LinearLayout, so the
                                                                      // layout's top-level element must be a LinearLayout
                                                                      // or this line throws.
                                                                      NetworkFormBinding b = new NetworkFormBinding(
                                                                          (LinearLayout) inflate,
                                                                          spinner,
                                                                          channelLogoWidth,
                                                                          channelLogoWidthIncrease,
                                                                          channelLogoWidthMinus,
                                                                          channelNameSize,
                                                                          channelNameSizeIncrease,
                                                                          channelNameSizeMinus,
                                                                          channelProgramSize,
                                                                          channelProgramSizeIncrease,
                                                                          channelProgramSizeMinus,
                                                                          channelWidth,
                                                                          channelWidthIncrease,
                                                                          channelWidthMinus,
                                                                          defaultThemeConfig,
                                                                          dialogColourClose,
                                                                          focusBackground,
                                                                          focusBackgroundEditText,
                                                                          focusColor,
                                                                          focusColorEditText,
                                                                          groupCountSize,
                                                                          groupCountSizeIncrease,
                                                                          groupCountSizeMinus,
                                                                          groupNameSize,
                                                                          groupNameSizeIncrease,
                                                                          groupNameSizeMinus,
                                                                          groupWidth,
                                                                          groupWidthIncrease,
                                                                          groupWidthMinus,
                                                                          selectedBackground,
                                                                          selectedBackgroundEditText,
                                                                          selectedColor,
                                                                          selectedColorEditText);
                                                                      // Builds the spinner entries. Index 0 is a fixed
                                                                      // default label, and every later index is one file
                                                                      // name from the font directory.
                                                                      ArrayList<String> list =
                                                                          new ArrayList<>();
                                                                      list.add("系统默认");
                                                                      // When the path cannot be prepared, the directory is
                                                                      // missing, or listFiles() returns null because of an
                                                                      // I/O error, the list keeps only the default entry,
                                                                      // so any stored font index above 0 has no matching
                                                                      // entry.
                                                                      String filePath =
                                                                          FileUtils.prepareFilePath("config/font");
                                                                      if (!TextUtils.isEmpty(filePath)) {
                                                                        File dir = new File(filePath);
                                                                        if (dir.exists()) {
                                                                          // listFiles() gives no order guarantee. The position
                                                                          // of a font, and so the stored index that refers to
                                                                          // it, can change when files are added, removed or
                                                                          // listed differently.
                                                                          File[] files = dir.listFiles();
                                                                          if (files != null) {
                                                                            for (File file : files) {
                                                                              // Subdirectories and other non-regular entries are
                                                                              // skipped. With files a.ttf and b.ttf plus a folder,
                                                                              // the list is default, then the two files in listing
                                                                              // order, giving indexes 0 to 2.
                                                                              if (file.isFile()) {
                                                                                list.add(file.getName());
                                                                              }
                                                                            }
                                                                          }
                                                                        }
                                                                      }
                                                                      // The spinner adapter is bound here, and fillViews()
                                                                      // below relies on it already holding the font
                                                                      // entries. parseColor("#606266") yields the opaque
                                                                      // int 0xFF606266.
                                                                      ProtocolUtils.bindSpinner(
                                                                          spinner, list, Color.parseColor("#606266"));
                                                                      // Runs before any listener is attached, so writing
                                                                      // the stored values into the fields and spinner is
                                                                      // not routed through the click or spinner listeners.
                                                                      fillViews(b);
                                                                      // The spinner listener is created with only this
                                                                      // fragment; it gets no reference to the binding.
                                                                      FontSpinnerListener spinnerListener = new FontSpinnerListener(this);
                                                                      b.spinner.setOnItemSelectedListener(spinnerListener);
                                                                      // Each UiSettingsClickListener shares the same
                                                                      // binding and differs only in the integer code
                                                                      // passed to it. The code is how the listener knows
                                                                      // which control was pressed, so each view must keep
                                                                      // its code when the views are rearranged.
                                                                      UiSettingsClickListener uiSettingsClickListener = new UiSettingsClickListener(this, b, 0);
                                                                      ((Button) b.actionView)
                                                                          .setOnClickListener(uiSettingsClickListener);
                                                                      // This button gets a ClickHandler with code 15
                                                                      // instead of a UiSettingsClickListener.
                                                                      ClickHandler clickHandler = new ClickHandler(this, 15);
                                                                      b.buttonLayout.setOnClickListener(clickHandler);
                                                                      UiSettingsClickListener uiSettingsClickListener2 = new UiSettingsClickListener(this, b, 1);
                                                                      ((TextView) b.backgroundView)
                                                                          .setOnClickListener(uiSettingsClickListener2);
                                                                      UiSettingsClickListener uiSettingsClickListener3 = new UiSettingsClickListener(this, b, 2);
                                                                      ((TextView) b.overlayView)
                                                                          .setOnClickListener(uiSettingsClickListener3);
                                                                      UiSettingsClickListener uiSettingsClickListener4 = new UiSettingsClickListener(this, b, 3);
                                                                      b.quaternaryText
                                                                          .setOnClickListener(uiSettingsClickListener4);
                                                                      UiSettingsClickListener uiSettingsClickListener5 = new UiSettingsClickListener(this, b, 4);
                                                                      b.quinaryText
                                                                          .setOnClickListener(uiSettingsClickListener5);
                                                                      UiSettingsClickListener uiSettingsClickListener6 = new UiSettingsClickListener(this, b, 5);
                                                                      ((TextView) b.labelView)
                                                                          .setOnClickListener(uiSettingsClickListener6);
                                                                      UiSettingsClickListener uiSettingsClickListener7 = new UiSettingsClickListener(this, b, 6);
                                                                      ((TextView) b.subLabelView)
                                                                          .setOnClickListener(uiSettingsClickListener7);
                                                                      UiSettingsClickListener uiSettingsClickListener8 = new UiSettingsClickListener(this, b, 7);
                                                                      ((TextView) b.extraView)
                                                                          .setOnClickListener(uiSettingsClickListener8);
                                                                      // The codes are not assigned in view order: 9 and 8,
                                                                      // and further down 13 and 12, are swapped compared
                                                                      // with the order in which the views are wired.
                                                                      UiSettingsClickListener uiSettingsClickListener9 = new UiSettingsClickListener(this, b, 9);
                                                                      b.primaryText.setOnClickListener(uiSettingsClickListener9);
                                                                      UiSettingsClickListener uiSettingsClickListener10 = new UiSettingsClickListener(this, b, 8);
                                                                      b.secondaryText
                                                                          .setOnClickListener(uiSettingsClickListener10);
                                                                      UiSettingsClickListener uiSettingsClickListener11 = new UiSettingsClickListener(this, b, 11);
                                                                      b.tertiaryText
                                                                          .setOnClickListener(uiSettingsClickListener11);
                                                                      UiSettingsClickListener uiSettingsClickListener12 = new UiSettingsClickListener(this, b, 13);
                                                                      ((TextView) b.dividerView)
                                                                          .setOnClickListener(uiSettingsClickListener12);
                                                                      UiSettingsClickListener uiSettingsClickListener13 = new UiSettingsClickListener(this, b, 12);
                                                                      b.hintText.setOnClickListener(uiSettingsClickListener13);
                                                                      UiSettingsClickListener uiSettingsClickListener14 = new UiSettingsClickListener(this, b, 14);
                                                                      ((TextView) b.markerView)
                                                                          .setOnClickListener(uiSettingsClickListener14);
                                                                      UiSettingsClickListener uiSettingsClickListener15 = new UiSettingsClickListener(this, b, 15);
                                                                      b.captionText.setOnClickListener(uiSettingsClickListener15);
                                                                      // This builder is fetched once and shared by all
                                                                      // four tile listeners below, so a change one
                                                                      // listener makes to it is visible to the other three
                                                                      // during this dialog's life.
                                                                      UI.UIConfig.Builder ui = OverlayUtils.buildUiConfig();
                                                                      // Tile codes 1, 2, 3 and 0 go to frameView,
                                                                      // shadowView, badgeView and iconView. Those are the
                                                                      // tiles filled from selected background, selected
                                                                      // color, focus background and focus color in
                                                                      // fillViews().
                                                                      ColorTileClickListener colorTileClickListener = new ColorTileClickListener(this, ui, b, 1);
                                                                      ((AlphaTileView) b.frameView)
                                                                          .setOnClickListener(colorTileClickListener);
                                                                      ColorTileClickListener colorTileClickListener2 =
                                                                          new ColorTileClickListener(this, ui, b, 2);
                                                                      ((AlphaTileView) b.shadowView)
                                                                          .setOnClickListener(colorTileClickListener2);
                                                                      ColorTileClickListener colorTileClickListener3 =
                                                                          new ColorTileClickListener(this, ui, b, 3);
                                                                      ((AlphaTileView) b.badgeView)
                                                                          .setOnClickListener(colorTileClickListener3);
                                                                      ColorTileClickListener colorTileClickListener4 =
                                                                          new ColorTileClickListener(this, ui, b, 0);
                                                                      ((AlphaTileView) b.iconView)
                                                                          .setOnClickListener(colorTileClickListener4);
                                                                      LinearLayout containerLayout = b.containerLayout;
                                                                      // Starts the entry animation on the container before
                                                                      // returning it. It is not gated on the "animation"
                                                                      // setting the way dismissAnimated() is.
                                                                      ViewUtils.animateIn(containerLayout);
                                                                      // The touch listener goes on the window's decor view
                                                                      // rather than the returned layout, so it sees
                                                                      // touches on the whole dialog window, including the
                                                                      // area around the content.
                                                                      View decorView = getDialog().getWindow().getDecorView();
                                                                      DialogTouchListener dialogTouchListener = new DialogTouchListener(this, 9);
                                                                      decorView.setOnTouchListener(dialogTouchListener);
                                                                      // The container from the binding, not the raw
                                                                      // inflated root, is returned as the fragment's view.
                                                                      return containerLayout;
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
    // Reached only when a lookup returned null. getResourceName() turns the stored id into its
    // full resource name, so the message names exactly the first view the layout is missing.
    String resourceName = inflate.getResources().getResourceName(id);
    // Failing here stops the dialog from being built at all, because every view above is required.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * onStart() runs each time the fragment becomes visible, so the key listener is set again on
   * every start and replaces any earlier one.
   */
  @Override
  public void onStart() {
    super.onStart();
    // The key listener is installed here and not in onCreateView(), so it is set on the dialog object this
    // method runs against.
    DialogKeyListener keyListener = new DialogKeyListener(this, 16);
    // getDialog() must be non-null when this runs; it is not checked here.
    getDialog().setOnKeyListener(keyListener);
  }
}
