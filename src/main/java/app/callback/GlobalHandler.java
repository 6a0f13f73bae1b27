/*
 * Runs UI actions on the given Looper, chosen by msg.what: hiding panels, menus and the toast
 * overlay, refreshing clock and network-speed text, jumping to a channel by id, closing the
 * message dialog and rerunning a source's JS task. Codes 3, 10 and 14 re-post themselves to
 * MainActivity.handler every second while their target view is present or visible. Code 15
 * re-posts while its script check passes, and code 16 always re-posts. Unknown codes are ignored.
 */
package app.callback;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.media.VideoView;
import com.player.torlanex.protobuf.ChannelData;

import app.channel.ChannelRepository;
import app.channel.ChannelStore;
import app.channel.ChannelUtils;

import app.channel.ui.ChannelPanel;
import app.channel.ui.PlayerPanel;

import app.binding.ContentPanelHolder;

import app.compat.CompatHelper;

import app.dialog.MessageIconUpdater;
import app.dialog.MessageDialog;

import java.util.HashSet;
import java.util.List;

import kotlin.text.u_2;

import app.callback2.FieldElement;
import app.callback2.JsonUtils;
import app.callback2.ViewUtils;

import app.overlay.DebugInfoPanel;
import app.overlay.FastMenuManager;
import app.overlay.OverlayUtils;

import app.panel.PanelUpdateTask;
import app.panel.VodPanel;

import script.ScriptResultReporter;
import script.SniffState;

import app.ranges.HashUtils;

import app.date.DateTimeUtils;
import app.date.FileUtils;

