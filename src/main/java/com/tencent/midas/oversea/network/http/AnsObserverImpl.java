package com.tencent.midas.oversea.network.http;

import com.tencent.midas.oversea.comm.APDataReportManager;

/**
 * Reports each answer under its instrument's success or failure key, with the elapsed time and
 * the command, then hands the answer on to the instrument's observer.
 */
class AnsObserverImpl implements IAPHttpAnsObserver {
    private final APHttpInstrument instrument;

    AnsObserverImpl(APHttpInstrument instrument) {
        this.instrument = instrument;
    }

    /**
     * Elapsed time runs from instrument.startTime, so that must be set before the request is sent.
     * Otherwise the reported time is wrong.
     */
    private void report(String key, APBaseHttpAns ans) {
        long elapsed = System.currentTimeMillis() - instrument.startTime;
        APDataReportManager.getInstance().insertData(key, -1, String.valueOf(elapsed), instrument.getCmd(ans), null);
    }

    @Override
    public void onSuccess(APBaseHttpAns ans) {
        // The answer is reported before it is forwarded, so an observer that throws cannot skip
        // the report.
        report(instrument.successKey, ans);
        // The observer may be null. The answer is still reported, just not passed on.
        if (instrument.observer != null) {
            instrument.observer.onSuccess(ans);
        }
    }

    @Override
    public void onError(APBaseHttpAns ans) {
        report(instrument.failureKey, ans);
        if (instrument.observer != null) {
            instrument.observer.onError(ans);
        }
    }
}
