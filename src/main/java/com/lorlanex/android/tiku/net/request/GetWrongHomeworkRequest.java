package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * An exercise of {@code qNum} questions of type {@code qType} (-1 any) the user got wrong in a question box (or one material of it,
 * {@code techId}, or one chapter-tree node of it, {@code objId} / {@code objType}).
 */
public class GetWrongHomeworkRequest extends BaseEduRequest {

    private final String token;
    private final long boxId;
    private final long techId;
    private final int objId;
    private final int objType;
    private final int qNum;
    private final int qType;

    public GetWrongHomeworkRequest(String token, long boxId, long techId, int objId, int objType, int qNum, int qType) {
        this.token = token;
        this.boxId = boxId;
        this.techId = techId;
        this.objId = objId;
        this.objType = objType;
        this.qNum = qNum;
        this.qType = qType;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", String.valueOf(boxId)));
        params.add(new BasicNameValuePair("tech_id", String.valueOf(techId)));
        params.add(new BasicNameValuePair("obj_id", String.valueOf(objId)));
        params.add(new BasicNameValuePair("obj_type", String.valueOf(objType)));
        params.add(new BasicNameValuePair("num", String.valueOf(qNum)));
        params.add(new BasicNameValuePair("q_type", String.valueOf(qType)));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getWrongHomeworkUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
