/*
 * Builds a full-screen dialog fragment that adds a new stored channel protocol or edits an
 * existing one. There are four protocol kinds: a network source, an Xtream Codes account, a
 * Stalker portal or a netdisk share. The constructor fixes the kind and the list index, and
 * onCreate applies the style. onCreateView then does the main work in order: it inflates the shell
 * and reads the first clipboard text, inflates the form for the kind, and fills it from the stored
 * protocol or offers clipboard-derived values. Last, it mounts the form, imports an exported
 * protocol if the clipboard holds one, and wires both buttons. onStart adds a key listener, and
 * showWithAnimation starts an exit animation or posts a runnable, depending on the animation
 * setting.
 */
package app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.ExitAnimationListener;
import androidx.appcompat.widget.SpinnerSelectionListener;
import androidx.appcompat.widget.SixViews;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.TypeRegistry;
import com.google.protobuf.util.JsonFormat;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;
import com.player.torlanex.protobuf.Program;

import app.adapter.ClickListener;
import app.binding.NetworkFormBinding;
import app.binding.NetworkProtocolDialogBinding;
import app.binding.StalkerPortalHandleBinding;
import app.binding.XtreamCodesHandleBinding;
import codec.Base64Codec;
import app.compat.CompatHelper;
import app.epg.EpgApiRepository;
import app.focus.ClickActionListener;
import app.overlay.OverlayUtils;
import app.callback2.ViewUtils;
import app.channel.edit.ChannelPager;
import app.channel.edit.ProtocolFormBinder;
import app.channel.edit.ProtocolFormBinderAlt;
import app.channel.edit.ProtocolUtils;

import java.io.StringReader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The four form bindings start null and onCreateView sets at most one of them, the one matching
 * protocolType. Code that reads a binding must first know which kind this dialog was built for.
 */
public final class HandleProtocolDialog extends DialogFragment {

    /**
     * Parsed once per instance with Color.parseColor; six-digit hex strings give fully opaque
     * packed ARGB ints.
     */
    public final int accentColor = Color.parseColor("#23A7F2");
    public final int surfaceColor = Color.parseColor("#f0f2f5");
    public final int whiteColor = Color.parseColor("#FFFFFF");
    public final int textColor = Color.parseColor("#303133");
    /**
     * In edit mode this indexes the list returned by ProtocolUtils.loadProtocols for this kind. An
     * out-of-range value throws inside the edit-mode try, is only printed, and leaves the form
     * showing its defaults.
     */
    public final int protocolIndex;// -1 add other edit
    /**
     * Any other value reaches the default branch of onCreateView. There formLayout stays null, so
     * only the shell with the bare add or edit title is shown.
     */
    public final int protocolType;// 0 network 1 xtream codes 2 stalker portal 3 netdisk
    /**
     * First clipboard item's text, or null when the clipboard is missing, empty, unreadable or its
     * first item has no text. onCreateView may overwrite it with a base URL or a playlist URL
     * derived from that text, and the new value stays on this field after the method returns.
     */
    public String clipboardText;
    /**
     * Assigned in onCreateView; showWithAnimation reads it, so that method needs the view to have
     * been created first.
     */
    public SixViews dialogBinding = null;// dialog_handle_protocol_layout.xml
    /**
     * Only the binding for the current protocolType is inflated; the other three remain null for
     * the dialog's lifetime.
     */
    public NetworkProtocolDialogBinding networkBinding = null;
    public XtreamCodesHandleBinding xtreamBinding = null;
    public StalkerPortalHandleBinding stalkerBinding = null;
    public NetworkFormBinding netdiskBinding = null;

    /**
     * Only stores the two selectors; nothing is inflated or loaded until the fragment lifecycle
     * reaches onCreateView.
     */
    public HandleProtocolDialog(int protocolType, int protocolIndex) {
        this.protocolType = protocolType;
        this.protocolIndex = protocolIndex;
    }

