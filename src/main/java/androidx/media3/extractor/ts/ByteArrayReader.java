/*
 * Reads bits from a byte array one field after another: each readBits call returns the next
 * numBits bits, most significant first, and moves a shared bit cursor.
 */
package androidx.media3.extractor.ts;

class ByteArrayReader {
    private final byte[] bytes;
    private int bitOffset; // 当前读取的位偏移

    // 构造函数，接收一个字节数组和起始位置
    public ByteArrayReader(byte[] data, int start) {
        if (start < 0 || start >= data.length) {
            throw new IllegalArgumentException("起始位置超出数据范围");
        }
        this.bytes = data;
        this.bitOffset = start * 8; // 将字节位置转换为位位置
    }

    // 检查能否从当前位置读取n个位
    private boolean canReadBits(int numBits) {
        return numBits >= 0 && (bitOffset + numBits) <= (bytes.length * 8);
    }

    /**
     * 从当前位置读取n个位，并返回为int类型
     */
    public int readBits(int numBits) {
        if (!canReadBits(numBits)) {
            throw new IllegalArgumentException("读取超过数据范围");
        }

        int bits = 0;
        int byteIndex = bitOffset / 8;
        int remainingBits = numBits;
        int bitPosition = bitOffset % 8;

        while (remainingBits > 0) {
            if (bitPosition == 8) {
                byteIndex++;
                bitPosition = 0;
            }

            // Bits come from the high end of each byte; for byte 0xA5, readBits(4) returns 0b1010
            // = 10 and the next readBits(4) returns 0b0101 = 5.
            int bit = (bytes[byteIndex] >> (7 - bitPosition)) & 0x01;
            // A request over 32 bits keeps only the last 32 read, because earlier bits are shifted
            // out of the int.
            bits = (bits << 1) | bit;
            bitPosition++;
            remainingBits--;
        }

        bitOffset += numBits;

        return bits;
    }
}
