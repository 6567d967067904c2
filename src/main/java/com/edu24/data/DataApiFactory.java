/*
 * Gives one shared factory that builds each server API on the first call of its getter and returns
 * that same object afterwards. Each getter keeps its API in its own field, and the getters lock on
 * the factory instance. The sales host is used twice, once by the server API and once by the order
 * API.
 */
package com.edu24.data;

import com.edu24.data.server.IServerApi;
import com.edu24.data.server.impl.IOtherjApi;
import com.edu24.data.server.liveinfo.ILiveInfoApi;
import com.edu24.data.server.msgcenter.IMsgCenterApi;
import com.edu24.data.server.order.IOrderApi;
import com.edu24.data.server.wechatsale.IWechatSaleApi;
import com.lorlanex.android.tiku.data.ApiFactory;

/**
 * Entry to the maker's server APIs. Each API is built once, on first use, over the app's common
 * client ({@link ApiFactory#newRetrofitCreate}), so the common request parameters and the host
 * setting apply to these hosts too.
 */
public class DataApiFactory {

    static final String SERVER_API_URL = "https://eduapi.example/";
    static final String MSG_CENTER_API_URL = "https://msgapi.example/";
    static final String OTHER_J_API_URL = "https://otherjapi.example/";
    static final String LIVE_INFO_API_URL = "https://liveapi.example/";
    static final String WECHAT_SALE_API_URL = "https://wechatsale.example/";

    /**
     * The field is volatile so that a thread reading it without the lock never sees a half-built
     * factory.
     */
    private static volatile DataApiFactory sInstance;

    private IServerApi serverApi;
    private IMsgCenterApi msgCenterApi;
    private IOtherjApi otherjApi;
    private ILiveInfoApi liveInfoApi;
    private IWechatSaleApi wechatSaleApi;
    private IOrderApi orderApi;

    public static DataApiFactory getInstance() {
        // The first check skips the lock once the factory exists. The second check, inside the
        // lock, stops two threads that both saw null from each building a factory.
        if (sInstance == null) {
            synchronized (DataApiFactory.class) {
                if (sInstance == null) {
                    sInstance = new DataApiFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Without synchronized, two threads calling at once could both see null and each build an API,
     * and one caller would keep the object the other overwrote.
     */
    public synchronized IServerApi getServerApi() {
        if (serverApi == null) {
            serverApi = ApiFactory.newRetrofitCreate(SERVER_API_URL, IServerApi.class);
        }
        return serverApi;
    }

    public synchronized IMsgCenterApi getMsgCenterApi() {
        if (msgCenterApi == null) {
            msgCenterApi = ApiFactory.newRetrofitCreate(MSG_CENTER_API_URL, IMsgCenterApi.class);
        }
        return msgCenterApi;
    }

    public synchronized IOtherjApi getOtherjApi() {
        if (otherjApi == null) {
            otherjApi = ApiFactory.newRetrofitCreate(OTHER_J_API_URL, IOtherjApi.class);
        }
        return otherjApi;
    }

    public synchronized ILiveInfoApi getLiveInfoApi() {
        if (liveInfoApi == null) {
            liveInfoApi = ApiFactory.newRetrofitCreate(LIVE_INFO_API_URL, ILiveInfoApi.class);
        }
        return liveInfoApi;
    }

    public synchronized IWechatSaleApi getWechatSaleApi() {
        if (wechatSaleApi == null) {
            wechatSaleApi = ApiFactory.newRetrofitCreate(WECHAT_SALE_API_URL, IWechatSaleApi.class);
        }
        return wechatSaleApi;
    }

    /** The order calls, on the sales server's host. */
    public synchronized IOrderApi getOrderApi() {
        // This shares the host of getServerApi but is a separate object in its own field, because
        // each field holds only one interface type.
        if (orderApi == null) {
            orderApi = ApiFactory.newRetrofitCreate(SERVER_API_URL, IOrderApi.class);
        }
        return orderApi;
    }
}
