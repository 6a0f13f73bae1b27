package codec;

import java.util.Arrays;
import java.util.Base64;

/**
 * Base64 (standard alphabet, with padding) and its tables: {@link #ENCODE_TABLE} maps 0..63 to
 * the alphabet, {@link #DECODE_TABLE} maps an alphabet byte back to its value, -1 elsewhere.
 */
public class Base64Codec {

    public static final byte[] ENCODE_TABLE =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    public static final byte[] DECODE_TABLE = new byte[123];

    static {
        Arrays.fill(DECODE_TABLE, (byte) -1);
        for (int i = 0; i < ENCODE_TABLE.length; i++) {
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
        }
    }

    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** Decodes Base64 text; line breaks and other whitespace are skipped. */
    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
