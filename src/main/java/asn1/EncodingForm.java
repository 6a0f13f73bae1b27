package asn1;

/**
 * <p>Represents if an ASN.1 object is a Constructed or Primitive</p>
 *
 * <p>Represents the type of the encoding for an ASN.1 object.</p>
 */
public enum EncodingForm {
  PRIMITIVE (0),
  CONSTRUCTED (32);

  private int value;

  EncodingForm(int value) {
    this.value = value;
  }

  /**
   * Only bit 0x20 of the identifier decides the form, so 0x30 gives CONSTRUCTED and 0x02 gives
   * PRIMITIVE.
   */
  public static EncodingForm parseEncoding(byte value) {
    value &= 0x20;

    if (value == 0) {
      return PRIMITIVE;
    } else {
      return CONSTRUCTED;
    }
  }

  public int getValue() {
    return this.value;
  }
}
