/*
 * TagType whose index field picks a numeric code for both encoder factories, which map it
 * identically: 0 to 3, 1 to 5, 2 to 8, 3 to 9, 4 to 6, 5 to 7, 6 to 4, 7 to 1, and any other index
 * to 0. Two of the constructors fix the index instead of taking it.
 */
package asn1;

import core.Encoder;

import app.callback2.ChannelAliasCursorFactory;
import app.callback2.ChannelScanCursorFactory;

import codec.AliasEncoder;
import codec.ScanEncoder;

import java.util.EnumSet;
import java.util.Set;

/**
 * <p>Tag Type whose encoders are chosen by an index.</p>
 */
public final class IndexedType extends TagType {

  public final int index;

  public IndexedType(TagClass tagClass, int number, EncodingForm encoding, int index) {
    // Only the given encoding form is allowed, since the valid set holds just that one.
    super(tagClass, number, encoding, EnumSet.of(encoding));
    this.index = index;
  }

  public IndexedType(TagClass tagClass, int number, EnumSet<EncodingForm> validEncodings) {
    super(tagClass, number, validEncodings);
    // Fixed index 3 gives both encoders code 9; no default encoding form is passed.
    this.index = 3;
  }

  public IndexedType(TagClass tagClass, int number, EncodingForm encoding, Set<EncodingForm> validEncondings) {
    super(tagClass, number, encoding, validEncondings);
    // Fixed index 2 gives both encoders code 8.
    this.index = 2;
  }

  @Override
  public final Encoder scanEncoder(ChannelScanCursorFactory channelFactory) {
    switch (this.index) {
      case 0:
        return new ScanEncoder(channelFactory, 3);
      case 1:
        return new ScanEncoder(channelFactory, 5);
      case 2:
        return new ScanEncoder(channelFactory, 8);
      case 3:
        return new ScanEncoder(channelFactory, 9);
      case 4:
        return new ScanEncoder(channelFactory, 6);
      case 5:
        return new ScanEncoder(channelFactory, 7);
      case 6:
        return new ScanEncoder(channelFactory, 4);
      case 7:
        return new ScanEncoder(channelFactory, 1);
      // Negative indexes and those above 7 fall through here to code 0; the switch in aliasEncoder
      // must stay in step with this one.
      default:
        return new ScanEncoder(channelFactory, 0);
    }
  }

  @Override
  public final Encoder aliasEncoder(ChannelAliasCursorFactory channelFactory) {
    switch (this.index) {
      case 0:
        return new AliasEncoder(channelFactory, 3);
      case 1:
        return new AliasEncoder(channelFactory, 5);
      case 2:
        return new AliasEncoder(channelFactory, 8);
      case 3:
        return new AliasEncoder(channelFactory, 9);
      case 4:
        return new AliasEncoder(channelFactory, 6);
      case 5:
        return new AliasEncoder(channelFactory, 7);
      case 6:
        return new AliasEncoder(channelFactory, 4);
      case 7:
        return new AliasEncoder(channelFactory, 1);
      default:
        return new AliasEncoder(channelFactory, 0);
    }
  }
}
