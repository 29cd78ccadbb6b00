package com.tencent.midas.oversea.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pay steps' report rows, each as "name|saveType|times|cmd|extend" (an absent field is
 * empty), until they are sent.
 */
public class APDataReportManager {
    private static final APDataReportManager instance = new APDataReportManager();
    private final List<String> rows = new ArrayList<String>();

    public static APDataReportManager getInstance() {
        return instance;
    }

    public synchronized void insertData(String name, int saveType, String times, String cmd, String extend) {
        // Example: ("pay", 1, null, "c", null) gives "pay|1||c|".
        rows.add(name + "|" + saveType + "|" + (times == null ? "" : times) + "|" + (cmd == null ? "" : cmd)
                + "|" + (extend == null ? "" : extend));
    }

    /** The rows kept so far, oldest first. */
    public synchronized List<String> getRows() {
        // Returns a copy, so rows inserted later do not appear in a list already returned.
        return new ArrayList<String>(rows);
    }
}
