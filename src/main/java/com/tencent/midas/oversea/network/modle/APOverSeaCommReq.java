package com.tencent.midas.oversea.network.modle;

/** A request to the pay server, named by its command. */
public class APOverSeaCommReq {
    /**
     * Public with no default, so it stays null until a caller sets it.
     */
    public String cmd;
}
