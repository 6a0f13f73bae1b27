/*
 * Event handler that forwards each call to its delegate while holding the listener object's
 * monitor.
 */
package eventbus;

import app.base.BaseSubscriber;
import app.events.EventContext;

public final class SynchronizedHandler extends BaseSubscriber implements EventHandler {
    /**
     * Not set by the constructor, so it must be assigned before the first handle call.
     */
    public EventHandler delegate;

    @Override
    public final void handle(Object listener, Object event, EventContext context) {
        // calls for the same listener never run concurrently
        synchronized (listener) {
            delegate.handle(listener, event, context);
        }
    }

    public SynchronizedHandler(Object holder, int type) {
        super(holder, type);
    }
}
