package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * The report of a handed-in exercise ({@code homework_id}): the exercise with its questions and the
 * user's answer sheet ({@code user_homework_id}) as the server marked it.
 */
public class GetHomeworkReportRequest extends BaseEduRequest {

    private final String token;
    private final String homeworkId;
    private final String userHomeworkId;

    public GetHomeworkReportRequest(String token, String homeworkId, String userHomeworkId) {
        this.token = token;
        this.homeworkId = homeworkId;
        this.userHomeworkId = userHomeworkId;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("user_homework_id", userHomeworkId));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getHomeworkReportUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
