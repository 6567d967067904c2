/*
 * Stand-in for Umeng share (a share service, not served): the share targets the app names. The
 * sharing itself goes through the WeChat open SDK (WxShareUtil).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
