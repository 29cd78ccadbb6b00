package com.tencent.midas.oversea.api;

/** Receives a step's result code. */
public interface ICallback {
    /**
     * What each code means is set by the step that reports it.
     */
    void callback(int code);
}
