/*
 * Tests APGWRestore over an IabHelper whose static fields set the setup and query response codes
 * and whose owned map holds the purchases returned. Each call posts its callback to the main
 * looper, so each helper idles the looper before reading the value captured in an array or list.
 * Report rows are counted in setUp, so newRows() shows only the rows written by the current test.
 * The tests follow the order init, getPurchaseList, postProvide, because postProvide refuses any
 * SKU until a purchase list has been fetched.
 */
package com.tencent.midas.oversea.business.payhub.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.tencent.midas.oversea.comm.APDataReportManager;
import com.tencent.midas.oversea.data.channel.APPayReceipt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APGWRestoreTest {
    private static final String PROMO = "{\"productId\":\"gem1\"}";
    private static final String BOUGHT = "{\"orderId\":\"GPA.1\",\"productId\":\"gem2\",\"developerPayload\":\"p\"}";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private APGWRestore restore;
    /**
     * Number of report rows before the test, used as the start index of newRows().
     */
    private int rows;

    @Before
    public void setUp() {
        IabHelper.owned.clear();
        IabHelper.setupResponse = IabHelper.BILLING_RESPONSE_RESULT_OK;
        IabHelper.queryResponse = IabHelper.BILLING_RESPONSE_RESULT_OK;
        restore = new APGWRestore();
        rows = APDataReportManager.getInstance().getRows().size();
    }

    private List<String> newRows() {
        List<String> all = APDataReportManager.getInstance().getRows();
        return all.subList(rows, all.size());
    }

    private int init() {
        // 99 is a sentinel, so a callback that never ran can be told apart from the real 0 or -1
        // codes.
        int[] code = {99};
        restore.init(ctx, c -> code[0] = c);
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }

    private List<APPayReceipt> purchases() {
        List<List<APPayReceipt>> got = new ArrayList<>();
        restore.getPurchaseList(ctx, got::add);
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) throws if the callback had not run once the looper was idle.
        return got.get(0);
    }

    private Object[] provide(List<String> skus) {
        Object[] got = new Object[2];
        restore.postProvide(skus, (code, info) -> { got[0] = code; got[1] = info; });
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    private static void own(String json) throws Exception {
        // Purchases are keyed by productId; the signature is "sig-" plus the JSON length, so each
        // fixture's signature is predictable.
        IabHelper.owned.put(new JSONObject(json).getString("productId"), new Purchase(json, "sig-" + json.length()));
    }

    @Test
    public void initReportsSetupAndListsTheFirstPurchaseAsAReceipt() throws Exception {
        own(BOUGHT);
        assertEquals(0, init());
        List<APPayReceipt> receipts = purchases();
        assertEquals(1, receipts.size());
        // The receipt is the purchase JSON encoded in Base64.
        assertEquals(BOUGHT, new String(Base64.decode(receipts.get(0).receipt, Base64.DEFAULT)));
        assertEquals("sig-" + BOUGHT.length(), receipts.get(0).receipt_sig);
        assertEquals("gem2", receipts.get(0).sku);
        List<String> reported = newRows();
        // Rows are pipe-separated; the init end row starts its detail with result 0, and the query
        // end row at index 3 reports 0_1_0.
        assertEquals("sdk.oversea.gw.restore.init.start|-1|||", reported.get(0));
        assertTrue(reported.get(1).startsWith("sdk.oversea.gw.restore.init.end|-1|||0_"));
        assertTrue(reported.get(3).startsWith("sdk.oversea.gw.restore.query.end|-1|||0_1_0_"));
    }

    @Test
    public void purchaseListIsNullWithoutHelperSetupQueryOrPurchase() {
        // Before init there is no helper, so the list is null.
        assertNull(purchases());
        IabHelper.setupResponse = IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        assertEquals(-1, init());
        // The init end row ends with |3, the code for billing unavailable.
        assertTrue(newRows().get(1).endsWith("|3"));
        assertNull(purchases());
        IabHelper.setupResponse = IabHelper.BILLING_RESPONSE_RESULT_OK;
        init();
        // A failing query, response 6, also gives null.
        IabHelper.queryResponse = 6;
        assertNull(purchases());
        IabHelper.queryResponse = IabHelper.BILLING_RESPONSE_RESULT_OK;
        // A successful query with nothing owned (owned was cleared in setUp) still gives null
        // rather than an empty list.
        assertNull(purchases());
    }

    @Test
    public void postProvideRefusesThenConsumesAndMarksPromos() throws Exception {
        init();
        // Refused because no purchase list has been fetched yet.
        assertEquals(-1, provide(Collections.singletonList("gem1"))[0]);
        own(PROMO);
        own(BOUGHT);
        purchases();
        // An empty list, or a SKU not owned, is refused with -1.
        assertEquals(-1, provide(Collections.<String>emptyList())[0]);
        assertEquals(-1, provide(Collections.singletonList("other"))[0]);

        // In a mixed list, gem1 is provided and the unknown "other" is ignored.
        Object[] promo = provide(Arrays.asList("gem1", "other"));
        assertEquals(0, promo[0]);
        JSONObject info = new JSONObject((String) promo[1]);
        assertEquals("gwallet", info.getString("paychannelid"));
        assertEquals("gem1", info.getJSONArray("products").getJSONObject(0).getString("productid"));
        // PROMO has no orderId and is reported with ispromo "1".
        assertEquals("1", info.getJSONArray("products").getJSONObject(0).getString("ispromo"));
        // Providing consumes the purchase, which removes it from owned.
        assertFalse(IabHelper.owned.containsKey("gem1"));
        // gem2, which has an orderId, returns 1, and its consume end row names order GPA.1 with
        // true.
        assertEquals(1, provide(Collections.singletonList("gem2"))[0]);
        assertTrue(newRows().contains("sdk.oversea.gw.restore.consume.end|-1|||GPA.1|true|"));
    }

    @Test
    public void disposeReleasesOnlyASetUpHelper() throws Exception {
        java.lang.reflect.Field helper = APGWRestore.class.getDeclaredField("mHelper");
        helper.setAccessible(true);
        IabHelper.setupResponse = IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        init();
        restore.dispose();
        // When setup failed, dispose leaves mHelper in place.
        assertFalse(helper.get(restore) == null);

        own(BOUGHT);
        IabHelper.setupResponse = IabHelper.BILLING_RESPONSE_RESULT_OK;
        init();
        IabHelper set = (IabHelper) helper.get(restore);
        restore.dispose();
        // After a successful setup, dispose marks the helper disposed, and later purchase lists
        // are null.
        assertTrue(set.mDisposed);
        assertNull(purchases());
    }
}
