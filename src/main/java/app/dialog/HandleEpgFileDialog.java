/*
 * Builds a full-screen dialog that adds or edits one EpgFile record stored in ObjectBox.
 * onCreateView inflates the layout, checks that every required view exists, and bundles the views
 * into a SettingsFormViews. It then applies defaults and, in edit mode, overwrites them from the
 * stored record. Only after that does it attach the template, method, save and cancel listeners,
 * which share that bundle. epgFileId is the one piece of state; it survives recreation through the
 * saved-instance Bundle.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapter.ClickHandler;
import app.adapter.ClickListener;
import app.binding.SettingsFormViews;
import app.callback2.ViewUtils;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.database.EpgFileInfo;
import store.BoxStoreHolder;

import io.objectbox.Box;
import io.objectbox.query.Query;

/**
 * Dialog for adding or editing an EPG (Electronic Program Guide) file source.
 * <p>
 * Configures the download URL, method (GET/POST), request headers, body,
 * proxy, timeout, DNS server, time offset, update frequency, and parsing script.
 * Supports predefined templates.
 * </p>
 */
public final class HandleEpgFileDialog extends androidx.fragment.app.DialogFragment {
	/**
	 * Id of the EpgFile being edited; -1 means the dialog adds a new record, which also picks the
	 * title text.
	 */
	public long epgFileId;

	public HandleEpgFileDialog() {
		this.epgFileId = -1;
	}

	public HandleEpgFileDialog(long epgFileId) {
		this.epgFileId = epgFileId;
	}
	

