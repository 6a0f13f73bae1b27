package okio;

import java.io.Closeable;

/**
 * Supplies bytes into a k_2 buffer.
 */
public interface s0_2 extends Closeable {
    /**
     * Unlike q0_2, a source has no flush; it extends Closeable only.
     */
    long read(k_2 sink, long byteCount);

    v0_2 timeout();
}
