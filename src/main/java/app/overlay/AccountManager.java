/*
 * Shows and hides the account overlays (account info, login, register and reset, plus a notice, a
 * popup and a general overlay binding). It also reads, writes and deletes the serialized account
 * record at config/account.dat. Each show method inflates its layout on the first call and caches
 * the binding in a static field. Later calls detach the cached root, then send it through
 * showCenteredView and animateIn again. Each close method either starts an exit animation and
 * returns, or, with animations off, removes the view, nulls its field and clears overlays.
 * isAnyShowing reads the same seven fields, so it reports true while any of them is non-null.
 */
package app.overlay;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.common.CoreFunction;
import com.player.torlanex.protobuf.AccountData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.Cipher;

import app.adapter.FocusChangeListener;
import app.anim.AnimEndListener;
import app.api.CommandTask;
import app.binding.AccountDeviceBinding;
import app.binding.AccountInfoViews;
import app.binding.ContentViews;
import app.binding.DialogViews;
import app.binding.SettingsFormViews;
import app.callback2.FieldElement;
import app.callback2.ViewUtils;
import app.channel.TaskRunner;
import app.channel.ui.ButtonActionListener;
import app.channel.ui.ClickHandler;
import app.compat.CompatHelper;
import app.menu.DeviceAdapter;
import app.network.KeyFileUtils;
import app.notice.AccountChangeBinding;
import app.ranges.HashUtils;
import app.date.FileUtils;

/**
 * Declared abstract and given only static members, so it acts as a holder for shared overlay state
 * rather than as an object to create.
 */
public abstract class AccountManager {

	/**
	 * Each binding field stays null until its overlay is first inflated and is reused on later
	 * shows. Only the matching close method, on its no-animation path, sets it back to null.
	 */
	public static AccountInfoViews accountInfoViews;
	public static ContentViews loginViews;
	public static AccountChangeBinding noticeViews;
	public static SettingsFormViews registerViews;
	public static DialogViews resetViews;
	public static AccountDeviceBinding popupViews;
	public static AccountDeviceBinding overlayViews;
	public static DeviceAdapter cardHolder;

	/**
	 * The animation setting defaults to true when absent. With animations on, the exit animation
	 * is started with listener code 14 and the method returns at once, leaving overlayViews set.
	 * Only the synchronous path clears the field here.
	 */
	public static void closeOverlays() {
		AccountDeviceBinding binding = overlayViews;
		if (binding != null) {
			if (MainActivity.settings.getBoolean("animation", true)) {
				ViewUtils.animateOut((LinearLayout) binding.root, new AnimEndListener(14));
				return;
			}
			OverlayUtils.removeOverlayView((LinearLayout) binding.root);
			overlayViews = null;
			// Closing this overlay also queues UiTask 1 on the UI thread, but only while a popup
			// binding exists. runOnUiThread runs it immediately if this is already the UI thread.
			if (popupViews != null) {
				MainActivity.instance.runOnUiThread(new UiTask(1));
			}
			OverlayUtils.clearOverlays();
		}
	}

	/**
	 * Same close pattern as the other overlays, using listener code 10 for the animated path.
	 */
	public static void closeNotice() {
		AccountChangeBinding binding = noticeViews;
		if (binding != null) {
			if (MainActivity.settings.getBoolean("animation", true)) {
				ViewUtils.animateOut((LinearLayout) binding.root, new AnimEndListener(10));
				return;
			}
			OverlayUtils.removeOverlayView((LinearLayout) binding.root);
			noticeViews = null;
			OverlayUtils.clearOverlays();
		}
	}

	/**
	 * Same close pattern, with listener code 13; the popup field is cleared only when animations
	 * are off.
	 */
	public static void closePopup() {
		AccountDeviceBinding binding = popupViews;
		if (binding != null) {
			if (MainActivity.settings.getBoolean("animation", true)) {
				ViewUtils.animateOut((LinearLayout) binding.root, new AnimEndListener(13));
				return;
			}
			OverlayUtils.removeOverlayView((LinearLayout) binding.root);
			popupViews = null;
			OverlayUtils.clearOverlays();
		}
	}

