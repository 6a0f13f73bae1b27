/*
 * Performs one view action chosen by actionId. Each action touches views, so it must run on the
 * main thread. Action 0 pops the view in by scaling it from 0 to 1. Actions 1 to 5 highlight the
 * view and tint a matching list icon white. Actions 6 to 9 switch between the view and the reset
 * dialog's title, progress bar and card. Action 10 adds the view to the debug layer, and any other
 * id removes it from the main root layout.
 */
package app.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.player.torlanex.MainActivity;

import app.binding.AccountDeviceBinding;
import app.channel.ui.NetdiskManager;
import app.channel.ui.PlayerPanel;
import app.overlay.AccountManager;
import app.overlay.DebugInfoPanel;

public final class ViewActionRunnable implements Runnable {
	
	public final int actionId;
	public final View view;
	
	public ViewActionRunnable(View view, int id) {
		actionId = id;
		this.view = view;
	}
	
	@Override
	public final void run() {
		View view = this.view;
		switch (actionId) {
		
		case 0:
			AnimEndListener listener = new AnimEndListener(0);
			// Scale is zeroed before the layer and animators are set up, so the view never shows
			// at full size before the 200 ms grow. That grow ends by clearing overlays through
			// AnimEndListener(0).
			view.setScaleX(0f);
			view.setScaleY(0f);
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(scaleX, scaleY);
			animatorSet.setDuration(200);
			animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
			animatorSet.addListener(listener);
			animatorSet.start();
			break;
		
		case 1:
			// Each of cases 1 to 5 pairs the shared highlight color on the given view with a white
			// tint on its own icon in PlayerPanel.listBinding. That binding must exist when these
			// cases run.
			view.setBackgroundColor(NetdiskManager.colorHighlight);
			PlayerPanel.listBinding.searchImageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
			break;
		
		case 2:
			view.setBackgroundColor(NetdiskManager.colorHighlight);
			PlayerPanel.listBinding.orderImageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
			break;
		
		case 3:
			view.setBackgroundColor(NetdiskManager.colorHighlight);
			PlayerPanel.listBinding.viewImageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
			break;
		
		case 4:
			view.setBackgroundColor(NetdiskManager.colorHighlight);
			PlayerPanel.listBinding.listImageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
			break;
		
		case 5:
			view.setBackgroundColor(NetdiskManager.colorHighlight);
			PlayerPanel.listBinding.refreshImageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
			break;
		
		case 6:
			view.setVisibility(View.VISIBLE);
			// Cases 6 to 9 read AccountManager.resetViews without a null check, so the reset
			// dialog must still be open. Cases 6, 7 and 9 do the same thing.
			AccountManager.resetViews.titleText.setVisibility(View.GONE);
			break;
		
		case 7:
			view.setVisibility(View.VISIBLE);
			AccountManager.resetViews.titleText.setVisibility(View.GONE);
			break;
		
		case 8:
			// Reverses the other cases: hides the given view and shows the title and card, with
			// the progress bar hidden.
			view.setVisibility(View.GONE);
			AccountManager.resetViews.titleText.setVisibility(View.VISIBLE);
			AccountManager.resetViews.progressBar.setVisibility(View.GONE);
			AccountManager.resetViews.cardView.setVisibility(View.VISIBLE);
			break;
		
		case 9:
			view.setVisibility(View.VISIBLE);
			AccountManager.resetViews.titleText.setVisibility(View.GONE);
			break;
		
		case 10:
			// Read once into a local, so the null check and addView use the same binding. If the
			// debug layer is closed, the view is not added.
			AccountDeviceBinding layerBinding = DebugInfoPanel.layerBinding;
			if (layerBinding != null) {
				((LinearLayout) layerBinding.contentLayout).addView(view);
			}
			break;
		
		default:
			MainActivity.binding.rootLayout.removeView(view);
			break;
		}
	}
	
}
