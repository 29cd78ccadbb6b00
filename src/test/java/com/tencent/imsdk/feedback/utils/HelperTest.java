/*
 * Checks Helper's static utilities under Robolectric: date formatting and parsing, file creation,
 * bitmap loading, FAQ reading and language mapping. Dates built with GregorianCalendar use the
 * default zone, while parsed strings are read as GMT+8, as the epoch check shows.
 */
package com.tencent.imsdk.feedback.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void formatsDatesInTheDefaultZone() {
        // Month 0 is January. Both formats use the default zone, so the fields come out as given.
        Date date = new GregorianCalendar(2020, 0, 2, 3, 4, 5).getTime();
        assertEquals("2020-01-02 03:04:05", Helper.translateDate2String(date));
        assertEquals("20200102030405", Helper.dataString(date));
        // A null date still yields a 14-digit string.
        assertTrue(Helper.dataString(null).matches("\\d{14}"));
    }

    @Test
    public void comparesStrictlyEarlierAndParsesAsGmt8() {
        // The result is true only when the first time is strictly earlier: equal times give false.
        assertTrue(Helper.compareTime("2020-01-01 10:00:00", "2020-01-01 11:00:00"));
        assertFalse(Helper.compareTime("2020-01-01 10:00:00", "2020-01-01 10:00:00"));
        assertFalse(Helper.compareTime("2020-01-02 10:00:00", "2020-01-01 10:00:00"));
        assertTrue(Helper.compareTime("2020-01-01 11:00:00", "2020-01-01 12:30:00"));
        // "1970-01-01 08:00:00" parses to epoch 0, so parsing uses GMT+8. An unparseable string
        // gives null.
        assertEquals(0L, Helper.getDateFromString("1970-01-01 08:00:00").getTime());
        assertNull(Helper.getDateFromString("not a date"));
    }

    @Test
    public void createsTheFileAndItsFoldersAndKeepsAnExistingOne() throws Exception {
        // The missing folders a/b are created. The second call finds the file already there and
        // leaves "kept" in it.
        File file = new File(tmp.getRoot(), "a/b/c.txt");
        assertTrue(Helper.createNewFile(file.getPath()).isFile());
        Files.write(file.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        Helper.createNewFile(file.getPath());
        assertEquals("kept", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void makesTenthSizeAndFullSizeBitmaps() throws Exception {
        File png = tmp.newFile("p.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The PNG is 100 by 80. getLocalBitmap scales it to a tenth, 10 by 8, while
            // getOriginalLocalBitmap keeps the full size.
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap thumb = Helper.getLocalBitmap(png.getPath());
        assertEquals(10, thumb.getWidth());
        assertEquals(8, thumb.getHeight());
        Bitmap full = Helper.getOriginalLocalBitmap(png.getPath());
        assertEquals(100, full.getWidth());
        assertEquals(80, full.getHeight());
        assertNull(Helper.getLocalBitmap(new File(tmp.getRoot(), "missing.png").getPath()));
        // Checks that decoding left no descriptor open on the PNG.
        assertFalse(openFiles().contains(png.getCanonicalPath()));
    }

    /** The files that this process holds open, read from Linux's /proc. */
    private static List<String> openFiles() throws IOException {
        List<String> files = new ArrayList<>();
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    files.add(Files.readSymbolicLink(fd).toString());
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return files;
    }

    @Test
    public void readsFaqLinesJoinedAndNullAsEmpty() throws Exception {
        File faq = tmp.newFile("faq.txt");
        // The lines are joined without a separator, and a null path gives "".
        Files.write(faq.toPath(), "first\nsecond\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("firstsecond", Helper.readContentFromFaq(faq.getPath()));
        assertEquals("", Helper.readContentFromFaq(null));
    }

    @Test
    public void mapsLanguageNamesAndCodesWithEnglishFallback() {
        // Full names and two-letter codes both match regardless of case, and anything unknown
        // falls back to "en".
        assertEquals("zh", Helper.changeLanguage("Chinese"));
        assertEquals("vi", Helper.changeLanguage("VI"));
        assertEquals("tr", Helper.changeLanguage("turkish"));
        assertEquals("en", Helper.changeLanguage("klingon"));
    }
}
