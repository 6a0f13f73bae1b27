package app.galois;

/**
 * Products in GF(2^8) with the field polynomial x^8 + x^4 + x^3 + x + 1 (0x11B), for FieldElement's
 * matrix helpers: mulTable[a][b] is a * b.
 */
public final class GaloisTables {
    public static final short[][] mulTable = new short[256][256];

    static {
        for (int a = 0; a < 256; a++) {
            for (int b = 0; b < 256; b++) {
                int x = a, y = b, product = 0;
                while (y != 0) {
                    if ((y & 1) != 0) product ^= x;
                    x <<= 1;
                    if ((x & 0x100) != 0) x ^= 0x11B;
                    y >>= 1;
                }
                mulTable[a][b] = (short) product;
            }
        }
    }
}
