/*
 * Delivers an event object to handler invokers found for its runtime class. dispatchEvent reaches
 * everything through context.handler: a WeakSet of classes known to have no handlers, and invokers
 * that manager.a may return for the event. When manager.a returns null, a MethodRegistry lookup
 * supplies HandlerMethods, which are wrapped into invokers and handed to manager.b. context must
 * be set before any dispatch, because the cast at the top runs outside the try block.
 */
package app.dispatch;

import androidx.appcompat.widget.SevenViews;

import app.callback2.ChannelAliasCursorFactory;
import app.invoke.Invoker;
import org.slf4j.LoggerFactory;
import org.slf4j.Logger;
import app.messages.GroupBinding;
import app.registry.HandlerMethod;
import app.registry.MethodRegistry;
import app.transfer.RequestTask;
import app.weakcache.WeakSet;

import java.util.ArrayList;

public final class Dispatcher {
    public static final Logger logger = LoggerFactory.getLogger(Dispatcher.class);
    public GroupBinding context;

    public final void dispatchEvent(Object eventObject) {
        SevenViews manager = (SevenViews) this.context.handler;
        WeakSet eventCache = (WeakSet) manager.i;

        try {
            Class<?> eventClass = eventObject.getClass();

            // Classes recorded in the cache return here without any lookup, and they stay skipped
            // for as long as they remain in the set.
            if (!eventCache.contains(eventClass)) {
                Invoker[] hierarchyListeners = manager.a(eventObject);
                if (hierarchyListeners != null) {
                    int length = hierarchyListeners.length;
                    for (int i = 0; i < length; i++) {
                        hierarchyListeners[i].invoke(eventObject);
                    }
                } else {
                    MethodRegistry registry = (MethodRegistry) manager.b;
                    ArrayList listenerList = registry.lookup(eventClass).methods;
                    HandlerMethod[] coreListeners = (HandlerMethod[]) listenerList.toArray(new HandlerMethod[listenerList.size()]);

                    int length = coreListeners.length;
                    if (length == 0) {
                        // No handlers for this type: remember it so later events skip the lookup
                        eventCache.add(eventClass);
                    } else {
                        Invoker[] proxies = new Invoker[length];
                        for (int i = 0; i < length; i++) {
                            HandlerMethod listener = coreListeners[i];
                            RequestTask task = (RequestTask) manager.m;
                            proxies[i] = ChannelAliasCursorFactory.createInvoker(task, listener);
                        }
                        // The proxies built in this branch are passed on to manager.b rather than
                        // invoked in this call.
                        manager.b(eventObject, proxies);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception raised inside the try is rethrown wrapped in a RuntimeException,
            // including the NullPointerException from a null eventObject.
            throw new RuntimeException(e);
        }
    }

    public Dispatcher() {}

    public Dispatcher(int mode) {}
}
