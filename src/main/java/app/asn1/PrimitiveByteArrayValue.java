/*
 * Same shape as ByteArrayValue, but passes false as the NamedParameter flag; bytes come through
 * BigIntegerUtil.copyBytes.
 */
package app.asn1;

import app.params.NamedParameter;
import app.util.BigIntegerUtil;

public final class PrimitiveByteArrayValue extends NamedParameter {
    public final byte[] bytes;

    public PrimitiveByteArrayValue(byte[] value, String name) {
        super(name, false);
        this.bytes = BigIntegerUtil.copyBytes(value);
    }
}
