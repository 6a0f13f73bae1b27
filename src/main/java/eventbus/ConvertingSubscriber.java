/*
 * Subscriber wrapper that boxes every event in a new EventHolder before forwarding it, with the
 * same context and listeners, to the wrapped subscriber.
 */
package eventbus;

import app.bus.EventHolder;
import app.events.EventContext;
import app.weakcache.WeakSet;

public final class ConvertingSubscriber extends SubscriberWrapper {
    @Override
    public final void dispatch(EventContext context, Object event, WeakSet listeners) {
        EventHolder wrapper = new EventHolder();
        wrapper.value = event;
        delegate.dispatch(context, wrapper, listeners);
    }

    public ConvertingSubscriber(Subscriber subscriber) {
        super(subscriber);
    }
}
