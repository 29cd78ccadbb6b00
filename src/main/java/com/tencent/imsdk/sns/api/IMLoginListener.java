package com.tencent.imsdk.sns.api;

import com.tencent.imsdk.sns.base.IMLoginResult;

/** Receives every login and bind outcome, errors and cancels as results carrying their code. */
public interface IMLoginListener {
    /**
     * No thread is chosen for this call; it runs wherever the module or IMLogin reports.
     */
    void onLogin(IMLoginResult result);
}
