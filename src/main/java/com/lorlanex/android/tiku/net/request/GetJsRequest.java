/*
 * Describes a GET request whose address is exactly the string passed to the constructor, with no
 * parameters added here.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

public class GetJsRequest extends BaseEduRequest {

    private String url;

    public GetJsRequest(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
