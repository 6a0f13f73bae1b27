/*
 * Handles clicks for many panel controls through one listener class, where the actionId picks the
 * behaviour in a single switch. Player-list buttons reset a delayed message on
 * MainActivity.handler and start background work. Panel buttons close overlays. Account buttons
 * check the reset, register, device and password-change forms and send JSON requests through
 * HttpClientUtils.accountRequest. Form state lives in static bindings on AccountManager, so the
 * matching panel must already be built before its buttons fire.
 */
package app.channel.ui;

import app.about.AboutPanels;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FocusChangeListener;
import app.anim.AnimEndListener;
import app.anim.ViewActionRunnable;
import app.binding.AccountDeviceBinding;
import app.callback2.FieldElement;
import app.callback2.ViewUtils;
import app.compat.CompatHelper;
import app.network.HttpClientUtils;
import app.overlay.AccountLoginCallback;
import app.overlay.AccountManager;
import app.overlay.AccountReplyCallback;
import app.overlay.ClickHandler;
import app.overlay.LoadingManager;
import app.overlay.OverlayUtils;
import app.overlay.UiTask;
import app.ranges.AppHelper;
import app.notice.AccountChangeBinding;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.AccountData;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Each button gets its own instance, and the actionId given at construction stays fixed, so every
 * click reruns the same case.
 */
public final class ButtonActionListener implements View.OnClickListener {

    public final int actionId;

