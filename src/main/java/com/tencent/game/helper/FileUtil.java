/*
 * Copies files and assets, finds assets by suffix, hashes the app's signing certificate and checks
 * an archive by reading every entry. Each method catches its own errors and returns a result value
 * instead of throwing: 0 or -1, 1, "" or false. Some of these errors are logged through XLog.
 */
package com.tencent.game.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.tencent.imsdk.tool.etc.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {

    /**
     * Moves bytes in 8192-byte chunks until read returns -1 or 0. Both streams are closed in the
     * finally block even when a read or write fails, so callers give up the streams they open
     * here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** Copies a file: 0 when done, -1 on any error. The destination's folder must exist. */
    public static int copyFile(String srcPath, String destPath) {
        try {
            copy(new FileInputStream(srcPath), new FileOutputStream(destPath));
            return 0;
        } catch (IOException e) {
            XLog.v("FileUtil", "copyFile error : " + e);
            return -1;
        }
    }

    /** Copies an asset into the folder, made when missing: 0 when done, -1 on any error. */
    public static int copyAssetFileToSD(Context context, String assetName, String dir) {
        try {
            File folder = new File(dir);
            // The result of mkdirs is ignored. A folder that already exists is fine, and a folder
            // that cannot be made makes FileOutputStream below throw, which gives -1.
            folder.mkdirs();
            // The asset name is also the file name, so "a.ifs" copied into "/sdcard/x" ends up at
            // /sdcard/x/a.ifs, and a file already there is overwritten.
            copy(context.getAssets().open(assetName), new FileOutputStream(new File(folder, assetName)));
            return 0;
        } catch (IOException e) {
            XLog.v("FileUtil", "copyAssetFileToSD error : " + e);
            return -1;
        }
    }

    /** The first asset whose name ends with the suffix, or "". */
    public static String getIFSInAssets(Context context, String suffix) {
        try {
            // list("") names only the assets at the root, so files in asset subfolders never
            // match, and the first match in listing order wins.
            for (String name : context.getAssets().list("")) {
                if (name.endsWith(suffix)) {
                    return name;
                }
            }
        } catch (IOException e) {
            XLog.v("FileUtil", "list assets error : " + e);
        }
        return "";
    }

    public static boolean checkIFSinApk(Context context, String name) {
        try {
            context.getAssets().open(name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The MD5 of the app's signing certificate as hex, "" when it has none. */
    public static String getMD5(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // When the app has several signatures, only the first is hashed.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return MD5.getMD5(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 0 when the archive opens and every entry reads through, 1 otherwise. */
    public static int isApkFileBroken(Context context, String path) {
        try (ZipFile zip = new ZipFile(path)) {
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                InputStream in = zip.getInputStream(entries.nextElement());
                // Every entry is read to its end so that any entry whose data cannot be read or
                // decompressed throws an IOException and gives 1. The bytes read are discarded.
                while (in.read(buffer) > 0) {
                }
                in.close();
            }
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }
}
