package com.tencent.midas.oversea.network.http;

/** Receives the pay server's answers. */
public interface IAPHttpAnsObserver {
    void onSuccess(APBaseHttpAns ans);

    /**
     * A failed answer is still passed whole, so its httpClient request stays reachable.
     */
    void onError(APBaseHttpAns ans);
}