	/**
	 * Closes the dialog, using an exit animation only when the "animation" preference is true; the
	 * preference defaults to true when unset.
	 */
	public final void dismissAnimated() {
		if (MainActivity.settings.getBoolean("animation", true)) {
			ViewUtils.animateOut(getDialog().getWindow().getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(this, 10));
		} else {
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle p1) {
		super.onCreate(p1);
		// A saved id overrides the constructor value, because after recreation the framework uses
		// the no-arg constructor, which resets the id to -1.
		if (p1 != null)
			epgFileId = p1.getLong("epgFileId", epgFileId);
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("epgFileId", epgFileId);
	}

	@Override
	public View onCreateView(LayoutInflater p1, ViewGroup container, Bundle savedInstanceState) {

		// The window setting is applied only when the dialog has a window.
		Window window = getDialog().getWindow();
		if (window != null)
			android.support.v4.media.c_2.y(window, 4098, 0);

		// Inflated without a parent, so the returned root is the view that the dialog installs.
		ConstraintLayout builder = (ConstraintLayout)p1.inflate(R.layout.dialog_handle_epg_file_layout, null,false);
		Spinner dnsSpinner = (Spinner) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileDns);
		EditText headerText = (EditText) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileHeader);
		EditText bodyText = (EditText) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileBody);
		TableRow bodyLinearLayout = (TableRow) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileBodyLinearLayout);
		Spinner scriptSpinner = (Spinner) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileScript);
		EditText proxyText = (EditText) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileProxy);
		Spinner timeoutSpinner = (Spinner) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileTimeout);
		Spinner updateSpinner = (Spinner) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileUpdate);
		EditText urlText = (EditText) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileUrl);
		LinearLayout templateLayout = (LinearLayout) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileTemplate);
		Button saveButton = (Button) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileSave);
		Button cancelButton = (Button) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileCancel);
		Spinner timeOffsetSpinner = (Spinner) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileTimeOffset);
		RadioGroup methodRadioGroup = (RadioGroup) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileMethodRadioGroup);
		RadioButton methodGETRadio = (RadioButton) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileMethodGET);
		RadioButton methodPOSTRadio = (RadioButton) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileMethodPOST);
		TextView titleText = (TextView) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileTitle);
		LinearLayout contentLinearLayout = (LinearLayout) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileLinearLayout);
		ScrollView scrollView = (ScrollView) CompatHelper.findViewInChildren(builder, R.id.handleEpgFileScrollView);

		// Every view of the layout is required; report the first missing one
		int missingId = 0;
		if (bodyText == null) missingId = R.id.handleEpgFileBody;
		else if (bodyLinearLayout == null) missingId = R.id.handleEpgFileBodyLinearLayout;
		else if (cancelButton == null) missingId = R.id.handleEpgFileCancel;
		else if (dnsSpinner == null) missingId = R.id.handleEpgFileDns;
		else if (headerText == null) missingId = R.id.handleEpgFileHeader;
		else if (contentLinearLayout == null) missingId = R.id.handleEpgFileLinearLayout;
		else if (methodGETRadio == null) missingId = R.id.handleEpgFileMethodGET;
		else if (methodPOSTRadio == null) missingId = R.id.handleEpgFileMethodPOST;
		else if (methodRadioGroup == null) missingId = R.id.handleEpgFileMethodRadioGroup;
		else if (proxyText == null) missingId = R.id.handleEpgFileProxy;
		else if (saveButton == null) missingId = R.id.handleEpgFileSave;
		else if (scriptSpinner == null) missingId = R.id.handleEpgFileScript;
		else if (scrollView == null) missingId = R.id.handleEpgFileScrollView;
		else if (templateLayout == null) missingId = R.id.handleEpgFileTemplate;
		else if (timeOffsetSpinner == null) missingId = R.id.handleEpgFileTimeOffset;
		else if (timeoutSpinner == null) missingId = R.id.handleEpgFileTimeout;
		else if (titleText == null) missingId = R.id.handleEpgFileTitle;
		else if (updateSpinner == null) missingId = R.id.handleEpgFileUpdate;
		else if (urlText == null) missingId = R.id.handleEpgFileUrl;
		// For example, if only the proxy field is absent, missingId holds its id and the message
		// names its resource. Checks run in the order above, so only the first missing view is
		// reported.
		if (missingId != 0)
			throw new NullPointerException("Missing required view with ID: ".concat(builder.getResources().getResourceName(missingId)));

		// One holder object is shared by the template, method-change and save listeners, so all of
		// them read and write the same views.
		SettingsFormViews sFVB=new SettingsFormViews(builder,
                                                                                                                  bodyText,
                                                                                                                  bodyLinearLayout,
                                                                                                                  cancelButton,
                                                                                                                  dnsSpinner,
                                                                                                                  headerText,
                                                                                                                  methodGETRadio,
                                                                                                                  methodPOSTRadio,
                                                                                                                  methodRadioGroup,
                                                                                                                  proxyText,
                                                                                                                  saveButton,
                                                                                                                  scriptSpinner,
                                                                                                                  templateLayout,
                                                                                                                  timeOffsetSpinner,
                                                                                                                  timeoutSpinner,
                                                                                                                  titleText,
                                                                                                                  updateSpinner,
                                                                                                                  urlText);
		// Defaults for a new record; the edit branch below overwrites these, so they must be set
		// before it.
		timeoutSpinner.setSelection(4);
		updateSpinner.setSelection(2);
		timeOffsetSpinner.setSelection(12);			
		headerText.setText("{'User-Agent':'torlanexPlayer/1.2.3'}");

		templateLayout.setOnClickListener(new ClickListener(this, sFVB, 7));
		
		
		// New records start as GET with the body row hidden; the body row is shown only for POST.
		methodGETRadio.setChecked(true);
		methodPOSTRadio.setChecked(false);
		bodyLinearLayout.setVisibility(View.GONE);
		
		
		// Fills the script spinner with the scripts listed under "epg_xml".
		ProtocolUtils.bindSpinner(scriptSpinner, ProtocolUtils.listScripts("epg_xml"), -1);
		
		if (epgFileId != -1) {
			// Loads the record by id; the query is closed once findFirst has returned, because it
			// is not reused.
			Box<EpgFile> BOX = BoxStoreHolder.boxStore.boxFor(EpgFile.class);
			Query<EpgFile> query = BOX.query(EpgFileInfo.id.equal(epgFileId))
					.build();
			EpgFile epgFile = query.findFirst();
			query.close();
			urlText.setText(epgFile.getUrl());
			headerText.setText(epgFile.getHeader());
			bodyText.setText(epgFile.getBody());
			proxyText.setText(epgFile.getProxy());
			// The timeout, DNS, time offset and update values are stored as spinner positions and
			// are restored directly as selections.
			timeoutSpinner.setSelection(epgFile.getTimeout());
			dnsSpinner.setSelection(epgFile.getDns());
			timeOffsetSpinner.setSelection(epgFile.getTimeOffset());
			updateSpinner.setSelection(epgFile.getUpdate());
			// Any method other than exactly "GET" is shown as POST with the body row visible.
			if (epgFile.getMethod().equals("GET")) {
				methodGETRadio.setChecked(true);
				methodPOSTRadio.setChecked(false);
				bodyLinearLayout.setVisibility(View.GONE);
			} else {
				methodGETRadio.setChecked(false);
				methodPOSTRadio.setChecked(true);
				bodyLinearLayout.setVisibility(View.VISIBLE);
			}
			// An empty stored script leaves the spinner on the selection made by bindSpinner;
			// otherwise the stored name is mapped back to its position in the "epg_xml" list.
			if (!(TextUtils.isEmpty(epgFile.getScript())))
				scriptSpinner.setSelection(ProtocolUtils.indexOfScript("epg_xml", epgFile.getScript()));
		}
		titleText.setText(MainActivity.context.getString((epgFileId == -1) ? R.string.HandleEpgFileDialog_add_epg_file : R.string.HandleEpgFileDialog_edit_epg_file));
		// Attached after the initial setChecked calls, so setting the GET/POST state during setup
		// does not reach this listener.
		methodRadioGroup.setOnCheckedChangeListener(new RadioCheckListener(sFVB, 1));
		// The save handler gets the dialog itself, along with this fragment and the shared views.
		saveButton.setOnClickListener(new ActionClickListener(this, 1, sFVB, getDialog()));
		cancelButton.setOnClickListener(new ClickHandler(this, 6));
		
		// Posted to the URL field's queue, so the runnable runs after the view has been laid out,
		// not during onCreateView.
		urlText.post(new androidx.activity.b(urlText, 12));
		ViewUtils.animateIn(builder);
		return builder;
	}
	

	@Override
	public void onStart() {
		super.onStart();
		// The key listener is attached in onStart, each time the fragment starts, on the dialog
		// that exists by then.
		getDialog().setOnKeyListener(new DialogKeyListener(this, 7));
	}

}
