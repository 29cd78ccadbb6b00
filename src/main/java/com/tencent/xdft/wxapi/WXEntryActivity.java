/*
 * Adds nothing to the imported WXEntryActivity; this subclass only places that inherited behavior
 * in this package.
 */
package com.tencent.xdft.wxapi;

public class WXEntryActivity extends com.tencent.imsdk.sns.wxapi.WXEntryActivity {
}
