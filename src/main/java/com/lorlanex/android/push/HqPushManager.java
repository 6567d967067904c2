/*
 * Process-wide singleton that reads push settings from the application's manifest meta-data and
 * registers the MiPush channel. It routes the edu push SDK's trace output into HqPushLog and later
 * builds the IPushClient from the stored settings. init must run before createPushClient, because
 * that method passes the tag, app id, key, executor and server URL that init stored. The class
 * also holds a message handle listener for other code to set and fetch.
 */
package com.lorlanex.android.push;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.edu.common.ILogger;
import com.edu.common.Trace;
import com.lorlanex.android.push.mi.MiPushClientImpl;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.concurrent.ExecutorService;

/**
 * 只能帮助使用一种唯一的推流方式
 */
public class HqPushManager {

    private String clientTag;
    private String appId;
    private String appKey;
    private String pushUrl;
    private ExecutorService executor;
    private IPushClient pushClient;

    /**
     * Only stored and returned here; nothing in this class calls it.
     */
    private IPushMessageHandleListener messageHandleListener;

    private static HqPushManager instance;

    private HqPushManager() {

    }

    /**
     * The lock is taken only while no instance exists, and the second null check stops two threads
     * that both passed the first check from each creating one.
     */
    public static HqPushManager getInstance() {
        if (instance == null) {
            synchronized (HqPushManager.class) {
                if (instance == null) {
                    instance = new HqPushManager();
                }
            }
        }
        return instance;
    }

    public void setMessageHandleListener(IPushMessageHandleListener messageHandleListener) {
        this.messageHandleListener = messageHandleListener;
    }

    public IPushClient getPushClient() {
        return pushClient;
    }

    public IPushMessageHandleListener getMessageHandleListener() {
        return messageHandleListener;
    }

    /**
     * An early return for a missing or malformed id or key skips the Trace setup and leaves
     * executor as it was, null on the first call. A client created afterwards then gets that
     * executor, and its queued operations do nothing.
     */
    public void init(Application application, String appId, String appKey, String clientTag, ExecutorService executor) {
        this.clientTag = clientTag;
        try {
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            // 先获取推流服务器地址
            pushUrl = metaData.getString("push.url");
            if (TextUtils.isEmpty(pushUrl)) {
                HqPushLog.logMessage("push.url not config!");
            } else {
                HqPushLog.logMessage("push.url: " + pushUrl);
            }
            this.appId = appId;
            this.appKey = appKey;
            // isHwPushEnabled always returns false, so only the MiPush branch below runs.
            if (isHwPushEnabled()) {
                // 获取 hw app id
                String hwAppId = metaData.getString("com.huawei.hms.client.appid");
                if (TextUtils.isEmpty(hwAppId)) {
                    HqPushLog.logError("config appid first!", new Exception("hw appid not found"));
                    return;
                }
                registerHwPush(application);
            } else {
                // 获取 mi app id
                String miPushAppId = metaData.getString("mi.push.appid");
                if (TextUtils.isEmpty(miPushAppId)) {
                    HqPushLog.logError("config appid first!", new Exception("mi appid not found"));
                    return;
                }
                // The value must contain exactly one '=' followed by non-empty text, and the part
                // after it is used; for example, "id=2882" yields "2882", while "id=" or "a=b=c"
                // fails the length check.
                String[] tmpArr = miPushAppId.split("=");
                if (tmpArr.length != 2) {
                    HqPushLog.logError("config appid first!", new Exception("mi appid not found"));
                    return;
                }
                miPushAppId = tmpArr[1];
                // 获取 mi app key
                String miPushAppKey = metaData.getString("mi.push.appkey");
                if (TextUtils.isEmpty(miPushAppKey)) {
                    HqPushLog.logError("config appkey first!", new Exception("mi appkey not found"));
                    return;
                }
                tmpArr = miPushAppKey.split("=");
                if (tmpArr.length != 2) {
                    HqPushLog.logError("config appkey first!", new Exception("mi appkey not found"));
                    return;
                }
                miPushAppKey = tmpArr[1];
                // register mipush
                registerMiPush(application, miPushAppId, miPushAppKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only logs; execution falls through to the Trace and executor setup below.
            HqPushLog.logError("package not not found", e);
        }

        // Replaces the static Trace logger so the edu push SDK's output goes through HqPushLog
        // with its level shown in brackets.
        Trace.logger = new ILogger() {
            @Override
            public void print(int level, String msg) {
                HqPushLog.logMessage("[pushsdk][" + level + "]: " + msg);
            }
        };
        // 开启push日志
        Trace.setLevel(2);

        this.executor = executor;
    }

    private void registerMiPush(Context appContext, String miPushAppId, String miPushAppKey) {
        HqPushLog.logMessage("register mi push");
        // The logger is installed before registerPush so the registration's own output reaches
        // HqPushLog; tags are discarded.
        Logger.setLogger(appContext, new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String msg) {
                HqPushLog.logMessage(msg);
            }

            @Override
            public void log(String msg, Throwable e) {
                HqPushLog.logError(msg, e);
            }
        });
        MiPushClient.registerPush(appContext, miPushAppId, miPushAppKey);
    }

    private void registerHwPush(Application application) {
        HqPushLog.logMessage("register hw push");
        // ignore
    }

    /**
     * Only KPUSH_WAY_MIPUSH builds a client; any other way leaves the previous pushClient, or
     * null, in place. The tag, ids, executor and URL come from the last init call.
     */
    public void createPushClient(com.edu.push.IPushClient.KPUSH_WAY way, String alias) {
        HqPushLog.logMessage("create push client.");
        if (way == com.edu.push.IPushClient.KPUSH_WAY.KPUSH_WAY_MIPUSH) {
            pushClient = new MiPushClientImpl(this.clientTag, this.appId, this.appKey, alias, way,
                    this.executor, pushUrl);
        }
    }

    private static boolean isHwPushEnabled() {
        return false;
    }

}
