/*
 * Builds the POST that sets the read flag on one comment reply. BaseEduRequest.buildRequest calls
 * getParams, getUrl and getMethod, and because getJsonBody stays null, every parameter goes out as
 * a form field.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * Sets the read state of the seller's reply to one of the user's comments.
 */
public class MarkCommentReadRequest extends BaseEduRequest {

    private final String token;
    private final String id;
    /**
     * Sent as its decimal text, so 1 becomes "1"; nothing here limits it to 0 or 1.
     */
    private final int isRead;

    public MarkCommentReadRequest(String token, String id, int isRead) {
        this.token = token;
        this.id = id;
        this.isRead = isRead;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        // A null id is dropped from the form by buildRequest rather than sent empty.
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("is_read", String.valueOf(isRead)));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getMarkCommentReadUrl();
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
