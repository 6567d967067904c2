package com.edu24.data.server.msgcenter;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * Answer of the message-centre calls that return no data, only a status.
 */
public class BaseResponse extends BaseRes {
}
