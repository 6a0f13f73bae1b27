/*
 * Exercises FileUtils under Robolectric: a text file written and read back at a prepared path, the
 * bundled menu asset parsed as JSON, and a nested folder copied. Before each test, setUp gives
 * MainActivity.context the Robolectric application and reports external storage as removed.
 */
package app.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.player.torlanex.AppTestRunner;
import com.player.torlanex.MainActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's file helpers: its folder, text files, the menu asset, and the file manager's copy. */
@RunWith(AppTestRunner.class)
public class FileUtilsTest {

    @Before
    public void setUp() {
        MainActivity.context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    }

    @Test
    public void textFileRoundTripInTheAppFolder() {
        // The path relative to the app folder must come back as a full path before anything is
        // written.
        String path = FileUtils.prepareFilePath("config/test/a.json");
        assertNotNull(path);
        FileUtils.writeTextFile(path, "{\"token\":\"x\"}");
        // trim allows for a trailing line break in the text read back.
        assertEquals("{\"token\":\"x\"}", FileUtils.readTextFile(path).trim());
    }

    @Test
    public void menuAssetIsRead() {
        JSONArray menu = JSON.parseArray(FileUtils.readAssetText("menu.json"));
        assertTrue(menu.size() > 0);
    }

    @Test
    public void copyDirectoryCopiesNestedFoldersAndKeepsTheSource() throws Exception {
        // The application's cache folder serves as scratch space for the copy.
        File root = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(root, "src");
        File nested = new File(source, "sub");
        nested.mkdirs();
        FileUtils.writeTextFile(new File(nested, "b.txt").getPath(), "b");
        FileUtils.writeTextFile(new File(source, "a.txt").getPath(), "a");
        File target = new File(root, "dst");

        FileUtils.copyDirectory(source, target);

        assertEquals("a", FileUtils.readTextFile(new File(target, "a.txt").getPath()).trim());
        assertEquals("b", FileUtils.readTextFile(new File(target, "sub/b.txt").getPath()).trim());
        // The copy leaves the source files in place.
        assertTrue(new File(nested, "b.txt").exists());
    }
}
