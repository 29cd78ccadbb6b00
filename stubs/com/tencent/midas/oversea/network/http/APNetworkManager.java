/*
 * Stand-in for the Midas pay network (the pay server's client, a billing service not rebuilt
 * here). It counts the cancellations of the pending request.
 */
package com.tencent.midas.oversea.network.http;

public class APNetworkManager {
    private static final APNetworkManager instance = new APNetworkManager();
    public int cancels;

    public static APNetworkManager getInstance() {
        return instance;
    }

    public synchronized void cancelPreRequest() {
        cancels++;
    }
}