    public ButtonActionListener(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public void onClick(View view) {
        // Cases that start with removeMessages(8) and end with sendEmptyMessageDelayed(8, 10000)
        // push message 8 back by ten seconds on each press, so it only arrives after ten seconds
        // without such a click. Cases 1, 5 and 6 remove it without posting it again.
        switch (actionId) {
            case 0:
                MainActivity.handler.removeMessages(8);
                if (ProgramPanel.isPanelShown()) {
                    ProgramPanel.closePanel();
                } else {
                    ProgramPanel.openPanel(new org.apache.commons.net.ftp.a_2(9));
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                break;

            case 1:
                MainActivity.handler.removeMessages(8);
                break;

            case 2:
                MainActivity.handler.removeMessages(8);
                // The constant 1 is HapticFeedbackConstants.VIRTUAL_KEY.
                view.performHapticFeedback(1);
                // The file list is emptied before the thread below starts, so the old entries are
                // gone while the new work runs.
                NetdiskManager.updateFileList(new ArrayList<>());
                ArrayList groups = new ArrayList<>();
                androidx.media3.extractor.amr.a_2 runnable = new androidx.media3.extractor.amr.a_2(28);
                new Thread(new androidx.appcompat.app.s_2(groups, runnable, 20)).start();
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                break;

            case 3:
                MainActivity.handler.removeMessages(8);
                view.performHapticFeedback(1);
                // ChannelTask runs off the UI thread. If the button still holds focus, a
                // ViewActionRunnable is posted 200 ms later. Case 4 differs only in the first
                // ChannelTask argument and the runnable's code.
                new Thread(new ChannelTask(0, 1)).start();
                if (view.hasFocus()) {
                    view.postDelayed(new ViewActionRunnable(view, 4), 200);
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                break;

            case 4:
                MainActivity.handler.removeMessages(8);
                view.performHapticFeedback(1);
                new Thread(new ChannelTask(1, 1)).start();
                if (view.hasFocus()) {
                    view.postDelayed(new ViewActionRunnable(view, 3), 200);
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                break;

            case 5:
                MainActivity.handler.removeMessages(8);
                view.performHapticFeedback(1);
                try {
                    // The protocol's hashCode is the argument. Any exception, including one thrown
                    // by getProtocol(), is shown through showError with its localized message and
                    // does not escape the click.
                    NetdiskManager.loadFiles(NetdiskManager.getProtocol().hashCode());
                } catch (Exception e) {
                    NetdiskManager.showError(e.getLocalizedMessage());
                }
                if (view.hasFocus()) {
                    view.postDelayed(new ViewActionRunnable(view, 5), 200);
                }
                break;

            case 6:
                MainActivity.handler.removeMessages(8);
                view.performHapticFeedback(1);
                if (view.hasFocus()) {
                    view.postDelayed(new ViewActionRunnable(view, 1), 200);
                }
                break;

            case 7:
                MainActivity.handler.removeMessages(8);
                view.performHapticFeedback(1);
                // View.GONE is 8, so a gone popup becomes visible and any other state becomes
                // gone. For example, INVISIBLE (4) turns into GONE, not VISIBLE.
                int visibility = PlayerPanel.listBinding.sortPopupLayout.getVisibility();
                PlayerPanel.listBinding.sortPopupLayout.setVisibility(visibility == 8 ? View.VISIBLE : View.GONE);
                if (view.hasFocus()) {
                    view.postDelayed(new ViewActionRunnable(view, 2), 200);
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000);
                break;

            case 8:
                AppHelper.dismissPanelThree();
                break;

            case 9:
                AppHelper.dismissPanelFour();
                break;

            case 10:
                if (AboutPanels.payPanel != null) {
                    // The animation setting defaults to true. With it on, the container animates
                    // out and AnimEndListener(5) takes the end. With it off, the container is
                    // removed, payPanel is nulled and the overlays are cleared at once.
                    if (MainActivity.settings.getBoolean("animation", true)) {
                        ViewUtils.animateOut((LinearLayout) AboutPanels.payPanel.container, new AnimEndListener(5));
                    } else {
                        OverlayUtils.removeOverlayView((LinearLayout) AboutPanels.payPanel.container);
                        AboutPanels.payPanel = null;
                        OverlayUtils.clearOverlays();
                    }
                }
                break;

            case 11:
                AppHelper.dismissPanelTwo();
                break;

            case 12:
                // The shown text of contactPanel.d is opened as a URL. Case 13 does the same with
                // contactPanel.e.
                String fontUrl = ((TextView) AboutPanels.contactPanel.d).getText().toString();
                AppHelper.openUrl(fontUrl);
                break;

            case 13:
                String webUrl = ((TextView) AboutPanels.contactPanel.e).getText().toString();
                AppHelper.openUrl(webUrl);
                break;

            case 14:
                AppHelper.dismissPanelOne();
                break;

            case 15:
                String email = AccountManager.resetViews.firstInput.getText().toString();
                Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");
                if (!emailPattern.matcher(email).matches()) {
                    CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_enter_valid_email));
                    AccountManager.resetViews.firstInput.requestFocus();
                } else {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("mail", email);
                    view.setVisibility(View.GONE);
                    AccountManager.resetViews.extraInput.setVisibility(View.VISIBLE);
                    AccountManager.resetViews.cardView.setVisibility(View.GONE);
                    AccountManager.resetViews.secondInput.setVisibility(View.VISIBLE);
                    HttpClientUtils.accountRequest("/sendCode", jsonObject1, new app.dialog.TaskCallback(view, 2));
                }
                break;

            case 16:
                AccountManager.closeReset();
                break;

            case 17:
                AccountManager.closeReset();
                AccountManager.showRegister();
                break;

            case 18:
                AccountManager.closeReset();
                AccountManager.showLogin();
                break;

            case 19:
                // The checks run in order and stop at the first failure, each focusing the field
                // it read: email format, a code of exactly four characters, password length 6 to
                // 18, then a matching confirmation.
                String email2 = AccountManager.resetViews.firstInput.getText().toString();
                Pattern pattern = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");
                if (!pattern.matcher(email2).matches()) {
                    CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_enter_valid_email));
                    AccountManager.resetViews.firstInput.requestFocus();
                } else {
                    String code = AccountManager.resetViews.extraInput.getText().toString();
                    if (code.length() == 4) {
                        String password = AccountManager.resetViews.secondInput.getText().toString();
                        String passwordConfirm = AccountManager.resetViews.thirdInput.getText().toString();
                        // Lengths 6 and 18 both pass, while 5 or 19 characters fail.
                        if (password.length() < 6 || password.length() > 18) {
                            CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_enter_password));
                            AccountManager.resetViews.secondInput.requestFocus();
                        } else {
                            if (!password.equals(passwordConfirm)) {
                                CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_confirm_password_error));
                                AccountManager.resetViews.thirdInput.requestFocus();
                            } else {
                                try {
                                    // The length check does not limit which characters are used. A
                                    // code like "12a4" reaches this parse and ends in the
                                    // NumberFormatException branch with dialog code 2. A code of
                                    // "0042" parses to 42 and is sent as the number 42.
                                    int parseInt = Integer.parseInt(code);
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("mail", email2);
                                    jsonObject.put("code", parseInt);
                                    jsonObject.put("pswd", password);
                                    // The lambda handed to AccountReplyCallback closes the reset
                                    // panel and opens the login panel.
                                    HttpClientUtils.accountRequest("/resetPswd", jsonObject, new AccountReplyCallback(() -> {
                                        AccountManager.closeReset();
                                        AccountManager.showLogin();
                                    }));
                                } catch (NumberFormatException e) {
                                    CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.AccountLayout_verify_code_format_error));
                                }
                            }
                        }
                    } else {
                        CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_verify_code_error));
                        AccountManager.resetViews.extraInput.requestFocus();
                    }
                }
                break;

            case 20:
                AccountManager.closeLogin();
                break;

            case 21:
                AccountManager.closeAccountInfo();
                break;

            case 22:
                // Only an accountLevel above zero may view devices. Zero or less shows the
                // no-permission dialog.
                if (MainActivity.accountLevel > 0) {
                    AccountManager.closeAccountInfo();
                    // The device panel is inflated once and kept in AccountManager.popupViews, and
                    // later opens reuse it.
                    if (AccountManager.popupViews == null) {
                        View deviceLayout = MainActivity.instance.getLayoutInflater().inflate(R.layout.account_device_layout, null, false);
                        // missingId moves ahead before each lookup, so when a lookup returns null
                        // it still names that view for the exception below. For example, if
                        // accountDevice and accountDeviceClose exist but
                        // accountDeviceCloseImageView does not, the message names
                        // accountDeviceCloseImageView.
                        int missingId = R.id.accountDevice;
                        RecyclerView deviceList = (RecyclerView) CompatHelper.findViewInChildren(deviceLayout, R.id.accountDevice);
                        if (deviceList != null) {
                            missingId = R.id.accountDeviceClose;
                            LinearLayout closeLayout = (LinearLayout) CompatHelper.findViewInChildren(deviceLayout, R.id.accountDeviceClose);
                            if (closeLayout != null) {
                                missingId = R.id.accountDeviceCloseImageView;
                                ImageView closeImage = (ImageView) CompatHelper.findViewInChildren(deviceLayout, R.id.accountDeviceCloseImageView);
                                if (closeImage != null) {
                                    missingId = R.id.addDevice;
                                    Button addDevice = (Button) CompatHelper.findViewInChildren(deviceLayout, R.id.addDevice);
                                    if (addDevice != null) {
                                        AccountManager.popupViews = new AccountDeviceBinding((LinearLayout) deviceLayout, deviceList, closeLayout, closeImage, addDevice, 1);
                                    }
                                }
                            }
                        }
                        // popupViews is still null here only when one of the four lookups failed.
                        // The click then throws instead of showing a partial panel.
                        if (AccountManager.popupViews == null) {
                            String resourceName = deviceLayout.getResources().getResourceName(missingId);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }
                    } else {
                        // A reused root is taken off the overlay before showCenteredView adds it
                        // again below.
                        OverlayUtils.removeOverlayView((LinearLayout) AccountManager.popupViews.root);
                    }
                    OverlayUtils.showCenteredView((LinearLayout) AccountManager.popupViews.root);
                    ViewUtils.animateIn((LinearLayout) AccountManager.popupViews.root);
                    // The stored account's mail and password form the /getDeviceList body. The
                    // loading dialog is shown before the request goes out, and the close and add
                    // listeners are set again on every open.
                    AccountData.Account account = AccountManager.loadAccount();
                    String mail = account.getMail();
                    String pswd = account.getPswd();
                    JSONObject deviceRequest = new JSONObject();
                    deviceRequest.put("mail", mail);
                    deviceRequest.put("pswd", pswd);
                    LoadingManager.showLoadingDialog(MainActivity.instance.getString(R.string.AccountLayout_loading_device_data));
                    HttpClientUtils.accountRequest("/getDeviceList", deviceRequest, new AccountReplyCallback(5));
                    ((LinearLayout) AccountManager.popupViews.closeLayout).setOnClickListener(new ClickHandler(1));
                    ((Button) AccountManager.popupViews.button).setOnClickListener(new ClickHandler(2));
                    ((LinearLayout) AccountManager.popupViews.closeLayout).setOnFocusChangeListener(new FocusChangeListener(27));
                    ((LinearLayout) AccountManager.popupViews.closeLayout).post(new UiTask(8));
                } else {
                    CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_no_permission));
                }
                break;

            case 23:
                AccountManager.closeAccountInfo();
                // The password-change panel is built once and reused through
                // AccountManager.noticeViews. It uses the same missingId scheme as case 22, here
                // over six views. Unlike case 22, there is no accountLevel check.
                if (AccountManager.noticeViews == null) {
                    View changeLayout = MainActivity.instance.getLayoutInflater().inflate(R.layout.account_change_layout, null, false);
                    int missingId = R.id.accountChangeCloseImageView;
                    ImageView closeImage = (ImageView) CompatHelper.findViewInChildren(changeLayout, R.id.accountChangeCloseImageView);
                    if (closeImage != null) {
                        missingId = R.id.accountChangeLayoutClose;
                        LinearLayout closeLayout = (LinearLayout) CompatHelper.findViewInChildren(changeLayout, R.id.accountChangeLayoutClose);
                        if (closeLayout != null) {
                            missingId = R.id.changeSubmit;
                            Button submit = (Button) CompatHelper.findViewInChildren(changeLayout, R.id.changeSubmit);
                            if (submit != null) {
                                missingId = R.id.newPassword;
                                EditText newPassword = (EditText) CompatHelper.findViewInChildren(changeLayout, R.id.newPassword);
                                if (newPassword != null) {
                                    missingId = R.id.oldPassword;
                                    EditText oldPassword = (EditText) CompatHelper.findViewInChildren(changeLayout, R.id.oldPassword);
                                    if (oldPassword != null) {
                                        missingId = R.id.passPassword;
                                        EditText passPassword = (EditText) CompatHelper.findViewInChildren(changeLayout, R.id.passPassword);
                                        if (passPassword != null) {
                                            AccountManager.noticeViews = new AccountChangeBinding((LinearLayout) changeLayout, closeImage, closeLayout, submit,
                                                    newPassword, oldPassword, passPassword);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (AccountManager.noticeViews == null) {
                        String resourceName = changeLayout.getResources().getResourceName(missingId);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                } else {
                    OverlayUtils.removeOverlayView((LinearLayout) AccountManager.noticeViews.root);
                }
                OverlayUtils.showCenteredView((LinearLayout) AccountManager.noticeViews.root);
                ViewUtils.animateIn((LinearLayout) AccountManager.noticeViews.root);
                ((LinearLayout) AccountManager.noticeViews.closeLayout).setOnClickListener(new ButtonActionListener(29));
                ((Button) AccountManager.noticeViews.submitButton).setOnClickListener(new ClickHandler(0));
                ((LinearLayout) AccountManager.noticeViews.closeLayout).setOnFocusChangeListener(new FocusChangeListener(25));
                // UiTask(7) is queued through runOnUiThread after the panel is shown and its
                // listeners are set.
                MainActivity.instance.runOnUiThread(new UiTask(7));
                break;

            case 24:
                AccountManager.closeRegister();
                break;

            case 25:
                AccountManager.closeRegister();
                AccountManager.showLogin();
                break;

            case 26:
                AccountManager.closeLogin();
                AccountManager.showRegister();
                break;

            case 27:
                AccountManager.closeRegister();
                AccountManager.showReset();
                break;

            case 28:
                // The fields are read as the binding names them: nameInput holds the email,
                // emailInput the password and passwordInput the confirmation. Each failed check
                // focuses the field it read.
                String email1 = AccountManager.registerViews.nameInput.getText().toString();
                String password1 = AccountManager.registerViews.emailInput.getText().toString();
                String confirmedPassword1 = AccountManager.registerViews.passwordInput.getText().toString();
                Pattern complete = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");
                if (!complete.matcher(email1).matches()) {
                    CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_enter_valid_email));
                    AccountManager.registerViews.nameInput.requestFocus();
                } else if (password1.length() < 6 || password1.length() > 18) {
                    CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_enter_password));
                    AccountManager.registerViews.emailInput.requestFocus();
                } else {
                    if (!password1.equals(confirmedPassword1)) {
                        CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_confirm_password_error));
                        AccountManager.registerViews.passwordInput.requestFocus();
                    } else {
                        // The register body carries the device fingerprint as did, along with mail
                        // and pswd. AccountLoginCallback receives the same email and password.
                        JSONObject requestJson = new JSONObject();
                        requestJson.put("did", FieldElement.getDeviceFingerprint());
                        requestJson.put("mail", email1);
                        requestJson.put("pswd", password1);
                        HttpClientUtils.accountRequest("/register", requestJson, new AccountLoginCallback(email1, password1));
                    }
                }
                break;

            default:
                // Every actionId without a case lands here and closes the notice panel. This
                // includes 29, which case 23 sets on the password-change close button.
                AccountManager.closeNotice();
                break;
        }
    }
}
