/*
 * Performs one small action chosen by the task id, mostly UI or file housekeeping. The actions
 * move focus in the about panels, change screen orientation and switch netdisk list views, and
 * refresh the sort indicators. Others delete the key, account, cover-cache and EPG data, open a
 * browser dialog, or check whether a backup sync is due. run() reads only static state such as
 * MainActivity.instance, PlayerPanel.listBinding and the panel fields, so the id alone decides the
 * work. Case 20 starts case 18 on a new thread, and case 18 posts its view work back through
 * runOnUiThread.
 */
package app.channel;

import app.about.AboutPanels;
import store.BoxStoreHolder;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.database.Programs;
import com.player.torlanex.protobuf.ChannelData;

import app.binding.MainLayoutBinding;
import app.callback2.JsonUtils;
import app.channel.ui.GroupPanel;
import app.channel.ui.NetdiskManager;
import app.channel.ui.PlayerPanel;
import app.date.DateTimeUtils;
import app.date.FileUtils;
import app.dialog.BrowserDialog;
import app.epg.EpgProgramLoader;
import app.netdisk.FileSync;
import app.network.KeyFileUtils;
import app.overlay.AccountManager;
import app.overlay.LoadingManager;
import app.overlay.OverlayUtils;
import app.compat.CompatHelper;
import app.panel.AppTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// Each task id selects one action that run() performs.
public final class TaskRunner implements Runnable
{
    public final int taskId;

    /**
     * Ids 0 through 28 each have a case; any other id falls to the default branch.
     */
    public TaskRunner(int taskId)
    {
        this.taskId = taskId;
    }

