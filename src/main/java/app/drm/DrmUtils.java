package app.drm;

import javax.net.ssl.TrustManager;

public abstract class DrmUtils {

    /**
     * This is built when DrmUtils is first used, so even a call to formatUuid constructs a
     * TrustAllManager.
     */
    public static final TrustManager[] TRUST_ALL = {new TrustAllManager(0)};

    // Matches a host against a dotted pattern in which '*' stands for any single label.
    public static boolean matchesHost(String host, String hostname) {

        String[] p = hostname.split("\\.");
        String[] h = host.split("\\.");

        boolean b = true;

        int ph = 0;
        int pp = 0;

        // A leading '*' takes all the extra host labels, zero or more. "*.example.com" matches
        // both "a.b.example.com" (offset 4 - 2 = 2) and "example.com" (offset 0). A '*' elsewhere
        // matches exactly one label, and comparison is case-sensitive.
        if (p[0].equals("*")) {
            ph = h.length - (p.length - 1);
            if (ph >= 0) {
                pp = 1;
            } else {
                b = false;
            }
        }

        while (b &&
                pp < p.length &&
                ph < h.length) {

            String one = p[pp];
            String two = h[ph];

            if (one.equals("*") || one.equals(two)) {
                ++pp;
                ++ph;
            } else {
                b = false;
            }
        }

        // Both arrays must be used up, so a host with more or fewer labels than the pattern fails.
        if (pp == p.length && ph == h.length) {
            return b;
        }
        return false;
    }

    // Turns a 32-character hex string into the dashed UUID form.
    public static String formatUuid(String hex) {

        // Each offset counts the dashes already inserted. 32 characters give the 8-4-4-4-12 layout
        // of 36 characters.
        StringBuilder builder = new StringBuilder(hex);
        builder.insert(8, '-');
        builder.insert(13, '-');
        builder.insert(18, '-');
        builder.insert(23, '-');

        return builder.toString();
    }
}
