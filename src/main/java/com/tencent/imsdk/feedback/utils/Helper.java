/*
 * Static helpers for a feedback module: formatting, parsing and comparing timestamps, fetching a
 * server's clock over HTTP, creating files with their parent directories, loading local images as
 * bitmaps, reading a text file into one string, and mapping language names to two-letter codes.
 * The methods share no state and need no call order, and every SimpleDateFormat is created per
 * call rather than shared.
 */
package com.tencent.imsdk.feedback.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Helper {

    /**
     * A null date falls back to the current time, so callers always get a "yyyy-MM-dd HH:mm:ss"
     * string in the default time zone.
     */
    public static String translateDate2String(Date date) {
        Date d = null;
        if (null == date) {
            d = new Date(System.currentTimeMillis());
        } else {
            d = date;
        }
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = s.format(d);
        return dateString;
    }

    /**
     * Same null fallback as translateDate2String, but the pattern has no separators, giving a
     * fourteen-digit string that sorts in time order.
     */
    public static String dataString(Date date) {
        Date d = null;
        if (null == date) {
            d = new Date(System.currentTimeMillis());
        } else {
            d = date;
        }
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = s.format(d);
        return dateString;
    }

    /**
     * Returns true only when the first time is strictly earlier; equal times, or either string
     * failing to parse, give false. Both are parsed in the default time zone, so they compare
     * consistently with each other.
     */
    public static boolean compareTime(String mtime1, String mtime2) {
        boolean bl = false;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = df.parse(mtime1);
            dt2 = df.parse(mtime2);
        } catch (ParseException e) {
            e.printStackTrace();
            return bl;
        }
        if (dt1.before(dt2)) {
            bl = true;
        }
        return bl;
    }

    /**
     * Parsing is fixed to GMT+8 rather than the device zone, so the resulting instant depends on
     * that offset; a string that does not match the pattern yields null.
     */
    public static Date getDateFromString(String time) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone t = TimeZone.getTimeZone("GMT+8");
        ft.setTimeZone(t);
        Date myDT = null;
        try {
            myDT = ft.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return myDT;
    }

    /**
     * Only the connection's Date header is read, not the body; any failure to build or open the
     * URL returns null.
     */
    public static Date getDataFromNetwork() {
        URLConnection uc = null;
        try {
            URL url = new URL("http://www.bjtime.cn");// 取北京时间
            uc = url.openConnection();//生成连接对象
            uc.connect(); //发出连接
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // URLConnection.getDate returns 0 when the response has no Date header, which would
        // produce the epoch here.
        long ld = uc.getDate(); //取得资源对象所在服务器的当前时间
        Date date = new Date(ld);
        System.out.print(date.toString());
        return date;
    }

    public static File createNewFile(String path) throws IOException {
        File file = new File(path);
        // mkdirs returns false when the parent already exists, so isDirectory is checked as well;
        // if neither holds, the File is returned without being created.
        if (file.getParentFile().mkdirs() || file.getParentFile().isDirectory()) {
            if (!file.exists()) {
                file.createNewFile();
            }
        }
        return file;
    }

    /**
     * A missing file or any read error returns null, as does data BitmapFactory cannot decode.
     */
    public static Bitmap getLocalBitmap(String url) {
        Bitmap b = null;

        try {
            FileInputStream fis = new FileInputStream(url);
            b = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        int zoom_size = 10;

        Bitmap showBitmap = null;
        if (b != null) {
            int h = b.getHeight();
            int w = b.getWidth();
            try {
                // Scales to a tenth of each side, e.g. 1000x800 becomes 100x80; any exception from
                // the extraction leaves the result null.
                showBitmap = ThumbnailUtils.extractThumbnail(b, w / zoom_size, h / zoom_size);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return showBitmap;
    }

    /**
     * Same loading path as getLocalBitmap, but the thumbnail keeps the decoded width and height,
     * so the result is a full-size bitmap.
     */
    public static Bitmap getOriginalLocalBitmap(String url) {
        Bitmap b = null;

        try {
            FileInputStream fis = new FileInputStream(url);
            b = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        Bitmap showBitmap = null;
        if (b != null) {
            int h = b.getHeight();
            int w = b.getWidth();
            try {
                showBitmap = ThumbnailUtils.extractThumbnail(b, w, h);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return showBitmap;
    }

    /**
     * A null path yields an empty string; otherwise a missing file raises IOException to the
     * caller.
     */
    public static String readContentFromFaq(String path) throws IOException {
        String content = "";
        String contentParagraph = "";
        if (path == null) {
            content = "";
        } else if (path != null && path.length() >= 0) {
            File file = new File(path);
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            // Lines are appended without their line breaks, so "a\nb" becomes "ab".
            while (contentParagraph != null) {
                contentParagraph = bufferedReader.readLine();
                if (contentParagraph != null) {
                    content += contentParagraph;
                }
            }
            bufferedReader.close();
        }
        return content;
    }

    /**
     * Matching is case-insensitive against an English name or its two-letter code, e.g. "French"
     * or "FR" gives "fr"; anything unrecognised falls back to "en".
     */
    public static String changeLanguage(String language) {
        String lang = "en";
        if (language.toLowerCase().equals("chinese") || language.toLowerCase().equals("zh")) {
            lang = "zh";
        } else if (language.toLowerCase().equals("english") || language.toLowerCase().equals("en")) {
            lang = "en";
        } else if (language.toLowerCase().equals("dutch") || language.toLowerCase().equals("nl")) {
            lang = "nl";
        } else if (language.toLowerCase().equals("french") || language.toLowerCase().equals("fr")) {
            lang = "fr";
        } else if (language.toLowerCase().equals("german") || language.toLowerCase().equals("de")) {
            lang = "de";
        } else if (language.toLowerCase().equals("italian") || language.toLowerCase().equals("it")) {
            lang = "it";
        } else if (language.toLowerCase().equals("portuguese") || language.toLowerCase().equals("pt")) {
            lang = "pt";
        } else if (language.toLowerCase().equals("russian") || language.toLowerCase().equals("ru")) {
            lang = "ru";
        } else if (language.toLowerCase().equals("spanish") || language.toLowerCase().equals("es")) {
            lang = "es";
        } else if (language.toLowerCase().equals("turkish") || language.toLowerCase().equals("tr")) {
            lang = "tr";
        } else if (language.toLowerCase().equals("vietnamese") || language.toLowerCase().equals("vi")) {
            lang = "vi";
        } else {
            lang = "en";
        }
        return lang;
    }
}
