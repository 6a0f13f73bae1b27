/*
 * Routes clicks from the account dialogs, the main menu, the debug layer and the player control
 * bar to an action chosen by the int given at construction. Account actions check EditText input,
 * then post JSON bodies through HttpClientUtils.accountRequest with a callback that handles the
 * reply. Player actions cancel handler message 2 first, and several post it again after 5000 ms,
 * so each click restarts that delay instead of stacking timers. Menu actions treat message 9 the
 * same way with a 10000 ms delay. Views and state come from static fields on MainActivity,
 * AccountManager and other managers.
 */
package app.overlay;

import app.adapter.FocusChangeListener;
import app.adapter.ChildFocusListener;
import app.binding.AccountDeviceBinding;
import app.binding.PlayerViews;
import app.callback2.EpgFileCallback;
import app.callback2.FieldElement;
import app.callback2.JsonUtils;
import app.callback2.ViewUtils;
import app.channel.ChannelStore;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.dialog.QrCodeDialogFragment;
import app.network.HttpClientUtils;
import app.panel.AppTask;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import chen.you.expandable.ExpandableRecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.common.CoreFunction;
import com.player.torlanex.common.NoSwipeViewPager;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.protobuf.AccountData;
import com.player.torlanex.protobuf.ChannelData;

import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import ui2.MenuListSetup;
import ui2.OptionMenu;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction, this value alone decides which branch onClick takes, so one class
     * serves every button wired below.
     */
    public final int action;
    public ClickHandler(int action) { this.action = action; }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // The three fields hold the old password, the new one and its confirmation, read
                // as plain strings.
                String passwordInputText = ((EditText) AccountManager.noticeViews.oldPasswordInput).getText().toString();
                String confirmPasswordInput = ((EditText) AccountManager.noticeViews.newPasswordInput).getText().toString();
                String confirmPasswordInput2 = ((EditText) AccountManager.noticeViews.confirmPasswordInput).getText().toString();

                // The old and new passwords must each be 6 to 18 characters long. A 5-character or
                // 19-character entry stops here with a dialog, and focus moves back to the field
                // at fault.
                if (passwordInputText.length() < 6 || passwordInputText.length() > 18) {
                    CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_enter_valid_email));
                    ((EditText) AccountManager.noticeViews.oldPasswordInput).requestFocus();
                    return;
                }
                if (confirmPasswordInput.length() < 6 || confirmPasswordInput.length() > 18) {
                    CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_enter_password));
                    ((EditText) AccountManager.noticeViews.newPasswordInput).requestFocus();
                    return;
                }
                // The new password must differ from the old one and match the confirmation
                // exactly; both are compared case-sensitively with String.equals.
                if (passwordInputText.equals(confirmPasswordInput)) {
                    CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_password_cannot_same));
                    ((EditText) AccountManager.noticeViews.newPasswordInput).requestFocus();
                    return;
                }
                if (!confirmPasswordInput.equals(confirmPasswordInput2)) {
                    CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_confirm_password_error));
                    ((EditText) AccountManager.noticeViews.confirmPasswordInput).requestFocus();
                    return;
                }

                // The request needs the stored account mail. Without it the user is sent to log in
                // again and no request is made.
                String savedMail = AccountManager.loadAccount().getMail();
                if (TextUtils.isEmpty(savedMail)) {
                    CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.AccountLayout_login_again));
                    return;
                }

                // The loading dialog appears only after every local check passes, so invalid input
                // never shows it.
                LoadingManager.showLoadingDialog(MainActivity.instance.getString(R.string.AccountLayout_changing_password));

                JSONObject changePasswordRequestJson = new JSONObject();
                changePasswordRequestJson.put("mail", savedMail);
                changePasswordRequestJson.put("oldPswd", passwordInputText);
                changePasswordRequestJson.put("newPswd", confirmPasswordInput);
                // UiTask(12) is handed to the reply callback; when run, it closes the notice,
                // reopens login and drops the stored pswd setting.
                HttpClientUtils.accountRequest("/changePswd", changePasswordRequestJson, new AccountReplyCallback(new UiTask(12)));
                break;
            case 1:
                AccountManager.closePopup();
                break;
            case 2:
                AccountDeviceBinding localRef = AccountManager.overlayViews;
                // Inflate the device layout on first use; an existing one is detached before being shown again
                showDevice:
                {
                    if (localRef == null) {
                        View deviceLayout = MainActivity.instance.getLayoutInflater()
                                .inflate(R.layout.account_add_device_layout, null, false);
                        // i holds the ID of the view being looked up, so when a lookup returns
                        // null the exception names the first view that is missing.
                        int i = R.id.accountAddDeviceClose;
                        // findViewInChildren searches the freshly inflated layout, and the first
                        // null result ends the chain of checks.
                        LinearLayout accountAddDeviceClose = (LinearLayout) CompatHelper.findViewInChildren(deviceLayout, R.id.accountAddDeviceClose);
                        if (accountAddDeviceClose != null) {
                            i = R.id.accountAddDeviceCloseImageView;
                            ImageView accountAddDeviceCloseImageView = (ImageView) CompatHelper.findViewInChildren(deviceLayout, R.id.accountAddDeviceCloseImageView);
                            if (accountAddDeviceCloseImageView != null) {
                                i = R.id.deviceID;
                                EditText deviceID = (EditText) CompatHelper.findViewInChildren(deviceLayout, R.id.deviceID);
                                if (deviceID != null) {
                                    i = R.id.submitDevice;
                                    Button submitDevice = (Button) CompatHelper.findViewInChildren(deviceLayout, R.id.submitDevice);
                                    if (submitDevice != null) {
                                        // The binding is cached only once all four views are
                                        // found, and the labeled break then skips both the
                                        // exception and the detach step.
                                        AccountDeviceBinding accountDeviceBinding = new AccountDeviceBinding((LinearLayout) deviceLayout, accountAddDeviceClose, accountAddDeviceCloseImageView, deviceID, submitDevice, 0);
                                        AccountManager.overlayViews = accountDeviceBinding;
                                        break showDevice;
                                    }
                                }
                            }
                        }
                        throw new NullPointerException("Missing required view with ID: ".concat(deviceLayout.getResources().getResourceName(i)));
                    }
                    OverlayUtils.removeOverlayView((LinearLayout) localRef.root);
                }

                // animateIn runs on the root right after it is placed, on the first show and on
                // every later one.
                OverlayUtils.showCenteredView((LinearLayout) AccountManager.overlayViews.root);
                ViewUtils.animateIn((LinearLayout) AccountManager.overlayViews.root);
                // Listeners are attached on every show, so a reused binding gets fresh
                // ClickHandler instances for close (action 3) and submit (action 4).
                LinearLayout linearLayout = (LinearLayout) AccountManager.overlayViews.closeButton;
                ClickHandler clickHandler = new ClickHandler(3);
                linearLayout.setOnClickListener(clickHandler);
                Button button = (Button) AccountManager.overlayViews.actionView;
                ClickHandler clickHandler2 = new ClickHandler(4);
                button.setOnClickListener(clickHandler2);
                LinearLayout linearLayout2 = (LinearLayout) AccountManager.overlayViews.closeButton;
                FocusChangeListener focusChangeListener = new FocusChangeListener(28);
                linearLayout2.setOnFocusChangeListener(focusChangeListener);
                // UiTask(9) moves focus to the device ID field; onClick already runs on the UI
                // thread, so runOnUiThread executes it at once.
                MainActivity.instance.runOnUiThread(new UiTask(9));
                break;
            case 3:
                AccountManager.closeOverlays();
                break;
            case 4:
                EditText editText = (EditText) AccountManager.overlayViews.contentView;
                // The raw CharSequence is checked, and it is converted to a string only for the
                // request.
                CharSequence deviceID2 = editText.getText();
                // The device ID must be exactly 32 characters long; 31 or 33 is rejected before
                // any account data is read.
                if (deviceID2.length() != 32) {
                    CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_error_device_id));
                    return;
                }

                AccountData.Account account = AccountManager.loadAccount();
                String mail = account.getMail();
                String pswd = account.getPswd();
                JSONObject register_device_data = new JSONObject();
                register_device_data.put("did", deviceID2.toString());
                register_device_data.put("mail", mail);
                register_device_data.put("pswd", pswd);
                // The stored mail and password authenticate the request, and the entered ID is
                // sent as did.
                HttpClientUtils.accountRequest("/addDevice", register_device_data, new EpgFileCallback(1));
                break;
            case 5:
                AccountManager.closeLogin();
                AccountManager.showReset();
                break;
            case 6:
                // The dialog is given the login route. Action 9 shows the same dialog with the
                // root route, under the same fragment tag.
                new QrCodeDialogFragment("/#/login").show(MainActivity.instance.getSupportFragmentManager(), "QRcodeDialog");
                break;
            case 7:
                EditText login_mail = (EditText) AccountManager.loginViews.titleText;
                EditText login_password = (EditText) AccountManager.loginViews.subtitleText;
                String mail_string = login_mail.getText().toString();
                String password_string = login_password.getText().toString();
                if (!Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$").matcher(mail_string).matches()) {
                    // An invalid mail stops here and the password is checked only afterwards, so
                    // at most one error dialog appears per click.
                    CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_enter_valid_email));
                    ((EditText) AccountManager.loginViews.titleText).requestFocus();
                    return;
                }
                if (password_string.length() < 6 || password_string.length() > 18) {
                    CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.AccountLayout_enter_password));
                    ((EditText) AccountManager.loginViews.subtitleText).requestFocus();
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                // did carries this device's fingerprint, whereas the add-device request in action
                // 4 sends an ID typed by the user.
                jsonObject.put("did", FieldElement.getDeviceFingerprint());
                jsonObject.put("mail", mail_string);
                jsonObject.put("pswd", password_string);
                // The typed mail and password go to LoginCallback so they can be saved once the
                // server accepts the login.
                HttpClientUtils.accountRequest("/login", jsonObject, new LoginCallback(mail_string, password_string));
                break;
            case 8:
                MainActivity.handler.removeMessages(9);
                if (!FieldElement.isTelevision() && FieldElement.getScreenRotation() == 1) {
                    FieldElement.runOnMainThread();
                }
                JsonUtils.prepareMenu();
                MenuListSetup.setupRecycler();
                OptionMenu.setupOptionList();
                // The saved indexMenu value 6 matches the item bound on the next line, so both
                // refer to entry 6 of menuItems.
                MainActivity.settings.putInt(6, "indexMenu");
                OptionMenu.bindItem(MenuListSetup.menuItems.getJSONObject(6));
                NoSwipeViewPager noSwipeViewPager = (NoSwipeViewPager) MainActivity.binding.gestureView;
                ExpandableRecyclerView category_recyclerview = (ExpandableRecyclerView) JsonUtils.optionBinding.optionList;
                ViewTreeObserver viewTreeObserver = category_recyclerview.getViewTreeObserver();

                // The listener is registered before the page switch, so it is in place for the
                // option list's next layout.
                ChildFocusListener listener = new ChildFocusListener(1);
                viewTreeObserver.addOnGlobalLayoutListener(listener);

                noSwipeViewPager.setCurrentItem(1, true);
                // The animation setting defaults to true when absent. With it off, the pager is
                // shown at once and overlays are cleared here.
                if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
                    ViewUtils.animateShow(noSwipeViewPager, true);
                } else {
                    noSwipeViewPager.setVisibility(View.VISIBLE);
                    OverlayUtils.clearOverlays();
                }
                MainActivity.handler.sendEmptyMessageDelayed(9, 10000L);
                break;
            case 9:
                new QrCodeDialogFragment("/#/").show(MainActivity.instance.getSupportFragmentManager(), "QRcodeDialog");
                break;
            case 10:
                FastMenuManager.hideFastMenu();
                break;
            case 11:
                // Actions 11 and 13 to 22 give VIRTUAL_KEY haptic feedback before acting.
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                DebugInfoPanel.hideLayer();
                break;
            case 12:
                // Without a clipboard service the click does nothing and shows no dialog.
                ClipboardManager clipboardManager = ProtocolUtils.getClipboardManager();
                if (clipboardManager == null) {
                    return;
                }
                try {
                    // Printing fields with no presence makes default-valued fields appear in the
                    // JSON instead of being omitted.
                    String data2 = com.google.protobuf.util.JsonFormat.printer().alwaysPrintFieldsWithNoPresence().print(ChannelStore.currentChannel);
                    JSONObject data = JSON.parseObject(data2);
                    // In debug mode the channel JSON is merged with the debug panel's extra info;
                    // otherwise the video view's media info is copied.
                    JSONObject selectedChannelInfo = DebugInfoPanel.debugMode ? CompatHelper.mergeJsonObjects(data, DebugInfoPanel.extraInfo) : ((VideoView) MainActivity.binding.videoHolder).getMediaInfo();
                    ClipData mediaInfoClip = ClipData.newPlainText("Label", selectedChannelInfo.toJSONString());
                    clipboardManager.setPrimaryClip(mediaInfoClip);
                    // Success is reported only after setPrimaryClip returns without throwing.
                    CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.LayerLayout_copy_success));
                } catch (RuntimeException | InvalidProtocolBufferException protobufException) {
                    CompatHelper.showDialogWithCode(2, protobufException.getLocalizedMessage());
                    return;
                }
                break;
            case 13:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Message 2 is cancelled before the seek and posted again 5000 ms later, as in
                // actions 15, 18 and 19 and when action 21 resumes playback.
                MainActivity.handler.removeMessages(2);
                HashSet holderRefs13 = ChannelStore.channels;

                VideoView mediaLibraryRef = (VideoView) MainActivity.binding.videoHolder;
                IMediaPlayer mediaPlayer = mediaLibraryRef.mediaPlayer;
                // The restart is skipped when no media player exists, but message 2 is still
                // re-posted.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0L);
                    mediaLibraryRef.mediaPlayer.start();
                }
                MainActivity.handler.sendEmptyMessageDelayed(2, 5000L);
                break;
            case 14:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                MainActivity.handler.removeMessages(2);
                List<ChannelData.Source> mediaInfoSources = ChannelStore.currentChannel.getSourcesList();
                // The source menu opens only when the channel does not have exactly one source, so
                // a channel with zero sources still opens it with an empty list.
                if (mediaInfoSources.size() != 1) {
                    // Actions 17 and 22 use the same show-or-hide toggle, and each returns right
                    // after it, so none of them re-posts a message.
                    boolean fastMenu = FastMenuManager.isFastMenuVisible();
                    if (fastMenu) {
                        FastMenuManager.hideFastMenu();
                        return;
                    } else {
                        FastMenuManager.showFastMenu();
                        // The second argument is 2 here, 0 for the speed list in action 17 and 1
                        // for the option list in action 22.
                        FastMenuManager.updateMenuItems(mediaInfoSources, 2);
                        return;
                    }
                }
                return;
            case 15:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                MainActivity.handler.removeMessages(2);
                boolean deviceTelevision = FieldElement.isTelevision();
                if (!deviceTelevision) {
                    // Picture-in-picture is requested only on devices that are not televisions,
                    // yet the 5-second message is re-posted either way.
                    CoreFunction.enterPictureInPicture();
                }
                MainActivity.handler.sendEmptyMessageDelayed(2, 5000L);
                break;
            case 16:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Unlike most player actions, this one only cancels message 2 and never posts it
                // again.
                MainActivity.handler.removeMessages(2);
                break;
            case 17:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                MainActivity.handler.removeMessages(2);
                boolean fastMenu17 = FastMenuManager.isFastMenuVisible();
                if (fastMenu17) {
                    FastMenuManager.hideFastMenu();
                    return;
                } else {
                    FastMenuManager.showFastMenu();
                    FastMenuManager.updateMenuItems(FastMenuManager.speedSources, 0);
                    return;
                }
            case 18:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                MainActivity.handler.removeMessages(2);
                // Actions 18 and 19 differ only in the argument passed to switchChannel.
                ChannelStore.switchChannel(1);
                MainActivity.handler.sendEmptyMessageDelayed(2, 5000L);
                break;
            case 19:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                MainActivity.handler.removeMessages(2);
                ChannelStore.switchChannel(0);
                MainActivity.handler.sendEmptyMessageDelayed(2, 5000L);
                break;
            case 20:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                MainActivity.handler.removeMessages(2);
                // The menu click is handled without re-posting message 2.
                JsonUtils.handleMenuClick();
                break;
            case 21:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                MainActivity.handler.removeMessages(2);
                HashSet holderRefs21 = ChannelStore.channels;

                VideoView player21 = (VideoView) MainActivity.binding.videoHolder;
                // Toggles playback and sets the icon to offer the opposite action. Message 2 is
                // re-posted only when resuming, so it stays cancelled while playback is paused.
                boolean player21playing = player21.isPlaying();
                if (player21playing) {
                    VideoView player21Inner = (VideoView) MainActivity.binding.videoHolder;
                    player21Inner.pause();
                    ((ImageView) ((PlayerViews) MainActivity.binding.parentHolder).loadingView).setImageResource(R.drawable.icon_play);
                } else {
                    VideoView player21Inner = (VideoView) MainActivity.binding.videoHolder;
                    player21Inner.start();
                    ((ImageView) ((PlayerViews) MainActivity.binding.parentHolder).loadingView).setImageResource(R.drawable.icon_pause);
                    MainActivity.handler.sendEmptyMessageDelayed(2, 5000L);
                }
                break;
            case 22:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                MainActivity.handler.removeMessages(2);
                boolean fastMenu22 = FastMenuManager.isFastMenuVisible();
                if (fastMenu22) {
                    FastMenuManager.hideFastMenu();
                    return;
                } else {
                    FastMenuManager.showFastMenu();
                    FastMenuManager.updateMenuItems(FastMenuManager.optionSources, 1);
                    return;
                }
            case 23:
                MainActivity.handler.removeMessages(9);
                ((NoSwipeViewPager) MainActivity.binding.gestureView).post(new AppTask(9));
                MainActivity.handler.sendEmptyMessageDelayed(9, 10000L);
                break;
            default:
                ((NoSwipeViewPager) MainActivity.binding.gestureView).setCurrentItem(0);
                break;
        }
    }
}
