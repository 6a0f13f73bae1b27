package app.netdisk;

import androidx.appcompat.app.z_2;
import androidx.appcompat.widget.x2_2;

import com.alibaba.fastjson.JSONObject;
import com.player.torlanex.protobuf.ChannelData;

import app.dialog.TaskCallback;

import j$.util.concurrent.ConcurrentHashMap;

import connection.ListCallback;
import connection.SmbSession;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.callback2.CipherFactory;
import app.callback2.ChannelResultCursorFactory;
import app.callback2.DirectoryEntry;
import app.callback2.IdBothDirectoryEntry;
import app.callback2.UpdateCallback;

import app.auth.Creator;
import app.auth.DataHolder;
import app.auth.NtlmAuthenticator;

import app.channel.ui.NetdiskManager;

import app.dispatch.DispatchConfig;
import app.dispatch.Dispatcher;

import app.enums.NamedProvider;

import app.net.ProxySocketFactory;

import access.AccessMask;
import errors.WrappedException;
import fileinfo.FileAttribute;

import protocol.CreateDisposition;
import protocol.CreateInfo;
import protocol.CreateOption;
import protocol.ErrorDialog;
import protocol.ItemSource;

import share.DirectoryHandle;
import share.DirectoryIterator;
import share.DiskShare;
import share.PathInfo;

import smb.session.SmbClient;
import smb.session.SmbSessionConfig;

import ntlm.MajorVersion;
import ntlm.MinorVersion;
import ntlm.NtlmRevision;
import ntlm.VersionInfo;

import binding.GroupBinding;

import org.slf4j.Logger;

// SMB文件浏览器
public abstract class SmbFileBrowser {
    /**
     * One client, session and share are kept per process in these static fields; connect() creates
     * them and listFiles() reads diskShare without checking it.
     */
    public static DiskShare diskShare;
    public static SmbClient connection;
    public static SmbSession session;

