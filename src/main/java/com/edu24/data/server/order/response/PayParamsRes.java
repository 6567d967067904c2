package com.edu24.data.server.order.response;

import com.lorlanex.android.platform.server.BaseRes;

/** Answer with the request to hand to a pay service (its parameters as one string). */
public class PayParamsRes extends BaseRes {
    public String data;
}
