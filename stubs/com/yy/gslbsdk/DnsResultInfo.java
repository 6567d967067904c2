/* Stand-in for the HTTP-DNS service's answer (see HttpDnsService): the addresses of a host. */
package com.yy.gslbsdk;

public final class DnsResultInfo {

    public final String[] mIps;

    DnsResultInfo(String[] ips) {
        mIps = ips;
    }
}
