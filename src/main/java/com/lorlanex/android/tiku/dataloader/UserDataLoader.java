package com.lorlanex.android.tiku.dataloader;

import android.content.Context;

import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.UpgradeWrapper;
import com.lorlanex.android.tiku.net.HttpUtils;
import com.lorlanex.android.tiku.net.download.UpgradeJsonUICallback;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;

import java.lang.reflect.Type;

/**
 * Loads the app's own data from its server: the latest version of the app.
 */
public final class UserDataLoader {

    static final String UPGRADE_URL = "http://tikuapi.qbank.example/mobile/v2/app/upgrade";

    private static final UserDataLoader INSTANCE = new UserDataLoader();

    private UserDataLoader() {
    }

    public static UserDataLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the version check {@code json} (channel, platform, app, version, device); the handler
     * receives the latest version as an {@link UpgradeWrapper.Data}.
     */
    public void requestUpgrade(Context context, IEnvironment env, IBaseLoadHandler handler, final String json) {
        BaseEduRequest request = new BaseEduRequest() {
            @Override
            public String getUrl() {
                return UPGRADE_URL;
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public String getJsonBody() {
                return json;
            }
        };
        request.setEnvironmentTag(env.getEnvironmentTag());
        HttpUtils.getHttpClient().newCall(request.buildRequest()).enqueue(new UpgradeJsonUICallback(context, handler) {
            @Override
            protected Type getType() {
                return UpgradeWrapper.Data.class;
            }
        });
    }
}
