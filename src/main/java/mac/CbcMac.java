/*
 * Computes a MAC by running blocks through a BlockCipherMode in encrypt mode, keeping the latest
 * block, full or partial, in blockBuffer. init clears the buffer and sets up the cipher. The
 * update methods encrypt a full block into cipherBlock only once further input proves it is not
 * the last one. doFinal zero-pads the final block, encrypts it, copies macSize bytes out, and
 * resets for reuse.
 */
package mac;

import cipher.BlockCipherMode;
import crypto.CipherParams;
import crypto.Mac;

public final class CbcMac implements Mac {
    public byte[] cipherBlock;
    public byte[] blockBuffer;
    public int bufferOffset;
    public BlockCipherMode cipher;
    public int macSize;

    @Override
    public final void update(byte input) {
        int offset = bufferOffset;
        byte[] buffer = blockBuffer;
        // A full buffer is encrypted only when another byte arrives, so the final block is always
        // left for doFinal.
        if (offset == buffer.length) {
            cipher.processBlock(buffer, 0, 0, cipherBlock);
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
        for (int i = 0; i < blockBuffer.length; i++) {
            blockBuffer[i] = 0;
        }
        bufferOffset = 0;
        cipher.reset();
        cipher.init(true, params);
    }

    @Override
    public final int doFinal(byte[] output) {
        int i = 0;
        int blockSize = cipher.blockCipher.getBlockSize();
        byte[] mac = cipherBlock;
        byte[] buffer = blockBuffer;
        // pad the last block with zeros
        while (true) {
            int offset = bufferOffset;
            // A buffer that is already full gets no padding, while an empty one becomes a whole
            // block of zeros.
            if (offset >= blockSize) {
                break;
            }
            bufferOffset = offset + 1;
            buffer[offset] = 0;
        }
        cipher.processBlock(buffer, 0, 0, mac);
        int size = macSize;
        // output must have room for macSize bytes, starting at index 0.
        System.arraycopy(mac, 0, output, 0, size);
        while (true) {
            byte[] toClear = blockBuffer;
            if (i >= toClear.length) {
                break;
            }
            toClear[i] = 0;
            i++;
        }
        bufferOffset = 0;
        cipher.reset();
        return size;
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
        // The test is strictly greater, so input that exactly fills the gap stays buffered. For
        // example, with 16-byte blocks, offset 5 and len 40: 11 bytes complete the buffer and are
        // encrypted, one direct block leaves 13, and those 13 are buffered with bufferOffset 13.
        if (len > gap) {
            System.arraycopy(input, inOff, buffer, offset, gap);
            cipher.processBlock(buffer, 0, 0, cipherBlock);
            bufferOffset = 0;
            len -= gap;
            inOff += gap;
            // Also strict, so a trailing full block is copied into the buffer rather than
            // encrypted here.
            while (len > blockSize) {
                cipher.processBlock(input, inOff, 0, cipherBlock);
                len -= blockSize;
                inOff += blockSize;
            }
        }
        System.arraycopy(input, inOff, buffer, bufferOffset, len);
        bufferOffset += len;
    }

    public CbcMac() {
    }

    public CbcMac(int variant) {
    }
}