    @Override
    public final void run()
    {
        switch (taskId)
        {
            case 28:
                // Releases the orientation lock back to unspecified, as case 12 also does, undoing
                // the landscape lock set by case 9.
                MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            case 27:
                ((LinearLayout) AboutPanels.payPanel.closeButton).requestFocus();
                break;
            case 26:
                ((LinearLayout) AboutPanels.networkInfo.ninthView).requestFocus();
                break;
            case 25:
                ((LinearLayout) AboutPanels.deviceInfo.eighthView).requestFocus();
                break;
            case 24:
                // The description page path is appended to the address returned by
                // u_2.serverUrl(true).
                String networkAddress = kotlin.text.u_2.serverUrl(true);
                BrowserDialog screenDialog2 = new BrowserDialog(networkAddress + "/#/description/1");
                screenDialog2.show(MainActivity.instance.getSupportFragmentManager(), "BrowserDialog");
                break;
            case 23:
                // Hides the netdisk loading indicator and shows the file list in the same step.
                PlayerPanel.listBinding.loadingNetdisk.setVisibility(View.GONE);
                PlayerPanel.listBinding.netdiskRecyclerView.setVisibility(View.VISIBLE);
                break;
            case 22:
                PlayerPanel.listBinding.errorNetdisk.setVisibility(View.GONE);
                break;
            case 21:
                PlayerPanel.listBinding.emptyNetdisk.setVisibility(View.GONE);
                break;
            case 20:
                // Runs case 18 on a separate thread rather than the caller's.
                Thread thread2 = new Thread(new TaskRunner(18));
                thread2.start();
                break;
            case 19:
                PlayerPanel.listBinding.netdiskRecyclerView.setVisibility(View.GONE);
                break;
            case 18:
                // Each sort key maps to its icon, its label and an order icon. The created, type
                // and folder rows have no order icon, so null fills that slot.
                Map<String, Object[]> viewMap = new HashMap<>();
                viewMap.put("name", new Object[]{PlayerPanel.listBinding.sortNameImageView, PlayerPanel.listBinding.sortNameTextView, PlayerPanel.listBinding.orderNameImageView});
                viewMap.put("size", new Object[]{PlayerPanel.listBinding.sortSizeImageView, PlayerPanel.listBinding.sortSizeTextView, PlayerPanel.listBinding.orderSizeImageView});
                viewMap.put("updated", new Object[]{PlayerPanel.listBinding.sortUpdatedImageView, PlayerPanel.listBinding.sortUpdatedTextView, PlayerPanel.listBinding.orderUpdatedImageView});
                viewMap.put("created", new Object[]{PlayerPanel.listBinding.sortCreatedImageView, PlayerPanel.listBinding.sortCreatedTextView, null});
                viewMap.put("type", new Object[]{PlayerPanel.listBinding.sortTypeImageView, PlayerPanel.listBinding.sortTypeTextView, null});
                viewMap.put("folder", new Object[]{PlayerPanel.listBinding.sortFolderImageView, PlayerPanel.listBinding.sortFolderTextView, null});
                // All six rows are posted first; the row for the stored sort field is posted after
                // them, so on the UI thread it is handled last.
                for (Object[] views : viewMap.values())
                {
                    ImageView image = (ImageView) views[0];
                    TextView text = (TextView) views[1];
                    ImageView icon = (ImageView) views[2];
                    MainActivity.instance.runOnUiThread(new androidx.emoji2.text.m(image, 10, text, icon));
                }
                ChannelData.Netdisk netdisk = ((ChannelData.Protocol) NetdiskManager.protocolRef.get()).getNetdisk();
                // Without a stored field or value, the defaults are "type" and "ASC". A field
                // outside the six keys finds no row, so nothing more is posted.
                String field = netdisk.hasField() ? netdisk.getField() : "type";
                String order = netdisk.hasValue() ? netdisk.getValue() : "ASC";
                int drawableId = NetdiskManager.getViewMode();
                Object[] views = viewMap.get(field);
                if (views != null)
                {
                    ImageView image = (ImageView) views[0];
                    TextView text = (TextView) views[1];
                    ImageView icon = (ImageView) views[2];
                    MainActivity.instance.runOnUiThread(new androidx.media3.exoplayer.drm.p_2(image, order, text, icon, drawableId));
                }
                break;
            case 17:
                app.epg2.ChannelAdapter2 adapter = GroupPanel.groupAdapter;
                // The group adapter may not exist yet, so the refresh is skipped when it is null.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            case 16:
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).contentLayout.setVisibility(View.VISIBLE);
                ((MainLayoutBinding) MainActivity.binding.viewPagerHolder).loadingLayout.setVisibility(View.GONE);
                break;
            case 15:
                // Deletes the cover cache folder and everything in it, only when the folder
                // exists.
                File cacheDir = new File(FileUtils.prepareFilePath("cache/cover"));
                if (cacheDir.exists())
                    FileUtils.deleteRecursively(cacheDir);
                break;
            case 14:
                // The key file is removed before handleDisconnect runs; case 0 makes that call on
                // its own.
                KeyFileUtils.deleteKeyFile();
                KeyFileUtils.handleDisconnect();
                break;
            case 13:
                String serverAddress = kotlin.text.u_2.serverUrl(true);
                BrowserDialog screenDialog1 = new BrowserDialog(serverAddress);
                screenDialog1.show(MainActivity.instance.getSupportFragmentManager(), "BrowserDialog");
                break;
            case 12:
                MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            case 11:
                OverlayUtils.dismissConfirmDialog();
                LoadingManager.showLoadingDialog(MainActivity.instance.getString(R.string.EpgFileLayout_delete_file));
                try
                {
                    // Both EPG tables are emptied before the UI task and the completion dialog. If
                    // either removal throws, the catch shows the error and the file count is left
                    // as it was.
                    BoxStoreHolder.boxStore.boxFor(Programs.class).removeAll();
                    BoxStoreHolder.boxStore.boxFor(EpgFile.class).removeAll();
                    MainActivity.instance.runOnUiThread(new AppTask(15));
                    CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.EpgFileLayout_delete_completed));
                    EpgProgramLoader.epgFileCount = 0;
                }
                catch (Exception exception)
                {
                    CompatHelper.showDialogWithCode(2, exception.getLocalizedMessage());
                }
                break;
            case 10:
                OverlayUtils.dismissConfirmDialog();
                String path = FileUtils.prepareFilePath("config/epg_api.dat");
                // With no path, only the error dialog is shown, and the setting and the count stay
                // untouched.
                if (TextUtils.isEmpty(path))
                {
                    CompatHelper.showDialogWithCode(1, MainActivity.instance.getString(R.string.EpgApiLayout_path_error));
                }
                else
                {
                    File file = new File(path);
                    // A file that is already missing counts as a completed delete.
                    if (file.exists())
                    {
                        boolean deleted = file.delete();
                        CompatHelper.showDialogWithCode(deleted ? 0 : 1, MainActivity.instance.getString((deleted ? R.string.EpgApiLayout_delete_completed : R.string.EpgApiLayout_delete_failed)));
                    }
                    else
                    {
                        CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.EpgApiLayout_delete_completed));
                    }
                    // These run whether or not the delete succeeded: the UI task is posted, the
                    // "epg" setting removed and the API count reset to 0.
                    MainActivity.instance.runOnUiThread(new AppTask(13));
                    MainActivity.settings.remove("epg");
                    EpgProgramLoader.epgApiCount = 0;
                }
                break;
            case 9:
                // Locks to landscape that follows the sensor; cases 12 and 28 release it.
                MainActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case 8:
                // Drops pending handler messages whose what code is 5.
                MainActivity.handler.removeMessages(5);
                break;
            case 7:
                // Removes both the key file and the account file; cases 6 and 4 do the same.
                KeyFileUtils.deleteKeyFile();
                AccountManager.deleteAccountFile();
                break;
            case 6:
                KeyFileUtils.deleteKeyFile();
                AccountManager.deleteAccountFile();
                break;
            case 5:
                // Removes only the key file and leaves the account file in place.
                KeyFileUtils.deleteKeyFile();
                break;
            case 4:
                KeyFileUtils.deleteKeyFile();
                AccountManager.deleteAccountFile();
                break;
            case 3:
                // Toggles the store: an open store is closed with false, a closed one reopens
                // ChannelStore.currentSource.
                if (ChannelStore.isOpen())
                {
                    ChannelStore.close(false);
                }
                else
                {
                    ChannelStore.open(ChannelStore.currentSource);
                }
                break;
            case 2:
                JsonUtils.update();
                break;
            case 1:
                // Sync starts only when syncing is enabled, the backup config has "update" true
                // and its "time" is not today. A time from yesterday triggers it; one from earlier
                // today does not.
                if (MainActivity.syncEnabled)
                {
                    try
                    {
                        String backupPath = FileUtils.prepareFilePath("config/backup.json");
                        if (!TextUtils.isEmpty(backupPath))
                        {
                            String jsonContent = FileUtils.readTextFile(backupPath);
                            JSONObject backupConfig = JSON.parseObject(jsonContent);
                            boolean autoUpdate = backupConfig.getBooleanValue("update");
                            long lastBackupTime = backupConfig.getLongValue("time");
                            if (autoUpdate && !DateTimeUtils.isToday(lastBackupTime))
                            {
                                FileSync.startSync(new androidx.emoji2.text.s_2(backupPath, 1));
                            }
                        }
                    }
                    catch (Exception exception)
                    {
                        // Any exception while reading or parsing the backup config is only logged,
                        // and no sync starts.
                        exception.printStackTrace();
                    }
                }
                break;
            case 0:
                KeyFileUtils.handleDisconnect();
                break;
            // Any id not matched above, such as 29 or -1, moves focus to the contact panel view.
            default:
                ((LinearLayout) AboutPanels.contactPanel.b).requestFocus();
                break;
        }
    }
}
