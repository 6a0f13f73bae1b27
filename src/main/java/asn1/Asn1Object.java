/*
 * Base for ASN.1 values: each pairs a fixed TagType with content a subclass supplies. Two objects
 * are equal only when they have the same runtime class, the same tag instance, and equal or
 * both-null content. Hashing by tag number stays consistent with that.
 */
package asn1;

/**
 * A representation of any generic object
 */
public abstract class Asn1Object {
  public final TagType tag;

  public Asn1Object(TagType tag) {
    this.tag = tag;
  }

  public abstract Object getContent();

  public String valueToString() {
    return (this.getContent() != null) ?
        this.getContent().toString() :
        null;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    if (object == null || this.getClass() != object.getClass()) return false;

    Asn1Object obj = (Asn1Object) object;
    if (this.tag != obj.tag) {
      return false;
    }

    boolean areEqual = true;
    if (this.getContent() != null) {
      areEqual = this.getContent().equals(obj.getContent());
    } else if (obj.getContent() != null) {
      areEqual = false;
    }

    return areEqual;
  }

  @Override
  public final int hashCode() {
    // Content is ignored, so objects whose tags have the same number share a hash code.
    return this.tag.number;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(this.getClass().getSimpleName());
    sb.append("[");
    sb.append(this.valueToString());
    sb.append("]");
    return sb.toString();
  }
}
