package com.tencent.midas.oversea.api;

/** Receives the result code of providing purchases, and its details. */
public interface IPostProvideCallback {
    /**
     * info carries the details that go with code.
     */
    void callback(int code, String info);
}
