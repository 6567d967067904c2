package com.lorlanex.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;

/**
 * Sharing to WeChat and opening WeChat mini programs through the WeChat open SDK. Each call
 * returns whether the request was handed to WeChat (false when WeChat is not installed).
 */
public final class WxShareUtil {

    /** WeChat rejects thumbnails above 128 KB. */
    private static final int MAX_THUMB_BYTES = 128 * 1024;

    private WxShareUtil() {
    }

    private static IWXAPI api(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        return api;
    }

    /** Opens the release version of mini program {@code userName} (its original id) at {@code path}. */
    public static boolean openMiniProgram(Context context, String appId, String userName, String path) {
        IWXAPI api = api(context, appId);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return api.sendReq(req);
    }

    /** Shares a mini-program card (title, page path, cover image) to a WeChat chat. */
    public static boolean shareMiniProgram(Context context, String appId, String title, String path,
                                           String userName, Bitmap cover, boolean withShareTicket) {
        IWXAPI api = api(context, appId);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.webpageUrl = "";
        object.userName = userName;
        object.path = path;
        object.withShareTicket = withShareTicket;
        object.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.thumbData = toThumbData(cover);
        return send(api, message, SendMessageToWX.Req.WXSceneSession, "miniProgram");
    }

    /**
     * Shares a web page to a WeChat chat ({@code toChat} true) or to Moments (false). The thumbnail
     * is {@code thumb}; {@code thumbUrl} is only used by WeChat when no bitmap is given.
     */
    public static boolean shareToWechat(Activity activity, String title, String desc, String url,
                                        String thumbUrl, Bitmap thumb, boolean toChat) {
        String appId = readAppId(activity);
        IWXAPI api = api(activity, appId);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.description = desc;
        message.thumbData = toThumbData(thumb);
        return send(api, message,
                toChat ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, "webpage");
    }

    /** Shares {@code content} as text (with the image's address) to a WeChat chat or to Moments. */
    public static boolean shareToMedia(Activity activity, SHARE_MEDIA media, String content, String imageUrl) {
        IWXAPI api = api(activity, readAppId(activity));
        if (!api.isWXAppInstalled()) {
            return false;
        }
        String text = imageUrl == null ? content : content + "\n" + imageUrl;
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.description = text;
        return send(api, message, scene(media), "text");
    }

    /** Shares a picture to a WeChat chat or to Moments. */
    public static boolean shareImageToMedia(Activity activity, Bitmap image, SHARE_MEDIA media) {
        IWXAPI api = api(activity, readAppId(activity));
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(image));
        message.thumbData = toThumbData(Bitmap.createScaledBitmap(image, 150,
                Math.max(1, 150 * image.getHeight() / Math.max(1, image.getWidth())), true));
        return send(api, message, scene(media), "img");
    }

    private static int scene(SHARE_MEDIA media) {
        return media == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
    }

    /** The WeChat app id from the manifest meta-data "WX_APP_ID", or null. */
    private static String readAppId(Context context) {
        try {
            android.content.pm.ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("WX_APP_ID");
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean send(IWXAPI api, WXMediaMessage message, int scene, String kind) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }

    /** JPEG bytes of {@code bitmap}, lowering the quality until it fits WeChat's limit. */
    private static byte[] toThumbData(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int quality = 90;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 15;
        } while (bytes.length > MAX_THUMB_BYTES && quality > 10);
        return bytes;
    }
}
