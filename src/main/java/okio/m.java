/*
 * Declares a buffered source that adds typed reads, peeking, option matching against an i0_2 list
 * and an InputStream view to the s0_2 read-into-buffer method, and can also serve as a NIO
 * readable channel. Several methods declare EOFException, so callers must handle input that ends
 * before the requested bytes arrive.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * An s0_2 source that is also a readable byte channel.
 */
public interface m extends s0_2, ReadableByteChannel {
    void A(long byteCount);

    long C() throws EOFException;

    InputStream D();

    int E(i0_2 options);

    k_2 a();

    o_2 b(long byteCount);

    byte[] e();

    boolean f();

    void g(k_2 sink, long byteCount) throws EOFException;

    long i() throws EOFException;

    String j(long limit) throws EOFException;

    boolean m(long offset, o_2 bytes);

    String n(Charset charset);

    m0_2 peek();

    o_2 q();

    byte readByte();

    void readFully(byte[] sink) throws EOFException;

    int readInt();

    long readLong() throws EOFException;

    short readShort() throws EOFException;

    boolean s(long byteCount);

    void skip(long byteCount);

    String t() throws EOFException;

    int u();

    short x() throws EOFException;

    long y() throws EOFException;
}