	/**
	 * Unlike the other close methods, this one animates and removes infoViews.root directly,
	 * without a LinearLayout cast; the listener code is 15.
	 */
	public static void closeAccountInfo() {
		AccountInfoViews infoViews = accountInfoViews;
		if (infoViews != null) {
			if (MainActivity.settings.getBoolean("animation", true)) {
				ViewUtils.animateOut(infoViews.root, new AnimEndListener(15));
				return;
			}
			OverlayUtils.removeOverlayView(infoViews.root);
			accountInfoViews = null;
			OverlayUtils.clearOverlays();
		}
	}

	/**
	 * The login overlay is animated and removed through its headerLayout view, which is the layout
	 * passed in when the binding was built.
	 */
	public static void closeLogin() {
		ContentViews contentViews = loginViews;
		if (contentViews != null) {
			if (MainActivity.settings.getBoolean("animation", true)) {
				ViewUtils.animateOut(contentViews.headerLayout, new AnimEndListener(11));
				return;
			}
			OverlayUtils.removeOverlayView(contentViews.headerLayout);
			loginViews = null;
			OverlayUtils.clearOverlays();
		}
	}

	/**
	 * The register overlay is removed through rootLayout, using listener code 16.
	 */
	public static void closeRegister() {
		SettingsFormViews settingsFormViews = registerViews;
		if (settingsFormViews != null) {
			if (MainActivity.settings.getBoolean("animation", true)) {
				ViewUtils.animateOut(settingsFormViews.rootLayout, new AnimEndListener(16));
				return;
			}
			OverlayUtils.removeOverlayView(settingsFormViews.rootLayout);
			registerViews = null;
			OverlayUtils.clearOverlays();
		}
	}

	/**
	 * The reset overlay is removed through headerLayout, using listener code 12.
	 */
	public static void closeReset() {
		DialogViews dialogViews = resetViews;
		if (dialogViews != null) {
			if (MainActivity.settings.getBoolean("animation", true)) {
				ViewUtils.animateOut(dialogViews.headerLayout, new AnimEndListener(12));
				return;
			}
			OverlayUtils.removeOverlayView(dialogViews.headerLayout);
			resetViews = null;
			OverlayUtils.clearOverlays();
		}
	}

