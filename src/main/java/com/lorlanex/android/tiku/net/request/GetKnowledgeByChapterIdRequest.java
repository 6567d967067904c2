/*
 * Builds a GET request for the knowledge entries of one chapter. On top of the base class
 * parameters it sends the chapter, box and tech identifiers, a fixed org_id, a mode and the token,
 * and it takes the address from the WebUrl singleton.
 */
package com.lorlanex.android.tiku.net.request;

import android.text.TextUtils;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetKnowledgeByChapterIdRequest extends BaseEduRequest {

    private String token;
    private String chapterId;
    private String boxId;
    private String techId;
    private String mode;

    /**
     * Arguments run token, chapterId, boxId, techId. Mode is left unset, so it falls back to the
     * default unless setMode runs before getParams.
     */
    public GetKnowledgeByChapterIdRequest(String token, String chapterId, String boxId, String techId) {
        this.token = token;
        this.chapterId = chapterId;
        this.techId = techId;
        this.boxId = boxId;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("chapter_id", chapterId));
        params.add(new BasicNameValuePair("box_id", boxId));
        params.add(new BasicNameValuePair("tech_id", techId));
        params.add(new BasicNameValuePair("org_id", "1"));
        // A null or empty mode is replaced with "0" and written back to the field, so later calls
        // also send "0".
        if (TextUtils.isEmpty(mode)) mode = "0";
        params.add(new BasicNameValuePair("mode", mode));
        params.add(new BasicNameValuePair("zaltenex_token", token));

        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getKnowledgeByChapterIdUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
