/*
 * Subscriber wrapper that checks each event before forwarding it to the wrapped subscriber. Both
 * the filter array and the metadata come from the FilterConfig of the wrapped subscriber's holder.
 */
package eventbus;

import app.base.BaseSubscriber;
import app.bus.AnimationHolder;
import app.events.EventContext;
import app.filters.Filter;
import app.filters.FilterConfig;
import app.matching.EventFilter;
import app.matching.EventValue;
import app.weakcache.WeakSet;

public final class FilteringSubscriber extends SubscriberWrapper {
    /**
     * May be null. A null or empty array lets every event straight through to the delegate.
     */
    public final Filter[] filters;

    public FilteringSubscriber(Subscriber subscriber) {
        super(subscriber);
        FilterConfig config = (FilterConfig) ((AnimationHolder) ((BaseSubscriber) subscriber).holder).config;
        filters = config.filters;
    }

    @Override
    public final void dispatch(EventContext context, Object event, WeakSet listeners) {
        Filter[] filterArray = filters;
        if (filterArray != null) {
            int fieldIdx = 0;
            int len = filterArray.length;
            // The check runs once per array element, each time with the config metadata and a
            // fresh EventValue built from the same event.
            while (fieldIdx < len) {
                AnimationHolder busHolder = (AnimationHolder) holder;
                EventValue eventValue = new EventValue(event);
                // the event is dropped as soon as one filter rejects it
                if (!EventFilter.matches(((FilterConfig) busHolder.config).metadata,
                        eventValue, busHolder, event)) {
                    return;
                }
                fieldIdx++;
            }
        }
        delegate.dispatch(context, event, listeners);
    }
}
