/*
 * Stand-in for the billing module's channel list (a billing service, not rebuilt here).
 */
package com.tencent.imsdk.pay.api;

public interface IMPayChannelsInterface {
    String[] setPayChannels();
}
