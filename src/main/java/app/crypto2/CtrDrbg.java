/*
 * Produces one output block at a time by feeding prefix, a big-endian block counter derived from
 * position, and suffix through the digest engine, and leaves the result in buffer. prefix, counter
 * and suffix start with no value and must be assigned before generateBlock runs. The length of
 * counter, one to four bytes, fixes the counter width.
 */
package app.crypto2;

import java.math.BigInteger;

import crypto.BlockCipher;
import crypto.Digest;

import mac.CipherEngine;

public final class CtrDrbg implements BlockCipher {
    public final int blockSize;
    public static final BigInteger TWO = BigInteger.valueOf(2L);
    public static final BigInteger MAX_COUNTER = BigInteger.valueOf(Integer.MAX_VALUE);
    public final Digest engine;
    public byte[] prefix;
    public byte[] suffix;
    public byte[] counter;
    public int counterPos;
    public int position;
    public final byte[] buffer;

    public CtrDrbg(CipherEngine cipherEngine) {
        engine = cipherEngine;
        blockSize = cipherEngine.outputSize;
        buffer = new byte[blockSize];
    }

    public final void generateBlock() {
        // The counter is 1-based per block: with blockSize 32, position 0 gives 1 and position 70
        // gives 70 / 32 + 1 = 3.
        int c = position / blockSize + 1;
        // Lengths other than 1 to 4 throw here before anything is hashed; only a 4-byte counter
        // gets the top byte.
        switch (counter.length) {
            case 4 -> counter[0] = (byte) (c >>> 24);
            case 3 -> {}
            case 2 -> {}
            case 1 -> {}
            default -> throw new IllegalStateException("Unsupported size of counter i");
        }
        switch (counter.length) {
            case 3 -> counter[counter.length - 3] = (byte) (c >>> 16);
            case 4 -> counter[counter.length - 3] = (byte) (c >>> 16);
        }
        switch (counter.length) {
            case 2 -> counter[counter.length - 2] = (byte) (c >>> 8);
            case 3 -> counter[counter.length - 2] = (byte) (c >>> 8);
            case 4 -> counter[counter.length - 2] = (byte) (c >>> 8);
        }
        // The lowest byte is written for every length, so a 1-byte counter keeps only c mod 256.
        counter[counter.length - 1] = (byte) c;

        // The input order is prefix, then counter, then suffix; doFinal writes one engine output
        // into buffer, which was sized to it.
        engine.update(prefix, 0, prefix.length);
        engine.update(counter, 0, counter.length);
        engine.update(suffix, 0, suffix.length);
        engine.doFinal(buffer);
    }
}