    /**
     * Reads the animation preference, with true as the default when it was never saved. When it is
     * on, ViewUtils.animateOut runs on the dialog root with an ExitAnimationListener bound to this
     * dialog. When it is off, a FormActionRunnable bound to this dialog is run on the UI thread
     * instead.
     */
    public final void showWithAnimation() {
        if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) ViewUtils.animateOut(((ConstraintLayout) dialogBinding.a), new ExitAnimationListener(this, 11));
        else MainActivity.instance.runOnUiThread(new FormActionRunnable(this, 7));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the DialogFragment creates its dialog, which is why it sits
        // in onCreate. STYLE_NO_TITLE removes the title bar, and the FullScreenDialog style
        // supplies the window theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window can be null, so it is checked before use. A transparent background replaces
        // the window default so that only the inflated layout draws.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setNavigationBarColor(Color.WHITE);
        }
        // Inflated without a parent because the view is returned to the fragment, which attaches
        // it to the dialog itself.
        View view = inflater.inflate(R.layout.dialog_handle_protocol_layout, null, false);
        // Each required shell view is looked up by id, and a missing one throws at once through
        // missingView with the resource name. A layout that no longer matches this code therefore
        // fails when the dialog opens rather than later.
        Button cancelButton = (Button) CompatHelper.findViewInChildren(view, R.id.handleProtocolCancel);
        if (cancelButton == null) throw missingView(view, R.id.handleProtocolCancel);
        // This linear layout is only checked for presence; no reference to it is kept.
        if ((LinearLayout) CompatHelper.findViewInChildren(view, R.id.handleProtocolLinearLayout) == null)
            throw missingView(view, R.id.handleProtocolLinearLayout);
        RelativeLayout formContainer = (RelativeLayout) CompatHelper.findViewInChildren(view, R.id.handleProtocolRelativeLayout);
        if (formContainer == null) throw missingView(view, R.id.handleProtocolRelativeLayout);
        Button saveButton = (Button) CompatHelper.findViewInChildren(view, R.id.handleProtocolSave);
        if (saveButton == null) throw missingView(view, R.id.handleProtocolSave);
        ScrollView scrollView = (ScrollView) CompatHelper.findViewInChildren(view, R.id.handleProtocolScrollView);
        if (scrollView == null) throw missingView(view, R.id.handleProtocolScrollView);
        TextView titleView = (TextView) CompatHelper.findViewInChildren(view, R.id.handleProtocolTitle);
        if (titleView == null) throw missingView(view, R.id.handleProtocolTitle);
        // SixViews groups the root with the five child views looked up above; later steps reach
        // them through this object.
        dialogBinding = new SixViews((ConstraintLayout) view, cancelButton, formContainer, saveButton, scrollView, titleView);
        // Only the first clip item is read. Any exception while reading is printed and leaves
        // clipboardText null, which turns off every clipboard suggestion and the import further
        // down.
        ClipboardManager clipboardManager = ProtocolUtils.getClipboardManager();
        if (clipboardManager != null) {
            try {
                if (clipboardManager.hasPrimaryClip()) {
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        ClipData.Item item = clipData.getItemAt(0);
                        // TextUtils.isEmpty treats null and zero-length text alike, so an item
                        // carrying only a URI or an empty string leaves clipboardText unset.
                        if (item != null && !TextUtils.isEmpty(item.getText()))
                            clipboardText = item.getText().toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The add or edit word picked here is substituted later into a per-kind title pattern with
        // String.format.
        String title = MainActivity.instance.getString(protocolIndex == -1 ? R.string.HandleProtocolDialog_add : R.string.HandleProtocolDialog_edit);
        // Proxy detection runs for every protocol kind, in add and edit mode alike, before any
        // form is built.
        if (clipboardText != null) {// 剪切板中可能有 socks 代理链接，或 https://t.me/socks? 形式的链接
            if (clipboardText.startsWith("https://t.me/socks?")) {
                Uri uri = Uri.parse(clipboardText);
                String server = uri.getQueryParameter("server");
                String port = uri.getQueryParameter("port");
                if (TextUtils.isEmpty(port)) port = "80";
                String user = uri.getQueryParameter("user");
                String pass = uri.getQueryParameter("pass");
                if (!TextUtils.isEmpty(server) && !TextUtils.isEmpty(user) && !TextUtils.isEmpty(pass)) {
                    final String socks = new StringBuilder("socks://").append(user).append(":").append(pass).append("@").append(server).append(":").append(port).toString();
                    // The confirm dialog receives a ClickListener that carries the built proxy
                    // string together with this dialog.
                    OverlayUtils.showConfirmDialog(null,
                            MainActivity.instance.getString(R.string.HandleProtocolDialog_found_proxy),
                            new ClickListener(this, socks, 8));
                }
            }
            if (clipboardText.startsWith("socks://")) {
                final String socks = clipboardText;
                OverlayUtils.showConfirmDialog(null,
                        MainActivity.instance.getString(R.string.HandleProtocolDialog_found_proxy),
                        new ClickListener(this, socks, 8));
            }
        }
        // The EPG choice list always holds the localized default entry at position 0, followed by
        // each saved EPG API URL in the order loadEpgApis returns them.
        ArrayList<String> epgList = new ArrayList<>();
        ArrayList<Program.EpgApi> epgApiArrayList = EpgApiRepository.loadEpgApis();
        epgList.add(MainActivity.instance.getString(R.string.HandleProtocolDialog_default));
        for (Program.EpgApi epgApi : epgApiArrayList) epgList.add(epgApi.getUrl());
        TableLayout formLayout;
        // The first three cases share one shape: inflate the form, format the title, set defaults,
        // hide the classify area and four page cards. They then bind the stored protocol in edit
        // mode or inspect the clipboard in add mode, and finally attach listeners. The netdisk
        // case builds its binding by hand.
        switch (protocolType) {
            case 0://0 network
                networkBinding = NetworkProtocolDialogBinding.inflate(inflater);
                title = String.format(MainActivity.instance.getString(R.string.HandleProtocolDialog_network_title), title);
                formLayout = networkBinding.rootView;
                // Defaults are written before the edit-mode bind, so a stored protocol overwrites
                // them.
                networkBinding.networkTimeout.setSelection(15);
                // Starts with a default single-quoted User-Agent header map; an edit bind or a
                // clipboard import replaces it.
                networkBinding.networkHeader.setText("{'User-Agent':'torlanexPlayer/1.2.3'}");
                networkBinding.networkClassifyLayout.setVisibility(View.GONE);
                // isChecked is read straight after inflation, so it reflects the switch's layout
                // default. The EPG spinner is filled only when that default is on; later toggles
                // go through the VisibilityToggleListener attached below.
                if (networkBinding.networkEpg.isChecked()) {
                    networkBinding.networkEpgApiRow.setVisibility(View.VISIBLE);
                    ProtocolUtils.bindSpinner(networkBinding.networkEpgApi, epgList, -1);
                } else networkBinding.networkEpgApiRow.setVisibility(View.GONE);
                // The first, last and both ellipsis page cards start hidden; the previous and next
                // cards keep their layout visibility.
                networkBinding.firstPageCard.setVisibility(View.GONE);
                networkBinding.prevPageEllipsisCard.setVisibility(View.GONE);
                networkBinding.nextPageEllipsisCard.setVisibility(View.GONE);
                networkBinding.lastPageCard.setVisibility(View.GONE);
                // The script spinner lists the scripts of the channel category.
                ProtocolUtils.bindSpinner(networkBinding.networkScript, ProtocolUtils.listScripts("channel"), -1);
                // The body row starts hidden when the checked method text is GET and visible for
                // any other text. getCheckedText must not return null here, and this sets only the
                // initial state.
                String checkedText = ChannelPager.getCheckedText(networkBinding.networkRequestMethodRadioGroup);
                networkBinding.networkBodyRow.setVisibility(checkedText.equals("GET") ? View.GONE : View.VISIBLE);
                if (protocolIndex != -1) {
                    // Loads the full list for this kind by its type name and takes element
                    // protocolIndex, cast to ChannelData.Protocol. Any failure, such as a bad
                    // index or a different element type, is printed and the defaults stay in
                    // place.
                    try {
                        ChannelData.Protocol protocol = (ChannelData.Protocol) ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(protocolType)).get(protocolIndex);
                        ChannelPager.bindProtocol(networkBinding, protocol);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {// 剪切板中可能有 http 链接
                    if (clipboardText != null) {
                        // Any link starting with http counts as a candidate network source, except
                        // the proxy share link handled earlier.
                        if (clipboardText.startsWith("http") && !clipboardText.startsWith("https://t.me/socks?")) {
                            String message = MainActivity.instance.getString(R.string.HandleProtocolDialog_found_network_protocol);
                            if (clipboardText.contains("/stream/channelid/") || clipboardText.contains("/extjs.html")) {
                                message = MainActivity.instance.getString(R.string.HandleProtocolDialog_found_tvheadend_protocol);
                                try {
                                    clipboardText = extractBaseUrl(clipboardText) + "/playlist/channels";
                                } catch (URISyntaxException e) {
                                    // On a URISyntaxException the error dialog is shown and
                                    // clipboardText keeps the raw link; the confirm prompt below
                                    // is still requested.
                                    CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                                }
                            }
                            // This ControlClickListener receives only the dialog, so the value it
                            // can work from is the clipboardText field as rewritten above.
                            OverlayUtils.showConfirmDialog(null,
                                    message,
                                    new ControlClickListener(this, 3));
                        }
                    }
                }
                // Listeners are attached after the edit-mode bind, so values set while binding the
                // stored protocol do not fire them.
                networkBinding.networkRequestMethodRadioGroup.setOnCheckedChangeListener(new RadioCheckListener(this, 2));
                networkBinding.networkHeaderTemplate.setOnClickListener(new ControlClickListener(this, 4));
                networkBinding.networkPlayHeadersTemplate.setOnClickListener(new ControlClickListener(this, 5));
                networkBinding.networkIncreaseOrder.setOnClickListener(new ControlClickListener(this, 9));
                networkBinding.networkMinusOrder.setOnClickListener(new ControlClickListener(this, 10));
                // The other two forms reuse the same listener classes with different integer
                // arguments; each argument is fixed per control.
                networkBinding.networkEpg.setOnCheckedChangeListener(new VisibilityToggleListener(this, 4));
                networkBinding.networkLogoSwitch.setOnCheckedChangeListener(new VisibilityToggleListener(this, 5));
                networkBinding.checkAllBox.setOnCheckedChangeListener(new ClassifyCheckListener(2));
                networkBinding.firstPageCard.setOnClickListener(new ClickActionListener(28));
                networkBinding.lastPageCard.setOnClickListener(new ClickActionListener(17));
                networkBinding.prevPageCard.setOnClickListener(new ClickActionListener(18));
                networkBinding.nextPageCard.setOnClickListener(new ClickActionListener(23));
                networkBinding.prevPageEllipsisCard.setOnClickListener(new ClickActionListener(26));
                networkBinding.nextPageEllipsisCard.setOnClickListener(new ClickActionListener(27));
                networkBinding.firstPageCard.setOnFocusChangeListener(new FocusColorListener(this, 15));
                networkBinding.lastPageCard.setOnFocusChangeListener(new FocusColorListener(this, 16));
                networkBinding.prevPageCard.setOnFocusChangeListener(new FocusColorListener(this, 17));
                networkBinding.nextPageCard.setOnFocusChangeListener(new FocusColorListener(this, 0));
                networkBinding.prevPageEllipsisCard.setOnFocusChangeListener(new FocusColorListener(this, 1));
                networkBinding.nextPageEllipsisCard.setOnFocusChangeListener(new FocusColorListener(this, 2));
                // Posting to the URL field defers the runnable until the view is attached, which
                // is after onCreateView has returned its root.
                networkBinding.networkUrl.post(new FormActionRunnable(this, 0));
                // Only the network form's timeout spinner gets a touch listener.
                networkBinding.networkTimeout.setOnTouchListener(new TouchFocusListener(0));
                break;
            case 1://1 xtream codes
                // Same sequence as the network form, with no script spinner and no request-method
                // row.
                xtreamBinding = XtreamCodesHandleBinding.inflate(inflater);
                title = String.format(MainActivity.instance.getString(R.string.HandleProtocolDialog_xtream_codes_title), title);
                formLayout = xtreamBinding.root;
                xtreamBinding.xtreamCodesTimeout.setSelection(15);
                xtreamBinding.xtreamCodesHeaders.setText("{'User-Agent':'torlanexPlayer/1.2.3'}");
                xtreamBinding.xtreamCodesClassifyLinearLayout.setVisibility(View.GONE);
                if (xtreamBinding.xtreamCodesEPG.isChecked()) {
                    xtreamBinding.xtreamCodesEPGApiLinearLayout.setVisibility(View.VISIBLE);
                    ProtocolUtils.bindSpinner(xtreamBinding.xtreamCodesEPGApi, epgList, -1);
                } else xtreamBinding.xtreamCodesEPGApiLinearLayout.setVisibility(View.GONE);
                xtreamBinding.firstPageCardView.setVisibility(View.GONE);
                xtreamBinding.prevPageEllipsisCardView.setVisibility(View.GONE);
                xtreamBinding.nextPageEllipsisCardView.setVisibility(View.GONE);
                xtreamBinding.lastPageCardView.setVisibility(View.GONE);
                if (protocolIndex != -1) {
                    try {
                        ChannelData.Protocol protocol = (ChannelData.Protocol) ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(protocolType)).get(protocolIndex);
                        ProtocolFormBinderAlt.bindProtocolToEditForm(xtreamBinding, protocol);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (clipboardText != null) {// 剪切板中可能有 /get.php?username=...&password=... 形式的链接
                    String username = null, password = null;
                    if (clipboardText.contains("/get.php?username=")) {
                        Uri uri = Uri.parse(clipboardText);
                        username = uri.getQueryParameter("username");
                        password = uri.getQueryParameter("password");
                    } else {// 或 /live/用户名/密码/频道 形式的链接
                        // The match is anchored to the end of the text, so a trailing query string
                        // prevents it. The last segment must be digits, optionally followed by
                        // .m3u8 or .ts. Example: .../live/u/p/123.ts gives username u and password
                        // p.
                        Pattern pattern = Pattern.compile("/live/(.*?)/(.*?)/(\\d+\\.m3u8|\\d+\\.ts|\\d+)$");
                        Matcher matcher = pattern.matcher(clipboardText);
                        if (matcher.find()) {
                            username = matcher.group(1);
                            password = matcher.group(2);
                        }
                    }
                    // Both values must be non-empty. clipboardText is then replaced by its base
                    // URL, and the prompt's TextClickListener carries the username and password. A
                    // URISyntaxException shows the error dialog, and no prompt is requested.
                    try {
                        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                            clipboardText = extractBaseUrl(clipboardText);
                            OverlayUtils.showConfirmDialog(
                                    null,
                                    MainActivity.instance.getString(R.string.HandleProtocolDialog_found_xtream_codes_protocol),
                                    new TextClickListener(this, username, password, 0));
                        }
                    } catch (URISyntaxException e) {
                        CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                    }
                }
                // Listeners are attached after any edit-mode bind, so that bind does not trigger
                // them.
                xtreamBinding.xtreamCodesHeadersTemplate.setOnClickListener(new ControlClickListener(this, 0));
                xtreamBinding.xtreamCodesIncreaseOrder.setOnClickListener(new ControlClickListener(this, 1));
                xtreamBinding.xtreamCodesMinusOrder.setOnClickListener(new ControlClickListener(this, 2));
                xtreamBinding.xtreamCodesEPG.setOnCheckedChangeListener(new VisibilityToggleListener(this, 0));
                xtreamBinding.xtreamCodesLogoSwitch.setOnCheckedChangeListener(new VisibilityToggleListener(this, 1));
                xtreamBinding.checkAll.setOnCheckedChangeListener(new ClassifyCheckListener(0));
                xtreamBinding.firstPageCardView.setOnClickListener(new ClickActionListener(11));
                xtreamBinding.lastPageCardView.setOnClickListener(new ClickActionListener(12));
                xtreamBinding.prevPageCardView.setOnClickListener(new ClickActionListener(13));
                xtreamBinding.nextPageCardView.setOnClickListener(new ClickActionListener(14));
                xtreamBinding.prevPageEllipsisCardView.setOnClickListener(new ClickActionListener(15));
                xtreamBinding.nextPageEllipsisCardView.setOnClickListener(new ClickActionListener(16));
                xtreamBinding.firstPageCardView.setOnFocusChangeListener(new FocusColorListener(this, 3));
                xtreamBinding.lastPageCardView.setOnFocusChangeListener(new FocusColorListener(this, 4));
                xtreamBinding.prevPageCardView.setOnFocusChangeListener(new FocusColorListener(this, 5));
                xtreamBinding.nextPageCardView.setOnFocusChangeListener(new FocusColorListener(this, 6));
                xtreamBinding.prevPageEllipsisCardView.setOnFocusChangeListener(new FocusColorListener(this, 7));
                xtreamBinding.nextPageEllipsisCardView.setOnFocusChangeListener(new FocusColorListener(this, 8));
                // Deferred like the network form's runnable, but with its own integer argument.
                xtreamBinding.xtreamCodesUrl.post(new FormActionRunnable(this, 1));
                break;
            case 2://2 stalker portal
                // Same sequence as the Xtream form; only the clipboard analysis differs.
                stalkerBinding = StalkerPortalHandleBinding.inflate(inflater);
                title = String.format(MainActivity.instance.getString(R.string.HandleProtocolDialog_stalker_portal_title), title);
                formLayout = stalkerBinding.rootView;
                stalkerBinding.stalkerPortalTimeout.setSelection(15);
                stalkerBinding.stalkerPortalHeaders.setText("{'User-Agent':'torlanexPlayer/1.2.3'}");
                stalkerBinding.stalkerPortalClassifyLinearLayout.setVisibility(View.GONE);
                if (stalkerBinding.stalkerPortalEPG.isChecked()) {
                    stalkerBinding.stalkerPortalEPGApiLinearLayout.setVisibility(View.VISIBLE);
                    ProtocolUtils.bindSpinner(stalkerBinding.stalkerPortalEPGApi, epgList, -1);
                } else stalkerBinding.stalkerPortalEPGApiLinearLayout.setVisibility(View.GONE);
                stalkerBinding.firstPageCardView.setVisibility(View.GONE);
                stalkerBinding.prevPageEllipsisCardView.setVisibility(View.GONE);
                stalkerBinding.nextPageEllipsisCardView.setVisibility(View.GONE);
                stalkerBinding.lastPageCardView.setVisibility(View.GONE);
                if (protocolIndex != -1) {
                    try {
                        ChannelData.Protocol protocol = (ChannelData.Protocol) ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(protocolType)).get(protocolIndex);
                        ProtocolFormBinder.bindProtocolToForm(stalkerBinding, protocol);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (clipboardText != null) {// 剪切板中可能有门户地址和 MAC 地址
                    String url = null, mac = null;
                    // Takes the first http or https run made of the listed characters, so a URL
                    // followed by a space and other text is cut off at the space. Only its
                    // extracted base URL is kept.
                    Matcher m = Pattern.compile("(http|https)://[a-zA-Z0-9./?%&=:_#-]+").matcher(clipboardText);
                    if (m.find()) {
                        try {
                            url = extractBaseUrl(m.group());
                        } catch (URISyntaxException e) {
                            CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
                        }
                    }
                    // Finds the first six colon-separated hex pairs anywhere in the text, such as
                    // AA:BB:CC:DD:EE:FF, keeping the case as found. Dash-separated or unseparated
                    // forms are not matched.
                    m = Pattern.compile("[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}").matcher(clipboardText);
                    if (m.find()) mac = m.group();
                    // The prompt appears only when both a base URL and a MAC were found.
                    // clipboardText itself is left unchanged, and both values travel in the
                    // TextClickListener.
                    if (url != null && mac != null) {
                        OverlayUtils.showConfirmDialog(
                                null,
                                MainActivity.instance.getString(R.string.HandleProtocolDialog_found_stalker_portal_protocol),
                                new TextClickListener(this, url, mac, 1));
                    }
                }
                stalkerBinding.stalkerPortalHeadersTemplate.setOnClickListener(new ControlClickListener(this, 6));
                stalkerBinding.stalkerPortalIncreaseOrder.setOnClickListener(new ControlClickListener(this, 7));
                stalkerBinding.stalkerPortalMinusOrder.setOnClickListener(new ControlClickListener(this, 8));
                stalkerBinding.stalkerPortalEPG.setOnCheckedChangeListener(new VisibilityToggleListener(this, 2));
                stalkerBinding.stalkerPortalLogoSwitch.setOnCheckedChangeListener(new VisibilityToggleListener(this, 3));
                stalkerBinding.checkAll.setOnCheckedChangeListener(new ClassifyCheckListener(1));
                stalkerBinding.firstPageCardView.setOnClickListener(new ClickActionListener(19));
                stalkerBinding.lastPageCardView.setOnClickListener(new ClickActionListener(20));
                stalkerBinding.prevPageCardView.setOnClickListener(new ClickActionListener(21));
                stalkerBinding.nextPageCardView.setOnClickListener(new ClickActionListener(22));
                stalkerBinding.prevPageEllipsisCardView.setOnClickListener(new ClickActionListener(24));
                stalkerBinding.nextPageEllipsisCardView.setOnClickListener(new ClickActionListener(25));
                stalkerBinding.firstPageCardView.setOnFocusChangeListener(new FocusColorListener(this, 9));
                stalkerBinding.lastPageCardView.setOnFocusChangeListener(new FocusColorListener(this, 10));
                stalkerBinding.prevPageCardView.setOnFocusChangeListener(new FocusColorListener(this, 11));
                stalkerBinding.nextPageCardView.setOnFocusChangeListener(new FocusColorListener(this, 12));
                stalkerBinding.prevPageEllipsisCardView.setOnFocusChangeListener(new FocusColorListener(this, 13));
                stalkerBinding.nextPageEllipsisCardView.setOnFocusChangeListener(new FocusColorListener(this, 14));
                stalkerBinding.stalkerPortalUrl.post(new FormActionRunnable(this, 2));
                break;
            case 3://3 netdisk
                // Inflated and checked view by view like the shell. A missing id throws through
                // missingView before the binding object is built.
                View inflate = inflater.inflate(R.layout.dialog_netdisk_protocol_handle, null, false);
                Spinner decoderSpinner = (Spinner) CompatHelper.findViewInChildren(inflate, R.id.netdiskDecoder);
                if (decoderSpinner == null) throw missingView(inflate, R.id.netdiskDecoder);
                Spinner dnsSpinner = (Spinner) CompatHelper.findViewInChildren(inflate, R.id.netdiskDns);
                if (dnsSpinner == null) throw missingView(inflate, R.id.netdiskDns);
                EditText groupText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskGroup);
                if (groupText == null) throw missingView(inflate, R.id.netdiskGroup);
                EditText headerText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskHeader);
                if (headerText == null) throw missingView(inflate, R.id.netdiskHeader);
                LinearLayout headerTemplateLayout = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.netdiskHeaderTemplate);
                if (headerTemplateLayout == null) throw missingView(inflate, R.id.netdiskHeaderTemplate);
                EditText headersText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskHeaders);
                if (headersText == null) throw missingView(inflate, R.id.netdiskHeaders);
                LinearLayout headersTemplateLayout = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.netdiskHeadersTemplate);
                if (headersTemplateLayout == null) throw missingView(inflate, R.id.netdiskHeadersTemplate);
                RadioButton modeActiveButton = (RadioButton) CompatHelper.findViewInChildren(inflate, R.id.netdiskModeActive);
                if (modeActiveButton == null) throw missingView(inflate, R.id.netdiskModeActive);
                RadioButton modePassiveButton = (RadioButton) CompatHelper.findViewInChildren(inflate, R.id.netdiskModePassive);
                if (modePassiveButton == null) throw missingView(inflate, R.id.netdiskModePassive);
                RadioGroup modeRadioGroup = (RadioGroup) CompatHelper.findViewInChildren(inflate, R.id.netdiskModeRadioGroup);
                if (modeRadioGroup == null) throw missingView(inflate, R.id.netdiskModeRadioGroup);
                TableRow modeTableRow = (TableRow) CompatHelper.findViewInChildren(inflate, R.id.netdiskModeTableRow);
                if (modeTableRow == null) throw missingView(inflate, R.id.netdiskModeTableRow);
                EditText nameText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskName);
                if (nameText == null) throw missingView(inflate, R.id.netdiskName);
                EditText orderText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskOrder);
                if (orderText == null) throw missingView(inflate, R.id.netdiskOrder);
                LinearLayout orderIncreaseLayout = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.netdiskOrderIncreaseOrder);
                if (orderIncreaseLayout == null) throw missingView(inflate, R.id.netdiskOrderIncreaseOrder);
                LinearLayout orderMinusLayout = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.netdiskOrderMinusOrder);
                if (orderMinusLayout == null) throw missingView(inflate, R.id.netdiskOrderMinusOrder);
                EditText passwordText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskPassword);
                if (passwordText == null) throw missingView(inflate, R.id.netdiskPassword);
                EditText analyzedurationText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskPlayAnalyzeduration);
                if (analyzedurationText == null) throw missingView(inflate, R.id.netdiskPlayAnalyzeduration);
                EditText cookieText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskPlayCookie);
                if (cookieText == null) throw missingView(inflate, R.id.netdiskPlayCookie);
                // The play host field must exist but is not handed to NetworkFormBinding.
                if ((EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskPlayHost) == null)
                    throw missingView(inflate, R.id.netdiskPlayHost);
                EditText playProxyText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskPlayProxy);
                if (playProxyText == null) throw missingView(inflate, R.id.netdiskPlayProxy);
                EditText refererText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskPlayReferer);
                if (refererText == null) throw missingView(inflate, R.id.netdiskPlayReferer);
                EditText userAgentText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskPlayUserAgent);
                if (userAgentText == null) throw missingView(inflate, R.id.netdiskPlayUserAgent);
                EditText portText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskPort);
                if (portText == null) throw missingView(inflate, R.id.netdiskPort);
                LinearLayout portIncreaseLayout = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.netdiskPortIncreasePort);
                if (portIncreaseLayout == null) throw missingView(inflate, R.id.netdiskPortIncreasePort);
                LinearLayout portMinusLayout = (LinearLayout) CompatHelper.findViewInChildren(inflate, R.id.netdiskPortMinusPort);
                if (portMinusLayout == null) throw missingView(inflate, R.id.netdiskPortMinusPort);
                TableRow portTableRow = (TableRow) CompatHelper.findViewInChildren(inflate, R.id.netdiskPortTableRow);
                if (portTableRow == null) throw missingView(inflate, R.id.netdiskPortTableRow);
                EditText proxyText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskProxy);
                if (proxyText == null) throw missingView(inflate, R.id.netdiskProxy);
                EditText shareText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskShare);
                if (shareText == null) throw missingView(inflate, R.id.netdiskShare);
                TableRow shareTableRow = (TableRow) CompatHelper.findViewInChildren(inflate, R.id.netdiskShareTableRow);
                if (shareTableRow == null) throw missingView(inflate, R.id.netdiskShareTableRow);
                SwitchCompat statusSwitch = (SwitchCompat) CompatHelper.findViewInChildren(inflate, R.id.netdiskStatus);
                if (statusSwitch == null) throw missingView(inflate, R.id.netdiskStatus);
                Spinner timeoutSpinner = (Spinner) CompatHelper.findViewInChildren(inflate, R.id.netdiskTimeout);
                if (timeoutSpinner == null) throw missingView(inflate, R.id.netdiskTimeout);
                Spinner typeSpinner = (Spinner) CompatHelper.findViewInChildren(inflate, R.id.netdiskType);
                if (typeSpinner == null) throw missingView(inflate, R.id.netdiskType);
                EditText urlText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskURL);
                if (urlText == null) throw missingView(inflate, R.id.netdiskURL);
                EditText usernameText = (EditText) CompatHelper.findViewInChildren(inflate, R.id.netdiskUsername);
                if (usernameText == null) throw missingView(inflate, R.id.netdiskUsername);
                // The inflated root must be a TableLayout; any other root type makes this cast
                // throw ClassCastException.
                formLayout = (TableLayout) inflate;
                // The views are passed positionally, so their order must match the
                // NetworkFormBinding constructor; later code reaches them through that class's
                // field names.
                netdiskBinding = new NetworkFormBinding(formLayout,
                        decoderSpinner, dnsSpinner, groupText, headerText, headerTemplateLayout,
                        headersText, headersTemplateLayout, modeActiveButton, modePassiveButton, modeRadioGroup,
                        modeTableRow, nameText, orderText, orderIncreaseLayout, orderMinusLayout,
                        passwordText, analyzedurationText, cookieText, playProxyText, refererText,
                        userAgentText, portText, portIncreaseLayout, portMinusLayout, portTableRow,
                        proxyText, shareText, shareTableRow, statusSwitch, timeoutSpinner,
                        typeSpinner, urlText, usernameText);
                // The netdisk form gets no EPG spinner, classify area, page cards or add-mode
                // clipboard inspection.
                title = String.format(MainActivity.instance.getString(R.string.HandleProtocolDialog_netdisk_title), title);
                ((Spinner) netdiskBinding.subLabelView).setSelection(15);
                // Same edit-mode load as the other kinds, with failures printed and the defaults
                // kept.
                if (protocolIndex != -1) {
                    try {
                        ChannelData.Protocol protocol = (ChannelData.Protocol) ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(protocolType)).get(protocolIndex);
                        ProtocolUtils.fillForm(netdiskBinding, protocol);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each click target gets its own ControlClickListener integer, distinct from the
                // other forms' values.
                netdiskBinding.containerLayout.setOnClickListener(new ControlClickListener(this, 11));
                netdiskBinding.buttonLayout.setOnClickListener(new ControlClickListener(this, 12));
                ((LinearLayout) netdiskBinding.actionView).setOnClickListener(new ControlClickListener(this, 13));
                ((LinearLayout) netdiskBinding.badgeView).setOnClickListener(new ControlClickListener(this, 14));
                ((LinearLayout) netdiskBinding.markerView).setOnClickListener(new ControlClickListener(this, 15));
                ((LinearLayout) netdiskBinding.iconView).setOnClickListener(new ControlClickListener(this, 16));
                // Deferred until the field is attached, like the other forms' runnables.
                netdiskBinding.fourthEditText.post(new FormActionRunnable(this, 3));
                ((Spinner) netdiskBinding.extraView).setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
                break;
            default:
                // Leaves formLayout null so nothing is mounted for an unknown kind.
                formLayout = null;
        }
        ((TextView) dialogBinding.f).setText(title);
        // The chosen form is added with MATCH_PARENT width and height; for an unknown kind only
        // the title is set.
        if (formLayout != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            ((RelativeLayout) dialogBinding.c).addView(formLayout, layoutParams);
        }
        // An exported protocol in the clipboard is this kind's prefix followed by Base64-encoded
        // protobuf JSON. The import runs only in add mode and after the form holds its defaults,
        // so imported values overwrite them.
        String prefix = ProtocolUtils.protocolPrefix(protocolType);
        if (protocolIndex == -1 && clipboardText != null && clipboardText.startsWith(prefix)) {
            // String.split treats the prefix as a regular expression. arr[1] is the text after the
            // first occurrence, up to any second one. When nothing follows the prefix there is no
            // index 1, and the resulting ArrayIndexOutOfBoundsException is caught below.
            String[] arr = clipboardText.split(prefix);
            ChannelData.Protocol.Builder builder = ChannelData.Protocol.newBuilder();
            // After a successful bind the clipboard is replaced with an empty plain-text clip. An
            // empty first item leaves clipboardText null, so reopening the dialog does not import
            // the same text twice. clipboardManager cannot be null here, because clipboardText is
            // only ever set when it was present.
            try {
                // The decoded bytes become a String in the platform default charset. The JSON is
                // merged into a fresh builder, and JsonFormat reports malformed JSON as
                // InvalidProtocolBufferException.
                String json = new String(Base64Codec.decode(arr[1]));
                JsonFormat.parser().merge(json, builder);
                // The binding used in each case is the one inflated above for the same
                // protocolType, so it is non-null on these paths.
                switch (protocolType) {
                    case 0://network
                        ChannelPager.bindProtocol(networkBinding, builder.build());
                        break;
                    case 1://xtream codes
                        ProtocolFormBinderAlt.bindProtocolToEditForm(xtreamBinding, builder.build());
                        break;
                    case 2://stalker portal
                        ProtocolFormBinder.bindProtocolToForm(stalkerBinding, builder.build());
                        break;
                    case 3://netdisk
                        ProtocolUtils.fillForm(netdiskBinding, builder.build());
                }
                // 成功解析后清空剪切板
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
            } catch (InvalidProtocolBufferException | ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
                // A missing payload, a JSON parse failure or an IllegalArgumentException shows the
                // error dialog and leaves the clipboard as it was.
                CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
            }
        }
        ((Button) dialogBinding.b).setOnClickListener(new ControlClickListener(this, 17));
        ((Button) dialogBinding.d).setOnClickListener(new ControlClickListener(this, 18));
        // ViewUtils.animateIn is started on the root before it is returned to be shown.
        ViewUtils.animateIn(((ConstraintLayout) dialogBinding.a));
        // Returns the same root the entry animation was started on; the fragment places it in the
        // dialog window.
        return ((ConstraintLayout) dialogBinding.a);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, where the dialog already exists. Each later onStart calls
        // setOnKeyListener again, replacing the previous listener with a new one.
        getDialog().setOnKeyListener(new DialogKeyListener(this, 8));
    }

    // The underlying URL helper may raise URISyntaxException without declaring it.
    private static String extractBaseUrl(String url) throws URISyntaxException {
        // Callers use the result as is (Xtream, Stalker) or append a path (/playlist/channels in
        // the network case), and each caller catches URISyntaxException itself.
        return kotlin.text.u_2.getOrigin(url);
    }

    /**
     * Returns the exception rather than throwing it, so call sites can write throw
     * missingView(...). The message names the id in getResourceName's package:type/entry form, for
     * example ending in id/handleProtocolSave.
     */
    private static NullPointerException missingView(View root, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
