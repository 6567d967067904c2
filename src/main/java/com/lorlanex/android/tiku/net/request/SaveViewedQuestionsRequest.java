/*
 * Builds the POST that records the questions viewed under one chapter-tree node. The token, box,
 * material, node and id list follow the common platform and time fields. getJsonBody is not
 * overridden, so buildRequest sends them all as a form body.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * Records the questions the user went through in browse mode (answers shown) of a chapter-tree
 * node ({@code objId} of type {@code objType}): comma-separated ids.
 */
public class SaveViewedQuestionsRequest extends BaseEduRequest {

    private final String token;
    private final long boxId;
    private final long techId;
    private final int objId;
    private final int objType;
    /**
     * Sent exactly as given. This class neither joins nor checks the ids, so "3,8,21" reaches the
     * form unchanged. A null value is left out of the form.
     */
    private final String questionIds;

    public SaveViewedQuestionsRequest(String token, long boxId, long techId, int objId, int objType,
                                      String questionIds) {
        this.token = token;
        this.boxId = boxId;
        this.techId = techId;
        this.objId = objId;
        this.objType = objType;
        this.questionIds = questionIds;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // super.getParams returns a fresh list holding the common fields with the current time.
        // Each call therefore stamps a new time, and adding to the list touches no shared state.
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", String.valueOf(boxId)));
        params.add(new BasicNameValuePair("tech_id", String.valueOf(techId)));
        params.add(new BasicNameValuePair("obj_id", String.valueOf(objId)));
        params.add(new BasicNameValuePair("obj_type", String.valueOf(objType)));
        params.add(new BasicNameValuePair("question_ids", questionIds));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getSaveViewedQuestionsUrl();
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
