/*
 * Edits the playback configuration of one channel classify in a full-screen dialog. The caller
 * must set classifyBuilder before the view is created. onCreateView reads the classify name for
 * the title and, when a config exists, prefills the decoder, cookie, headers, user agent, proxy,
 * referer, analyzeduration, host, logo and EPG controls from it. The finished DialogFormBinding
 * goes to the save button's ClickListener and to the headers template handler. animateDismiss
 * closes the dialog with or without an exit animation, depending on the "animation" setting.
 */
package app.dialog;

import android.view.ViewGroup;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import app.adapter.ClickHandler;
import app.adapter.ClickListener;
import app.binding.DialogFormBinding;
import app.callback2.ViewUtils;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.epg.EpgApiRepository;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;
import com.player.torlanex.protobuf.Program;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ClassifyConfigDialog extends DialogFragment {
    /**
     * Has no default value and is not set by any constructor; onCreateView dereferences it, so
     * leaving it null makes view creation fail with a NullPointerException.
     */
    public ChannelData.Classify.Builder classifyBuilder;

    /**
     * Reads the "animation" preference, which counts as on when it was never stored. When on, the
     * decor view plays the exit animation with an ExitAnimationListener bound to this dialog; when
     * off, the dialog is dismissed immediately with no animation.
     */
    public final void animateDismiss() {
        if (MainActivity.settings.getBoolean("animation", true)) {
            ViewUtils.animateOut(this.getDialog()
                    .getWindow()
                    .getDecorView(), new androidx.appcompat.widget.ExitAnimationListener(this, 15));
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle has to run in onCreate, before the framework builds the Dialog, for
        // STYLE_NO_TITLE and the FullScreenDialog theme to take effect.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Background and navigation bar colour are applied only when the dialog actually has a
        // window.
        Window window = this.getDialog().getWindow();
        if (window != null) {
            // The transparent window background lets the inflated layout's own background show
            // without the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setNavigationBarColor(Color.WHITE);
        }
        // Inflated without a parent, so the root LinearLayout is returned unchanged and becomes
        // the dialog's content view.
        LinearLayout root = (LinearLayout) layoutInflater.inflate(R.layout.dialog_play_param, null,
                false);
        // Each lookup first stores its id in missingId, and the nested checks stop at the first
        // null result. For example, if networkPlayHost is absent, missingId was set to
        // networkPlayHost just before that lookup, no later lookup runs, and the exception at the
        // end reports networkPlayHost.
        int missingId = R.id.cancelSave;
        Button cancelButton = (Button) CompatHelper.findViewInChildren(root, R.id.cancelSave);
        if (cancelButton != null) {
            missingId = R.id.networkEPG;
            SwitchCompat epgSwitch = (SwitchCompat) CompatHelper.findViewInChildren(root, R.id.networkEPG);
            if (epgSwitch != null) {
                missingId = R.id.networkEPGApi;
                Spinner epgApiSpinner = (Spinner) CompatHelper.findViewInChildren(root, R.id.networkEPGApi);
                if (epgApiSpinner != null) {
                    missingId = R.id.networkEPGApiLinearLayout;
                    TableRow epgApiRow = (TableRow) CompatHelper.findViewInChildren(root, R.id.networkEPGApiLinearLayout);
                    if (epgApiRow != null) {
                        missingId = R.id.networkLogo;
                        EditText logoInput = (EditText) CompatHelper.findViewInChildren(root, R.id.networkLogo);
                        if (logoInput != null) {
                            missingId = R.id.networkLogoLinearLayout;
                            TableRow logoRow = (TableRow) CompatHelper.findViewInChildren(root, R.id.networkLogoLinearLayout);
                            if (logoRow != null) {
                                missingId = R.id.networkLogoSwitch;
                                SwitchCompat logoSwitch = (SwitchCompat) CompatHelper.findViewInChildren(root, R.id.networkLogoSwitch);
                                if (logoSwitch != null) {
                                    missingId = R.id.networkPlayAnalyzeduration;
                                    EditText analyzeDurationInput = (EditText) CompatHelper.findViewInChildren(root, R.id.networkPlayAnalyzeduration);
                                    if (analyzeDurationInput != null) {
                                        missingId = R.id.networkPlayCookie;
                                        EditText cookieInput = (EditText) CompatHelper.findViewInChildren(root, R.id.networkPlayCookie);
                                        if (cookieInput != null) {
                                            missingId = R.id.networkPlayDecoder;
                                            Spinner decoderSpinner = (Spinner) CompatHelper.findViewInChildren(root, R.id.networkPlayDecoder);
                                            if (decoderSpinner != null) {
                                                missingId = R.id.networkPlayHeaders;
                                                EditText headersInput = (EditText) CompatHelper.findViewInChildren(root, R.id.networkPlayHeaders);
                                                if (headersInput != null) {
                                                    missingId = R.id.networkPlayHeadersTemplate;
                                                    LinearLayout headersTemplate = (LinearLayout) CompatHelper.findViewInChildren(root, R.id.networkPlayHeadersTemplate);
                                                    if (headersTemplate != null) {
                                                        missingId = R.id.networkPlayHost;
                                                        EditText hostInput = (EditText) CompatHelper.findViewInChildren(root, R.id.networkPlayHost);
                                                        if (hostInput != null) {
                                                            missingId = R.id.networkPlayProxy;
                                                            EditText proxyInput = (EditText) CompatHelper.findViewInChildren(root, R.id.networkPlayProxy);
                                                            if (proxyInput != null) {
                                                                missingId = R.id.networkPlayReferer;
                                                                EditText refererInput = (EditText) CompatHelper.findViewInChildren(root, R.id.networkPlayReferer);
                                                                if (refererInput != null) {
                                                                    missingId = R.id.networkPlayUserAgent;
                                                                    EditText userAgentInput = (EditText) CompatHelper.findViewInChildren(root, R.id.networkPlayUserAgent);
                                                                    if (userAgentInput != null) {
                                                                        missingId = R.id.nowSave;
                                                                        Button saveButton = (Button) CompatHelper.findViewInChildren(root, R.id.nowSave);
                                                                        if (saveButton != null) {
                                                                            missingId = R.id.title;
                                                                            TextView titleView = (TextView) CompatHelper.findViewInChildren(root, R.id.title);
                                                                            if (titleView != null) {
                                                                                // Built only after every lookup succeeded, so none
                                                                                // of the views passed in is null; the logo row must
                                                                                // exist but is only checked, not passed on.
                                                                                DialogFormBinding binding = new  DialogFormBinding(root,
                                                                                        cancelButton,
                                                                                        epgSwitch,
                                                                                        epgApiSpinner,
                                                                                        epgApiRow,
                                                                                        logoInput,
                                                                                        logoSwitch,
                                                                                        analyzeDurationInput,
                                                                                        cookieInput,
                                                                                        decoderSpinner,
                                                                                        headersInput,
                                                                                        headersTemplate,
                                                                                        hostInput,
                                                                                        proxyInput,
                                                                                        refererInput,
                                                                                        userAgentInput,
                                                                                        saveButton,
                                                                                        titleView);
                                                                                ChannelData.Classify.Builder classify = this.classifyBuilder;
                                                                                // The title puts the classify name between a fixed
                                                                                // prefix and suffix text.
                                                                                titleView.setText("分类 " +
                                                                                        classify.getName() + " 设置播放参数");
                                                                                // Both listeners are ClickHandler instances, but
                                                                                // cancel is given this dialog while the headers
                                                                                // template is given the binding instead.
                                                                                cancelButton.setOnClickListener(new ClickHandler(this, 10));
                                                                                headersTemplate.setOnClickListener(new ClickHandler(binding, 11));
                                                                                // Decoder choices come from the decoder string array
                                                                                // in resources, so a stored decoder value is used
                                                                                // directly as a position in that array.
                                                                                List<String> items = Arrays.asList(
                                                                                        this.requireContext().getResources().getStringArray(R.array.decoder));
                                                                                ProtocolUtils.bindSpinner(decoderSpinner, items,
                                                                                        Color.parseColor("#606266"));
                                                                                // The EPG list always starts with a default entry at
                                                                                // position 0, followed by every EpgApi URL in the
                                                                                // order loadEpgApis returns them. Stored EPG indexes
                                                                                // are therefore one lower than their spinner
                                                                                // positions.
                                                                                ArrayList<String> epgUrls = new ArrayList<>();
                                                                                // Loaded again each time the view is built; the list
                                                                                // is also kept for the range check on the stored EPG
                                                                                // index further down.
                                                                                ArrayList<Program.EpgApi> epgApis = EpgApiRepository.loadEpgApis();
                                                                                epgUrls.add(MainActivity.context.getString(R.string.HandleProtocolDialog_default));
                                                                                for (Program.EpgApi api : epgApis)
                                                                                    epgUrls.add(api.getUrl());
                                                                                ProtocolUtils.bindSpinner(epgApiSpinner, epgUrls,
                                                                                        Color.parseColor("#606266"));
                                                                                // Without a config, nothing is prefilled and every
                                                                                // control keeps its layout state. With one, each
                                                                                // field is copied only when its has-method reports
                                                                                // it set, so unset fields leave their inputs
                                                                                // untouched.
                                                                                if (classify.hasConfig()) {
                                                                                    ChannelData.Config config = classify.getConfig();
                                                                                    if (config.hasDecoder())
                                                                                        decoderSpinner.setSelection(config.getDecoder());
                                                                                    if (config.hasCookie())
                                                                                        cookieInput.setText(config.getCookie());
                                                                                    if (config.hasHeaders())
                                                                                        headersInput.setText(config.getHeaders());
                                                                                    if (config.hasUserAgent())
                                                                                        userAgentInput.setText(config.getUserAgent());
                                                                                    if (config.hasProxy())
                                                                                        proxyInput.setText(config.getProxy());
                                                                                    if (config.hasReferer())
                                                                                        refererInput.setText(config.getReferer());
                                                                                    // analyzeduration is numeric in the config and is
                                                                                    // shown as its decimal text, so 3000 appears as
                                                                                    // "3000".
                                                                                    if (config.hasAnalyzeduration())
                                                                                        analyzeDurationInput.setText(String.valueOf(config.getAnalyzeduration()));
                                                                                    if (config.hasHost())
                                                                                        hostInput.setText(config.getHost());
                                                                                    if (config.hasLogo())
                                                                                        logoInput.setText(config.getLogo());
                                                                                    // "-1" / -1 mark the logo or EPG as switched off
                                                                                    boolean isChecked = !config.hasLogo() || !config.getLogo().equals("-1");
                                                                                    logoSwitch.setChecked(isChecked);
                                                                                    // EPG follows the same rule: an unset value counts
                                                                                    // as on, and only the exact value -1 turns it off.
                                                                                    boolean epgChecked = !config.hasEpg() || config.getEpg() != -1;
                                                                                    // When the logo is off, the input is hidden but
                                                                                    // still holds the "-1" text copied above. When it is
                                                                                    // on, the input is shown and a logo containing the
                                                                                    // %s placeholder is written into it.
                                                                                    if (isChecked) {
                                                                                        logoInput.setVisibility(View.VISIBLE);
                                                                                        String logoText = config.getLogo();
                                                                                        if (logoText.contains("%s")) {
                                                                                            logoInput.setText(logoText);
                                                                                        }
                                                                                    } else {
                                                                                        logoInput.setVisibility(View.GONE);
                                                                                    }
                                                                                    // rowContainer is visible exactly when the EPG
                                                                                    // switch ends up checked.
                                                                                    binding.rowContainer.setVisibility(epgChecked ? View.VISIBLE : View.GONE);
                                                                                    epgSwitch.setChecked(epgChecked);
                                                                                    if (epgChecked) {
                                                                                        // Stored EPG index i maps to spinner position i + 1,
                                                                                        // and an index past the loaded list falls back to
                                                                                        // the default entry. With 3 APIs, epg 1 selects
                                                                                        // position 2, the second URL, while epg 3 gives 4,
                                                                                        // which exceeds 3 and so selects position 0. An
                                                                                        // unset EPG also selects 0.
                                                                                        int selectedIndex = 0;
                                                                                        if (config.hasEpg()) {
                                                                                            int epgIndex = config.getEpg() + 1;
                                                                                            if (epgIndex <= epgApis.size()) {
                                                                                                selectedIndex = epgIndex;
                                                                                            }
                                                                                        }
                                                                                        epgApiSpinner.setSelection(selectedIndex);
                                                                                    }
                                                                                }
                                                                                // Save is wired only after the prefilling above, and
                                                                                // its listener receives both this dialog and the
                                                                                // binding.
                                                                                ClickListener clickListener = new ClickListener(this, binding, 11);
                                                                                binding.submitButton.setOnClickListener(clickListener);
                                                                                LinearLayout rootLayout = binding.rootView;
                                                                                // The entry animation runs on the same root layout
                                                                                // that is returned as the content view.
                                                                                ViewUtils.animateIn(rootLayout);
                                                                                // Touches on the decor view go to a
                                                                                // DialogTouchListener bound to this dialog, and
                                                                                // onStart adds a DialogKeyListener in the same way.
                                                                                this.getDialog().getWindow()
                                                                                        .getDecorView()
                                                                                        .setOnTouchListener(new DialogTouchListener(this, 5));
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
        }
        // Reached only when some lookup returned null; getResourceName turns missingId into its
        // full resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + root
                .getResources()
                .getResourceName(missingId));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached in onStart, by which point getDialog() returns the dialog created for this
        // fragment.
        this.getDialog().setOnKeyListener(new DialogKeyListener(this, 11));
    }
}
