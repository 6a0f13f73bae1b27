/*
 * Dispatches the four buttons of an EPG file row by action code. Each branch looks up the row's
 * EpgFile by its layout position at click time. Edit opens a dialog for the file's id and update
 * runs on a new thread. Clear and delete first show a confirm dialog naming the file's URL.
 */
package app.ui.epg;

import app.adapter.ClickHandler;
import app.overlay.OverlayUtils;
import app.player.GenericTask;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.EpgFile;

import app.dialog.HandleEpgFileDialog;

public final class EpgFileActionListener implements View.OnClickListener {
	public EpgFileActionListener(EpgFileAdapter adapter, EpgFileViewHolder holder, int action) {
		this.action = action;
		this.adapter = adapter;
		this.holder = holder;
	}
	// action: 0 edits, 1 updates, 2 asks to clear, otherwise asks to delete
	@Override
	public void onClick(View v) {
		RecyclerView.ViewHolder viewHolder = this.holder;
		EpgFileAdapter adapter = this.adapter;
		switch (action) {
			case 0: {
				EpgFile epgFile = (EpgFile) adapter.items.get(viewHolder.getLayoutPosition());
				new HandleEpgFileDialog(epgFile.getId()).show(MainActivity.instance.getSupportFragmentManager(), "HandleEpgFileDialog");
				return;
			}
			case 1: {
				EpgFile epgFile = (EpgFile) adapter.items.get(viewHolder.getLayoutPosition());
				// The update runs off the UI thread through GenericTask with mode 5 and gets the
				// adapter so it can refresh the list.
				new Thread(new GenericTask(adapter, epgFile, 5)).start();
				return;
			}
			case 2: {
				EpgFile epgFile_ = (EpgFile) adapter.items.get(viewHolder.getLayoutPosition());
				String message = String.format(MainActivity.instance.getString(R.string.EpgFileAdapter_confirm_clear), epgFile_.getUrl());
				// ClickHandler mode 24 runs only if the user confirms the clear dialog.
				ClickHandler clickListener = new ClickHandler(epgFile_, 24);
				OverlayUtils.showConfirmDialog(null, message, clickListener);
				return;
			}
			default: {
				EpgFile epgFile = (EpgFile) adapter.items.get(viewHolder.getLayoutPosition());
				long id = epgFile.getId();
				String message = String.format(MainActivity.instance.getString(R.string.EpgFileAdapter_confirm_delete), epgFile.getUrl());
				// The file id is captured now, so confirming deletes this file even if the list
				// shifts while the dialog is open.
				DeleteEpgFileListener clickListener = new DeleteEpgFileListener(id);
				OverlayUtils.showConfirmDialog(null, message, clickListener);
				return;
			}
		}
	}
	public final int action;
	public final EpgFileAdapter adapter;
	public final EpgFileViewHolder holder;
}
