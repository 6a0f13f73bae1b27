/*
 * Lists a folder on an SMB share through smbj and hands its entries to NetdiskManager as JSON
 * objects. connect keeps one client, connection and share in static fields, building or
 * reconnecting them from the current protocol's url, username, password and share. listFiles reads
 * through diskShare, so connect must have succeeded before it is called. listFiles takes the
 * folder from the last breadcrumb path when there is one, reads every entry, filters and converts
 * them, and posts the result only while the current protocol's hash still matches the caller's.
 */
package app.netdisk;

import com.alibaba.fastjson.JSONObject;
import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2Dialect;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.share.Directory;
import com.hierynomus.smbj.share.DiskShare;
import com.player.torlanex.protobuf.ChannelData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.channel.ui.NetdiskManager;

// SMB文件浏览器
public abstract class SmbFileBrowser {
    /**
     * Null until the first successful connect. Its being null is what makes connect rebuild the
     * client, connection and share from scratch.
     */
    public static DiskShare diskShare;
    /**
     * The SMBClient. It is closed and replaced only on a full rebuild and reused when just the
     * connection has dropped.
     */
    public static SMBClient connection;
    /**
     * The live Connection. connect checks it to decide whether to reconnect.
     */
    public static Connection session;

    /**
     * When a share is open and its connection is still up, nothing is done. A dropped connection
     * is reopened on the existing client and the share is reattached. The null third argument of
     * AuthenticationContext leaves the domain unset.
     */
    public static void connect() throws IOException {
        if (diskShare == null) {
            // Dialects SMB 2.0.2 to 3.1.1, signing not required, 1 MiB buffers, 120 s timeouts and
            // a 180 s socket timeout.
            SmbConfig config = SmbConfig.builder()
                    .withDialects(SMB2Dialect.SMB_3_1_1, SMB2Dialect.SMB_3_0_2, SMB2Dialect.SMB_3_0, SMB2Dialect.SMB_2_1, SMB2Dialect.SMB_2_0_2)
                    .withSigningRequired(false)
                    .withDfsEnabled(false)
                    .withBufferSize(1048576)
                    .withTimeout(120, TimeUnit.SECONDS)
                    .withSoTimeout(180, TimeUnit.SECONDS)
                    .withEncryptData(false)
                    .build();
            // A previous client is closed before being replaced, so that only one client stays
            // open.
            if (connection != null) {
                connection.close();
            }
            connection = new SMBClient(config);
            session = connection.connect(NetdiskManager.getProtocol().getUrl());
            String username = NetdiskManager.getProtocol().getUsername();
            char[] password = NetdiskManager.getProtocol().getPassword().toCharArray();
            AuthenticationContext authenticationContext = new AuthenticationContext(username, password, null);
            diskShare = (DiskShare) session.authenticate(authenticationContext).connectShare(NetdiskManager.getProtocol().getShare());
        } else if (!session.isConnected()) {
            session = connection.connect(NetdiskManager.getProtocol().getUrl());
            String username = NetdiskManager.getProtocol().getUsername();
            char[] password = NetdiskManager.getProtocol().getPassword().toCharArray();
            AuthenticationContext credentials = new AuthenticationContext(username, password, null);
            diskShare = (DiskShare) session.authenticate(credentials).connectShare(NetdiskManager.getProtocol().getShare());
        }
    }

    /**
     * The client argument is used as the folder only when the breadcrumb list is empty. Otherwise
     * the last breadcrumb's path wins.
     */
    public static void listFiles(int hashCode, String client) {
        List pathList = NetdiskManager.getPathList2();
        if (!pathList.isEmpty()) {
            ChannelData.Path path = (ChannelData.Path) pathList.get(pathList.size() - 1);
            client = path.getPath();
        }
        ArrayList folder = new ArrayList();
        // Opens an existing directory read-only, with listing, attribute and extended-attribute
        // access, while letting others read, write and delete it. FILE_OPEN fails rather than
        // creating a missing folder.
        Set<AccessMask> accessMask = EnumSet.of(AccessMask.FILE_LIST_DIRECTORY, AccessMask.FILE_READ_ATTRIBUTES, AccessMask.FILE_READ_EA);
        Set<SMB2ShareAccess> shareAccess = SMB2ShareAccess.ALL;
        SMB2CreateDisposition createDisposition = SMB2CreateDisposition.FILE_OPEN;
        Set<SMB2CreateOptions> options = EnumSet.of(SMB2CreateOptions.FILE_DIRECTORY_FILE);
        Set<FileAttributes> fileAttributes = EnumSet.of(FileAttributes.FILE_ATTRIBUTE_DIRECTORY);
        ArrayList<FileIdBothDirectoryInformation> directoryEntries = new ArrayList<>();
        // All entries are read before the handle closes.
        try (Directory directory = diskShare.openDirectory(client, accessMask, fileAttributes, shareAccess, createDisposition, options)) {
            for (FileIdBothDirectoryInformation nextEntry : directory) {
                directoryEntries.add(nextEntry);
            }
        }
        // A folder that returns no entries at all shows the loading state. A folder that returns
        // only "." and ".." instead passes the check below and posts an empty list.
        if (directoryEntries.isEmpty()) {
            if (NetdiskManager.getProtocol().hashCode() == hashCode) {
                NetdiskManager.showLoading();
            }
        } else {
            for (FileIdBothDirectoryInformation fileBothDirectoryEntry : directoryEntries) {
                String name = fileBothDirectoryEntry.getFileName();
                // Skips the self and parent links, names starting with "$", and any ".ini" file.
                if (!name.equals(".") && !name.equals("..") && !name.startsWith("$") && !name.endsWith(".ini")) {
                    JSONObject object = new JSONObject();
                    // The directory bit of the attribute mask decides the folder flag; for
                    // example, a mask holding only the archive bit gives false.
                    boolean isFolder = (fileBothDirectoryEntry.getFileAttributes() & FileAttributes.FILE_ATTRIBUTE_DIRECTORY.getValue()) != 0;
                    object.put("path", client + "/" + name);
                    object.put("name", name);
                    // Windows file times count 100 ns ticks since 1601; convert to Unix milliseconds
                    long time = fileBothDirectoryEntry.getLastWriteTime().getWindowsTimeStamp();
                    // For example, a tick count of 116444736000000000 plus 10000000 (one second
                    // after the Unix epoch) gives 10000000 / 10000 = 1000 ms.
                    object.put("updated", ((time - 116444736000000000L) / 10000L));
                    time = fileBothDirectoryEntry.getCreationTime().getWindowsTimeStamp();
                    object.put("created", ((time - 116444736000000000L) / 10000L));
                    // End-of-file is the file's byte length.
                    object.put("size", fileBothDirectoryEntry.getEndOfFile());
                    object.put("folder", isFolder);
                    if (!isFolder) {
                        // 46 is the char code of '.', so "a.tar.gz" gives "gz" and "README" gives
                        // an empty extension. Folders get no extension key at all.
                        int dotIndex = name.lastIndexOf(46);
                        String extension = dotIndex != -1 ? name.substring(dotIndex + 1) : "";
                        object.put("extension", extension);
                    }
                    folder.add(object);
                }
            }
            // The result is discarded if the user has switched protocol while the listing ran.
            if (NetdiskManager.getProtocol().hashCode() == hashCode) {
                NetdiskManager.updateFileList(folder);
            }
        }
    }
}
