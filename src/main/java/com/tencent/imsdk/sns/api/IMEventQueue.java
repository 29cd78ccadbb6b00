package com.tencent.imsdk.sns.api;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands events (such as a channel app's responses) to every registered handler. Handlers may
 * remove themselves while an event is being handed out.
 */
public class IMEventQueue {
    private static final IMEventQueue instance = new IMEventQueue();
    private final CopyOnWriteArrayList<IEventQueueHandler> handlers = new CopyOnWriteArrayList<IEventQueueHandler>();

    public static IMEventQueue getInstance() {
        return instance;
    }

    public void addEventHandler(IEventQueueHandler handler) {
        // A handler added twice is still called only once per event.
        handlers.addIfAbsent(handler);
    }

    public void deleteEventHandler(IEventQueueHandler handler) {
        handlers.remove(handler);
    }

    public void sendEvent(Object eventData) {
        // Iterates a snapshot, so adds and removes made during the loop take effect from the next
        // event.
        for (IEventQueueHandler handler : handlers) {
            handler.onHandleMessage(eventData);
        }
    }
}
