/*
 * Accepts names that end in ".png", ignoring case. A non-empty keyword must also appear in the
 * name, ignoring case; for example, "Logo.PNG" passes with keyword "logo".
 */
package app.api;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public final class PngNameFilter implements FilenameFilter {
    public final String keyword;
    public PngNameFilter(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public boolean accept(File file, String name) {
        String lowerCaseName = name.toLowerCase();
        if (TextUtils.isEmpty(keyword)) {
            return lowerCaseName.endsWith(".png");
        } else {
            return lowerCaseName.contains(keyword.toLowerCase()) && lowerCaseName.endsWith(".png");
        }
    }
}
