package androidx.media3.datasource.cache;

import java.io.File;
import java.util.Comparator;

/**
 * The app's merged comparators. Mode 2 (FileManageApi.list): folders before files, then by name
 * ignoring case.
 */
public final class FileComparator implements Comparator<File> {
    public final int mode;

    public FileComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(File a, File b) {
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
