/*
 * Keeps one static FTP connection built from the active NetdiskManager protocol and turns a
 * directory listing into JSON file entries. connect must have run first, because listFiles uses
 * the client without checking it. Entries go to NetdiskManager.updateFileList, while an empty or
 * missing listing only shows loading. In both cases nothing is published once another protocol has
 * become active.
 */
package app.netdisk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.protobuf.ChannelData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.channel.ui.NetdiskManager;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public abstract class FtpManager
{
    /**
     * Shared by connect and listFiles. It is created on the first connect and kept afterwards,
     * even after a refused login.
     */
    public static FTPClient client;
    
    public static void connect() throws IOException
    {
        // A protocol without a port uses the standard FTP control port 21.
        int port = NetdiskManager.getProtocol().hasPort() ? NetdiskManager.getProtocol().getPort() : 21;
        // A client that is already connected is reused as is, with no new login. A refused login
        // disconnects and throws with the server's reply.
        if (null == client)
        { client = new FTPClient(); client.setControlEncoding("UTF-8"); client.connect(NetdiskManager.getProtocol().getUrl(), port); if (!client.login(NetdiskManager.getProtocol().getUsername(), NetdiskManager.getProtocol().getPassword())) { String reply = client.getReplyString(); client.disconnect(); throw new IOException(reply); } }
        else if (!client.isConnected()) { client.connect(NetdiskManager.getProtocol().getUrl(), port); if (!client.login(NetdiskManager.getProtocol().getUsername(), NetdiskManager.getProtocol().getPassword())) { String reply = client.getReplyString(); client.disconnect(); throw new IOException(reply); } }
        // Mode 1 switches to passive data connections; for any other value no mode call is made.
        int mode = NetdiskManager.getProtocol().hasMode() ? NetdiskManager.getProtocol().getMode() : 0;
        if (mode == 1) client.enterLocalPassiveMode();
        // Files are streamed as they are stored (the default ASCII type rewrites line ends).
        client.setFileType(FTP.BINARY_FILE_TYPE);
    }
    
    public static void listFiles(int register, String path) throws IOException
    {
        // An empty or null path lists the current working directory.
        if (!TextUtils.isEmpty(path)) client.changeWorkingDirectory(path);
        List pathList = NetdiskManager.getPathList2();
        // Entry paths are built on the last breadcrumb's path when there is one, so "/movies" and
        // "a.mp4" give "/movies/a.mp4"; otherwise they are built on the path argument.
        path = pathList.isEmpty() ? path : ((ChannelData.Path) pathList.get(pathList.size() - 1)).getPath();
        ArrayList<JSONObject> list = new ArrayList<>();
        FTPFile[] files = client.listFiles();
        if (null != files && files.length != 0)
        {
            for (FTPFile file : files)
            {
                String name = file.getName();
                // Skips the current and parent entries, names starting with "$" and names ending
                // in ".ini".
                if (name.equals(".") || name.equals("..") || name.startsWith("$") || name.endsWith(".ini")) continue;
                boolean folder = file.isDirectory();
                JSONObject item = new JSONObject();
                item.put("name", name);
                item.put("path", path + "/" + name);
                item.put("size", file.getSize());
                item.put("updated", file.getTimestamp().getTimeInMillis());
                // The listing gives one timestamp, so "created" repeats the modification time.
                item.put("created", file.getTimestamp().getTimeInMillis());
                item.put("folder", folder);
                if (!folder)
                { int dot = name.lastIndexOf('.'); item.put("extension", dot != -1 ? name.substring(dot + 1) : ""); }
                list.add(item);
            }
            // The result only applies while the same protocol is still active
            if (NetdiskManager.getProtocol().hashCode() == register) NetdiskManager.updateFileList(list);
        }
        else if (NetdiskManager.getProtocol().hashCode() == register) NetdiskManager.showLoading();
    }
}
