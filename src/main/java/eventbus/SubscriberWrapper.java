/*
 * Base for subscribers that forward to another subscriber and reuse its holder, which must be an
 * AnimationHolder.
 */
package eventbus;

import app.base.BaseSubscriber;
import app.bus.AnimationHolder;

public abstract class SubscriberWrapper extends BaseSubscriber implements Subscriber {
    public final Subscriber delegate;

    public SubscriberWrapper(Subscriber subscriber) {
        super((AnimationHolder) ((BaseSubscriber) subscriber).holder, 1);
        delegate = subscriber;
    }
}
