/*
 * Event handler that passes each handle call to an ExecutorService taken from the wrapped
 * handler's task. When and on which thread the delegate's work runs is therefore up to that
 * executor.
 */
package eventbus;

import app.base.BaseSubscriber;
import app.bus.AnimationHolder;
import app.events.EventContext;
import app.tasks.ListCallback;
import app.transfer.RequestTask;

import java.util.concurrent.ExecutorService;

public final class AsyncSubscriber extends BaseSubscriber implements EventHandler {
    public final EventHandler delegate;
    public final ExecutorService executor;

    public AsyncSubscriber(EventHandler handler) {
        super((AnimationHolder) ((BaseSubscriber) handler).holder, 1);
        delegate = handler;
        RequestTask task = (RequestTask) ((AnimationHolder) ((BaseSubscriber) handler).holder).task;
        // If the property is missing, executor stays null and the failure only appears at the
        // first handle call.
        executor = (ExecutorService) task.getProperty("bus.handlers.async-executor");
    }

    @Override
    public final void handle(Object listener, Object event, EventContext context) {
        executor.execute(new ListCallback(this, listener, event, context, 3));
    }
}
