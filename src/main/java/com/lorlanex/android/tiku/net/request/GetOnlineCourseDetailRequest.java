/*
 * Builds a GET request for one online course item, sending the platform, the token, and an object
 * id and type after the base parameters, with the address taken from WebUrl.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetOnlineCourseDetailRequest extends BaseEduRequest {

    private String token;
    private long objId;
    private int objType;

    /**
     * objId and objType are kept numeric and only become strings inside getParams.
     */
    public GetOnlineCourseDetailRequest(String token, long objId, int objType) {
        this.token = token;
        this.objId = objId;
        this.objType = objType;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("platform", "android"));
        params.add(new BasicNameValuePair("zaltenex_token", token));
        // String.valueOf renders the numbers in decimal, so an objId of 42 and an objType of 3 go
        // out as "42" and "3".
        params.add(new BasicNameValuePair("obj_id", String.valueOf(objId)));
        params.add(new BasicNameValuePair("obj_type", String.valueOf(objType)));

        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getOnlineCourseDetailUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
