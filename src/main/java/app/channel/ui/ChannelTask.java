/*
 * Runs one of several netdisk, menu and favorites jobs, picked by mode, with arg as that job's
 * single integer input. Mode 0 lists the current directory of the protocol held in
 * NetdiskManager.protocolRef through a WebDAV, SMB or FTP client. Mode 1 saves a new view setting
 * into that protocol and into the stored protocol list, then posts mode 2 to the UI thread to
 * update the view buttons and relayout the recycler. Modes 3 to 6 scroll the program panel,
 * refresh a classify row or focus a fast-menu row, and any other mode removes a favorite by index.
 * Modes 0 and 1 send their UI updates through runOnUiThread, while modes 2 to 6 touch views
 * directly.
 */
package app.channel.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import app.adapter.ProtocolTableAdapter;

import app.channel.ChannelFavorites;
import app.channel.edit.ProtocolUtils;
import app.compat.CompatHelper;
import app.netdisk.FileListAdapter;
import app.netdisk.FtpManager;
import app.netdisk.SmbFileBrowser;
import app.netdisk.WebDavClient;
import app.overlay.FastMenuManager;

import com.player.torlanex.MainActivity;
import com.player.torlanex.protobuf.ChannelData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ChannelTask implements Runnable {
    public final int mode;
    public final int arg;

    /**
     * The constructor takes arg first and mode second, the reverse of the field order.
     */
    public ChannelTask(int arg, int mode) {
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                int arg = this.arg;
                AtomicReference protocolRef = NetdiskManager.protocolRef;
                FileListAdapter adapter = (FileListAdapter) PlayerPanel.listBinding.netdiskRecyclerView.getAdapter();
                MainActivity.instance.runOnUiThread(new androidx.activity.b(adapter, 18));
                List list = NetdiskManager.getPathList2();
                String path;
                if (!list.isEmpty()) {
                    path = ((ChannelData.Path) app.dialog.CommonHelpers.getFromEnd(new ArrayList(list), 1)).getPath();
                } else {
                    path = "";
                }
                try {
                    // Type 0 goes to WebDAV, 1 to SMB and 2 to FTP, and any other type lists
                    // nothing. An empty path becomes "/" for FTP and the configured URL for
                    // WebDAV, and is passed on unchanged to SMB.
                    int type = ((ChannelData.Protocol) protocolRef.get()).getType();
                    if (type != 0) {
                        if (type != 1) {
                            if (type == 2) {
                                FtpManager.connect();
                                FtpManager.listFiles(arg, TextUtils.isEmpty(path) ? "/" : path);
                            }
                        } else {
                            SmbFileBrowser.connect();
                            SmbFileBrowser.listFiles(arg, path);
                        }
                    } else {
                        // A non-empty path is appended to what getOrigin returns for the
                        // configured URL, not to the URL itself.
                        WebDavClient.sendPropfind(arg,
                                TextUtils.isEmpty(path)
                                        ? ((ChannelData.Protocol) protocolRef.get()).getUrl()
                                        : WebDavClient.getOrigin(((ChannelData.Protocol) protocolRef.get()).getUrl()) + path);
                    }
                } catch (Exception ex) {
                    // the error is shown only when the argument matches the current protocol's hash
                    if (protocolRef.get().hashCode() == arg) {
                        NetdiskManager.showError(ex.getLocalizedMessage());
                    }
                }
            }
            case 1 -> {
                int arg = this.arg;
                try {
                    AtomicReference protocolRef = NetdiskManager.protocolRef;
                    ChannelData.Protocol.Builder builder = ((ChannelData.Protocol) protocolRef.get()).toBuilder();
                    ChannelData.Netdisk.Builder netdiskBuilder;
                    if (builder.hasNetdisk()) {
                        netdiskBuilder = builder.getNetdisk().toBuilder();
                    } else {
                        netdiskBuilder = ChannelData.Netdisk.newBuilder();
                    }
                    netdiskBuilder.setView(arg);
                    builder.setNetdisk(netdiskBuilder);
                    // The stored list is replaced at netdiskIndex before protocolRef is updated.
                    // If set throws for a bad index, the in-memory protocol keeps its old view and
                    // the error goes to the dialog.
                    ArrayList list = ProtocolUtils.loadProtocols(ProtocolUtils.protocolTypeName(3));
                    list.set(NetdiskManager.netdiskIndex, builder.build());
                    protocolRef.set(builder.build());
                    ProtocolUtils.saveProtocols(list, ProtocolUtils.protocolTypeName(3));
                    // Posting mode 2 with the same arg moves the button update and relayout onto
                    // the UI thread.
                    MainActivity.instance.runOnUiThread(new ChannelTask(arg, 2));
                } catch (Exception ex) {
                    CompatHelper.showDialogWithCode(2, ex.getLocalizedMessage());
                }
            }
            case 2 -> {
                NetdiskManager.updateViewButtons();
                RecyclerView recyclerView = PlayerPanel.listBinding.netdiskRecyclerView;
                ((FileListAdapter) recyclerView.getAdapter()).applyLayoutManager(recyclerView, this.arg);
            }
            case 3 -> {
                org.apache.commons.net.ftp.a_2 callback = new org.apache.commons.net.ftp.a_2(9);
                ProgramPanel.scrollToPosition(this.arg, callback);
            }
            case 4 -> {
                ProtocolTableAdapter classifyAdapter = ProtocolUtils.classifyAdapter;
                // A null classifyAdapter means there is no classify list to refresh, so the change
                // is dropped.
                if (classifyAdapter != null) {
                    classifyAdapter.notifyItemChanged(this.arg);
                }
            }
            case 5 -> {
                // The row is looked up by its adapter position, however far the list is scrolled.
                // For arg 0 there is none, so focus is left unchanged.
                RecyclerView.ViewHolder holder = ((RecyclerView) FastMenuManager.fastMenuBinding.recyclerView).findViewHolderForAdapterPosition(this.arg - 1);
                View childAt = holder == null ? null : holder.itemView;
                if (childAt != null) {
                    childAt.requestFocus();
                }
            }
            case 6 -> {
                // Unlike mode 5, arg is used directly as the adapter position: arg 3 focuses the
                // row at position 3, where mode 5 would focus position 2.
                RecyclerView.ViewHolder holder = ((RecyclerView) FastMenuManager.fastMenuBinding.recyclerView).findViewHolderForAdapterPosition(this.arg);
                View childAt = holder == null ? null : holder.itemView;
                if (childAt != null) {
                    childAt.requestFocus();
                }
            }
            default -> {
                int arg = this.arg;
                // Because arg is an int, remove treats it as an index, not as an element. An
                // out-of-range index is only logged, and the unchanged list is still saved and
                // synced.
                ArrayList list = ChannelFavorites.loadFavorites();
                try {
                    list.remove(arg);
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
                ChannelFavorites.saveFavorites(list);
                ChannelFavorites.syncFavorites();
            }
        }
    }
}
