package app.network;

import android.text.TextUtils;

import androidx.cardview.widget.CardView;

import app.date.FileUtils;
import com.player.torlanex.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The device key file ({@code config/key.dat}): the device record the account server sends
 * (JSON), and the "demo version" badge shown while the device has none.
 */
public class KeyFileUtils {

    /** The "demo version" badge; AppTask 17 creates it. */
    public static CardView cardView;

    private static String keyFilePath() {
        return FileUtils.prepareFilePath("config/key.dat");
    }

    public static void saveKeyFile(String text) {
        String path = keyFilePath();
        if (TextUtils.isEmpty(path)) return;
        try (FileOutputStream outputStream = new FileOutputStream(path)) {
            outputStream.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The key file's text; empty when there is none. */
    public static String readKeyFile() {
        String path = keyFilePath();
        if (TextUtils.isEmpty(path)) return "";
        File file = new File(path);
        if (!file.exists()) return "";
        try (FileInputStream inputStream = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = inputStream.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void deleteKeyFile() {
        String path = keyFilePath();
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /** Ends the device's authorisation for this run: the app is a demo again until the next sign-in. */
    public static void handleDisconnect() {
        MainActivity.isFullVersion = false;
    }
}
