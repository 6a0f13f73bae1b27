/*
 * Contract for delivering one event to one listener within a dispatch context.
 */
package eventbus;

import app.events.EventContext;

public interface EventHandler {
    void handle(Object listener, Object event, EventContext context);
}
