/*
 * Handles the delete and edit buttons of an EPG API row, chosen by the action code fixed at
 * construction. Deleting takes two steps. Action 0 shows a confirm dialog whose listener is a new
 * instance with action 2. That instance reloads the stored API list, removes the row's position,
 * saves the list, pushes it into the shared adapter and keeps the saved "epg" default index valid.
 * Action 1 opens the edit dialog for the row's position.
 */
package app.ui.epg;

import android.view.View;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.dialog.HandleEpgApiDialogFragment;
import app.compat.CompatHelper;
import app.epg.EpgApiRepository;
import app.epg.EpgProgramLoader;
import app.overlay.OverlayUtils;

import java.util.ArrayList;

public final class EpgApiActionListener implements View.OnClickListener {
	public EpgApiActionListener(EpgApiViewHolder holder, int action) {
		this.action = action;
		this.holder = holder;
	}
	// action: 0 asks to delete, 1 opens the edit dialog, otherwise deletes the entry
	@Override
	public void onClick(View v) {
		EpgApiViewHolder holder = this.holder;
		switch (action) {
			case 0: {
				String message = String.format(MainActivity.instance.getString(R.string.EpgApiAdapter_confirm_delete), holder.getLayoutPosition());
				// Action 2 is not 0 or 1, so confirming the dialog lands in the default branch
				// below.
				OverlayUtils.showConfirmDialog(null, message, new EpgApiActionListener(holder, 2));
				return;
			}
			case 1: {
				new HandleEpgApiDialogFragment(holder.getLayoutPosition()).show(MainActivity.instance.getSupportFragmentManager(), "HandleEpgApiDialog");
				return;
			}
			default: {
				// The position is read when the confirm button is pressed, so it reflects the
				// row's place at that moment.
				int position = holder.getLayoutPosition();
				OverlayUtils.dismissConfirmDialog();
				try {
					ArrayList apis = EpgApiRepository.loadEpgApis();
					apis.remove(position);
					EpgApiRepository.saveEpgApis(apis);
					EpgApiRepository.adapter.items = apis;
					EpgApiRepository.adapter.notifyDataSetChanged();
					CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.EpgApiLayout_delete_completed));
					EpgApiRepository.updateVisibility(apis);
					int count =  apis.size();
					// With nothing left there is no default to keep, so the "epg" setting is
					// removed entirely.
					if (count == 0) {
						MainActivity.settings.remove("epg");
					} else {
						int index = MainActivity.settings.getInt(0, "epg");
						// A removal above the default shifts the default down; for example,
						// default 3 with row 1 removed becomes 2. Removing the last row when it
						// was the default (default 3, count now 3) clamps the default to 2.
						// Removing the default from the middle leaves the index unchanged, so it
						// then points at the next entry.
						if (position < index) {
							MainActivity.settings.putInt(index - 1, "epg");
						} else if (index >= count) {
							MainActivity.settings.putInt(count - 1, "epg");
						}
					}
					EpgProgramLoader.epgApiCount = count;
				} catch (Exception e) {
					// Any failure in loading, saving or updating is shown as a dialog with code 2
					// and the message of the exception.
					CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
				}
				return;
			}
		}
	}
	public final int action;
	public final EpgApiViewHolder holder;
}
