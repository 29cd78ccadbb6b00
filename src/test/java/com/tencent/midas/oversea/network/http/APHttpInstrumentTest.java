/*
 * Plain JUnit tests of APHttpInstrument. The constructor maps a command name to success and
 * failure report keys. getCmd takes the command from an answer's request. The observer writes a
 * report row and then hands the answer to the wrapped observer.
 */
package com.tencent.midas.oversea.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.midas.oversea.comm.APDataReportManager;
import com.tencent.midas.oversea.network.modle.APOverSeaCommAns;
import com.tencent.midas.oversea.network.modle.APOverSeaCommReq;
import com.tencent.midas.oversea.network.modle.APOverSeaInitAns;
import com.tencent.midas.oversea.network.modle.APOverSeaInitReq;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class APHttpInstrumentTest {

    @Test
    public void keysMatchTheWholeCommandWithoutCase() {
        // "OverSea" yields keys with "oversea", so the match ignores case.
        APHttpInstrument oversea = new APHttpInstrument("OverSea", null);
        assertEquals("sdk.oversea.cgi.oversea.sucess", oversea.successKey);
        assertEquals("sdk.oversea.cgi.oversea.failure", oversea.failureKey);
        // "overseainit" maps to the init keys; an unknown command gets empty keys.
        assertEquals("sdk.oversea.cgi.init.sucess", new APHttpInstrument("overseainit", null).successKey);
        assertEquals("", new APHttpInstrument("unknown", null).failureKey);
    }

    @Test
    public void cmdIsTheRequestsCommandEncodedThreeTimes() {
        APHttpInstrument instrument = new APHttpInstrument("restore", null);
        APOverSeaCommReq comm = new APOverSeaCommReq();
        comm.cmd = "a b/c";
        APOverSeaCommAns ans = new APOverSeaCommAns();
        ans.httpClient = comm;
        // URL-encoding "a b/c" three times: "a+b%2Fc", then "a%2Bb%252Fc", then "a%252Bb%25252Fc".
        assertEquals("a%252Bb%25252Fc", instrument.getCmd(ans));
        APOverSeaInitReq init = new APOverSeaInitReq();
        init.cmd = "x";
        APOverSeaInitAns initAns = new APOverSeaInitAns();
        initAns.httpClient = init;
        // An init answer also yields its request's cmd.
        assertEquals("x", instrument.getCmd(initAns));
        ans.httpClient = init;
        // A comm answer that holds an init request yields "".
        assertEquals("", instrument.getCmd(ans));
    }

    @Test
    public void observerReportsTheKeyThenHandsTheAnswerOn() {
        List<String> seen = new ArrayList<>();
        APHttpInstrument instrument = new APHttpInstrument("getkey", new IAPHttpAnsObserver() {
            // Each callback records the row count when it runs, to show the report row was written
            // first.
            public void onSuccess(APBaseHttpAns ans) { seen.add("ok " + rows().size()); }
            public void onError(APBaseHttpAns ans) { seen.add("error " + rows().size()); }
        });
        APOverSeaCommReq req = new APOverSeaCommReq();
        req.cmd = "getkey";
        APOverSeaCommAns ans = new APOverSeaCommAns();
        ans.httpClient = req;
        int before = rows().size();
        instrument.getObserver().onSuccess(ans);
        instrument.getObserver().onError(ans);
        List<String> rows = rows();
        // A success row has the form key|-1|digits|cmd|.
        assertTrue(rows.get(before).matches("sdk\\.oversea\\.cgi\\.getkey\\.sucess\\|-1\\|\\d+\\|getkey\\|"));
        assertTrue(rows.get(before + 1).startsWith("sdk.oversea.cgi.getkey.failure|-1|"));
        // before + 1 rows had already been written when onSuccess ran, so the report comes before
        // the callback.
        assertEquals("ok " + (before + 1), seen.get(0));
        assertEquals("error " + (before + 2), seen.get(1));
    }

    private static List<String> rows() {
        return APDataReportManager.getInstance().getRows();
    }
}
