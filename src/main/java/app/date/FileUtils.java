/*
 * File and storage helpers: recursive copy, delete and size of directory trees, index lookups in
 * channel and protocol lists, text reading and writing, extension stripping, and gunzipping.
 * Storage paths are rooted at getStorageRoot, which reads the static MainActivity context and
 * instance, so these must be set before the path helpers or readAssetText run. Copy, write and
 * gunzip overwrite existing targets, and the methods marked @SneakyThrows let IOException escape
 * unchecked.
 */
package app.date;

import android.os.Environment;

import com.player.torlanex.MainActivity;
import com.player.torlanex.R;
import com.player.torlanex.protobuf.ChannelData;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

public abstract class FileUtils {
    public static void copyDirectory(File source, File target) throws IOException {
        // A missing source is ignored, a plain file is copied directly, and a directory is
        // mirrored entry by entry into target.
        if (source.exists()) {
            if (source.isFile()) {
                copyFile(source, target);
            } else {
                File[] files = source.listFiles();
                // listFiles returns null when the directory cannot be listed; in that case nothing
                // is created or copied.
                if (files != null) {
                    if (!target.exists()) {
                        target.mkdirs();
                    }
                    for (File file : files) {
                        File file2 = new File(target, file.getName());
                        if (file.isDirectory()) {
                            copyDirectory(file, file2);
                            continue;
                        }
                        copyFile(file, file2);
                    }
                    return;
                }
            }
        }
    }

