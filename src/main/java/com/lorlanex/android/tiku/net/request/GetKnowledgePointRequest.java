/*
 * Builds a GET request to a fixed address that fetches the knowledge points of a chapter,
 * appending the token and the box, tech and chapter identifiers to the base class parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 根据章节号获取知识点
 */
public class GetKnowledgePointRequest extends BaseEduRequest {

    private String token;
    private String boxId;
    private String chapterId;
    private String techId;

    /**
     * Arguments are positional strings in the order token, boxId, techId, chapterId. Swapping two
     * still compiles and sends the wrong ids.
     */
    public GetKnowledgePointRequest(String token, String boxId, String techId, String chapterId) {
        this.token = token;
        this.boxId = boxId;
        this.chapterId = chapterId;
        this.techId = techId;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        // The base parameters come first, and these four are appended after them in this order.
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", boxId));
        params.add(new BasicNameValuePair("tech_id", techId));
        params.add(new BasicNameValuePair("chapter_id", chapterId));

        return params;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        return "http://tikuapi.qbank.example/qbox_api/v1/pratice/get_knowledge_by_chapter_id";
    }

}
