/*
 * Maps one integer action code, fixed at construction, to one click behavior. Codes cover
 * restarting the app, opening EPG and import dialogs, and two-step deletes where a confirmation
 * dialog gets a new listener carrying the follow-up code. The rest page through three pagers whose
 * current page is held in static fields of ChannelPager, ProtocolFormBinder and
 * ProtocolFormBinderAlt. Paging codes that move relative to the current page write the shared
 * static page first and then ask the pager to show it, so other readers of that field see the new
 * value.
 */
package app.focus;

import store.BoxStoreHolder;
import android.content.Intent;
import android.os.Process;
import android.view.HapticFeedbackConstants;
import android.view.View;

import app.channel.TaskRunner;
import app.channel.edit.ChannelPager;
import app.channel.edit.ProtocolFormBinder;
import app.channel.edit.ProtocolFormBinderAlt;
import app.compat.CompatHelper;
import app.dialog.HandleEpgApiDialogFragment;
import app.dialog.HandleEpgFileDialog;
import app.dialog.ImportProtocolDialog;
import app.overlay.LoadingManager;
import app.overlay.OverlayUtils;
import app.panel.AppTask;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.database.Programs;

import io.objectbox.Box;

import java.util.List;

public final class ClickActionListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; any value outside 0 to 28 falls through to the import dialog.
     */
    public final int action;

    public ClickActionListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {

            // Restart the app
            case 0:
                // Finishes the activity, launches a fresh MainActivity, then kills this process,
                // so the launch request is issued before the process ends. FLAG_ACTIVITY_NEW_TASK
                // is needed because the launch goes through a context that need not be an
                // Activity.
                MainActivity.instance.finish();
                Intent intent = new Intent(MainActivity.context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.context.startActivity(intent);
                Process.killProcess(Process.myPid());
                break;

            case 1:
                // Same restart sequence as code 0.
                MainActivity.instance.finish();
                Intent intent1 = new Intent(MainActivity.context, MainActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.context.startActivity(intent1);
                Process.killProcess(Process.myPid());
                break;

            case 2:
                new HandleEpgApiDialogFragment(-1).show(MainActivity.instance.getSupportFragmentManager(), "HandleEpgApiDialog");
                break;

            case 3:
                // First step of a two-step delete: the confirm button gets a listener with code 4,
                // which does the work.
                OverlayUtils.showConfirmDialog(null, MainActivity.instance.getString(R.string.EpgApiDialog_confirm_delete_all),
                        new ClickActionListener(4));
                break;

            case 4:
                // Runs TaskRunner(10) on a new thread so the click returns at once.
                new Thread(new TaskRunner(10)).start();
                break;

            case 5:
                new HandleEpgFileDialog(-1L).show(MainActivity.instance.getSupportFragmentManager(), "HandleEpgFileDialog");
                break;

            case 6:
                // Confirmation step for code 10, which clears the stored program data.
                OverlayUtils.showConfirmDialog(
                        null,
                        MainActivity.instance.getString(R.string.EpgFileDialog_confirm_clean_all),
                        new ClickActionListener(10)
                );
                break;

            case 7:
                CompatHelper.showDialogWithCode(1, "功能开发中...");
                break;

            case 8:
                // Confirmation step for code 9, which runs TaskRunner(11) on a new thread.
                OverlayUtils.showConfirmDialog(
                        null,
                        MainActivity.instance.getString(R.string.EpgFileDialog_confirm_delete_all),
                        new ClickActionListener(9)
                );
                break;

            case 9:
                new Thread(new TaskRunner(11)).start();
                break;

            case 10:
                // Reached from the code 6 confirmation. The confirm dialog is closed before the
                // loading dialog is shown, and the store work below runs on the thread that
                // delivered the click.
                OverlayUtils.dismissConfirmDialog();
                LoadingManager.showLoadingDialog(
                        MainActivity.instance.getString(R.string.EpgFileLayout_clear_file)
                );
                try {
                    // Removes every Programs entry, then resets each EpgFile's time to 0 and
                    // stores it again; with no EpgFile entries the loop does nothing. If a step
                    // throws, earlier steps stay done and the exception's message is shown with
                    // code 2.
                    BoxStoreHolder.boxStore.boxFor(Programs.class).removeAll();
                    Box<EpgFile> epgFileBox = BoxStoreHolder.boxStore.boxFor(EpgFile.class);
                    List<EpgFile> epgFiles = epgFileBox.getAll();
                    for (EpgFile epgFile : epgFiles) {
                        epgFile.setTime(0L);
                        epgFileBox.put(epgFile);
                    }
                    // AppTask(14) is posted to the UI thread only after the store changes have
                    // succeeded.
                    MainActivity.instance.runOnUiThread(
                            new AppTask(14)
                    );
                    CompatHelper.showDialogWithCode(
                            0,
                            MainActivity.instance.getString(R.string.EpgFileLayout_clean_completed)
                    );
                } catch (Exception e) {
                    CompatHelper.showDialogWithCode(
                            2, e.getLocalizedMessage()
                    );
                }
                break;

            case 11:
                // Each paging code gives haptic feedback on the clicked view before changing the
                // page.
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                ProtocolFormBinderAlt.showPage(1);
                break;

            case 12:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Assigns totalPages to currentPage inside the call, so the static field and the
                // shown page match.
                ProtocolFormBinderAlt.showPage(ProtocolFormBinderAlt.currentPage = ProtocolFormBinderAlt.totalPages);
                break;

            case 13:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Previous page with wraparound: with totalPages 10, page 1 goes to 10 and page 4
                // goes to 3.
                ProtocolFormBinderAlt.currentPage = 
					(ProtocolFormBinderAlt.currentPage == 1 ? ProtocolFormBinderAlt.totalPages : ProtocolFormBinderAlt.currentPage - 1);
                ProtocolFormBinderAlt.showPage(ProtocolFormBinderAlt.currentPage);
                break;

            case 14:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Next page with wraparound: page 10 of 10 goes to 1, page 4 goes to 5.
                ProtocolFormBinderAlt.currentPage = 
					(ProtocolFormBinderAlt.currentPage == ProtocolFormBinderAlt.totalPages ? 1 : ProtocolFormBinderAlt.currentPage + 1);
                ProtocolFormBinderAlt.showPage(ProtocolFormBinderAlt.currentPage);
                break;

            case 15:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Jumps back five pages, clamped at 1: page 3 gives max(1, -2) = 1.
                ProtocolFormBinderAlt.currentPage = 
					Math.max(1, ProtocolFormBinderAlt.currentPage - 5);
                ProtocolFormBinderAlt.showPage(ProtocolFormBinderAlt.currentPage);
                break;

            case 16:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Jumps ahead five pages, clamped at totalPages: page 8 of 10 gives min(10, 13) =
                // 10.
                ProtocolFormBinderAlt.currentPage = 
					Math.min(ProtocolFormBinderAlt.totalPages, ProtocolFormBinderAlt.currentPage + 5);
                ProtocolFormBinderAlt.showPage(ProtocolFormBinderAlt.currentPage);
                break;

            case 17:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // ChannelPager uses pageCount as its last page. Codes 28, 17, 18, 23, 26 and 27
                // give it first, last, previous, next, back five and ahead five, matching the
                // ProtocolFormBinderAlt codes.
                ChannelPager.currentPage = ChannelPager.pageCount;
                ChannelPager.setPage(ChannelPager.currentPage);
                break;

            case 18:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                ChannelPager.currentPage = 
					(ChannelPager.currentPage == 1 ? ChannelPager.pageCount : ChannelPager.currentPage - 1);
                ChannelPager.setPage(ChannelPager.currentPage);
                break;

            case 19:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // Codes 19, 20, 21, 22, 24 and 25 repeat the same first, last, previous, next,
                // back-five and ahead-five paging for ProtocolFormBinder.
                ProtocolFormBinder.showPage(1);
                break;

            case 20:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                ProtocolFormBinder.showPage(ProtocolFormBinder.currentPage = ProtocolFormBinder.totalPages);
                break;

            case 21:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                ProtocolFormBinder.currentPage = 
					(ProtocolFormBinder.currentPage == 1 ? ProtocolFormBinder.totalPages : ProtocolFormBinder.currentPage - 1);
                ProtocolFormBinder.showPage(ProtocolFormBinder.currentPage);
                break;

            case 22:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                ProtocolFormBinder.currentPage = 
					(ProtocolFormBinder.currentPage == ProtocolFormBinder.totalPages ? 1 : ProtocolFormBinder.currentPage + 1);
                ProtocolFormBinder.showPage(ProtocolFormBinder.currentPage);
                break;

            case 23:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                ChannelPager.currentPage = 
					(ChannelPager.currentPage == ChannelPager.pageCount ? 1 : ChannelPager.currentPage + 1);
                ChannelPager.setPage(ChannelPager.currentPage);
                break;

            case 24:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                ProtocolFormBinder.currentPage = Math.max(1, ProtocolFormBinder.currentPage - 5);
                ProtocolFormBinder.showPage(ProtocolFormBinder.currentPage);
                break;

            case 25:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                ProtocolFormBinder.currentPage = Math.min(ProtocolFormBinder.totalPages, ProtocolFormBinder.currentPage + 5);
                ProtocolFormBinder.showPage(ProtocolFormBinder.currentPage);
                break;

            case 26:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                ChannelPager.currentPage = Math.max(1, ChannelPager.currentPage - 5);
                ChannelPager.setPage(ChannelPager.currentPage);
                break;

            case 27:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                ChannelPager.currentPage = Math.min(ChannelPager.pageCount, ChannelPager.currentPage + 5);
                ChannelPager.setPage(ChannelPager.currentPage);
                break;

            case 28:
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                ChannelPager.setPage(1);
                break;

            default:
                // Catch-all: any action not matched above, negatives included, opens the import
                // dialog.
                new ImportProtocolDialog().show(
						MainActivity.instance.getSupportFragmentManager(), "ImportProtocolDialog"
                );
                break;

        }

    }
    
}
