package okio;

import java.io.Closeable;
import java.io.Flushable;

/**
 * Receives bytes from a k_2 buffer.
 */
public interface q0_2 extends Closeable, Flushable {
    /**
     * Both redeclared without IOException, so callers through q0_2 need no catch.
     */
    @Override
    void close();

    @Override
    void flush();

    v0_2 timeout();

    void write(k_2 source, long byteCount);
}
