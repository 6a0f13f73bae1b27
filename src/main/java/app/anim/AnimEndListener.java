/*
 * Runs the cleanup that follows an animation, picked by the integer type given at construction.
 * Many types detach a panel whose binding sits in a static field of AppHelper, AccountManager or
 * DebugInfoPanel, set that field to null and then call OverlayUtils.clearOverlays. Other types
 * hide a view, move focus or post follow-up work. Code elsewhere reads the same static fields, so
 * a null field is how it learns that the panel is gone. Callers in this package pass fixed
 * numbers, for example 0 from ViewActionRunnable and 2 from SlideInLayoutListener.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.z_2;
import androidx.appcompat.widget.SixViews;

import com.player.torlanex.MainActivity;

import app.notice.AccountChangeBinding;
import app.binding.AccountDeviceBinding;
import app.binding.AccountInfoViews;
import app.binding.ChannelItemBinding;
import app.binding.ContentPanelHolder;
import app.binding.ContentViews;
import app.binding.DialogViews;
import app.binding.MainLayoutBinding;
import app.binding.MenuPanelHolder;
import app.binding.PlayerViews;
import app.binding.SettingsFormViews;

import app.channel.ChannelStore;
import app.channel.ui.ProgramPanel;

import app.overlay.AccountManager;
import app.overlay.DebugInfoPanel;
import app.overlay.OverlayUtils;
import app.overlay.FastMenuManager;
import app.overlay.UiTask;

import app.panel.AppTask;
import app.panel.VodPanel;

import app.ranges.AppHelper;

import app.purchase.AnimationHolder;

public final class AnimEndListener extends AnimatorListenerAdapter {
	
	/**
	 * Selects the cleanup branch. Values 0 to 24 have their own cases, and any other value,
	 * including a negative one, takes the default.
	 */
	public final int type;
	
	public AnimEndListener(int type) {
		super();
		this.type = type;
	}
	
	/**
	 * Android also calls this after a cancel, so the cleanup runs whether the animation finishes
	 * or is stopped early.
	 */
	@Override
	public final void onAnimationEnd(Animator animation) {
		// 移除覆盖视图并清理相关资源
		switch (type) {
		
		// Types 0, 1, 2, 17, 22 and 24 behave the same and only clear overlays, so changing one of
		// them leaves the others untouched.
		case 0:
			OverlayUtils.clearOverlays();
			break;
		
		case 1:
			OverlayUtils.clearOverlays();
			break;
		
		case 2:
			OverlayUtils.clearOverlays();
			break;
		
		case 3:
			ProgramPanel.animatePanel(true);
			break;
		
		// Removes the program panel directly from the main content layout rather than through
		// OverlayUtils, and, unlike most types, does not clear overlays. Nulling the field makes a
		// second end call do nothing.
		case 4:
			if (ProgramPanel.panel != null) {
				((MainLayoutBinding) MainActivity.binding.viewPagerHolder).contentLayout.removeView((LinearLayout) ProgramPanel.panel.a);
				ProgramPanel.panel = null;
			}
			break;
		
		// The null check and reset mean the view is removed at most once, and the static field is
		// left null for code that tests whether the panel is open. Cases 6 to 13, 15, 16 and 20
		// repeat this pattern for other panels.
		case 5:
			ChannelItemBinding channelItemViews = AppHelper.channelItemViews;
			if (channelItemViews != null) {
				OverlayUtils.removeOverlayView((LinearLayout) channelItemViews.root);
				AppHelper.channelItemViews = null;
			}
			OverlayUtils.clearOverlays();
			break;
		
		case 6:
			AnimationHolder animationViews = AppHelper.animationViews;
			if (animationViews != null) {
				OverlayUtils.removeOverlayView((LinearLayout) animationViews.container);
				AppHelper.animationViews = null;
			}
			OverlayUtils.clearOverlays();
			break;
		
		case 7:
			SixViews widgetViews = AppHelper.widgetViews;
			if (widgetViews != null) {
				OverlayUtils.removeOverlayView((LinearLayout) widgetViews.a);
				AppHelper.widgetViews = null;
			}
			OverlayUtils.clearOverlays();
			break;
		
		case 8:
			MenuPanelHolder menuPanel = AppHelper.menuPanel;
			if (menuPanel != null) {
				OverlayUtils.removeOverlayView((LinearLayout) menuPanel.panelLayout);
				AppHelper.menuPanel = null;
			}
			OverlayUtils.clearOverlays();
			break;
		
		case 9:
			MenuPanelHolder subMenuPanel = AppHelper.subMenuPanel;
			if (subMenuPanel != null) {
				OverlayUtils.removeOverlayView((LinearLayout) subMenuPanel.overlayLayout);
				AppHelper.subMenuPanel = null;
			}
			OverlayUtils.clearOverlays();
			break;
		
		case 10:
			AccountChangeBinding noticeViews = AccountManager.noticeViews;
			if (noticeViews != null) {
				OverlayUtils.removeOverlayView((LinearLayout) noticeViews.rootLayout);
				AccountManager.noticeViews = null;
			}
			OverlayUtils.clearOverlays();
			break;
		
		case 11:
			ContentViews loginViews = AccountManager.loginViews;
			if (loginViews != null) {
				OverlayUtils.removeOverlayView(loginViews.headerLayout);
				AccountManager.loginViews = null;
			}
			OverlayUtils.clearOverlays();
			break;
		
		case 12:
			DialogViews resetViews = AccountManager.resetViews;
			if (resetViews != null) {
				OverlayUtils.removeOverlayView(resetViews.headerLayout);
				AccountManager.resetViews = null;
			}
			OverlayUtils.clearOverlays();
			break;
		
		case 13:
			AccountDeviceBinding popupViews = AccountManager.popupViews;
			if (popupViews != null) {
				OverlayUtils.removeOverlayView((LinearLayout) popupViews.rootLayout);
				AccountManager.popupViews = null;
			}
			OverlayUtils.clearOverlays();
			break;
		
		// If the popup from type 13 is still open when this overlay closes, UiTask(10) is posted
		// to the main thread. By that point overlayViews is already null.
		case 14:
			AccountDeviceBinding overlayViews = AccountManager.overlayViews;
			if (overlayViews != null) {
				OverlayUtils.removeOverlayView((LinearLayout) overlayViews.rootLayout);
				AccountManager.overlayViews = null;
				if (AccountManager.popupViews != null) {
					MainActivity.instance.runOnUiThread(new UiTask(10));
				}
			}
			OverlayUtils.clearOverlays();
			break;
		
		case 15:
			AccountInfoViews accountInfoViews = AccountManager.accountInfoViews;
			if (accountInfoViews != null) {
				OverlayUtils.removeOverlayView(accountInfoViews.rootLayout);
				AccountManager.accountInfoViews = null;
			}
			OverlayUtils.clearOverlays();
			break;
		
		case 16:
			SettingsFormViews registerViews = AccountManager.registerViews;
			if (registerViews != null) {
				OverlayUtils.removeOverlayView(registerViews.rootLayout);
				AccountManager.registerViews = null;
			}
			OverlayUtils.clearOverlays();
			break;
		
		case 17:
			OverlayUtils.clearOverlays();
			break;
		
		case 18:
			((RelativeLayout) ((z_2) MainActivity.binding.sheetHolder).c).setVisibility(View.GONE);
			OverlayUtils.clearOverlays();
			break;
		
		// Hides the fast menu without clearing overlays. Focus moves to the seek bar only while
		// the VOD panel is visible.
		case 19:
			((LinearLayout) FastMenuManager.fastMenuBinding.root).setVisibility(View.GONE);
			if (VodPanel.isPanelVisible()) {
				((SeekBar) ((PlayerViews) MainActivity.binding.parentHolder).seekHolder).requestFocus();
			}
			break;
		
		case 20:
			AccountDeviceBinding layerBinding = DebugInfoPanel.layerBinding;
			if (layerBinding != null) {
				OverlayUtils.removeOverlayView((LinearLayout) layerBinding.rootLayout);
				DebugInfoPanel.layerBinding = null;
			}
			OverlayUtils.clearOverlays();
			break;
		
		case 21:
			((ContentPanelHolder) MainActivity.binding.seekHolder).root.setVisibility(View.GONE);
			OverlayUtils.clearOverlays();
			break;
		
		case 22:
			OverlayUtils.clearOverlays();
			break;
		
		// Overlays are cleared before the pending-refresh check. The refresh is posted to
		// MainActivity.handler, so it runs after this callback returns rather than inside it.
		case 23:
			OverlayUtils.clearOverlays();
			if (ChannelStore.pendingRefresh) {
				MainActivity.handler.post(new AppTask(7));
			}
			break;
		
		case 24:
			OverlayUtils.clearOverlays();
			break;
		
		// Reached for type 25 and above and for any negative type.
		default:
			((PlayerViews) MainActivity.binding.parentHolder).rootLayout.setVisibility(View.GONE);
			OverlayUtils.clearOverlays();
			break;
		}
	}
	
}
