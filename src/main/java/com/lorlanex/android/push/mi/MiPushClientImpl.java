/*
 * Adds the Xiaomi registration id to the base push client as its token before the base class binds
 * the user account or unregisters.
 */
package com.lorlanex.android.push.mi;

import android.content.Context;

import com.edu.push.IPushClient;
import com.lorlanex.android.push.BasePushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.concurrent.ExecutorService;

/**
 * The push client over the Xiaomi channel: the device is known to the push server by its Xiaomi
 * registration id.
 */
public class MiPushClientImpl extends BasePushClient {

    public MiPushClientImpl(String clientTag, String appId, String appKey, String alias,
                            IPushClient.KPUSH_WAY way, ExecutorService executor, String address) {
        // The arguments are passed in a different order: clientTag comes third in the base
        // constructor.
        super(appId, appKey, clientTag, alias, way, executor, address);
    }

    @Override
    public void setUserAccount(Context context, String alias) {
        String regId = MiPushClient.getRegId(context);
        // Without a registration id yet, whatever token was set earlier stays in use.
        if (regId != null) {
            setToken(regId);
        }
        super.setUserAccount(context, alias);
    }

    @Override
    public void unregisterPush(Context context) {
        String regId = MiPushClient.getRegId(context);
        if (regId != null) {
            setToken(regId);
        }
        super.unregisterPush(context);
    }
}
