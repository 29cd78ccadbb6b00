/*
 * Stand-in for the WeChat SDK's request (a sign-in service's client, not served by any registry
 * here).
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