    /**
     * The first call, while diskShare is still null, builds the whole client. Later calls reuse
     * that client and open a new session and share only when the current session reports it is
     * disconnected; otherwise they do nothing.
     */
    public static void connect() throws IOException {
        if (diskShare == null) {
            z_2 builder = new z_2(10);
            SmbSessionConfig config = new SmbSessionConfig();
            Set dialects = config.dialects;
            builder.c = config;
            Random rg = config.random;
            TaskCallback signing = new TaskCallback(14);
            x2_2 securityOptions = new x2_2();
            signing.payload = securityOptions;
            MajorVersion major = MajorVersion.WINDOWS_MAJOR_VERSION_6;
            MinorVersion minor = MinorVersion.WINDOWS_MINOR_VERSION_1;
            NtlmRevision revison = NtlmRevision.NTLMSSP_REVISION_W2K3;
            VersionInfo versionInfo = new VersionInfo(0);
            versionInfo.major = major;
            versionInfo.minor = minor;
            versionInfo.build = 7600;
            versionInfo.revision = revison;
            securityOptions.c = versionInfo;
            securityOptions.a = true;
            securityOptions.b = false;
            rg.nextBytes(new byte[32]);
            builder.f = signing;
            UUID uuid = UUID.randomUUID();
            if (uuid == null) {
                throw new IllegalArgumentException("Client GUID may not be null");
            } else {
                config.clientGuid = uuid;
                config.authContext = new CipherFactory(0);
                config.socketFactory = new ProxySocketFactory();
                // The checks further down treat useCompression as the enable flag paired with
                // useSigning. It must stay true while any SMB 3.x dialect is listed, and
                // useSigning may be true only if it is.
                config.useSigning = false;
                config.useCompression = true;
                config.dfsEnabled = false;
                config.useLegacyDialect = false;
                // 1048576 is 1024 × 1024, used for all three limits.
                config.retryCount = 1048576;
                config.maxDialect = 1048576;
                config.bufferSize = 1048576;
                ChannelResultCursorFactory pool = config.DEFAULT_POOL;
                if (pool == null) {
                    throw new IllegalArgumentException("Transport layer factory may not be null");
                } else {
                    config.cacheConfig = pool;
                    builder.M(0L, config.DEFAULT_TIMEOUT_UNIT);
                    // The config stores dialects in an EnumSet, which iterates in the enum's own
                    // order, so the order of this list sets no preference. The set is cleared
                    // first, so only these five remain.
                    Iterable dialectsIterator = Arrays.asList(ItemSource.SMB_3_1_1, ItemSource.SMB_3_0_2, ItemSource.SMB_3_0, ItemSource.SMB_2_1, ItemSource.SMB_2_0_2);
                    if (dialectsIterator == null) {
                        throw new IllegalArgumentException("Dialects may not be null");
                    } else {
                        dialects.clear();
                        Iterator dialect = dialectsIterator.iterator();
                        while (dialect.hasNext()) {
                            ItemSource smbDialect = (ItemSource) dialect.next();
                            if (smbDialect == null) {
                                throw new IllegalArgumentException("Dialect may not be null");
                            } else {
                                dialects.add(smbDialect);
                            }
                        }
                        ArrayList authenticators = new ArrayList();
                        // Outside Android the NTLM authenticator is created by reflection, and any
                        // failure surfaces as WrappedException. On Android only the Creator entry
                        // is registered.
                        if (!SmbSessionConfig.ANDROID_PRESENT) {
                            try {
                                authenticators.add((NamedProvider) NtlmAuthenticator.class.getDeclaredConstructor().newInstance());
                            } catch (ClassCastException | IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
                                throw new WrappedException(e);
                            }
                        }
                        authenticators.add(new Creator(0));
                        SmbSessionConfig currentConfig = (SmbSessionConfig) builder.c;
                        // Cleared so the authenticator list holds exactly the entries built above,
                        // with NTLM first when present.
                        currentConfig.pendingRequests.clear();
                        Iterator authenticator = authenticators.iterator();
                        while (authenticator.hasNext()) {
                            NamedProvider namedProvider = (NamedProvider) authenticator.next();
                            if (namedProvider == null) {
                                throw new IllegalArgumentException("Authenticator may not be null");
                            } else {
                                currentConfig.pendingRequests.add(namedProvider);
                            }
                        }
                        currentConfig.retryDelay = currentConfig.TRANSACTION_TIMEOUT_UNIT.toMillis(60);
                        currentConfig.timeoutMillis = currentConfig.TRANSACTION_TIMEOUT_UNIT.toMillis(60);
                        currentConfig.transportConfig = new UpdateCallback(4);
                        currentConfig.encryptionEnabled = false;
                        // These assignments replace the values set just above, so both fields end
                        // at 120 s, that is 120000 ms.
                        currentConfig.retryDelay = TimeUnit.SECONDS.toMillis(120);
                        currentConfig.timeoutMillis = TimeUnit.SECONDS.toMillis(120);
                        builder.M(180, TimeUnit.SECONDS);
                        SmbSessionConfig builtConfig = (SmbSessionConfig) builder.c;
                        // Build-time rules: at least one dialect must be listed, useSigning needs
                        // useCompression, SMB 3.x dialects need useCompression, and encryption
                        // needs an SMB 3.x dialect. With the values above every check passes.
                        if (builtConfig.dialects.isEmpty()) {
                            throw new IllegalStateException("At least one SMB dialect should be specified");
                        } else if (builtConfig.useSigning && !builtConfig.useCompression) {
                            throw new IllegalStateException("If signing is required, it should also be enabled");
                        } else {
                            boolean enabled = builtConfig.useCompression;
                            EnumSet selectedDialects = builtConfig.dialects;
                            if (!enabled && ItemSource.supportsSmb3x(selectedDialects)) {
                                throw new IllegalStateException("Signing cannot be disabled when using SMB3.x dialects");
                            } else if (builtConfig.encryptionEnabled && !ItemSource.supportsSmb3x(selectedDialects)) {
                                throw new IllegalStateException("If encryption is enabled, at least one dialect should be SMB3.x compatible");
                            } else {
                                // The built config gets its own policy object, but its fields are
                                // copied from the builder's options by reference.
                                x2_2 signingRule = new x2_2();
                                x2_2 smbSecurityOptions = (x2_2) ((TaskCallback) builder.f).payload;
                                signingRule.c = (VersionInfo) smbSecurityOptions.c;
                                signingRule.d = (String) smbSecurityOptions.d;
                                signingRule.a = smbSecurityOptions.a;
                                signingRule.b = smbSecurityOptions.b;
                                builtConfig.signingPolicy = signingRule;
                                // This field-by-field copy is what the client receives. A field
                                // added to SmbSessionConfig must also be copied here, or the
                                // client sees its default value.
                                SmbSessionConfig configCopy = new SmbSessionConfig();
                                configCopy.dialects.addAll(selectedDialects);
                                configCopy.pendingRequests.addAll(builtConfig.pendingRequests);
                                configCopy.socketFactory = builtConfig.socketFactory;
                                configCopy.random = builtConfig.random;
                                configCopy.clientGuid = builtConfig.clientGuid;
                                configCopy.useSigning = builtConfig.useSigning;
                                configCopy.useCompression = builtConfig.useCompression;
                                configCopy.dfsEnabled = builtConfig.dfsEnabled;
                                configCopy.authContext = builtConfig.authContext;
                                configCopy.retryCount = builtConfig.retryCount;
                                configCopy.retryDelay = builtConfig.retryDelay;
                                configCopy.maxDialect = builtConfig.maxDialect;
                                configCopy.bufferSize = builtConfig.bufferSize;
                                configCopy.timeoutMillis = builtConfig.timeoutMillis;
                                configCopy.cacheConfig = builtConfig.cacheConfig;
                                configCopy.maxCredits = builtConfig.maxCredits;
                                configCopy.useLegacyDialect = builtConfig.useLegacyDialect;
                                configCopy.transportConfig = builtConfig.transportConfig;
                                configCopy.encryptionEnabled = builtConfig.encryptionEnabled;
                                configCopy.signingPolicy = builtConfig.signingPolicy;
                                Object defaults = SmbClient.DEFAULTS;
                                Object logger = Dispatcher.logger;
                                DispatchConfig dispatchConfig = new DispatchConfig(0);
                                GroupBinding groupBinding = new GroupBinding(dispatchConfig);
                                Dispatcher dispatcher = new Dispatcher(0);
                                dispatcher.context = groupBinding;
                                SmbClient smbClient = new SmbClient(0);
                                smbClient.connectionTable = new ConcurrentHashMap();
                                ListCallback listCallback = new ListCallback(0);
                                listCallback.lock = new ReentrantLock();
                                listCallback.entries = new HashMap();
                                smbClient.listCallback = listCallback;
                                smbClient.config = configCopy;
                                smbClient.dispatcher = dispatcher;
                                dispatcher.dispatch(smbClient);
                                // connection is set before connecting. If connecting,
                                // authenticating or opening the share throws, diskShare stays null
                                // and the next call builds a new client from scratch.
                                connection = smbClient;
                                session = connection.connect(NetdiskManager.getProtocol().getUrl());
                                String username = NetdiskManager.getProtocol().getUsername();
                                char[] password = NetdiskManager.getProtocol().getPassword().toCharArray();
                                DataHolder authenticationContext = new DataHolder(username, password);
                                // The cast requires the named share to be a disk share; any other
                                // share type throws ClassCastException.
                                diskShare = (DiskShare) session.authenticate(authenticationContext).connectShare(NetdiskManager.getProtocol().getShare());
                            }
                        }
                    }
                }
            }
        } else if (!session.state.isConnected()) {
            // The reconnect path reuses the existing client and its config, then replaces session
            // and diskShare with fresh ones.
            session = connection.connect(NetdiskManager.getProtocol().getUrl());
            session.state.isConnected();
            String username = NetdiskManager.getProtocol().getUsername();
            char[] password = NetdiskManager.getProtocol().getPassword().toCharArray();
            DataHolder credentials = new DataHolder(username, password);
            diskShare = (DiskShare) session.authenticate(credentials).connectShare(NetdiskManager.getProtocol().getShare());
        }
    }

