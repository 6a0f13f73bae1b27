/*
 * Subscriber at the end of a wrapper chain that marks the context as dispatched, then calls its
 * EventHandler once per listener with the same event and context.
 */
package eventbus;

import app.base.BaseSubscriber;
import app.bus.AnimationHolder;
import app.events.EventContext;
import app.weakcache.WeakSet;

public final class DispatchingSubscriber extends BaseSubscriber implements Subscriber {
    public final EventHandler delegate;

    public DispatchingSubscriber(AnimationHolder holder, EventHandler handler) {
        super(holder, 1);
        delegate = handler;
    }

    @Override
    public final void dispatch(EventContext context, Object event, WeakSet listeners) {
        // Set before the loop, so it becomes true even when the listener set is empty.
        context.dispatched = true;
        for (Object listener : listeners) {
            delegate.handle(listener, event, context);
        }
    }
}
