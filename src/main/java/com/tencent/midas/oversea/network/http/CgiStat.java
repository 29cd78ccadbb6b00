package com.tencent.midas.oversea.network.http;

/** A server command and the report keys of its success and failure. */
class CgiStat {
    /**
     * All fields are final, so one CgiStat stays tied to one command's keys.
     */
    final String name;
    final String successKey;
    final String failureKey;

    CgiStat(String name, String successKey, String failureKey) {
        this.name = name;
        this.successKey = successKey;
        this.failureKey = failureKey;
    }
}
