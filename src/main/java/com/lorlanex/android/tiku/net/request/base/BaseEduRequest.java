package com.lorlanex.android.tiku.net.request.base;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request to the question-bank servers: its URL, its method ("GET" or "POST") and its
 * parameters (the common ones from {@link #getParams()} plus the request's own). GET sends the
 * parameters in the query, POST as a form body; a POST with a JSON body ({@link #getJsonBody()})
 * sends the parameters in the query and the JSON as its body. The request carries the tag of the place that
 * made it, so that place can cancel it when it closes.
 */
public abstract class BaseEduRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String environmentTag;

    public abstract String getUrl();

    public abstract String getMethod();

    /**
     * The parameters to send: a new mutable list holding the common parameters (the platform and
     * the time of the request); subclasses add theirs to it.
     */
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("_os", "1"));
        params.add(new BasicNameValuePair("_t", String.valueOf(System.currentTimeMillis())));
        return params;
    }

    /** The JSON body of a POST, or null to post the parameters as a form. */
    public String getJsonBody() {
        return null;
    }

    /** Tags the request with the tag of the place that makes it; returns this request. */
    public BaseEduRequest setEnvironmentTag(String tag) {
        this.environmentTag = tag;
        return this;
    }

    public String getEnvironmentTag() {
        return environmentTag;
    }

    /** The OkHttp request for this request (parameters with a null value are left out). */
    public Request buildRequest() {
        HttpUrl url = HttpUrl.parse(getUrl());
        if (url == null) {
            throw new IllegalArgumentException("not an http(s) address: " + getUrl());
        }
        List<BasicNameValuePair> params = getParams();
        Request.Builder builder = new Request.Builder().tag(environmentTag);
        String json = getJsonBody();
        if ("POST".equalsIgnoreCase(getMethod()) && json != null) {
            builder.url(withQuery(url, params)).post(RequestBody.create(JSON, json));
        } else if ("POST".equalsIgnoreCase(getMethod())) {
            FormBody.Builder body = new FormBody.Builder();
            if (params != null) {
                for (BasicNameValuePair pair : params) {
                    if (pair.getValue() != null) {
                        body.add(pair.getName(), pair.getValue());
                    }
                }
            }
            builder.url(url).post(body.build());
        } else {
            builder.url(withQuery(url, params)).get();
        }
        return builder.build();
    }

    private static HttpUrl withQuery(HttpUrl url, List<BasicNameValuePair> params) {
        HttpUrl.Builder query = url.newBuilder();
        if (params != null) {
            for (BasicNameValuePair pair : params) {
                if (pair.getValue() != null) {
                    query.addQueryParameter(pair.getName(), pair.getValue());
                }
            }
        }
        return query.build();
    }
}
