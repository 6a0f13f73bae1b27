package app.io;

/** A byte sink (FieldElement.writeInt writes through it). */
public interface ByteSink {
    void write(byte b);
}
