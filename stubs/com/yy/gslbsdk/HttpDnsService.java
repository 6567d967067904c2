/*
 * Stand-in for the HTTP-DNS service (its server is not rebuilt): it asks no server, so it knows no
 * address for any host.
 */
package com.yy.gslbsdk;

import android.content.Context;

import java.util.concurrent.Executor;

public final class HttpDnsService {

    private static HttpDnsService instance;

    private HttpDnsService() {
    }

    public static synchronized HttpDnsService getInstance() {
        return instance;
    }

    public static synchronized HttpDnsService create(Context context, String appId, Executor executor,
                                                     String deviceId, String region) {
        if (instance == null) {
            instance = new HttpDnsService();
        }
        return instance;
    }

    public DnsResultInfo getIpsByHost(String host) {
        return new DnsResultInfo(new String[0]);
    }
}
