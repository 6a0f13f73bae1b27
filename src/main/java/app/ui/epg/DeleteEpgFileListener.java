/*
 * On click, starts a new background thread that runs DeleteEpgFileTask for the stored file id,
 * passing the fixed argument 1.
 */
package app.ui.epg;

import android.view.View;

import app.overlay.DeleteEpgFileTask;

public final class DeleteEpgFileListener implements View.OnClickListener {
	public DeleteEpgFileListener(long id) {
		this.fileId = id;
	}
	@Override
	public void onClick(View v) {
		new Thread(new DeleteEpgFileTask(fileId, 1)).start();
	}
	public final long fileId;
}
