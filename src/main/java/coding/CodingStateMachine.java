package coding;

import errors.KeyFormatException;

/**
 * The table cipher of the script functions 8 and 9 (ScriptFunction): an RC4 state table keyed by the
 * table bytes; process XORs the data with the key stream, so the same call encodes and decodes.
 */
public final class CodingStateMachine {
    private final byte[] key;

    public CodingStateMachine(byte[] key) {
        this.key = key;
    }

    public byte[] process(byte[] data) throws KeyFormatException {
        if (key == null || key.length == 0 || key.length > 256) {
            throw new KeyFormatException("key length must be 1..256 bytes");
        }
        int[] state = new int[256];
        for (int i = 0; i < 256; i++) {
            state[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + state[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = state[i];
            state[i] = state[j];
            state[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + state[i]) & 0xFF;
            int t = state[i];
            state[i] = state[j];
            state[j] = t;
            out[n] = (byte) (data[n] ^ state[(state[i] + state[j]) & 0xFF]);
        }
        return out;
    }
}