    /**
     * Lists one directory and publishes the result only if the active protocol's hashCode still
     * equals the given hashCode, so results for a server that is no longer selected are dropped.
     * connect() must have set diskShare first.
     */
    public static void listFiles(int hashCode, String client) {
        List pathList = NetdiskManager.getPathList2();
        // When the path list is non-empty, the path taken from it replaces the client argument.
        if (!pathList.isEmpty()) {
            ChannelData.Path path = (ChannelData.Path) android.support.v4.media.c_2.f(pathList, 1);
            client = path.getPath();
        }
        ArrayList folder = new ArrayList();
        // The rights are read-only: list, read attributes and read extended attributes. FILE_OPEN
        // fails when the directory does not exist, and FILE_DIRECTORY_FILE rejects a target that
        // is not a directory.
        EnumSet shareAccess = EnumSet.of(AccessMask.FILE_LIST_DIRECTORY, AccessMask.FILE_READ_ATTRIBUTES, AccessMask.FILE_READ_EA);
        Set accessMask = ErrorDialog.ALL;
        CreateDisposition createDisposition = CreateDisposition.FILE_OPEN;
        EnumSet options = EnumSet.noneOf(CreateOption.class);
        options.add(CreateOption.FILE_DIRECTORY_FILE);
        options.remove(CreateOption.FILE_NON_DIRECTORY_FILE);
        EnumSet fileAttributes = EnumSet.noneOf(FileAttribute.class);
        fileAttributes.add(FileAttribute.FILE_ATTRIBUTE_DIRECTORY);
        DirectoryHandle directory = (DirectoryHandle) diskShare.openDirectory(client, shareAccess, fileAttributes, accessMask, createDisposition, options);
        Logger directoryLogger = directory.logger;
        ArrayList directoryEntries;
        // All entries are read before the handle closes. The finally block always closes it, and a
        // close failure is only logged, so it never replaces an exception from the listing.
        try {
            directoryEntries = new ArrayList();
            DirectoryIterator iterator = new DirectoryIterator(directory);
            while (iterator.hasNext()) {
                DirectoryEntry nextEntry = (DirectoryEntry) iterator.next();
                directoryEntries.add(nextEntry);
            }
        } finally {
            try {
                directory.close();
            } catch (Exception e) {
                String className = DirectoryHandle.class.getSimpleName();
                PathInfo pathInfo = directory.pathInfo;
                CreateInfo createInfo = directory.createInfo;
                directoryLogger.warn("{} close failed for {},{},{}", className, directory.location, pathInfo, createInfo, e);
            }
        }
        // An empty listing shows the loading state. A listing whose entries are all filtered out
        // below still reaches updateFileList, as an empty list.
        if (directoryEntries.isEmpty()) {
            if (NetdiskManager.getProtocol().hashCode() == hashCode) {
                NetdiskManager.showLoading();
            }
        } else {
            Iterator entry = directoryEntries.iterator();
            while (entry.hasNext()) {
                IdBothDirectoryEntry fileBothDirectoryEntry = (IdBothDirectoryEntry) entry.next();
                String name = fileBothDirectoryEntry.name;
                // Hides the "." and ".." entries, names starting with "$", and names ending in
                // ".ini".
                if (!name.equals(".") && !name.equals("..") && !name.startsWith("$") && !name.endsWith(".ini")) {
                    JSONObject object = new JSONObject();
                    boolean isFolder = fileBothDirectoryEntry.allocationSize == 16L;
                    object.put("path", client + "/" + name);
                    object.put("name", name);
                    // Windows file times count 100 ns ticks since 1601; convert to Unix milliseconds
                    long time = fileBothDirectoryEntry.lastAccessTime.windowsTimeStamp;
                    // For example, a stamp of 116444736000010000 becomes 1 ms. The division drops
                    // sub-millisecond ticks, and stamps below the offset give negative values.
                    object.put("updated", ((time - 116444736000000000L) / 10000L));
                    time = fileBothDirectoryEntry.creationTime.windowsTimeStamp;
                    object.put("created", ((time - 116444736000000000L) / 10000L));
                    object.put("size", fileBothDirectoryEntry.endOfFile);
                    object.put("folder", isFolder);
                    if (!isFolder) {
                        // 46 is '.', so the extension is the text after the last dot: "a.tar.gz"
                        // gives "gz", while "notes." and a name without a dot both give "".
                        // Folders get no extension key.
                        int dotIndex = name.lastIndexOf(46);
                        String extension = dotIndex != -1 ? name.substring(dotIndex + 1) : "";
                        object.put("extension", extension);
                    }
                    folder.add(object);
                }
            }
            if (NetdiskManager.getProtocol().hashCode() == hashCode) {
                NetdiskManager.updateFileList(folder);
            }
        }
    }
}
