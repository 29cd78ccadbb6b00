package com.tencent.midas.oversea.network.http;

/** An answer from the pay server; {@code httpClient} is the request it answers. */
public class APBaseHttpAns {
    /**
     * Untyped, so an answer can point back to any kind of request.
     */
    public Object httpClient;
}
