/*
 * Handles three row actions of the EPG API list, selected by the action code fixed at
 * construction. Each action reads the row's layout position at click time and fetches that entry
 * from the adapter's items, so it follows the row even after earlier rows are removed.
 */
package app.ui.epg;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.date.DateTimeUtils;
import app.epg.EpgProgramLoader;
import app.overlay.LoadingManager;
import app.callback2.EpgFileCallback;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.Program;

import java.util.Date;

import kotlin.text.u_2;

public final class EpgApiClickListener implements View.OnClickListener {
	public EpgApiClickListener(EpgApiAdapter adapter, EpgApiViewHolder holder, int action) {
		this.action = action;
		this.adapter = adapter;
		this.holder = holder;
	}
	// action: 0 copies the debug URL, 1 tests the API, otherwise makes it the default
	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: {
				EpgApiAdapter adapter = this.adapter;
				EpgApiViewHolder holder = this.holder;
				adapter.getClass();
				int position = holder.getLayoutPosition();
				Program.EpgApi api = (Program.EpgApi) adapter.items.get(position);
				// Entries without a script are skipped silently: nothing is copied and no message
				// appears.
				if (!api.getScript().isEmpty()) {
					ClipboardManager clipboardManager = ProtocolUtils.getClipboardManager();
					if (clipboardManager != null) {
						try {
							// Builds the server URL followed by
							// "/debug?js=epg_api/<script>&mode=4&index=<position>&ch=CCTV1&date=<today>".
							// For example, script "a.js" in row 2 gives
							// "...&js=epg_api/a.js&mode=4&index=2&ch=CCTV1&date=" followed by
							// today's formatted date.
							ClipData clipData = ClipData.newPlainText("Label", u_2.serverUrl(false) + "/debug?js=epg_api/" + api.getScript() + "&mode=4&index=" + position + "&ch=CCTV1&date=" + DateTimeUtils.dateFormat.format(System.currentTimeMillis()));
							clipboardManager.setPrimaryClip(clipData);
							CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.EpgApiAdapter_copy_success));
						} catch (RuntimeException e) {
							CompatHelper.showDialogWithCode(2, e.getLocalizedMessage());
						}
					}
				}
				return;
			}
			case 1: {
				EpgApiAdapter epgApiAdapter = this.adapter;
				EpgApiViewHolder holder_ = this.holder;
				epgApiAdapter.getClass();
				// The loading dialog is shown before the request starts; the request then
				// completes through the callback.
				LoadingManager.showLoadingDialog("正在测试中...");
				int currentIndex = holder_.getLayoutPosition();
				Program.EpgApi epgApi = (Program.EpgApi) epgApiAdapter.items.get(currentIndex);
				String currentDate = DateTimeUtils.dateFormat.format(new Date());
				EpgFileCallback callback = new EpgFileCallback(9);
				// Entries with a script are tested by running that script, others by a plain HTTP
				// request. Both ask for channel "CCTV1" on today's date.
				if (epgApi.hasScript()) {
					EpgProgramLoader.runEpgScript(epgApi, "CCTV1", currentDate, callback);
					return;
				} else {
					EpgProgramLoader.requestEpgHttp(epgApi, "CCTV1", currentDate, callback);
					return;
				}
			}
			default: {
				EpgApiAdapter adapter_ = this.adapter;
				EpgApiViewHolder viewHolder = this.holder;
				adapter_.getClass();
				int epgFileIndex = viewHolder.getLayoutPosition();
				// Saves this row's position as the default, then redraws every row so that only
				// this row's radio button shows as checked.
				MainActivity.settings.putInt(epgFileIndex, "epg");
				adapter_.notifyDataSetChanged();
				return;
			}
		}
	}
	public final int action;
	public final EpgApiAdapter adapter;
	public final EpgApiViewHolder holder;
}
