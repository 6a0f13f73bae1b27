/*
 * Holds two things: an abstract base for field elements, and a set of static helpers used across
 * the app. Subclasses supply the arithmetic and toBigInteger, and the base derives isZero, isOne,
 * bitLength and toString from that BigInteger. The static helpers fall into groups: a limb-based
 * modular inverse (invertLimbs with packBits and equalsValue), matrix algebra whose products come
 * from GaloisTables.mulTable and whose sums are XOR, JSON-to-V8 conversion, file copying and
 * mapping, and locale and overlay updates that act on MainActivity's static context, settings and
 * handler. Reflection lookups and the device fingerprint are cached in static fields, each
 * computed on first use and reused after.
 */
package app.callback2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.player.torlanex.MainActivity;
import com.player.torlanex.R;

import app.panel.AppTask;
import app.overlay.LoadingManager;
import app.compat.CompatHelper;
import app.ranges.HashUtils;
import app.galois.GaloisTables;
import app.io.ByteSink;
import app.channel.UiTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class FieldElement implements ToastUtils, Comparable {
    public static Field extraField;
    public static boolean extraFieldFetched;
    /**
     * With themedCacheLookedUp, caches the reflective lookup of the themed resource cache class;
     * the flag is set even when the lookup fails, so a missing class stays null and is never
     * searched again.
     */
    public static Class themedResourceCacheClass;
    public static boolean themedCacheLookedUp;
    /**
     * With unthemedEntriesLookedUp, caches the reflected mUnthemedEntries field; a failed lookup
     * leaves it null and clearThemedCache then returns early on every later call.
     */
    public static Field unthemedEntriesField;
    public static boolean unthemedEntriesLookedUp;
    public static Field otherField;
    public static boolean otherFieldFetched;
    public static String cachedText;
    /**
     * Null until the first getDeviceFingerprint call, then reused for the life of the process.
     */
    public static String deviceFingerprint;
    /**
     * Only the value 16 changes behaviour: toString then prints the element in hex instead of
     * using Object.toString.
     */
    public final int radix;

    public FieldElement(int radix) {
        this.radix = radix;
    }

    /**
     * Returns a new empty file in the cache directory, or null when there is no cache directory or
     * none of the 100 candidate names could be created.
     */
    public static File createTempCacheFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The name carries the process and thread ids, so two threads racing here try different
        // names; for example pid 1234 and tid 5678 give ".font1234-5678-0", then "-1", and so on.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile creates the file atomically and returns false when it already
                // exists, so a taken name moves on to the next counter value instead of reusing
                // the file.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Folds the high 32 bits into the low 32 bits, as Long.hashCode does; for example 0x1_00000002
     * gives 1 ^ 2 = 3.
     */
    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }

    public static void runOnMainThread() {
        MainActivity.instance.runOnUiThread(new AppTask(22));
    }

    /**
     * Either the leanback feature or the television type of uiMode marks a television.
     */
    public static boolean isTelevision() {
        // The mask strips the night-mode and other bits from uiMode, so only the device-type field
        // is compared.
        return MainActivity.context.getPackageManager().hasSystemFeature("android.software.leanback") || (MainActivity.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Maps the whole content behind the Uri read-only. It returns null when no descriptor is
     * available or on any IOException. Other throwables are rethrown after both resources are
     * closed.
     */
    public static MappedByteBuffer mapFileToBuffer(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(uri, "r", null);
            if (openFileDescriptor == null) {
                if (openFileDescriptor != null) {
                    openFileDescriptor.close();
                }
                return null;
            }
            MappedByteBuffer map;
            try {
                FileInputStream fileInputStream = new FileInputStream(openFileDescriptor.getFileDescriptor());
                try {
                    FileChannel channel = fileInputStream.getChannel();
                    // The size is read once at mapping time, so the buffer covers the file as it
                    // was then; the mapping stays usable after the channel and descriptor are
                    // closed below.
                    map = channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
                } catch (Throwable error) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                fileInputStream.close();
            } catch (Throwable error) {
                try {
                    openFileDescriptor.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
            openFileDescriptor.close();
            return map;
        } catch (IOException e) {
            return null;
        }
    }

    // Divstep-based modular inversion over 30-bit limbs; returns -1 if the inverse exists, otherwise 0.
    public static int invertLimbs(int[] modulus, int[] value, int[] result) {
        int length = modulus.length;
        // Bit length of the modulus, taken from its top 32-bit word, which must be nonzero for the
        // count to be exact; for example 8 words with a full top word give 256 bits and (256 + 29)
        // / 30 = 9 limbs.
        int bits = (length << 5) - Integer.numberOfLeadingZeros(modulus[length - 1]);
        int limbs = (bits + 29) / 30;
        int[] d = new int[limbs];
        int[] e = new int[limbs];
        int[] f = new int[limbs];
        int[] g = new int[limbs];
        int[] m = new int[limbs];
        int v = 0;
        // d and e are the coefficients that tie f and g to the input: f starts as the modulus with
        // d = 0, and g starts as the value with e = 1. When f ends at ±1, d, corrected by sign, is
        // the inverse.
        e[0] = 1;
        packBits(bits, value, g);
        packBits(bits, modulus, m);
        System.arraycopy(m, 0, f, 0, limbs);
        int m0 = m[0];
        // Newton steps for the inverse of m0 modulo 2^32, which needs an odd modulus. An odd m0 is
        // its own inverse to 3 bits, and each step doubles the correct bits (6, 12, 24, 48), so
        // four steps cover all 32.
        int inverse1 = (2 - m0 * m0) * m0;
        int inverse2 = (2 - m0 * inverse1) * inverse1;
        int inverse3 = (2 - m0 * inverse2) * inverse2;
        int mInverse = (2 - m0 * inverse3) * inverse3;
        // Upper bound on the number of divsteps, about 2.3 per modulus bit. For 256 bits, (256 *
        // 150964 + 99243) >>> 16 = 591, so the loop runs 20 rounds of 30 steps.
        int maxIterations = (int) (bits * 150964L + 99243L >>> 16);
        int iteration = 0;
        int delta = 0;
        // Each round runs 30 divsteps on the low limbs only, collecting a 2x2 transition matrix.
        // It then applies that matrix to the full f, g and d, e, so the long numbers are touched
        // once per 30 steps.
        while (iteration < maxIterations) {
            int fBits = f[0];
            int gBits = g[0];
            int q = 0;
            // The matrix starts as the identity scaled by 2^30 (u = r = 2^30, q = v = 0); q and r
            // are halved every step, so after 30 steps all entries share the scale that the limb
            // update divides out.
            int r = 1073741824;
            int step = 0;
            int u = 1073741824;
            while (step < 30) {
                // Branch-free divstep. The masks are 0 or -1: gOdd selects whether g absorbs f,
                // and deltaSign picks the sign of that term. swap is set when g is odd and delta
                // is non-negative, and it moves the old g into f.
                int deltaSign = delta >> 31;
                int gOdd = -(gBits & 1);
                int gNext = gBits - ((fBits ^ deltaSign) & gOdd);
                int qNext = q - ((u ^ deltaSign) & gOdd);
                int rNext = r - ((v ^ deltaSign) & gOdd);
                int swap = gOdd & ~deltaSign;
                delta = (delta ^ swap) + 1;
                fBits += gNext & swap;
                v += swap & rNext;
                gBits = gNext >> 1;
                q = qNext >> 1;
                r = rNext >> 1;
                step++;
                u += qNext & swap;
            }
            // The four entries are the transition matrix scaled by 2^30; multiplying f and g by it
            // and shifting right by 30 bits yields the state after the 30 divsteps.
            int[] matrix = {u, v, q, r};
            int mu = matrix[0];
            int mv = matrix[1];
            int mq = matrix[2];
            int mr = matrix[3];
            int top = limbs - 1;
            // When d or e is negative, md and me fold in matching multiples of the modulus, which
            // keeps d and e bounded across rounds instead of growing.
            int signD = d[top] >> 31;
            int signE = e[top] >> 31;
            int md = (mu & signD) + (mv & signE);
            int me = (mq & signD) + (mr & signE);
            int mLow = m[0];
            int dLow = d[0];
            int eLow = e[0];
            long uLong = mu;
            long dLowLong = dLow;
            long vLong = mv;
            long eLowLong = eLow;
            long cd = vLong * eLowLong + uLong * dLowLong;
            long qLong = mq;
            long rLong = mr;
            long ce = eLowLong * rLong + dLowLong * qLong;
            long mLowLong = mLow;
            // Chooses the multiple of the modulus so that cd + m0 * md has its low 30 bits zero
            // (using mInverse, the inverse of m0), which makes the shift by 30 an exact division.
            long mdLong = md - ((int) cd * mInverse + md & 0x3fffffff);
            long meLong = me - ((int) ce * mInverse + me & 0x3fffffff);
            long carryD = mLowLong * mdLong + cd >> 30;
            long carryE = mLowLong * meLong + ce >> 30;
            // Each limb result is stored one position lower, which carries out the division by
            // 2^30; the top limb takes the final carry unmasked and so carries the sign.
            for (int k = 1; k < limbs; k++) {
                int mk = m[k];
                int dk = d[k];
                int ek = e[k];
                long dkLong = dk;
                long ekLong = ek;
                long mkForD;
                long mkForE = mkForD = mk;
                long nextD = mkForD * mdLong + (vLong * ekLong + uLong * dkLong) + carryD;
                long nextE = mkForE * meLong + (rLong * ekLong + dkLong * qLong) + carryE;
                int previous = k - 1;
                d[previous] = (int) nextD & 0x3fffffff;
                carryD = nextD >> 30;
                e[previous] = (int) nextE & 0x3fffffff;
                carryE = nextE >> 30;
            }
            d[top] = (int) carryD;
            e[top] = (int) carryE;
            int u2 = matrix[0];
            int v2 = matrix[1];
            int q2 = matrix[2];
            int r2 = matrix[3];
            int fFirst = f[0];
            int gFirst = g[0];
            long u2Long = u2;
            long fFirstLong = fFirst;
            long v2Long = v2;
            long gFirstLong = gFirst;
            long q2Long = q2;
            long r2Long = r2;
            // For the first limb only the carry is kept: the 30 divsteps make the low 30 bits of
            // the new f and g zero, so nothing else survives the shift.
            long carryG = gFirstLong * r2Long + fFirstLong * q2Long >> 30;
            long carryF = v2Long * gFirstLong + u2Long * fFirstLong >> 30;
            for (int k = 1; k < limbs; k++) {
                int fk = f[k];
                int gk = g[k];
                long fkLong = fk;
                long gkLong = gk;
                long nextF = v2Long * gkLong + (u2Long * fkLong) + carryF;
                long nextG = r2Long * gkLong + (q2Long * fkLong) + carryG;
                int previous = k - 1;
                f[previous] = (int) nextF & 0x3fffffff;
                carryF = nextF >> 30;
                g[previous] = (int) nextG & 0x3fffffff;
                carryG = nextG >> 30;
            }
            f[top] = (int) carryF;
            g[top] = (int) carryG;
            // Counts the 30 divsteps just applied; v is cleared here because, unlike u, q and r,
            // it is declared outside the round.
            iteration += 30;
            v = 0;
        }
        int top = limbs - 1;
        // signF is -1 when f ended negative; the xor-and-subtract turns f into its absolute value,
        // and the same mask later negates d so that d stays matched with f.
        int signF = f[top] >> 31;
        int carry = 0;
        int index = 0;
        while (index < top) {
            int sum = (f[index] ^ signF) - signF + carry;
            f[index] = sum & 0x3fffffff;
            index++;
            carry = sum >> 30;
        }
        f[top] = (f[top] ^ signF) - signF + carry;
        // First correction: adds the modulus when d is negative, then applies the sign of f.
        int signD = d[top] >> 31;
        int carryD = 0;
        int indexD = 0;
        while (indexD < top) {
            int sum = (d[indexD] + (m[indexD] & signD) ^ signF) - signF + carryD;
            d[indexD] = sum & 0x3fffffff;
            indexD++;
            carryD = sum >> 30;
        }
        // Second correction: adds the modulus once more if d is still negative, so d ends in the
        // range [0, modulus).
        int signD2 = (d[top] = (d[top] + (signD & m[top]) ^ signF) - signF + carryD) >> 31;
        int carryD2 = 0;
        for (int k = 0; k < top; k++) {
            int sum = d[k] + (m[k] & signD2) + carryD2;
            d[k] = sum & 0x3fffffff;
            carryD2 = sum >> 30;
        }
        d[top] = d[top] + (signD2 & m[top]) + carryD2;
        long acc = 0L;
        int source = 0;
        int accBits = 0;
        int target = 0;
        // Unpacks the 30-bit limbs of d back into 32-bit words, reversing packBits; result needs
        // at least ceil(bits / 32) entries.
        while (bits > 0) {
            while (accBits < Math.min(32, bits)) {
                acc |= (long) d[source] << accBits;
                accBits += 30;
                source++;
            }
            result[target] = (int) acc;
            acc >>>= 32;
            accBits -= 32;
            bits -= 32;
            target++;
        }
        // The inverse exists only when the gcd came out as 1, meaning f is exactly 1 and g is
        // exactly 0; the two -1/0 masks are ANDed together.
        return equalsValue(limbs, 1, f) & equalsValue(limbs, 0, g);
    }

    /**
     * Matrix product in which each entry product is a mulTable lookup masked to a byte and the
     * sums are XOR. Entries must be valid table indices, and an empty left matrix throws on
     * left[0].
     */
    public static short[][] multiplyMatrix(short[][] left, short[][] right) {
        if (left[0].length != right.length) {
            throw new RuntimeException("Multiplication is not possible!");
        }
        short[][] product = (short[][]) Array.newInstance((Class<?>) Short.TYPE, left.length, right[0].length);
        for (int i = 0; i < left.length; i++) {
            // Loop order i, j, k adds left[i][j] times row j of right into row i of the product,
            // which gives the same result as the usual i, k, j order.
            for (int j = 0; j < right.length; j++) {
                for (int k = 0; k < right[0].length; k++) {
                    product[i][k] = (short) ((GaloisTables.mulTable[left[i][j]][right[j][k]] & 0xff) ^ product[i][k]);
                }
            }
        }
        return product;
    }

    /**
     * For each position (i, j), computes result[row] = XOR over col of matrix[row][col] *
     * tensor[col], then XORs in offset[row]; this is a matrix applied across a stack of equally
     * sized 2D slices, plus a constant.
     */
    public static short[][][] multiplyTensor(short[][] matrix, short[][][] tensor, short[][][] offset) {
        if (tensor[0].length != offset[0].length || tensor[0][0].length != offset[0][0].length || tensor.length != matrix[0].length || offset.length != matrix.length) {
            throw new RuntimeException("Multiplication not possible!");
        }
        short[][][] result = (short[][][]) Array.newInstance((Class<?>) Short.TYPE, offset.length, offset[0].length, offset[0][0].length);
        for (int i = 0; i < tensor[0].length; i++) {
            for (int j = 0; j < tensor[0][0].length; j++) {
                for (int row = 0; row < matrix.length; row++) {
                    for (int col = 0; col < matrix[0].length; col++) {
                        result[row][i][j] = (short) ((GaloisTables.mulTable[matrix[row][col]][tensor[col][i][j]] & 0xff) ^ result[row][i][j]);
                    }
                    // The offset is added once, after the inner sum for that row is complete.
                    result[row][i][j] = (short) (offset[row][i][j] ^ result[row][i][j]);
                }
            }
        }
        return result;
    }

    public static void applyImageTint(ImageView imageView, ColorStateList colorStateList) {
        int sdkInt = Build.VERSION.SDK_INT;
        imageView.setImageTintList(colorStateList);
        // Only on API level 21 the drawable is refreshed: its state is copied from the view and it
        // is set on the view again, which reapplies the view's tint to it.
        if (sdkInt != 21) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && imageView.getImageTintList() != null) {
            if (drawable.isStateful()) {
                drawable.setState(imageView.getDrawableState());
            }
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Applies the saved language to the app's resources. On API 24 and later it also sets the
     * default LocaleList and the JVM default Locale; earlier versions only change the
     * configuration.
     */
    public static void updateLocale() {
        Resources resources = MainActivity.context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Locale savedLocale = getSavedLocale(MainActivity.context);
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = new LocaleList(savedLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            MainActivity.context.createConfigurationContext(configuration);
            Locale.setDefault(savedLocale);
        } else {
            configuration.setLocale(savedLocale);
        }
        // Runs for both API branches, so the resources pick up the changed configuration either
        // way.
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public static void showMessage(String s) {
        // Drops any pending handler messages with code 5 and hides the loading bar before the text
        // is posted, so neither outlives the message.
        MainActivity.handler.removeMessages(5);
        LoadingManager.hideLoadingBar();
        MainActivity.instance.runOnUiThread(new UiTask(s, 12));
    }

    public static void checkDebugMode() {
        boolean debug = MainActivity.settings.getBoolean("debug", Boolean.FALSE);
        // The task is posted on a television, or when the "debug" setting is false; only a
        // non-television device with debug enabled skips it.
        if (isTelevision() || !debug) {
            MainActivity.instance.runOnUiThread(new AppTask(21));
        }
    }

    public static int getThemeResourceId(Context context, int attr) {
        // Reads one attribute from the platform Animation_Activity style; getResourceId yields -1
        // when the attribute is not defined there.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
        int resourceId = obtainStyledAttributes.getResourceId(0, -1);
        // The TypedArray must be recycled after reading, which is why the id is copied out first.
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    /**
     * Lowercases only ASCII A–Z, without regard to locale. Strings with no uppercase ASCII are
     * returned as the same instance with no copy. Otherwise the string is copied and bit 0x20 is
     * flipped from the first uppercase letter on; for example "aBc" becomes "abc" starting at
     * index 1.
     */
    public static String toLowerCaseAscii(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt >= 'A' && charAt <= 'Z') {
                char[] charArray = str.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if (c >= 'A' && c <= 'Z') {
                        charArray[i] = (char) (c ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }

    /**
     * Mirror of toLowerCaseAscii for a–z; an unchanged string is returned as is, and other
     * characters, including non-ASCII letters, are never altered.
     */
    public static String toUpperCaseAscii(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt >= 'a' && charAt <= 'z') {
                char[] charArray = str.toCharArray();
                while (i < length) {
                    char c = charArray[i];
                    if (c >= 'a' && c <= 'z') {
                        charArray[i] = (char) (c ^ ' ');
                    }
                    i++;
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }

    /**
     * Assumes every row is as long as row 0; an m×n input gives an n×m output.
     */
    public static short[][] transpose(short[][] matrix) {
        short[][] transposed = (short[][]) Array.newInstance((Class<?>) Short.TYPE, matrix[0].length, matrix.length);
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[0].length; j++) {
                transposed[j][i] = matrix[i][j];
            }
        }
        return transposed;
    }

    /**
     * Writes the int big-endian, most significant byte first; for example 0x01020304 writes 01,
     * 02, 03, 04.
     */
    public static void writeInt(int value, ByteSink byteSink) {
        byteSink.write((byte) (value >>> 24));
        byteSink.write((byte) (value >>> 16));
        byteSink.write((byte) (value >>> 8));
        byteSink.write((byte) value);
    }

    /**
     * Element-wise addition as XOR, the same addition multiplyMatrix uses; both matrices must have
     * equal row counts and equal row 0 lengths.
     */
    public static short[][] addMatrix(short[][] left, short[][] right) {
        if (left.length == right.length && left[0].length == right[0].length) {
            short[][] sum = (short[][]) Array.newInstance((Class<?>) Short.TYPE, left.length, left[0].length);
            for (int i = 0; i < left.length; i++) {
                for (int j = 0; j < left[0].length; j++) {
                    sum[i][j] = (short) (left[i][j] ^ right[i][j]);
                }
            }
            return sum;
        }
        throw new RuntimeException("Addition is not possible!");
    }

    /**
     * Returns M + Mᵀ for a square matrix; since x ^ x = 0, the diagonal of the result is always
     * zero.
     */
    public static short[][] addTranspose(short[][] matrix) {
        if (matrix.length == matrix[0].length) {
            return addMatrix(matrix, transpose(matrix));
        }
        throw new RuntimeException("Addition is not possible!");
    }

    public static void adjustVolumePercent(AudioManager audioManager, int adjustDirection, int maxVolume) {
        // Stream 3 is AudioManager.STREAM_MUSIC; flags 0 shows no system volume UI, so the toast
        // below is the only feedback.
        audioManager.adjustStreamVolume(3, adjustDirection, 0);
        int streamVolume = audioManager.getStreamVolume(3);
        // The percentage is truncated; for example volume 7 of 15 gives 46.67, shown as 46. A
        // maxVolume of 0 gives Integer.MAX_VALUE for a nonzero volume and 0 for a zero volume.
        CompatHelper.showToast(String.format(MainActivity.instance.getString(R.string.DeviceUtils_volume), Integer.valueOf((int) ((double) streamVolume / maxVolume * 100.0))));
    }

    /**
     * On API 24 and later returns a new context whose configuration uses the saved locale, for
     * wrapping a base context; on earlier versions the same context is returned unchanged.
     */
    public static Context withLocale(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            Resources resources = context.getResources();
            Locale savedLocale = getSavedLocale(context);
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(savedLocale);
            configuration.setLocales(new LocaleList(savedLocale));
            return context.createConfigurationContext(configuration);
        }
        return context;
    }

    /**
     * The caller computes whether the operation stayed in range; the exception names the operation
     * and both operands, for example "overflow: add(1, 2)".
     */
    public static void checkNoOverflow(long first, long second, String operation, boolean ok) {
        if (ok) {
            return;
        }
        throw new ArithmeticException("overflow: " + operation + "(" + first + ", " + second + ")");
    }

    /**
     * Zero passes; only strictly negative values throw.
     */
    public static void checkNonNegative(long value, String name) {
        if (value >= 0) {
            return;
        }
        throw new IllegalArgumentException(name + " (" + value + ") must be >= 0");
    }

    /**
     * Throws when invertLimbs reports that no inverse exists; result has been written in either
     * case.
     */
    public static void checkInverse(int[] modulus, int[] value, int[] result) {
        if (invertLimbs(modulus, value, result) != 0) {
            return;
        }
        throw new ArithmeticException("Inverse does not exist.");
    }

    /**
     * Accepts null and swallows IOException only; runtime exceptions from close still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Converts recursively, keeping strings and booleans and turning every number into a double,
     * so longs beyond 2^53 lose precision. Any other element type throws IllegalArgumentException,
     * and a null element throws NullPointerException while the message is built. The caller owns
     * and must release the returned array.
     */
    public static V8Array toV8Array(JSONArray jsonArray, V8 v8) {
        V8Array v8Array = new V8Array(v8);
        for (int i = 0; i < jsonArray.size(); i++) {
            Object obj = jsonArray.get(i);
            if (obj instanceof JSONObject) {
                obj = toV8Object((JSONObject) obj, v8);
            } else if (obj instanceof JSONArray) {
                obj = toV8Array((JSONArray) obj, v8);
            } else if (!(obj instanceof String)) {
                if (obj instanceof Number) {
                    obj = Double.valueOf(((Number) obj).doubleValue());
                } else if (!(obj instanceof Boolean)) {
                    throw new IllegalArgumentException("Unsupported type: " + obj.getClass());
                }
            }
            v8Array.push(obj);
            // The array keeps its own reference to a pushed V8 object, so the local handle is
            // released here to avoid leaking it.
            if (obj instanceof V8Object) {
                ((V8Object) obj).release();
            }
        }
        return v8Array;
    }

    /**
     * Same conversion rules as toV8Array, with keys added in the order keySet returns them; nested
     * values are released once added, and the caller must release the returned object.
     */
    public static V8Object toV8Object(JSONObject jsonObject, V8 v8) {
        V8Object v8Object = new V8Object(v8);
        for (String key : jsonObject.keySet()) {
            Object obj = jsonObject.get(key);
            if (obj instanceof JSONObject) {
                V8Object nested = toV8Object((JSONObject) obj, v8);
                v8Object.add(key, nested);
                nested.release();
            } else if (obj instanceof JSONArray) {
                V8Array nested = toV8Array((JSONArray) obj, v8);
                v8Object.add(key, nested);
                nested.release();
            } else {
                if (obj instanceof String) {
                    v8Object.add(key, (String) obj);
                } else if (obj instanceof Number) {
                    v8Object.add(key, ((Number) obj).doubleValue());
                } else if (obj instanceof Boolean) {
                    v8Object.add(key, ((Boolean) obj).booleanValue());
                } else {
                    throw new IllegalArgumentException("Unsupported type: " + obj.getClass());
                }
            }
        }
        return v8Object;
    }

    /**
     * The resource stream is always closed, even when copyStream throws a runtime exception.
     */
    public static boolean copyRawResource(File file, Resources resources, int resId) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(resId);
            return copyStream(file, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Overwrites the file from the stream in 1 KB chunks and returns true at end of stream. On an
     * IOException it returns false and can leave a partly written file. The input stream is not
     * closed here.
     */
    public static boolean copyStream(File file, InputStream inputStream) {
        // StrictMode disk writes are allowed for this thread only while copying; the finally block
        // restores the previous policy on every path.
        StrictMode.ThreadPolicy allowThreadDiskWrites = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    return true;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.getMessage();
            return false;
        } finally {
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(allowThreadDiskWrites);
        }
    }

    public static int dpToPx(Context context, int dp) {
        float value = dp;
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds positive values to the nearest pixel; for
        // example 10 dp at density 2.625 gives 26.75, so 26 px.
        return (int) ((value * density) + 0.5f);
    }

    /**
     * Repacks little-endian 32-bit words into 30-bit limbs, which leaves headroom for the carries
     * in invertLimbs. For example 64 bits fill 3 limbs: bits 0–29, 30–59 and 60–63.
     */
    public static void packBits(int bits, int[] source, int[] target) {
        int sourceIndex = 0;
        int accBits = 0;
        long acc = 0;
        int targetIndex = 0;
        while (bits > 0) {
            if (accBits < Math.min(30, bits)) {
                // Words are treated as unsigned, and one word per limb is enough because 32 new
                // bits always cover the 30 taken out.
                acc |= (source[sourceIndex] & 4294967295L) << accBits;
                accBits += 32;
                sourceIndex++;
            }
            target[targetIndex] = ((int) acc) & 1073741823;
            acc >>>= 30;
            accBits -= 30;
            bits -= 30;
            targetIndex++;
        }
    }

    // Returns -1 if the limbs hold exactly the given small value, otherwise 0.
    public static int equalsValue(int length, int value, int[] limbs) {
        // diff is zero only when limb 0 equals value and every higher limb up to length is zero,
        // with no early exit.
        int diff = value ^ limbs[0];
        for (int i = 1; i < length; i++) {
            diff |= limbs[i];
        }
        // diff >>> 1 | diff & 1 is non-negative and zero only when diff is zero, even for
        // Integer.MIN_VALUE; subtracting 1 then goes negative only in that case, and >> 31 spreads
        // the sign into a -1 or 0 mask.
        return (diff >>> 1 | diff & 1) - 1 >> 31;
    }

    public static boolean equalsIgnoreCase(CharSequence first, CharSequence second) {
        // The length is read before the identity check, so a null first argument throws even when
        // both are null.
        int length = first.length();
        if (first == second) {
            return true;
        }
        if (length != second.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char charAt = first.charAt(i);
            char charAt2 = second.charAt(i);
            if (charAt != charAt2) {
                // Setting bit 0x20 and subtracting 'a' maps both cases of a letter to 0–25. char
                // arithmetic wraps, so any non-letter lands at 26 or above; for example 'Q' gives
                // 16, while '@' gives 0xFFFF and is rejected.
                char letter = (char) ((charAt | 0x20) - 97);
                if (letter >= '\u001a' || letter != (char) ((charAt2 | 0x20) - 97)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Clears the unthemed entries of a platform themed resource cache through reflection. The
     * class and field lookups each happen once, and if either is missing every call does nothing.
     */
    public static void clearThemedCache(Object cache) {
        if (!themedCacheLookedUp) {
            try {
                themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException ignored) {
            }
            themedCacheLookedUp = true;
        }
        Class cacheClass = themedResourceCacheClass;
        if (cacheClass == null) {
            return;
        }
        if (!unthemedEntriesLookedUp) {
            try {
                unthemedEntriesField = cacheClass.getDeclaredField("mUnthemedEntries");
                unthemedEntriesField.setAccessible(true);
            } catch (NoSuchFieldException ignored) {
            }
            unthemedEntriesLookedUp = true;
        }
        Field field = unthemedEntriesField;
        if (field == null) {
            return;
        }
        LongSparseArray longSparseArray = null;
        try {
            // An inaccessible field leaves the array null, and the clear is skipped.
            longSparseArray = (LongSparseArray) field.get(cache);
        } catch (IllegalAccessException ignored) {
        }
        if (longSparseArray != null) {
            longSparseArray.clear();
        }
    }

    public static int getColorCompat(Context context, int colorRes) {
        // From API 23 the context's own getColor is used, which resolves theme-dependent colors;
        // earlier versions fall back to the Resources lookup.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(colorRes);
        }
        return context.getResources().getColor(colorRes);
    }

    /**
     * Shows, moves or hides the clock overlay after the "clock" setting changed (0 off, 1 top left,
     * 2 top right, 3 bottom left, 4 bottom right, as the speed overlay). The clock is
     * ViewUtils.timeView, which message 3 refreshes every second; the speed overlay moves aside
     * when both share a corner.
     */
    public static void updateClock() {
        int position = MainActivity.settings.getInt(0, "clock");
        // Any existing clock is removed first, so changing the position or turning the clock off
        // never leaves a second copy on screen.
        if (ViewUtils.timeView != null) {
            app.overlay.OverlayUtils.removeOverlayView(ViewUtils.timeView);
            ViewUtils.timeView = null;
        }
        if (position != 0) {
            androidx.cardview.widget.CardView card = new androidx.cardview.widget.CardView(MainActivity.context);
            card.setCardBackgroundColor(android.graphics.Color.parseColor("#4D344A5F"));
            card.setRadius(ViewUtils.getDimension(R.dimen.dp_11));
            card.setCardElevation(0f);
            card.addView(app.overlay.OverlayUtils.createTextView());
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            int margin = (int) ViewUtils.getDimension(R.dimen.dp_20);
            params.setMargins(margin, margin, margin, margin);
            // Positions 1 and 2 go to the top and 3 and 4 to the bottom; odd positions go left and
            // even ones right, so 3 gives bottom left.
            params.addRule(position <= 2 ? android.widget.RelativeLayout.ALIGN_PARENT_TOP : android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(position % 2 == 1 ? android.widget.RelativeLayout.ALIGN_PARENT_LEFT : android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
            app.overlay.OverlayUtils.addViewToLayout(card, params);
            ViewUtils.timeView = card;
            // Pending refresh messages are removed before one is sent, so only one once-a-second
            // update chain runs.
            MainActivity.handler.removeMessages(3);
            MainActivity.handler.sendEmptyMessage(3);
        }
        // Called whether or not a clock was added, so the other overlays are laid out again after
        // every change.
        kotlin.text.u_2.updateOverlayLayout();
    }

    public static String getDeviceFingerprint() {
        if (deviceFingerprint == null) {
            // MD5 of the supported ABI list text followed by board and model, so the value is
            // stable for a given device and build.
            deviceFingerprint = HashUtils.md5(Arrays.toString(Build.SUPPORTED_ABIS) + Build.BOARD + Build.MODEL);
        }
        return deviceFingerprint;
    }

    public static String[] getDnsServers2() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // On API 23 and later the DNS servers of the active network's link properties are listed
        // in their reported order.
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.context.getSystemService("connectivity");
            List<InetAddress> dnsServers = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork()).getDnsServers();
            String[] servers = new String[dnsServers.size()];
            int i = 0;
            while (i < dnsServers.size()) {
                servers[i] = dnsServers.get(i).getHostAddress();
                i++;
            }
            return servers;
        }
        // Before API 23 the hidden SystemProperties.get is called through reflection for net.dns1
        // and net.dns2, so the array always has exactly two entries.
        Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
        return new String[]{(String) method.invoke(null, "net.dns1"), (String) method.invoke(null, "net.dns2")};
    }

    public static Locale getSavedLocale(Context context) {
        String string = context.getSharedPreferences("AppConfig", 0).getString("language", "system");
        int languageIndex = -1;
        // Only "en", "zh-cn" and "zh-tw" select a fixed locale; "system" (the default) and any
        // other value fall through to the system configuration's locale. For example "zh-tw" gives
        // index 2, which gives TRADITIONAL_CHINESE.
        switch (string) {
            case "en":
                languageIndex = 0;
                break;
            case "zh-cn":
                languageIndex = 1;
                break;
            case "zh-tw":
                languageIndex = 2;
                break;
        }
        switch (languageIndex) {
            case 0:
                return Locale.US;
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return Locale.TRADITIONAL_CHINESE;
            default:
                return Resources.getSystem().getConfiguration().locale;
        }
    }

    public static int getScreenRotation() {
        WindowManager windowManager = (WindowManager) MainActivity.context.getSystemService("window");
        // Orientation 2 is landscape; only then is the display's Surface rotation constant
        // returned, and -1 covers portrait or a missing display.
        if (MainActivity.context.getResources().getConfiguration().orientation == 2 && windowManager != null && windowManager.getDefaultDisplay() != null) {
            return windowManager.getDefaultDisplay().getRotation();
        }
        return -1;
    }

    public static String getStringByName(String str) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return MainActivity.instance.getString(MainActivity.instance.getResources().getIdentifier(str, "string", MainActivity.context.getPackageName()));
    }

    public boolean isOne() {
        // For a non-negative value, bit length 1 holds only for the value 1.
        return bitLength() == 1;
    }

    public boolean isZero() {
        return toBigInteger().signum() == 0;
    }

    public int bitLength() {
        return toBigInteger().bitLength();
    }

    @Override
    public String toString() {
        if (this.radix != 16) {
            return super.toString();
        }
        // Hex digits in lowercase with no prefix; for example 255 prints "ff".
        return toBigInteger().toString(16);
    }

    /**
     * Subclasses define the arithmetic; each result is a FieldElement, and isZero, isOne and
     * bitLength depend on toBigInteger matching it.
     */
    public abstract FieldElement negate();

    public abstract FieldElement multiply(FieldElement other);

    public abstract FieldElement square();

    public abstract BigInteger toBigInteger();

    public abstract FieldElement add(FieldElement other);

    public abstract FieldElement subtract(FieldElement other);
}