// 全局消息处理器
public final class GlobalHandler extends Handler{
	public GlobalHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage (Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

			case 0:
				u_2.flagEnabled = false;
				break;
			case 1:
				CardView toastView = CompatHelper.toastView;
				// The reference is cleared after removal, so a repeated code 1 does nothing.
				if (toastView != null) {
					OverlayUtils.removeOverlayView(toastView);
					CompatHelper.toastView = null;
				} break;
			case 2:
				VodPanel.hidePanel(); break;
			case 3:
				String dateTime = DateTimeUtils.timeFormat.format(Long.valueOf(System.currentTimeMillis())).toString();
				if (ViewUtils.timeView != null) {
					((TextView) ViewUtils.timeView.getChildAt(0)).setText(dateTime);
					MainActivity.handler.sendEmptyMessageDelayed(3, 1000L);
				}  break;
			case 4:
				ContentPanelHolder contentPanel = (ContentPanelHolder) MainActivity.binding.seekHolder;
				LinearLayout panelLayout = contentPanel.panelLayout;
				// The panel update is queued on the UI thread, and ChannelStore.reload(true) then
				// runs on this handler's thread.
				MainActivity.instance.runOnUiThread(new PanelUpdateTask(panelLayout, contentPanel.panelContent, 1));
				ChannelStore.reload(true);
				break;
			case 5:
				FieldElement.showMessage(MainActivity.instance.getString(R.string.GlobalHandler_connection_timeout));
				HashSet cache = ChannelStore.channels;
				((VideoView) MainActivity.binding.videoHolder).releasePlayer();
				((VideoView) MainActivity.binding.videoHolder).releasePlayer(); break;
			case 6:
				// ChannelUtils.pendingHash must hold a decimal long here, because Long.parseLong
				// throws on empty or other text. Once parsed, it is cleared so the same id is not
				// searched again.
				long channelHashCode = Long.parseLong(ChannelUtils.pendingHash);
				((CardView) MainActivity.binding.topCard).setVisibility(View.GONE);
				ChannelUtils.pendingHash = "";
				// Ids below 1 are reported as missing without any search.
				if (channelHashCode < 1) {
					CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.GlobalHandler_channel_not_exist));
					break;
				}
				boolean groupActive = false;
				List<ChannelData.Group> groups = ChannelRepository.groups;
				// Groups are searched in order, descending into child groups when a group has
				// children and otherwise scanning its own channels. The inner break leaves only
				// the channel loop, so groupActive is checked at the top of each outer loop to
				// stop after the first match.
				for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
					ChannelData.Group group = groups.get(groupIndex);
					if (groupActive) break;
					if (group.getChildCount() > 0) {
						List<ChannelData.Group> childs = group.getChildList();
						for (int childIndex = 0; childIndex < childs.size(); childIndex++) {
							ChannelData.Group child = childs.get(childIndex);
							if (groupActive) break;
							if (child.getChannelsCount() > 0) {
								List<ChannelData.Channel> channels = child.getChannelsList();
								for (int channelIndex = 0; channelIndex < channels.size(); channelIndex++) {  
									ChannelData.Channel channel = channels.get(channelIndex);
									long chennelhashCode = channel.getId();
									if (channelHashCode == chennelhashCode) {
										groupActive = true; 
										// The previous index is read before the settings change so
										// both the old and new rows are refreshed. For example, an
										// id found at group 1, child 0, position 3 stores 1, 0 and
										// 3 and then plays it.
										int previousChannel = ChannelStore.getChannelIndex();
										MainActivity.settings.putInt(groupIndex, "activeGroup");
										MainActivity.settings.putInt(childIndex, "activeChild");
										MainActivity.settings.putInt(channelIndex, "indexChannel");
										MainActivity.settings.putChannelId(chennelhashCode);
										ChannelPanel.refreshItem(previousChannel);
										ChannelPanel.refreshItem(channelIndex);
										ChannelStore.playChannel();
										break;
									}
								}
							}
						}
					} else {
						if (group.getChannelsCount() > 0) {
							List<ChannelData.Channel> channels = group.getChannelsList();
							for (int channelIndex = 0; channelIndex < channels.size(); channelIndex++) {
								ChannelData.Channel channel = channels.get(channelIndex);
								long chennelhashCode = channel.getId();
								if (channelHashCode == chennelhashCode) {
									groupActive = true;
									int previousChannel = ChannelStore.getChannelIndex();
									MainActivity.settings.putInt(groupIndex, "activeGroup");
									MainActivity.settings.putInt(channelIndex, "indexChannel");
									MainActivity.settings.putChannelId(chennelhashCode);
									ChannelPanel.refreshItem(previousChannel);
									ChannelPanel.refreshItem(channelIndex);
									ChannelStore.playChannel();
									break;
								}
							}
						}

					}
				}
				if (! groupActive) CompatHelper.showDialogWithCode(2, MainActivity.instance.getString(R.string.GlobalHandler_channel_not_exist));
				break;
			case 7:
				MessageDialog dialog2 = CompatHelper.messageDialog;
				// This runs only while a dialog is held and it is added.
				if (dialog2 != null && dialog2.isAdded()) {
					// Animation defaults to on. With it, the dialog's decor view is animated out,
					// and a missing window or decor view skips the animation. Without it,
					// MessageIconUpdater is posted to the UI thread.
					if (MainActivity.settings.getBoolean("animation", Boolean.TRUE)) {
						Dialog dialog = dialog2.getDialog();
						Window window = dialog != null ? dialog.getWindow() : null;
						View decorView = window != null ? window.getDecorView() : null;
						if (decorView != null) {
							ViewUtils.animateOut(decorView, new androidx.appcompat.widget.ExitAnimationListener(dialog2, 14));
						}
					} else {
						MainActivity.instance.runOnUiThread(new MessageIconUpdater(dialog2, 1));
					}
					// The held dialog is cleared in both branches, so a second code 7 finds
					// nothing to close.
					CompatHelper.messageDialog = null;
				}
				break;
			case 8:
				PlayerPanel.hidePanel(); break;
			case 9:
				JsonUtils.closeMenus(); break;
			case 10:
				String dateYesterday = CompatHelper.getNetworkSpeed();
				// Speed text re-posts every second only while u_2.overlayCard is non-null.
				if (u_2.overlayCard != null) {
					((TextView) u_2.overlayCard.getChildAt(0)).setText(dateYesterday);
					MainActivity.handler.sendEmptyMessageDelayed(10, 1000L);
				}
				break;
			case 11:
				VodPanel.updateProgress(); break;
			case 12:
				FastMenuManager.hideHeaderBar(); break;
			case 13:
				FastMenuManager.hideFastMenu(); break;
			case 14:
				// Once playerContainer is hidden this cycle stops and needs a new code 14 to
				// restart.
				if (MainActivity.binding.playerContainer.getVisibility() == View.VISIBLE) {
					String dateTimestamp = CompatHelper.getNetworkSpeed();
					MainActivity.binding.timeText.setText(dateTimestamp);
					MainActivity.handler.sendEmptyMessageDelayed(14, 1000L);
				} break;
			case 15:
				JSONObject map0 = SniffState.jsonCache;
			    ChannelData.Source.Builder source = ChannelStore.currentSource;
			    // The task runs only when the current source has a js field, SniffState.jsonCache
			    // is not empty and its js value equals the source's script name without its
			    // extension.
			    if (source != null && source.hasJs() && !map0.isEmpty()) {
					if (map0.getString("js").equals(FileUtils.stripExtension(ChannelStore.currentSource.getJs()))) {
						String js = ChannelStore.currentSource.getJs();
						// A missing .js suffix is appended, so names with or without it resolve to
						// the same file under js/.
						if (!js.endsWith(".js")) {
							js = js.concat(".js");
						}
						String back0 = FileUtils.prepareFilePath("js/" + js);
						try {
							// The source builder is printed as protobuf JSON including fields
							// without presence, so the script also sees default values.
							String str = com.google.protobuf.util.JsonFormat.printer().alwaysPrintFieldsWithNoPresence().print(ChannelStore.currentSource);
							CompatHelper.runScript(FileUtils.readTextFile(back0), str, 6, js, new ScriptResultReporter(0));
						} catch (Exception e) {
							// Errors go to the debug panel under task only if the same source and
							// cache checks still hold when the exception is caught.
							if (ChannelStore.currentSource != null && ChannelStore.currentSource.hasJs() && !SniffState.jsonCache.isEmpty() && SniffState.jsonCache.getString("js").equals(FileUtils.stripExtension(ChannelStore.currentSource.getJs()))) {
								DebugInfoPanel.putExtraInfo(
									e.getLocalizedMessage(),
									"task"
								);
							}
						}
						// The next run comes after the cache's time value in minutes, so 5 gives
						// 300000 ms. getIntValue returns 0 when time is absent, which gives no
						// delay.
						MainActivity.handler.sendEmptyMessageDelayed(15, map0.getIntValue("time") *60000L);
					}
				}
				break;
			case 16:
				MainActivity.handler.sendEmptyMessageDelayed(16, 1000L);
				break;
			default:
				break;
		}
	}
}
