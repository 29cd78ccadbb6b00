package com.tencent.midas.oversea.business.payhub;

import android.content.Context;

import com.tencent.midas.oversea.api.ICallback;
import com.tencent.midas.oversea.api.IGetPurchaseCallback;
import com.tencent.midas.oversea.api.IPostProvideCallback;
import com.tencent.midas.oversea.comm.APLog;

import java.util.List;

/** Restores a pay channel's unfinished purchases: set up, list them, then provide and finish them. */
public abstract class APBaseRestore {
    /**
     * Called first; the setup's result arrives through the callback.
     */
    public abstract void init(Context actContext, ICallback callback);

    public abstract void getPurchaseList(Context ctx, IGetPurchaseCallback callback);

    public abstract void postProvide(List<String> list, IPostProvideCallback callback);

    public void dispose() {
        // The base version only logs, naming the concrete subclass.
        APLog.d("APBaseRestore", "dispose " + getClass().getSimpleName());
    }
}
