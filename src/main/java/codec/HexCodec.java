package codec;

/** Bytes as lower-case hex digits and back. */
public class HexCodec {

    public static String encode(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    /** Decodes hex digits (either case); an odd count or a non-digit throws IllegalArgumentException. */
    public static byte[] decode(String text) {
        int length = text.length();
        if (length % 2 != 0) throw new IllegalArgumentException("odd number of hex digits");
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            int high = Character.digit(text.charAt(i), 16);
            int low = Character.digit(text.charAt(i + 1), 16);
            if (high < 0 || low < 0) throw new IllegalArgumentException("not a hex digit at " + i);
            bytes[i / 2] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
