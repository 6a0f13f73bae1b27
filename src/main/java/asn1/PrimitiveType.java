/*
 * TagType for primitive ASN.1 objects whose encoders ignore any per-instance state: both factories
 * always pass code 2, a code IndexedType never produces. Its constructor takes only a set of valid
 * encoding forms, with no default form.
 */
package asn1;

import core.Encoder;

import app.callback2.ChannelAliasCursorFactory;
import app.callback2.ChannelScanCursorFactory;

import codec.AliasEncoder;
import codec.ScanEncoder;

import java.util.EnumSet;

/**
 * <p>Tag Type for creating a new primitive ASN.1 Object</p>
 */
public final class PrimitiveType extends TagType {

  public PrimitiveType(TagClass tagClass, int number, EnumSet<EncodingForm> validEncodings) {
    super(tagClass, number, validEncodings);
  }

  @Override
  public final Encoder scanEncoder(ChannelScanCursorFactory channelFactory) {
    return new ScanEncoder(channelFactory, 2);
  }

  @Override
  public final Encoder aliasEncoder(ChannelAliasCursorFactory channelFactory) {
    return new AliasEncoder(channelFactory, 2);
  }
}
