/*
 * Contract for passing one event, with its context, to a set of listeners.
 */
package eventbus;

import app.events.EventContext;
import app.weakcache.WeakSet;

public interface Subscriber {
    void dispatch(EventContext context, Object event, WeakSet listeners);
}
