/*
 * One click listener for many unrelated controls, where kind picks the action and target holds the
 * object that action works on. Most kinds close or show a dialog. Others toggle a switch, fill a
 * header field, trim the netdisk path list, choose a shortcut menu, or end the process. target is
 * cast to the type its kind expects, so a kind paired with the wrong target throws
 * ClassCastException on click.
 */
package app.adapter;

import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.SevenViews;
import androidx.appcompat.widget.SixViews;
import androidx.recyclerview.widget.RecyclerView;

import app.api.EpgFileTask;
import app.binding.DialogFormBinding;
import app.binding.LinkEditorFields;
import app.callback2.FieldElement;
import app.callback2.JsonUtils;
import app.channel.ChannelStore;
import app.channel.TaskRunner;
import app.channel.ui.ChannelTask;
import app.channel.ui.NetdiskManager;
import app.menu.LiveShortcutViewHolder;
import app.netdisk.PathAdapter;
import app.netdisk.PathViewHolder;
import app.overlay.FastMenuManager;
import app.overlay.OverlayUtils;
import app.panel.AppTask;
import app.ui.listeners.StartupTask;

import com.player.torlanex.ErrorReport;
import com.player.torlanex.MainActivity;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.media.VideoView;

import script.SniffState;

import app.dialog.AudioTrackDialog;
import app.dialog.ConfirmDialog;
import app.dialog.EpgApiDialog;
import app.dialog.EpgFileDialog;
import app.dialog.HandleEpgApiDialogFragment;
import app.dialog.HandleEpgFileDialog;
import app.dialog.ImportProtocolDialog;
import app.dialog.LinkDialog;
import app.dialog.ClassifyConfigDialog;
import app.dialog.ProtocolUpdateDialog;
import app.dialog.QrCodeDialogFragment;
import app.dialog.RemoteDialogFragment;
import app.dialog.SubtitleDialogFragment;
import app.dialog.FontSettingsPage;
import app.dialog.VideoDialog;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    /**
     * Untyped so one class can serve every kind; its runtime type must match what the chosen case
     * casts it to.
     */
    public final Object target;

    public ClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Clicking the row layout flips the switch, so the whole row acts as a toggle and
                // the switch's own change listener then reacts to the new state.
                SevenViews binding = (SevenViews) this.target;
                boolean z = !((SwitchCompat) binding.k).isChecked();
                ((SwitchCompat) binding.k).setChecked(z);
                break;
            case 1:
                ((AudioTrackDialog) this.target).closeWithAnimation();
                break;
            case 2:
                ((ConfirmDialog) this.target).dismissAnimated();
                break;
            case 3:
                ((EpgApiDialog) this.target).dismissAnimated();
                break;
            case 4:
                ((EpgFileDialog) this.target).closeWithAnimation();
                break;
            case 5:
                HandleEpgApiDialogFragment handleEpgApiDialogFragment = (HandleEpgApiDialogFragment) this.target;
                handleEpgApiDialogFragment.showWithAnimation();
                break;
            case 6:
                ((HandleEpgFileDialog) this.target).dismissAnimated();
                break;
            case 7:
                ((ImportProtocolDialog) this.target).dismissAnimated();
                break;
            case 8:
                Pattern pattern = LinkDialog.URL_PATTERN;
                ((LinkDialog) this.target).closeWithAnimation();
                break;
            case 9:
                Pattern pattern2 = LinkDialog.URL_PATTERN;
                ((EditText) ((LinkEditorFields) this.target).headerInput).setText("{'User-Agent':'torlanexPlayer/1.2.3'}");
                break;
            case 10:
                ((ClassifyConfigDialog) this.target).animateDismiss();
                break;
            case 11:
                ((DialogFormBinding) this.target).hostInput.setText("{'User-Agent':'torlanexPlayer/1.2.3'}");
                break;
            case 12:
                ((QrCodeDialogFragment) this.target).dismissDialog();
                break;
            case 13:
                ((RemoteDialogFragment) this.target).dismissDialog();
                // The pool has two threads, so both tasks can run at once. shutdown lets already
                // queued tasks finish but accepts no new ones, so the pool ends once they are
                // done.
                ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(2);
                // TaskRunner(12) runs only when the device is not detected as a television;
                // TaskRunner(13) always runs.
                if (!FieldElement.isTelevision()) {
                    newFixedThreadPool.execute(new TaskRunner(12));
                }
                newFixedThreadPool.execute(new TaskRunner(13));
                newFixedThreadPool.shutdown();
                break;
            case 14:
                ((SubtitleDialogFragment) this.target).showWithAnimation();
                break;
            case 15:
                ((FontSettingsPage) this.target).dismissAnimated();
                break;
            case 16:
                ((ProtocolUpdateDialog) this.target).animateDismiss();
                break;
            case 17:
                ((VideoDialog) this.target).closeWithAnimation();
                break;
            case 18:
                ((VideoView) this.target).switchEnabled = false;
                OverlayUtils.dismissConfirmDialog();
                break;
            case 19:
                // Pending message 8 is cancelled now and posted again 10 seconds later, which
                // restarts its delay on every path click.
                MainActivity.handler.removeMessages(8);
                view.performHapticFeedback(1);
                // The clicked row's position is where the path list is cut. For example, with 4
                // entries and a click on position 1, entries 2 and 3 are removed and entries 0–1
                // remain.
                int layoutPosition = ((PathViewHolder) this.target).getLayoutPosition();
                // The copy is trimmed and then passed on, so PathAdapter.pathList is not changed
                // in place here.
                ArrayList arrayList = new ArrayList(PathAdapter.pathList);
                // A list with one entry is left alone, so clicking the only (root) entry does
                // nothing beyond the haptic feedback and the message reset.
                if (arrayList.size() > 1) {
                    arrayList.subList(layoutPosition + 1, arrayList.size()).clear();
                    NetdiskManager.updatePathList(arrayList);
                    new Thread(new androidx.appcompat.app.s_2(arrayList, new org.apache.commons.net.ftp.a_2(4), 20)).start();
                }
                MainActivity.handler.sendEmptyMessageDelayed(8, 10000L);
                break;
            case 20:
                ((Handler) this.target).post(new AppTask(20));
                SniffState.hideSniffView();
                break;
            case 21:
                int i = ErrorReport.DEFAULT_FLAGS;
                ((ErrorReport) this.target).finishAffinity();
                Process.killProcess(Process.myPid());
                System.exit(1);
                break;
            case 22:
                int layoutPosition2 = ((LiveShortcutViewHolder) this.target).getLayoutPosition();
                // The chosen row index is stored under "shortcutMenu" before acting on it, so it
                // is saved even for positions that have no branch below.
                MainActivity.settings.putInt(layoutPosition2, "shortcutMenu");
                // Positions 0–2 open the fast menu with a different source list each. They then
                // post a follow-up task 200 ms later, which gives the new items time to lay out
                // before that task runs. Position 3 opens the main menu instead.
                MainActivity.handler.removeMessages(12);
                if (layoutPosition2 == 0) {
                    FastMenuManager.showFastMenu();
                    FastMenuManager.updateMenuItems(ChannelStore.currentChannel.getSourcesList(), 2);
                    ((RecyclerView) FastMenuManager.fastMenuBinding.list).postDelayed(new StartupTask(2), 200L);
                } else if (layoutPosition2 == 1) {
                    FastMenuManager.showFastMenu();
                    FastMenuManager.updateMenuItems(FastMenuManager.optionSources, 1);
                    ((RecyclerView) FastMenuManager.fastMenuBinding.list).postDelayed(new ChannelTask(ChannelStore.getInt(2, "decoder"), 5), 200L);
                } else if (layoutPosition2 == 2) {
                    FastMenuManager.showFastMenu();
                    FastMenuManager.updateMenuItems(FastMenuManager.secondOptionSources, 3);
                    ((RecyclerView) FastMenuManager.fastMenuBinding.list).postDelayed(new ChannelTask(ChannelStore.getInt(0, "aspect"), 6), 200L);
                } else if (layoutPosition2 == 3) {
                    JsonUtils.openMenu();
                    break;
                }
                break;
            case 23:
                Switch switchView = (Switch) ((SixViews) this.target).a;
                switchView.setChecked(!switchView.isChecked());
                break;
            default:
                // Every kind above 23 falls here: the target must be an EpgFile, and a background
                // thread runs EpgFileTask action 2 for it.
                new Thread(new EpgFileTask((EpgFile) this.target, 2)).start();
                break;
        }
    }
}
