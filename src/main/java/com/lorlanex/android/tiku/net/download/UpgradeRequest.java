/*
 * Describes a GET request to whatever URL it is given.
 */
package com.lorlanex.android.tiku.net.download;

import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

public class UpgradeRequest extends BaseEduRequest {
	private String url;

    public UpgradeRequest(String url){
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
