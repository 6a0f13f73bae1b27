/*
 * Subclass that only forwards its int argument to ChannelScanCursorFactory.
 */
package app.base;

import app.callback2.ChannelScanCursorFactory;

public final class IndexedBase extends ChannelScanCursorFactory {
    public IndexedBase(final int n) {
        super(n);
    }
}
