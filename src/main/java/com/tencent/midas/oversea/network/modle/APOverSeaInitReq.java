package com.tencent.midas.oversea.network.modle;

/** The pay server's init request, named by its command. */
public class APOverSeaInitReq {
    /**
     * Null until set, because nothing in this class gives it a value.
     */
    public String cmd;
}
