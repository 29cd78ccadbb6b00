package com.tencent.imsdk.sns.api;

/** Receives each event put on the {@link IMEventQueue}. */
public interface IEventQueueHandler {
    /**
     * Runs on the thread that called sendEvent.
     */
    void onHandleMessage(Object eventData);
}