    public static void deleteRecursively(File file) {
        // Children are removed first because File.delete fails on a non-empty directory; failed
        // deletions are not reported.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File file2 : files) {
                    FileUtils.deleteRecursively(file2);
                }
            }
        }
        file.delete();
    }

    public static int indexOfChannelByHash(ArrayList<ChannelData.Channel> channels, String hash) {
        if (channels.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < channels.size(); ++i) {
            // Returns the first match, so with duplicate hashes later channels are never found.
            if (!channels.get(i).getHash().equals(hash)) continue;
            return i;
        }
        return -1;
    }

    public static int indexOfProtocolByUrl(ArrayList<ChannelData.Protocol> protocols, String url) {
        if (protocols.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < protocols.size(); ++i) {
            if (!protocols.get(i).getUrl().equals(url)) continue;
            return i;
        }
        return -1;
    }

    public static int indexOfProtocolByUsernameOrMac(ArrayList<ChannelData.Protocol> protocols, String[] paramKeys, String[] paramValues) {
        if (protocols.isEmpty()) {
            return -1;
        }
        String keyType = paramKeys[0];
        for (int i = 0; i < protocols.size(); ++i) {
            ChannelData.Protocol protocol = protocols.get(i);
            // Only lookups whose first key is url can match; any other key makes every iteration
            // skip, giving -1.
            if (!keyType.equals("url")) continue;
            // paramKeys[1] picks which field, username or mac, is compared with paramValues[1],
            // while paramValues[0] is compared with the protocol URL; any other second key matches
            // nothing.
            if (paramKeys[1].equals("username") && protocol.getUrl().equals(paramValues[0]) && protocol.getUsername().equals(paramValues[1])) {
                return i;
            }
            if (!paramKeys[1].equals("mac") || !protocol.getUrl().equals(paramValues[0]) || !protocol.getMac().equals(paramValues[1])) continue;
            return i;
        }
        return -1;
    }

    public static String readAssetText(String relativePath) {
        try (InputStreamReader inputStreamReader = new InputStreamReader(MainActivity.context.getAssets().open(relativePath), StandardCharsets.UTF_8);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, so the line breaks of the asset are
                // dropped.
                stringBuilder.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            return String.valueOf(stringBuilder);
        }
        catch (IOException iOException) {
            // A missing or unreadable asset yields null instead of an exception.
            return null;
        }
    }

    public static String getNameWithoutExtension(File file) {
        String name = file.getName();
        // Only the last dot counts: archive.tar.gz gives archive.tar, and a leading-dot name like
        // .hidden gives an empty string.
        int index = name.lastIndexOf(".");
        if (index == -1) {
            return name;
        }
        return name.substring(0, index);
    }

    public static String stripExtension(String fileName) {
        // Applies the same rule to a plain string, so a dot in a directory part such as
        // dir.v2/file also counts, giving dir.
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            return fileName;
        }
        return fileName.substring(0, index);
    }

    public static long getFileSize(File root) {
        long sum = 0L;
        if (root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Files add their length and directories recurse; a directory's own entry size
                    // is not counted, and a missing path gives 0.
                    sum += file.isFile() ? file.length() : FileUtils.getFileSize(file);
                }
            }
        } else if (root.isFile()) {
            sum += root.length();
        }
        return sum;
    }

    // returns null when the parent directory could not be created
    public static String prepareFilePath(String relative) {
        String path = FileUtils.getStorageRoot() + File.separator + relative;
        File file = new File(path).getParentFile();
        if (!file.exists()) {
            if (!file.mkdirs()) {
                path = null;
            }
        }
        return path;
    }

    public static String getStorageRoot() {
        // Uses a folder named after the app on external storage when it is mounted, otherwise the
        // app's internal files directory.
        if (Environment.getExternalStorageState().equals("mounted")) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MainActivity.instance.getString(R.string.app_name);
        }
        return MainActivity.context.getFilesDir().getAbsolutePath();
    }

    @SneakyThrows
    public static String readTextFile(String path) {
        // Uses the platform default charset and appends the line separator after every line,
        // including the last.
        try (BufferedReader bR = new BufferedReader(new FileReader(path));){
            String mLine;
            StringBuilder sB = new StringBuilder();
            while ((mLine = bR.readLine()) != null) {
                sB.append(mLine);
                sB.append(System.lineSeparator());
            }
            return sB.toString();
        }
    }

    public static String readTextFileWithCharset(String path, String charset) throws IOException {
        if (charset == null) {
            // Null selects UTF-8; an unknown charset name makes Charset.forName throw before the
            // file is opened.
            charset = "UTF-8";
        }
        Charset encoding = Charset.forName(charset);
        try (BufferedReader bR = new BufferedReader(new InputStreamReader(new FileInputStream(path), encoding));){
            String mLine;
            StringBuilder sB = new StringBuilder();
            while ((mLine = bR.readLine()) != null) {
                sB.append(mLine);
                sB.append(System.lineSeparator());
            }
            return sB.toString();
        }
    }

    @SneakyThrows
    public static void writeTextFile(String path, String data) {
        // FileOutputStream without append truncates any existing file.
        try (FileOutputStream fOS = new FileOutputStream(path);
             OutputStreamWriter oSW = new OutputStreamWriter(fOS, StandardCharsets.UTF_8);
             BufferedWriter bW = new BufferedWriter(oSW)) {
            bW.write(data);
            bW.close();
            fOS.close();
        }
    }

    @SneakyThrows
    public static void copyFile(File source, File target) {
        try (FileInputStream inputStream = new FileInputStream(source);
             FileOutputStream outputStream = new FileOutputStream(target)){
            int length;
            byte[] buf = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((length = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, length);
            }
        }
    }

    public static void gunzipFile(File inFile, String outFilename) throws IOException {
        // Input that is not gzip data makes the GZIPInputStream constructor throw an IOException;
        // resources close in reverse order, so the buffered output is flushed before the file
        // stream closes.
        try (FileInputStream inputStream = new FileInputStream(inFile);
             GZIPInputStream gZIPInputStream = new GZIPInputStream(inputStream);
             FileOutputStream fileOutputStream = new FileOutputStream(outFilename);
             BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);){
            byte[] buffer = new byte[1024];
            int b;
            while ((b = gZIPInputStream.read(buffer)) > 0) {
                bufferedOutputStream.write(buffer, 0, b);
            }
        }
    }
}
