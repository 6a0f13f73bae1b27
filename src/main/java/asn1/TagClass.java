/*
 * ASN.1 tag class held as its bit pattern in the top two bits of an identifier byte.
 */
package asn1;

/**
 * <p>Class of a TagType (UNIVERSAL, APPLICATION, CONTEXT-SPECIFIC, PRIVATE)</p>
 */
public enum TagClass {
  UNIVERSAL (0x00),
  APPLICATION (0x40),
  CONTEXT_SPECIFIC(0x80),
  PRIVATE(0xC0);

  private int value;

  TagClass(int value) {
    this.value = value;
  }

  public static TagClass parseClass(byte value) {
    // The mask keeps only bits 7 and 6, so the four constants cover every result and the exception
    // below cannot fire; for example, 0xA1 gives 0x80, which is CONTEXT_SPECIFIC.
    int classBits = value & 0xC0;
    for (TagClass tc : TagClass.values()) {
      if (tc.value == classBits) {
        return tc;
      }
    }

    throw new IllegalStateException("Could not parse ASN.1 Tag Class (should be impossible)");
  }

  public int getValue() {
    return this.value;
  }
}