	/**
	 * An empty path from prepareFilePath leaves nothing to delete, so the method returns without
	 * touching the file system.
	 */
	public static void deleteAccountFile() {
		String accountFile = FileUtils.prepareFilePath("config/account.dat");
		if (TextUtils.isEmpty(accountFile)) {
			return;
		}
		File file = new File(accountFile);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Never returns null. An empty path or any IOException (including a missing file or bytes that
	 * fail to parse) yields an empty default Account. Callers therefore get an empty string from
	 * getMail() when nothing is saved.
	 */
	public static AccountData.Account loadAccount() {
		AccountData.Account.Builder accountBuilder = AccountData.Account.newBuilder();
		String filePath = FileUtils.prepareFilePath("config/account.dat");
		if (TextUtils.isEmpty(filePath)) {
			return accountBuilder.build();
		}
		try (FileInputStream fis = new FileInputStream(filePath)) {
			return AccountData.Account.parseFrom(fis);
		} catch (IOException err) {
			return accountBuilder.build();
		}
	}

	/**
	 * True while any of the seven cached bindings is non-null. After an animated close the field
	 * is still set at this point, because the close method returned before clearing it.
	 */
	public static boolean isAnyShowing() {
		return (accountInfoViews != null) || (loginViews != null) || (noticeViews != null) || (registerViews != null) || (resetViews != null) || (popupViews != null) || (overlayViews != null);
	}

	/**
	 * Reads the response's device, key, data and used entries. It shows the account-info overlay,
	 * starts two background threads, decrypts the payload when present to set
	 * MainActivity.deviceLimit, then fills the rows and attaches listeners.
	 */
	public static void showAccountInfo(JSONObject data) {
		AccountInfoViews accountInfoViews;
		// The labeled block lets a complete lookup jump past the throw below. Dropping out of the
		// nested ifs means a required view was absent.
		inflate:
		{
			if (AccountManager.accountInfoViews == null) {
				// With a null parent, the attachToRoot argument has no effect, so the returned
				// view is unattached, just as in the other show methods.
				View view = MainActivity.instance.getLayoutInflater().inflate(R.layout.account_info_layout, null, true);
				// Every child view is required; the first missing one is reported by its ID
				int missingId = R.id.abis;
				TextView abis = (TextView) CompatHelper.findViewInChildren(view, R.id.abis);
				if (abis != null) {
					missingId = R.id.account;
					TextView account = (TextView) CompatHelper.findViewInChildren(view, R.id.account);
					if (account != null) {
						missingId = R.id.accountInfoLayoutClose;
						LinearLayout closeLayout = (LinearLayout) CompatHelper.findViewInChildren(view, R.id.accountInfoLayoutClose);
						if (closeLayout != null) {
							missingId = R.id.accountInfoLayoutCloseImageView;
							ImageView closeImageView = (ImageView) CompatHelper.findViewInChildren(view, R.id.accountInfoLayoutCloseImageView);
							if (closeImageView != null) {
								missingId = R.id.android;
								TextView androidView = (TextView) CompatHelper.findViewInChildren(view, R.id.android);
								if (androidView != null) {
									missingId = R.id.changePassword;
									Button changePassword = (Button) CompatHelper.findViewInChildren(view, R.id.changePassword);
									if (changePassword != null) {
										missingId = R.id.count;
										TextView count = (TextView) CompatHelper.findViewInChildren(view, R.id.count);
										if (count != null) {
											missingId = R.id.countTableRow;
											TableRow countTableRow = (TableRow) CompatHelper.findViewInChildren(view, R.id.countTableRow);
											if (countTableRow != null) {
												missingId = R.id.device;
												TextView device = (TextView) CompatHelper.findViewInChildren(view, R.id.device);
												if (device != null) {
													missingId = R.id.logout;
													Button logout = (Button) CompatHelper.findViewInChildren(view, R.id.logout);
													if (logout != null) {
														missingId = R.id.manageDevice;
														Button manageDevice = (Button) CompatHelper.findViewInChildren(view, R.id.manageDevice);
														if (manageDevice != null) {
															missingId = R.id.type;
															TextView type = (TextView) CompatHelper.findViewInChildren(view, R.id.type);
															if (type != null) {
																missingId = R.id.version;
																TextView version = (TextView) CompatHelper.findViewInChildren(view, R.id.version);
																if (version != null) {
																	// The root is cast to LinearLayout, so the layout's
																	// top-level element must be one.
																	accountInfoViews = new AccountInfoViews((LinearLayout) view, abis, account,
																			closeLayout, closeImageView, androidView, changePassword, count,
																			countTableRow, device, logout, manageDevice, type, version);
																	AccountManager.accountInfoViews = accountInfoViews;
																	break inflate;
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
				// missingId holds the ID last tried, so the message names the first absent view.
				// The exception is not caught here and reaches the caller.
				String resourceName = view.getResources().getResourceName(missingId);
				throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
			}
			// On a reused binding the root is removed first, then goes through the same
			// showCenteredView and animateIn steps as a fresh one.
			OverlayUtils.removeOverlayView(AccountManager.accountInfoViews.root);
			accountInfoViews = AccountManager.accountInfoViews;
		}
		OverlayUtils.showCenteredView(accountInfoViews.root);
		ViewUtils.animateIn(accountInfoViews.root);
		// Read from disk before the threads start. It is an empty string when no account file
		// exists, and it fills the account row and the logout handler below.
		String accountMail = loadAccount().getMail();
	
		// CommandTask runs with the full response on its own thread, concurrently with the
		// decryption and view updates that follow.
		Thread accountThread = new Thread(new CommandTask(data, 1));
		accountThread.start();

		FieldElement.cachedText = data.getString("device");
		String deviceName;
		// deviceCount stays 0 unless the response has both key and data. fastjson's getIntValue
		// also returns 0 when "used" is absent.
		int deviceCount = 0;
		// Only a response with both entries is decrypted. Every branch, including failure, sets
		// accountChecked to true.
		if (data.containsKey("key") && data.containsKey("data")) {
			String key = data.getString("key");
			String encryptedData = data.getString("data");
			deviceCount = data.getIntValue("used");
			try {
				// Decrypt the account payload returned with the account info
				Cipher cipher = CoreFunction.createCipher(256, 2, key, HashUtils.md5(FieldElement.getDeviceFingerprint() + "SALT_PLACEHOLDER"), "AES", "CBC");
				byte[] decoded = Base64.decode(encryptedData, Base64.NO_PADDING);
				byte[] decrypted = cipher.doFinal(decoded);
				// new String uses the platform default charset, and the plaintext must parse as a
				// JSON object for the count lookup.
				JSONObject jsonData = JSON.parseObject(new String(decrypted));
            MainActivity.accountChecked = true;
            // The decrypted count becomes the device limit, or 0 if absent. For example, count 3
            // selects the official-version label and shows the count row, while 0 selects the demo
            // label and hides the row.
            MainActivity.deviceLimit = jsonData.getIntValue("count");

            // After a successful decryption, any card left in KeyFileUtils.cardView is removed and
            // the field is cleared.
            CardView cardView = KeyFileUtils.cardView;
            if (cardView != null) {
               OverlayUtils.removeOverlayView(cardView);
               KeyFileUtils.cardView = null;
            }
			} catch (Exception e) {
				MainActivity.accountChecked = true;
				CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
				UiTask backKeyListener = new UiTask(4);
				Thread closeThread = new Thread(backKeyListener);
				closeThread.start();
			}
		} else {
			MainActivity.accountChecked = true;
		}

		// TaskRunner 1 also runs on its own thread, started after the decryption outcome is known.
		Thread deviceThread = new Thread(new TaskRunner(1));
		deviceThread.start();

		// The device row shows the shared FieldElement.cachedText at this point, which was just
		// set from the response's device entry.
		FieldElement.cachedText = data.getString("device");
		deviceName = FieldElement.cachedText;
		accountInfoViews.device.setText(deviceName);
		accountInfoViews.account.setText(accountMail);
		// Both the label and the row visibility depend only on deviceLimit being above 0.
		accountInfoViews.type.setText(MainActivity.instance.getString(MainActivity.deviceLimit > 0 ? R.string.AccountLayout_official_version : R.string.AccountLayout_demo_version));
		accountInfoViews.countTableRow.setVisibility(MainActivity.deviceLimit > 0 ? View.VISIBLE : View.GONE);
		// The limit is passed as the first format argument and the used count as the second. For
		// example, limit 5 with used 2 fills the placeholders in that order.
		accountInfoViews.count.setText(String.format(MainActivity.instance.getString(R.string.AccountLayout_device_count), MainActivity.deviceLimit, Integer.valueOf(deviceCount)));
		accountInfoViews.android.setText(Build.VERSION.RELEASE);
		accountInfoViews.version.setText("1.2.3");
		accountInfoViews.abis.setText(MainActivity.instance.getString(R.string.DeviceUtils_32_bit));
		// Listeners are set on every show; each setter replaces the listener left from the
		// previous call. The logout handler captures the mail read above.
		accountInfoViews.accountInfoLayoutClose.setOnClickListener(new ButtonActionListener(21));
		accountInfoViews.manageDevice.setOnClickListener(new ButtonActionListener(22));
		accountInfoViews.changePassword.setOnClickListener(new ButtonActionListener(23));
		accountInfoViews.logout.setOnClickListener(new ClickHandler(accountMail, 2));
		accountInfoViews.accountInfoLayoutClose.setOnFocusChangeListener(new FocusChangeListener(21));
		// Posted through the close button, so UiTask 5 runs later on the UI thread, after this
		// method has returned.
		accountInfoViews.accountInfoLayoutClose.post(new UiTask(5));
	}

	/**
	 * Inflates or reuses the login overlay, shows it, prefills the saved mail and attaches click
	 * and focus listeners.
	 */
	public static void showLogin() {
		ContentViews contentViews;
		inflate:
		{
			if (loginViews == null) {
				View view = MainActivity.instance.getLayoutInflater().inflate(R.layout.account_login_layout, null, false);
				// Every child view is required; the first missing one is reported by its ID
				int missingId = R.id.accountLoginLayoutClose;
				LinearLayout closeLayout = (LinearLayout) CompatHelper.findViewInChildren(view, R.id.accountLoginLayoutClose);
				if (closeLayout != null) {
					missingId = R.id.accountLoginLayoutCloseImageView;
					ImageView closeImageView = (ImageView) CompatHelper.findViewInChildren(view, R.id.accountLoginLayoutCloseImageView);
					if (closeImageView != null) {
						missingId = R.id.loginMail;
						EditText loginMail = (EditText) CompatHelper.findViewInChildren(view, R.id.loginMail);
						if (loginMail != null) {
							missingId = R.id.loginPswd;
							EditText loginPswd = (EditText) CompatHelper.findViewInChildren(view, R.id.loginPswd);
							if (loginPswd != null) {
								missingId = R.id.loginSubmit;
								Button loginSubmit = (Button) CompatHelper.findViewInChildren(view, R.id.loginSubmit);
								if (loginSubmit != null) {
									missingId = R.id.openQRcodeLayout;
									TextView openQRcodeLayout = (TextView) CompatHelper.findViewInChildren(view, R.id.openQRcodeLayout);
									if (openQRcodeLayout != null) {
										missingId = R.id.openRegisterLayout;
										TextView openRegisterLayout = (TextView) CompatHelper.findViewInChildren(view, R.id.openRegisterLayout);
										if (openRegisterLayout != null) {
											missingId = R.id.openResetLayout;
											TextView openResetLayout = (TextView) CompatHelper.findViewInChildren(view, R.id.openResetLayout);
											if (openResetLayout != null) {
												// Built from the eight child views found above, with
												// the root cast to LinearLayout.
												contentViews = new ContentViews((LinearLayout) view, closeLayout, closeImageView,
														loginMail, loginPswd, loginSubmit, openQRcodeLayout, openRegisterLayout,
														openResetLayout);
												loginViews = contentViews;
												break inflate;
											}
										}
									}
								}
							}
						}
					}
				}
				String resourceName = view.getResources().getResourceName(missingId);
				throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
			}
			// Reused binding: its headerLayout is detached before being shown again.
			contentViews = loginViews;
			OverlayUtils.removeOverlayView(contentViews.headerLayout);
		}
		OverlayUtils.showCenteredView(contentViews.headerLayout);
		ViewUtils.animateIn(loginViews.headerLayout);
		// An empty mail from loadAccount means no saved account.
		String accountMail = loadAccount().getMail();
		// With no saved mail the first input gets focus. Otherwise the mail is prefilled there and
		// focus moves to the second input.
		if (TextUtils.isEmpty(accountMail)) {
			((EditText) loginViews.titleText).requestFocus();
		} else {
			((EditText) loginViews.titleText).setText(accountMail);
			((EditText) loginViews.subtitleText).requestFocus();
		}
		((LinearLayout) loginViews.bodyContainer).setOnClickListener(new ButtonActionListener(20));
		((TextView) loginViews.closeButton).setOnClickListener(new ButtonActionListener(26));
		((TextView) loginViews.closeButton).setOnFocusChangeListener(new FocusChangeListener(26));
		// The fully qualified name is needed because the import of ClickHandler resolves to
		// app.channel.ui.ClickHandler; these handlers come from this package.
		loginViews.statusText.setOnClickListener(new app.overlay.ClickHandler(5));
		loginViews.statusText.setOnFocusChangeListener(new FocusChangeListener(29));
		((TextView) loginViews.iconView).setOnClickListener(new app.overlay.ClickHandler(6));
		((TextView) loginViews.iconView).setOnFocusChangeListener(new FocusHandler(0));
		((Button) loginViews.actionButton).setOnClickListener(new app.overlay.ClickHandler(7));
		((LinearLayout) loginViews.bodyContainer).setOnFocusChangeListener(new FocusHandler(1));
	}

	/**
	 * Inflates or reuses the register overlay, shows it and attaches click and focus listeners.
	 */
	public static void showRegister() {
	   SettingsFormViews settingsFormViews;
	   inflate:
	   {
	      if (registerViews == null) {
	         View view = MainActivity.instance.getLayoutInflater().inflate(R.layout.account_register_layout, null, false);
	         // Every child view is required; the first missing one is reported by its ID
	         int missingId = R.id.accountRegisterCloseImageView;
	         ImageView closeImageView = (ImageView) CompatHelper.findViewInChildren(view, R.id.accountRegisterCloseImageView);
	         if (closeImageView != null) {
	            missingId = R.id.accountRegisterLayoutClose;
	            LinearLayout closeLayout = (LinearLayout) CompatHelper.findViewInChildren(view, R.id.accountRegisterLayoutClose);
	            if (closeLayout != null) {
	               missingId = R.id.loginLayout;
	               LinearLayout loginLayout = (LinearLayout) CompatHelper.findViewInChildren(view, R.id.loginLayout);
	               if (loginLayout != null) {
	                  missingId = R.id.loginLayoutTextView;
	                  TextView loginLayoutTextView = (TextView) CompatHelper.findViewInChildren(view, R.id.loginLayoutTextView);
	                  if (loginLayoutTextView != null) {
	                     missingId = R.id.registerMail;
	                     EditText registerMail = (EditText) CompatHelper.findViewInChildren(view, R.id.registerMail);
	                     if (registerMail != null) {
	                        missingId = R.id.registerPass;
	                        EditText registerPass = (EditText) CompatHelper.findViewInChildren(view, R.id.registerPass);
	                        if (registerPass != null) {
	                           missingId = R.id.registerPswd;
	                           EditText registerPswd = (EditText) CompatHelper.findViewInChildren(view, R.id.registerPswd);
	                           if (registerPswd != null) {
	                              missingId = R.id.registerSubmit;
	                              Button registerSubmit = (Button) CompatHelper.findViewInChildren(view, R.id.registerSubmit);
	                              if (registerSubmit != null) {
	                                 missingId = R.id.resetLayout;
	                                 LinearLayout resetLayout = (LinearLayout) CompatHelper.findViewInChildren(view, R.id.resetLayout);
	                                 if (resetLayout != null) {
	                                    missingId = R.id.resetLayoutTextView;
	                                    TextView resetLayoutTextView = (TextView) CompatHelper.findViewInChildren(view, R.id.resetLayoutTextView);
	                                    if (resetLayoutTextView != null) {
	                                       // Holds the eleven views found above, with the root
	                                       // cast to LinearLayout.
	                                       settingsFormViews = new SettingsFormViews((LinearLayout) view, closeImageView,
	                                             closeLayout, loginLayout, loginLayoutTextView, registerMail, registerPass,
	                                             registerPswd, registerSubmit, resetLayout, resetLayoutTextView);
	                                       registerViews = settingsFormViews;
	                                       break inflate;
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
	         String resourceName = view.getResources().getResourceName(missingId);
	         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	      }
	      // Reused binding: its rootLayout is detached before being shown again.
	      settingsFormViews = registerViews;
	      OverlayUtils.removeOverlayView(settingsFormViews.rootLayout);
	   }

	   // Reads registerViews, which both branches above have set by now.
	   OverlayUtils.showCenteredView(registerViews.rootLayout);
	   ViewUtils.animateIn(registerViews.rootLayout);
	   ((LinearLayout) registerViews.contentContainer).setOnClickListener(new ButtonActionListener(24));
	   // avatarView is used without a cast, unlike the neighbouring fields.
	   registerViews.avatarView.setOnClickListener(new ButtonActionListener(25));
	   ((LinearLayout) registerViews.footerLayout).setOnClickListener(new ButtonActionListener(27));
	   ((Button) registerViews.toolbarLayout).setOnClickListener(new ButtonActionListener(28));
	   ((LinearLayout) registerViews.contentContainer).setOnFocusChangeListener(new FocusChangeListener(22));
	   // UiTask 6 is queued between the click and focus setup. runOnUiThread runs it immediately
	   // when already on the UI thread, so the two listener groups may straddle it.
	   MainActivity.instance.runOnUiThread(new UiTask(6));
	   registerViews.avatarView.setOnFocusChangeListener(new FocusChangeListener(23));
	   ((LinearLayout) registerViews.footerLayout).setOnFocusChangeListener(new FocusChangeListener(24));
	}

	/**
	 * Inflates or reuses the reset overlay, shows it, prefills the saved mail and attaches
	 * listeners.
	 */
	public static void showReset() {
		DialogViews dialogViews;
		inflate:
		{
			if (resetViews == null) {
				View view = MainActivity.instance.getLayoutInflater().inflate(R.layout.account_reset_layout, null, false);
				// Every child view is required; the first missing one is reported by its ID
				int missingId = R.id.accountResetCloseImageView;
				ImageView closeImageView = (ImageView) CompatHelper.findViewInChildren(view, R.id.accountResetCloseImageView);
				if (closeImageView != null) {
					missingId = R.id.accountResetLayoutClose;
					LinearLayout closeLayout = (LinearLayout) CompatHelper.findViewInChildren(view, R.id.accountResetLayoutClose);
					if (closeLayout != null) {
						missingId = R.id.countDownTextView;
						TextView countDownTextView = (TextView) CompatHelper.findViewInChildren(view, R.id.countDownTextView);
						if (countDownTextView != null) {
							missingId = R.id.loginLayout;
							LinearLayout loginLayout = (LinearLayout) CompatHelper.findViewInChildren(view, R.id.loginLayout);
							if (loginLayout != null) {
								missingId = R.id.loginLayoutTextView;
								TextView loginLayoutTextView = (TextView) CompatHelper.findViewInChildren(view, R.id.loginLayoutTextView);
								if (loginLayoutTextView != null) {
									missingId = R.id.loginMail;
									EditText loginMail = (EditText) CompatHelper.findViewInChildren(view, R.id.loginMail);
									if (loginMail != null) {
										missingId = R.id.loginPswd;
										EditText loginPswd = (EditText) CompatHelper.findViewInChildren(view, R.id.loginPswd);
										if (loginPswd != null) {
											missingId = R.id.passPswd;
											EditText passPswd = (EditText) CompatHelper.findViewInChildren(view, R.id.passPswd);
											if (passPswd != null) {
												missingId = R.id.registerLayout;
												LinearLayout registerLayout = (LinearLayout) CompatHelper.findViewInChildren(view,
														R.id.registerLayout);
												if (registerLayout != null) {
													missingId = R.id.registerLayoutTextView;
													TextView registerLayoutTextView = (TextView) CompatHelper.findViewInChildren(view,
															R.id.registerLayoutTextView);
													if (registerLayoutTextView != null) {
														missingId = R.id.resetSubmit;
														Button resetSubmit = (Button) CompatHelper.findViewInChildren(view, R.id.resetSubmit);
														if (resetSubmit != null) {
															missingId = R.id.sendVerifyCardView;
															CardView sendVerifyCardView = (CardView) CompatHelper.findViewInChildren(view,
																	R.id.sendVerifyCardView);
															if (sendVerifyCardView != null) {
																missingId = R.id.sendVerifyCode;
																Button sendVerifyCode = (Button) CompatHelper.findViewInChildren(view,
																		R.id.sendVerifyCode);
																if (sendVerifyCode != null) {
																	missingId = R.id.sendVerifyProgressBar;
																	ProgressBar sendVerifyProgressBar = (ProgressBar) CompatHelper.findViewInChildren(view,
																			R.id.sendVerifyProgressBar);
																	if (sendVerifyProgressBar != null) {
																		missingId = R.id.verifyCode;
																		EditText verifyCode = (EditText) CompatHelper.findViewInChildren(view,
																				R.id.verifyCode);
																		if (verifyCode != null) {
																			// All fifteen child views must exist before the
																			// binding is built, and the root is cast to
																			// LinearLayout.
																			dialogViews = new DialogViews((LinearLayout) view, closeImageView,
																					closeLayout, countDownTextView, loginLayout, loginLayoutTextView,
																					loginMail, loginPswd, passPswd, registerLayout,
																					registerLayoutTextView, resetSubmit, sendVerifyCardView,
																					sendVerifyCode, sendVerifyProgressBar, verifyCode);
																			resetViews = dialogViews;
																			break inflate;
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
				String resourceName = view.getResources().getResourceName(missingId);
				throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
			}
			// Reused binding: its headerLayout is detached before being shown again.
			dialogViews = resetViews;
			OverlayUtils.removeOverlayView(dialogViews.headerLayout);
		}
		OverlayUtils.showCenteredView(resetViews.headerLayout);
		ViewUtils.animateIn(resetViews.headerLayout);

		// Empty saved mail queues UiTask 2. Otherwise the mail is written into firstInput first,
		// then UiTask 3 is queued, so that task sees the filled field.
		String accountMail = loadAccount().getMail();
		if (TextUtils.isEmpty(accountMail)) {
			MainActivity.instance.runOnUiThread(new UiTask(2));
		} else {
			resetViews.firstInput.setText(accountMail);
			MainActivity.instance.runOnUiThread(new UiTask(3));
		}
					
		// Listener codes 15 to 20 select each handler's action; setting them again on each show
		// replaces the previous ones.
		resetViews.bodyLayout.setOnFocusChangeListener(new FocusChangeListener(18));
		resetViews.secondaryButton.setOnClickListener(new ButtonActionListener(15));
		resetViews.bodyLayout.setOnClickListener(new ButtonActionListener(16));
		resetViews.buttonRow.setOnClickListener(new ButtonActionListener(17));
		resetViews.footerLayout.setOnClickListener(new ButtonActionListener(18));
		resetViews.primaryButton.setOnClickListener(new ButtonActionListener(19));
		resetViews.footerLayout.setOnFocusChangeListener(new FocusChangeListener(19));
		resetViews.buttonRow.setOnFocusChangeListener(new FocusChangeListener(20));
	}

	/**
	 * Overwrites account.dat with the builder's current contents. An empty path or a write error
	 * is reported through a dialog with code 2 instead of being thrown, so callers get no failure
	 * signal.
	 */
	public static void saveAccount(AccountData.Account.Builder accountBuilder) {
		String filePath = FileUtils.prepareFilePath("config/account.dat");
		if (TextUtils.isEmpty(filePath)) {
			CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.AccountLayout_path_error));
			return;
		}
		try (FileOutputStream fos = new FileOutputStream(filePath)) {
			accountBuilder.build().writeTo(fos);
		} catch (IOException err) {
			CompatHelper.showDialogWithCode(2, err.getLocalizedMessage());
		}
	}
}
