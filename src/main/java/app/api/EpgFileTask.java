/*
 * A Runnable that acts on one EpgFile according to its type code. Codes 0 and 1 start a download
 * of that file through EpgFileRepository, each with a different callback object. Any other code
 * clears the file. It deletes every Programs row whose pid equals the file id and resets the
 * stored file's time to 0. It then posts AppTask(16) to the UI thread and shows a completion
 * dialog.
 */
package app.api;

import store.BoxStoreHolder;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.database.EpgFile;
import com.player.torlanex.database.Programs;
import com.player.torlanex.database.ProgramsInfo;

import app.callback2.ChannelResultCursorFactory;
import app.callback2.EpgFileCallback;
import app.compat.CompatHelper;
import app.epg.EpgFileRepository;
import app.overlay.LoadingManager;
import app.overlay.OverlayUtils;
import app.panel.AppTask;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.List;

public final class EpgFileTask implements Runnable {
    public final int type;
    public final EpgFile file;

    public EpgFileTask(EpgFile _file, int _type) {
        type = _type;
        file = _file;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                EpgFileRepository.downloadEpgFile(file.getId(), new ChannelResultCursorFactory(5));
                break;
            case 1:
                EpgFileRepository.downloadEpgFile(file.getId(), new EpgFileCallback(8));
                break;
            default:
                // The same id serves as the pid filter for programs and as the key for reloading
                // the stored EpgFile.
                long fid = file.getId();
                OverlayUtils.dismissConfirmDialog();
                LoadingManager.showLoadingDialog(MainActivity.instance.getString(R.string.EpgFileLayout_clear_file));
                Box<Programs> box = BoxStoreHolder.boxStore.boxFor(Programs.class);
                QueryBuilder<Programs> builder = box.query(ProgramsInfo.pid.equal(fid));
                Query<Programs> query = builder.build();
                List<Programs> programs = query.find();
                // Rows are removed one entity at a time, after the full result list has been
                // fetched.
                for (Programs program : programs) {
                    box.remove(program);
                }
                builder.close();
                query.close();
                Box<EpgFile> epgFileBox = BoxStoreHolder.boxStore.boxFor(EpgFile.class);
                // The entity is reloaded from the box, so the reset applies to the stored copy and
                // not to the file field. A file with no stored row simply has no time to reset.
                EpgFile epgFile = epgFileBox.get(fid);
                if (epgFile != null) {
                    // Time 0 is the same reset value that ChannelSyncTask type 0 applies.
                    epgFile.setTime(0L);
                    epgFileBox.put(epgFile);
                }
                MainActivity.instance.runOnUiThread(new AppTask(16));
                CompatHelper.showDialogWithCode(0, MainActivity.instance.getString(R.string.EpgFileLayout_clean_completed));
                break;
        }
    }
}
