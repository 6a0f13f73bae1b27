/*
 * Runs one file-driven action chosen by kind, so one Runnable type serves several jobs that can be
 * posted to a thread or handler. The jobs are parsing a protobuf group list into
 * ChannelRepository.networkGroups, showing a PromptDialog for the file, loading the file as the
 * channel logo through Picasso, and deleting the file. The file and kind are fixed at construction
 * and read once in run.
 */
package app.channel;

import app.binding.ContentPanelHolder;
import app.dialog.PromptDialog;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public final class ChannelFileTask implements Runnable {
    public final File file;

    public final int kind;

    public ChannelFileTask(File file, int kind) {
        this.kind = kind;
        this.file = file;
    }

    @Override
    public final void run() {
        // Kinds 1 and 2 do the same thing. Any kind above 3 deletes the file and ignores the
        // result of delete.
        switch (kind) {
            case 0:
                // OutOfMemoryError is caught as well, so a huge or corrupt file only leaves
                // networkGroups unchanged instead of ending the thread.
                try (FileInputStream fileInputStream = new FileInputStream(file.getPath())) {
                    ChannelData.Groups channelProto = ChannelData.Groups.parseFrom(fileInputStream);
                    List<ChannelData.Group> groupsList = channelProto.getGroupsList();
                    if (!groupsList.isEmpty()) {
                        ChannelRepository.networkGroups.addAll(groupsList);
                    }
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    PromptDialog dialog = new PromptDialog(kotlin.text.u_2.cachedConfig, file);
                    // The dialog is shown through the activity's fragment manager under the tag
                    // "UpdateDialog"; any exception is only printed.
                    dialog.show(MainActivity.instance.getSupportFragmentManager(), "UpdateDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    PromptDialog dialog = new PromptDialog(kotlin.text.u_2.cachedConfig, file);
                    dialog.show(MainActivity.instance.getSupportFragmentManager(), "UpdateDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // The default logo serves as both placeholder and error image, and noFade turns
                // off Picasso's fade-in when the logo appears.
                Picasso.get().load(file).noFade().error(R.drawable.icon_default_logo).placeholder(R.drawable.icon_default_logo).into(((ContentPanelHolder) MainActivity.binding.seekHolder).channelLogo);
                break;
            default:
                file.delete();
                break;
        }
    }
}
