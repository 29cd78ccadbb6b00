package com.npnetwork;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/** Free storage and memory of the device. */
public class NPSystemInfo {
    /**
     * Null until Init runs, and getInstance returns it as it is.
     */
    private static NPSystemInfo instance;
    private final Context context;

    private NPSystemInfo(Context context) {
        this.context = context;
    }

    public static void Init(Context context) {
        instance = new NPSystemInfo(context);
    }

    public static NPSystemInfo getInstance() {
        return instance;
    }

    private static long freeMB(String path) {
        StatFs stat = new StatFs(path);
        // Multiplying before dividing keeps partial blocks in the sum. For example, 1000 blocks of
        // 4096 bytes make 4096000 bytes, which gives 3 MB, rounded down.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (1024 * 1024);
    }

    /** Free space on the external storage in MB, 0 when it is not mounted. */
    public long getSDCardFreeSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return freeMB(Environment.getExternalStorageDirectory().getPath());
    }

    /** Free space in internal storage in MB. */
    public long getRomFreeSize() {
        return freeMB(Environment.getDataDirectory().getPath());
    }

    /** Memory available to apps, in bytes. */
    public long getAvailableMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }
}
