/*
 * Runs a 60-second countdown in one-second steps for the verification-code resend. Each tick posts
 * a DeleteEpgFileTask in action 0 to show the remaining time. On finish it posts
 * ViewActionRunnable mode 9 for the target's payload view. Both steps are skipped while
 * AccountManager.resetViews is null.
 */
package app.overlay;

import android.os.CountDownTimer;
import android.view.View;

import com.player.torlanex.MainActivity;

import app.anim.ViewActionRunnable;
import app.dialog.TaskCallback;

public final class VerifyCodeTimer extends CountDownTimer {

	public final TaskCallback target;

	public VerifyCodeTimer(TaskCallback target) {
		super(60000, 1000);
		this.target = target;
	}

	@Override
	public final void onFinish() {
		if (AccountManager.resetViews != null) {
			MainActivity.instance.runOnUiThread(new ViewActionRunnable((View) target.payload, 9));
		}
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		if (AccountManager.resetViews != null) {
			MainActivity.instance.runOnUiThread(new DeleteEpgFileTask(millisUntilFinished, 0));
		}
	}

}
