/*
 * Builds a GET request to a fixed payment address from a caller-supplied map, sending its token,
 * orderCode and chId values.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class GetPayRequest extends BaseEduRequest {

    /**
     * The field is protected, so subclasses can read the caller's map. Keys token, orderCode and
     * chId are read from it.
     */
    protected Map<String, String> params;

    public GetPayRequest(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // The list starts empty rather than from super.getParams(), so no base class parameters
        // are sent with this request.
        List<BasicNameValuePair> basicNameValuePairs = new ArrayList<>();

        basicNameValuePairs.add(new BasicNameValuePair("zaltenex_token", params.get("token")));
        basicNameValuePairs.add(new BasicNameValuePair("orderCode", params.get("orderCode")));
        basicNameValuePairs.add(new BasicNameValuePair("chId", params.get("chId")));

        return basicNameValuePairs;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        return "http://mapp.qbank.example/qbox/android/cart/thirdPay";
    }

}
