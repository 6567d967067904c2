/*
 * Posts an error report on one question: the constructor keeps six strings unchanged, and
 * getParams appends them under the server's keys after the base parameters, while getUrl and
 * getMethod supply the endpoint and POST.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * Reports an error in a question: the kinds of error ticked ({@code options}, as the screen
 * lists them) and the user's note, with where the question was met ({@code source},
 * {@code sourceId}).
 */
public class CommitQuestionBugRequest extends BaseEduRequest {

    private final String token;
    private final String questionId;
    private final String source;
    private final String sourceId;
    /**
     * Passed through as one string, so the caller must join several ticked kinds into it before
     * building the request.
     */
    private final String options;
    /**
     * Not checked for null or empty here; it is added like every other value.
     */
    private final String note;

    public CommitQuestionBugRequest(String token, String questionId, String source, String sourceId,
                                    String options, String note) {
        this.token = token;
        this.questionId = questionId;
        this.source = source;
        this.sourceId = sourceId;
        this.options = options;
        this.note = note;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("question_id", questionId));
        params.add(new BasicNameValuePair("source", source));
        params.add(new BasicNameValuePair("source_id", sourceId));
        params.add(new BasicNameValuePair("options", options));
        params.add(new BasicNameValuePair("note", note));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCommitQuestionBugUrl();
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
