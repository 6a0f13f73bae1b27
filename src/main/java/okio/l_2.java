/*
 * Declares a buffered sink whose write-style methods return the sink itself, so calls can be
 * chained, and which also works as a NIO writable channel.
 */
package okio;

import java.nio.channels.WritableByteChannel;

/**
 * A q0_2 sink that is also a writable byte channel.
 */
public interface l_2 extends q0_2, WritableByteChannel {
    l_2 B(long value);

    k_2 a();

    l_2 c();

    l_2 d(int value);

    @Override
    void flush();

    l_2 h();

    l_2 k(String string);

    long o(s0_2 source);

    l_2 p(long value);

    l_2 r(int beginIndex, int endIndex, String string);

    l_2 w(o_2 bytes);

    l_2 write(byte[] source);

    l_2 writeByte(int value);

    l_2 writeInt(int value);

    l_2 writeShort(int value);

    l_2 z(int offset, int byteCount, byte[] source);
}
