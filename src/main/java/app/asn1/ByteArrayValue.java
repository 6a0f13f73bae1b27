/*
 * Pairs a name with bytes taken through BigIntegerUtil.copyBytes, passing true as the
 * NamedParameter flag.
 */
package app.asn1;

import app.params.NamedParameter;
import app.util.BigIntegerUtil;

public final class ByteArrayValue extends NamedParameter {
    public final byte[] bytes;

    public ByteArrayValue(byte[] value, String name) {
        super(name, true);
        this.bytes = BigIntegerUtil.copyBytes(value);
    }
}
