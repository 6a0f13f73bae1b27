/*
 * Runnable whose work depends on action. Action 0 shows the verification-code resend countdown in
 * AccountManager's reset view, reading fileId as remaining milliseconds. Any other value deletes
 * the EpgFile with that id and every Programs row tied to it. It then recounts the EPG files,
 * shows a completion dialog and posts a ChannelSyncTask in mode 3 with the new file list to the UI
 * thread.
 */
package app.overlay;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.database.Programs;
import com.player.torlanex.database.ProgramsInfo;

import app.api.ChannelSyncTask;
import app.compat.CompatHelper;
import app.epg.EpgFileRepository;
import app.epg.EpgProgramLoader;
import store.BoxStoreHolder;

import io.objectbox.Box;
import io.objectbox.query.Query;

import java.util.List;

public final class DeleteEpgFileTask implements Runnable {

	public final int action;
	public final long fileId;

	public DeleteEpgFileTask(long fileId, int action) {
		this.action = action;
		this.fileId = fileId;
	}

	@Override
	public final void run() {
		long fileId = this.fileId;
		switch (action) {
			// Integer division truncates, so 59400 ms is shown as 59 seconds.
			case 0:
				// Countdown tick: the value holds the remaining milliseconds here
				AccountManager.resetViews.titleText.setText(String.format(MainActivity.instance.getString(R.string.AccountLayout_resend_verify_code), fileId / 1000));
				break;
			default:
			{
				OverlayUtils.dismissConfirmDialog();
				LoadingManager.showLoadingDialog(MainActivity.instance.getString(R.string.EpgFileLayout_delete_file));
				final Box<EpgFile> box = BoxStoreHolder.boxStore.boxFor(EpgFile.class);
				final EpgFile file = box.get(fileId);
				// A missing id is reported as a failed delete and nothing else is touched.
				if (file != null) {
					try {
						box.remove(file);
						final Box<Programs> programsBox = BoxStoreHolder.boxStore.boxFor(Programs.class);
						// Programs rows point to their file through pid, so this finds exactly the
						// programs of the removed file.
						Query<Programs> query = programsBox.query(ProgramsInfo.pid.equal(fileId)).build();
						programsBox.remove(query.find());
						query.close();
						// The count is read again from the repository rather than decremented.
						final List files = EpgFileRepository.getAllEpgFiles();
						EpgProgramLoader.epgFileCount = files.size();
						CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.EpgFileLayout_delete_completed));
						MainActivity.instance.runOnUiThread(new ChannelSyncTask(files, 3));
					} catch (Exception e) {
						CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
					}
				} else {
					CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.EpgFileLayout_delete_failed));
				}
				break;
			}
		}
	}

}
