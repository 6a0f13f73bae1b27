package okio;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A closeable handle that counts the q_2 readers opened on it, guarded by a lock.
 */
public abstract class r_2 implements Closeable {
    /**
     * Guards b and c together, so the closed check and the reader count change as one step.
     */
    public final ReentrantLock f = new ReentrantLock();

    /**
     * Set once by close and never cleared in the code shown.
     */
    public boolean b;
    public int c;

    public abstract int v(int offset, long position, int byteCount, byte[] array);

    public abstract long F() throws IOException;

    public abstract void l();

    /**
     * Returns the result of {@link #F()} if this handle is still open.
     *
     * @return the value of F()
     * @throws IOException if F() fails
     */
    public final long G() throws IOException {
        // The lock covers only the closed check; F() itself runs after unlock.
        f.lock();

        try {
            if (b) {
                throw new IllegalStateException("closed".toString());
            }
        } finally {
            f.unlock();
        }

        return F();
    }

    /**
     * Opens a q_2 at the given position and counts it as open.
     *
     * @param position position passed to the q_2
     * @return the new q_2
     */
    public final q_2 H(long position) {
        f.lock();

        try {
            if (b) {
                throw new IllegalStateException("closed".toString());
            }

            // Counted under the same lock as the closed check, so no reader is opened after close
            // has seen the count.
            c++;
        } finally {
            f.unlock();
        }

        return new q_2(this, position);
    }

    @Override
    public final void close() {
        // A second close returns early, so l() is not reached twice from here.
        f.lock();

        try {
            if (b) {
                return;
            }

            b = true;

            // release only once no opened reader is left
            if (c != 0) {
                return;
            }
        } finally {
            f.unlock();
        }
        
        // Runs outside the lock, and only when close found no open reader.
        l();
    }
}
