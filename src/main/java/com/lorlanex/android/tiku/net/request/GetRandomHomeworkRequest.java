/*
 * Fetches a random exercise with a GET: the token and then the box, material and question count,
 * written as decimal text, are appended after the base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * A random exercise of {@code qNum} questions drawn from a question box (or from one material of it, {@code techId}).
 */
public class GetRandomHomeworkRequest extends BaseEduRequest {

    private final String token;
    private final long boxId;
    /**
     * Always sent; this class does not leave it out when no single material is meant.
     */
    private final long techId;
    /**
     * Sent under "num", as in GetChapterHomeworkRequest, so 10 becomes "10".
     */
    private final int qNum;

    public GetRandomHomeworkRequest(String token, long boxId, long techId, int qNum) {
        this.token = token;
        this.boxId = boxId;
        this.techId = techId;
        this.qNum = qNum;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", String.valueOf(boxId)));
        params.add(new BasicNameValuePair("tech_id", String.valueOf(techId)));
        params.add(new BasicNameValuePair("num", String.valueOf(qNum)));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getRandomHomeworkUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
