/*
 * Shows a full-screen dialog for adding or editing one EPG API entry, chosen by epgApiIndex: -1
 * means a new entry, and any other value is a position in the list that
 * EpgApiRepository.loadEpgApis returns. onCreateView inflates the layout and looks up every
 * required view in a fixed order, throwing with the name of the first one missing. It then sets
 * default field values, overwrites them from the stored entry when editing, and wires the
 * template, method toggle, save and cancel listeners. onStart adds a key listener, and
 * showWithAnimation closes the dialog with or without an exit animation according to the
 * "animation" setting.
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
import app.binding.ContentViews;
import app.callback2.ViewUtils;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.epg.EpgApiRepository;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.Program;

public final class HandleEpgApiDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Set once at construction. -1 selects add mode; any other value must be a valid position in
     * the stored EPG API list, because onCreateView reads that element directly.
     */
    public final int epgApiIndex;
    public HandleEpgApiDialogFragment(int epgApiIndex) {
        this.epgApiIndex = epgApiIndex;
    }
    /**
     * The setting counts as on when it was never stored. When it is off, the dialog is dismissed
     * at once; when it is on, the dialog's decor view goes to ViewUtils.animateOut with an
     * ExitAnimationListener bound to this fragment.
     */
    public final void showWithAnimation() {
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
            ViewUtils.animateOut(getDialog().getWindow().getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(this, 9));
        } else {
            dismiss();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which DialogFragment does after
        // onCreate, so calling it here yields a dialog with no title that uses the
        // FullScreenDialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            android.support.v4.media.c_2.y(window, 4098, 0);
        }
        // Inflated with no parent and not attached; the fragment attaches the returned root, and
        // the XML root's layout parameters are not resolved against container.
        View contentView = inflater.inflate(R.layout.dialog_handle_epg_api_layout, null, false);
        // id always holds the ID of the lookup in progress, so when a lookup returns null and the
        // nested checks fall through, the exception at the end names that view. Example: if
        // handleEpgApiDns is absent, id was set to R.id.handleEpgApiDns just before its lookup,
        // and that resource name goes into the message.
        int id = R.id.handleEpgApiBody;
        EditText handleEpgApiBody = (EditText) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiBody);
        if (handleEpgApiBody != null) {
            id = R.id.handleEpgApiBodyLinearLayout;
            TableRow handleEpgApiBodyLinearLayout = (TableRow) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiBodyLinearLayout);
            if (handleEpgApiBodyLinearLayout != null) {
                id = R.id.handleEpgApiCancel;
                Button handleEpgApiCancel = (Button) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiCancel);
                if (handleEpgApiCancel != null) {
                    id = R.id.handleEpgApiDns;
                    Spinner handleEpgApiDns = (Spinner) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiDns);
                    if (handleEpgApiDns != null) {
                        id = R.id.handleEpgApiHeader;
                        EditText handleEpgApiHeader = (EditText) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiHeader);
                        if (handleEpgApiHeader != null) {
                            id = R.id.handleEpgApiLinearLayout;
                            // This layout and the scroll view further down are only checked for
                            // presence; neither is kept or passed to ContentViews.
                            if ((LinearLayout) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiLinearLayout) != null) {
                                id = R.id.handleEpgApiMethodGET;
                                RadioButton handleEpgApiMethodGET = (RadioButton) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiMethodGET);
                                if (handleEpgApiMethodGET != null) {
                                    id = R.id.handleEpgApiMethodPOST;
                                    RadioButton handleEpgApiMethodPOST = (RadioButton) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiMethodPOST);
                                    if (handleEpgApiMethodPOST != null) {
                                        id = R.id.handleEpgApiMethodRadioGroup;
                                        RadioGroup handleEpgApiMethodRadioGroup = (RadioGroup) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiMethodRadioGroup);
                                        if (handleEpgApiMethodRadioGroup != null) {
                                            id = R.id.handleEpgApiProxy;
                                            EditText handleEpgApiProxy = (EditText) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiProxy);
                                            if (handleEpgApiProxy != null) {
                                                id = R.id.handleEpgApiSave;
                                                Button handleEpgApiSave = (Button) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiSave);
                                                if (handleEpgApiSave != null) {
                                                    id = R.id.handleEpgApiScript;
                                                    Spinner handleEpgApiScript = (Spinner) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiScript);
                                                    if (handleEpgApiScript != null) {
                                                        id = R.id.handleEpgApiScrollView;
                                                        if ((ScrollView) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiScrollView) != null) {
                                                            id = R.id.handleEpgApiTemplate;
                                                            LinearLayout handleEpgApiTemplate = (LinearLayout) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiTemplate);
                                                            if (handleEpgApiTemplate != null) {
                                                                id = R.id.handleEpgApiTimeout;
                                                                Spinner handleEpgApiTimeout = (Spinner) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiTimeout);
                                                                if (handleEpgApiTimeout != null) {
                                                                    id = R.id.handleEpgApiTitle;
                                                                    TextView handleEpgApiTitle = (TextView) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiTitle);
                                                                    if (handleEpgApiTitle != null) {
                                                                        id = R.id.handleEpgApiUrl;
                                                                        EditText handleEpgApiUrl = (EditText) CompatHelper.findViewInChildren(contentView, R.id.handleEpgApiUrl);
                                                                        if (handleEpgApiUrl != null) {
                                                                            // The inflated root must be a ConstraintLayout, or
                                                                            // this cast throws ClassCastException.
                                                                            ConstraintLayout rootLayout = (ConstraintLayout) contentView;
                                                                            // ContentViews bundles the views, so the template,
                                                                            // radio and save listeners all work on the same
                                                                            // instances.
                                                                            ContentViews contentViews = new ContentViews(rootLayout, handleEpgApiBody, handleEpgApiBodyLinearLayout, handleEpgApiCancel, handleEpgApiDns, handleEpgApiHeader, handleEpgApiMethodGET, handleEpgApiMethodPOST, handleEpgApiMethodRadioGroup, handleEpgApiProxy, handleEpgApiSave, handleEpgApiScript, handleEpgApiTemplate, handleEpgApiTimeout, handleEpgApiTitle, handleEpgApiUrl);
                                                                            // Defaults for a new entry are spinner position 4
                                                                            // for the timeout and a fixed User-Agent header;
                                                                            // both are replaced below when an existing entry is
                                                                            // edited.
                                                                            handleEpgApiTimeout.setSelection(4);
                                                                            handleEpgApiHeader.setText("{'User-Agent':'torlanexPlayer/1.2.3'}");
                                                                            handleEpgApiTemplate.setOnClickListener(new ClickListener(this, contentViews, 6));
                                                                            // GET starts checked with the body row hidden; in
                                                                            // this method only the POST branch below makes the
                                                                            // body row visible.
                                                                            handleEpgApiMethodGET.setChecked(true);
                                                                            handleEpgApiMethodPOST.setChecked(false);
                                                                            handleEpgApiBodyLinearLayout.setVisibility(View.GONE);
                                                                            // Lists the scripts of the "epg_api" kind into the
                                                                            // spinner; the edit branch later selects the stored
                                                                            // script by its index in the same listing.
                                                                            ProtocolUtils.bindSpinner(handleEpgApiScript, ProtocolUtils.listScripts("epg_api"), -1);
                                                                            int epgApiIndex = this.epgApiIndex;
                                                                            if (epgApiIndex != -1) {
                                                                                // Each edit reloads the whole list and casts the
                                                                                // chosen element to Program.EpgApi; its stored
                                                                                // timeout and DNS values are used directly as
                                                                                // spinner positions.
                                                                                Program.EpgApi epgApi = (Program.EpgApi) EpgApiRepository.loadEpgApis().get(epgApiIndex);
                                                                                handleEpgApiUrl.setText(epgApi.getUrl());
                                                                                handleEpgApiHeader.setText(epgApi.getHeader());
                                                                                handleEpgApiBody.setText(epgApi.getBody());
                                                                                handleEpgApiProxy.setText(epgApi.getProxy());
                                                                                handleEpgApiTimeout.setSelection(epgApi.getTimeout());
                                                                                handleEpgApiDns.setSelection(epgApi.getDns());
                                                                                // Only a stored method other than "GET" switches the
                                                                                // form to POST; a missing method or "GET" keeps GET.
                                                                                // Example: a stored "PUT" shows POST checked and the
                                                                                // body row visible.
                                                                                if (epgApi.hasMethod() && !epgApi.getMethod().equals("GET")) {
                                                                                    handleEpgApiMethodGET.setChecked(false);
                                                                                    handleEpgApiMethodPOST.setChecked(true);
                                                                                    handleEpgApiBodyLinearLayout.setVisibility(View.VISIBLE);
                                                                                } else {
                                                                                    handleEpgApiMethodGET.setChecked(true);
                                                                                    handleEpgApiMethodPOST.setChecked(false);
                                                                                    handleEpgApiBodyLinearLayout.setVisibility(View.GONE);
                                                                                }
                                                                                // An empty or missing script name leaves the script
                                                                                // spinner where bindSpinner put it.
                                                                                if (!TextUtils.isEmpty(epgApi.getScript())) {
                                                                                    handleEpgApiScript.setSelection(ProtocolUtils.indexOfScript("epg_api", epgApi.getScript()));
                                                                                }
                                                                            }
                                                                            // The title reads the local copy of epgApiIndex: -1
                                                                            // gives the add title, and anything else gives the
                                                                            // edit title.
                                                                            handleEpgApiTitle.setText(MainActivity.instance.getString(epgApiIndex == -1 ? R.string.HandleEpgApiDialog_add_epg_api : R.string.HandleEpgApiDialog_edit_epg_api));
                                                                            // The radio group listener is attached only after
                                                                            // the setChecked calls above, so filling in the
                                                                            // stored method does not trigger it.
                                                                            handleEpgApiMethodRadioGroup.setOnCheckedChangeListener(new RadioCheckListener(contentViews, 0));
                                                                            // Save receives the same ContentViews instance as
                                                                            // the template and radio listeners, plus the dialog.
                                                                            handleEpgApiSave.setOnClickListener(new ActionClickListener(this, 0, contentViews, getDialog()));
                                                                            handleEpgApiCancel.setOnClickListener(new ClickHandler(this, 5));
                                                                            // Posting defers the runnable until the URL field is
                                                                            // attached and the current UI-thread work has
                                                                            // finished, rather than running it while the view
                                                                            // tree is still being built.
                                                                            handleEpgApiUrl.post(new androidx.activity.b(handleEpgApiUrl, 12));
                                                                            // The entry animation starts on the root before the
                                                                            // root is returned to the fragment.
                                                                            ViewUtils.animateIn(rootLayout);
                                                                            return rootLayout;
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
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(id)));
    }
    @Override
    public void onStart() {
        super.onStart();
        // The key listener is set on each start and replaces any earlier one on the dialog.
        getDialog().setOnKeyListener(new DialogKeyListener(this, 6));
    }
}
