/*
 * Stores two values in the app's private preferences file: the gateway address list, kept as one
 * comma-joined string, and a device id that is a random UUID made on first request and reused
 * after that. init must run before any other method, because prefs stays null until then.
 */
package com.yy.platform.baseservice.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * What the service SDK keeps between runs: the gateway addresses it last reached and the device's
 * id (made once).
 */
public enum DnsStore {
    INSTANCE;

    private static final String IPS = "ips";
    private static final String HDID = "hdid";

    private SharedPreferences prefs;

    public void init(Context context, long uid) {
        prefs = context.getSharedPreferences("yyservicesdk_dns", Context.MODE_PRIVATE);
    }

    public int flush(String[] ipList) {
        prefs.edit().putString(IPS, ipList == null ? "" : String.join(",", ipList)).apply();
        return 0;
    }

    public String[] load() {
        String ips = prefs.getString(IPS, "");
        // An empty stored string, whether never written or flushed from a null or empty list,
        // gives an empty array instead of an array holding one empty string.
        return ips.isEmpty() ? new String[0] : ips.split(",");
    }

    public synchronized String getHdid() {
        String hdid = prefs.getString(HDID, null);
        // Synchronized, so two first calls racing each other can't each make and store a different
        // id.
        if (hdid == null) {
            hdid = UUID.randomUUID().toString();
            prefs.edit().putString(HDID, hdid).apply();
        }
        return hdid;
    }
}
