package com.tencent.midas.oversea.network.modle;

import com.tencent.midas.oversea.network.http.APBaseHttpAns;

/** The pay server's answer to an {@link APOverSeaInitReq}. */
public class APOverSeaInitAns extends APBaseHttpAns {
}
