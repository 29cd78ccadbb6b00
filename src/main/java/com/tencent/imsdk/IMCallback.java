package com.tencent.imsdk;

/**
 * Receives the outcome of one asynchronous request: exactly one of the three methods is called.
 */
public interface IMCallback<T> {
    void onSuccess(T result);

    void onCancel();

    /**
     * The exception carries one of IMErrorDef's codes.
     */
    void onError(IMException exception);
}
