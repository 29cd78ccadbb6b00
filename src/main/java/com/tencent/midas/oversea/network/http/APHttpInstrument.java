/*
 * Holds the statistics context of one HTTP request. The constructor looks up the success and
 * failure metric keys for a command in a fixed table, matching names without regard to case, and
 * records a start time. getCmd recovers the command from an answer's request object, and
 * getObserver returns an observer built around this instance.
 */
package com.tencent.midas.oversea.network.http;

import com.tencent.midas.oversea.comm.APTools;
import com.tencent.midas.oversea.network.modle.APOverSeaCommAns;
import com.tencent.midas.oversea.network.modle.APOverSeaCommReq;
import com.tencent.midas.oversea.network.modle.APOverSeaInitAns;
import com.tencent.midas.oversea.network.modle.APOverSeaInitReq;

public class APHttpInstrument {

    IAPHttpAnsObserver observer;
    private String cmd;
    String successKey;

    String failureKey;
    /**
     * Wall-clock milliseconds read when the constructor runs, so elapsed times measured from it
     * start at construction.
     */
    final long startTime;

    public APHttpInstrument(String cmd, IAPHttpAnsObserver observer) {
        this.observer = observer;
        this.cmd = cmd;
        // An unknown command leaves both keys empty, while "GetKey" matches the "getkey" row
        // because the comparison ignores case.
        successKey = findSuccessKey(this.cmd);
        failureKey = findFailureKey(this.cmd);
        startTime = System.currentTimeMillis();
    }

    /**
     * Scans cgiStats in order and returns the first match; a null cmd matches no row and yields an
     * empty string.
     */
    private String findSuccessKey(String cmd) {
        for (CgiStat stat : cgiStats) {
            if (stat.name.equalsIgnoreCase(cmd)) {
                return stat.successKey;
            }
        }
        return "";
    }

    private String findFailureKey(String cmd) {
        for (CgiStat stat : cgiStats) {
            if (stat.name.equalsIgnoreCase(cmd)) {
                return stat.failureKey;
            }
        }
        return "";
    }

    /**
     * Returns the URL-encoded command of the request behind the given answer.
     */
    public String getCmd(APBaseHttpAns ans) {
        String requestCmd = "";
        // Any failure, such as a ClassCastException on httpClient, leaves requestCmd empty.
        try {
            // A null answer passes neither check, so only the empty command is encoded.
            if (ans instanceof APOverSeaCommAns) {
                APOverSeaCommReq commReq = (APOverSeaCommReq) ans.httpClient;
                if (commReq != null) {
                    requestCmd = commReq.cmd;
                }
            }
            if (ans instanceof APOverSeaInitAns) {
                APOverSeaInitReq initReq = (APOverSeaInitReq) ans.httpClient;
                if (initReq != null) {
                    requestCmd = initReq.cmd;
                }
            }
        } catch (Exception e) {
        }
        return APTools.urlEncode(requestCmd, 3);
    }

    /**
     * Each row gives a command name, then its success key, then its failure key, and both lookups
     * search the rows in this order.
     */
    private static final CgiStat[] cgiStats = {
            new CgiStat("getkey", "sdk.oversea.cgi.getkey.sucess", "sdk.oversea.cgi.getkey.failure"),
            new CgiStat("overseainfo", "sdk.oversea.cgi.overseainfo.sucess", "sdk.oversea.cgi.overseainfo.failure"),
            new CgiStat("overseaorder", "sdk.oversea.cgi.overseaorder.sucess", "sdk.oversea.cgi.overseaorder.failure"),
            new CgiStat("overseaprovide", "sdk.oversea.cgi.overseaprovide.sucess", "sdk.oversea.cgi.overseaprovide.failure"),
            new CgiStat("oversea", "sdk.oversea.cgi.oversea.sucess", "sdk.oversea.cgi.oversea.failure"),
            new CgiStat("overseainit", "sdk.oversea.cgi.init.sucess", "sdk.oversea.cgi.init.failure"),
            new CgiStat("restore", "sdk.oversea.cgi.restore.sucess", "sdk.oversea.cgi.restore.failure"),
    };

    /**
     * Created during field initialization with this instance; getObserver returns it instead of
     * the observer passed to the constructor.
     */
    private IAPHttpAnsObserver defaultObserver = new AnsObserverImpl(this);

    public IAPHttpAnsObserver getObserver() {
        return defaultObserver;
    }


}
