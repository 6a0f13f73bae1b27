/*
 * Computes a MAC with a block cipher and two subkeys derived in init. Encrypting inputBuffer and
 * shifting the result left one bit, with constants xored in on carry-out, gives firstKey; shifting
 * firstKey the same way gives lastKey. Input is buffered so the last block stays unencrypted until
 * doFinal. doFinal xors that block with firstKey if it is full, or pads it and uses lastKey if
 * not. It then encrypts into outputBuffer and copies macSize bytes out. Both paths then clear the
 * buffer and reset the cipher.
 */
package mac;

import cipher.BlockCipherMode;
import crypto.CipherParams;
import crypto.Mac;

public final class RetailMac implements Mac {
    /**
     * Only entries 1 to 3 are read, each masked into one of the last three bytes of a shifted
     * block.
     */
    public byte[] xorConstants;
    public byte[] inputBuffer;
    /**
     * Also receives every intermediate encrypted block, and its length bounds the subkey xor in
     * doFinal.
     */
    public byte[] outputBuffer;
    public byte[] blockBuffer;
    public int bufferOffset;
    public BlockCipherMode cipher;
    public int macSize;
    public byte[] firstKey;
    public byte[] lastKey;

    @Override
    public final void update(byte input) {
        int offset = bufferOffset;
        byte[] buffer = blockBuffer;
        if (offset == buffer.length) {
            cipher.processBlock(buffer, 0, 0, outputBuffer);
            bufferOffset = 0;
        }
        buffer[bufferOffset++] = input;
    }

    @Override
    public final int getMacSize() {
        return macSize;
    }

    @Override
    public final void init(CipherParams params) {
        cipher.init(true, params);
        byte[] encrypted = new byte[inputBuffer.length];
        // The contents of inputBuffer at this point decide both subkeys. init must run before
        // doFinal, which reads firstKey and lastKey.
        cipher.processBlock(inputBuffer, 0, 0, encrypted);
        // derive the two subkeys from the encrypted block
        firstKey = transformBlock(encrypted);
        lastKey = transformBlock(firstKey);
        for (int i = 0; i < blockBuffer.length; i++) {
            blockBuffer[i] = 0;
        }
        bufferOffset = 0;
        cipher.reset();
    }

    @Override
    public final int doFinal(byte[] output) {
        int i = 0;
        int blockSize = cipher.blockCipher.getBlockSize();
        byte[] key;
        // A full final block takes firstKey with no padding. Anything shorter takes lastKey,
        // including no input at all, where offset 0 makes the whole block 0x80 followed by zeros.
        if (bufferOffset == blockSize) {
            key = firstKey;
            bufferOffset = 0;
        } else {
            int length = blockBuffer.length;
            int offset = bufferOffset;
            // incomplete block: append 0x80 and pad with zeros
            blockBuffer[offset] = Byte.MIN_VALUE;
            while (++offset < blockBuffer.length) {
                blockBuffer[offset] = (byte) 0;
            }
            key = lastKey;
        }
        while (i < outputBuffer.length) {
            blockBuffer[i] = (byte) (key[i] ^ blockBuffer[i]);
            i++;
        }
        cipher.processBlock(blockBuffer, 0, 0, outputBuffer);
        int size = macSize;
        System.arraycopy(outputBuffer, 0, output, 0, size);
        for (int j = 0; j < blockBuffer.length; j++) {
            blockBuffer[j] = 0;
        }
        bufferOffset = 0;
        cipher.reset();
        return size;
    }

    // shifts the block left by one bit and, on carry-out, xors in the reduction constants
    public final byte[] transformBlock(byte[] in) {
        byte[] out = new byte[in.length];
        int b2 = 0;
        // Walks from the last byte to the first, each byte taking the high bit of the byte after
        // it as its new low bit. For example, bytes 0x01,0x80 become 0x03,0x00.
        for (int j = in.length - 1; j >= 0; j--) {
            int b = in[j] & 255;
            out[j] = (byte) ((b << 1) | b2);
            b2 = (b >>> 7) & 1;
        }
        // b2 now holds the top bit of in[0]. A value of 1 gives mask 0xFF and 0 gives 0, so the
        // constants are xored in only when a bit was shifted out, as when in[0] is 0x80.
        int mask = ((-b2) & 255);
        out[in.length - 3] = (byte) (out[in.length - 3] ^ (xorConstants[1] & mask));
        out[in.length - 2] = (byte) (out[in.length - 2] ^ (xorConstants[2] & mask));
        out[in.length - 1] = (byte) (out[in.length - 1] ^ (xorConstants[3] & mask));
        return out;
    }

    @Override
    public final void update(byte[] input, int inOff, int len) {
        if (len < 0) {
            throw new IllegalArgumentException("Can't have a negative input length!");
        }
        int blockSize = cipher.blockCipher.getBlockSize();
        int offset = bufferOffset;
        int gap = blockSize - offset;
        byte[] buffer = blockBuffer;
        // Same buffering rule as update(byte): a block is encrypted only once bytes beyond it
        // exist, so doFinal always sees the final block.
        if (len > gap) {
            System.arraycopy(input, inOff, buffer, offset, gap);
            cipher.processBlock(buffer, 0, 0, outputBuffer);
            bufferOffset = 0;
            len -= gap;
            inOff += gap;
            while (len > blockSize) {
                cipher.processBlock(input, inOff, 0, outputBuffer);
                len -= blockSize;
                inOff += blockSize;
            }
        }
        System.arraycopy(input, inOff, buffer, bufferOffset, len);
        bufferOffset += len;
    }

    public RetailMac() {
    }

    public RetailMac(int variant) {
    }
}
