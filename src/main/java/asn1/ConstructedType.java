/*
 * TagType that keeps its own class, number and encoding forms but gets both its scan and alias
 * encoders from a wrapped inner TagType.
 */
package asn1;

import core.Encoder;

import app.callback2.ChannelAliasCursorFactory;
import app.callback2.ChannelScanCursorFactory;

import java.util.Set;

/**
 * <p>Tag Type that takes its encoders from an inner tag type</p>
 */
public final class ConstructedType extends TagType {
  /**
   * Must be non-null, because both encoder methods call it without a check and would throw a
   * NullPointerException.
   */
  public final TagType inner;

  public ConstructedType(TagType inner, TagClass tagClass, int number, EncodingForm encoding, Set<EncodingForm> validEncodings) {
    super(tagClass, number, encoding, validEncodings);
    this.inner = inner;
  }

  @Override
  public final Encoder scanEncoder(ChannelScanCursorFactory channelFactory) {
    return this.inner.scanEncoder(channelFactory);
  }

  @Override
  public final Encoder aliasEncoder(ChannelAliasCursorFactory channelFactory) {
    return this.inner.aliasEncoder(channelFactory);
  }
}
