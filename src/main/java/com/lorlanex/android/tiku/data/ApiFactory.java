/*
 * Builds and caches Retrofit service proxies whose OkHttp clients share one request pipeline.
 * setDebug, setUserAgent and initServerApi write static settings that newRetrofitCreate reads. The
 * debug flag is read once, when a client is built. The app key, version and user agent are read
 * inside the interceptor on every request, so changing them later affects clients that already
 * exist. Each getter on the single instance creates its service on the first call and returns the
 * cached proxy after that. initServerApi has to run before requests go out, or the common query
 * parameters carry whatever the static fields hold at that moment.
 */
package com.lorlanex.android.tiku.data;

import android.text.TextUtils;

import com.zaltenex.android.hqdns.OkHttpHelper;
import com.lorlanex.android.tiku.data.home.reponse.IHomeApi;
import com.yy.android.educommon.log.YLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {
    private static ApiFactory sDataApiFactory;

    /**
     * Holds the appKey argument given to initServerApi, not its appId, and is sent as the _appid
     * query parameter.
     */
    private static String sAppId;
    /**
     * Set by initServerApi and sent as the _v query parameter on every request.
     */
    private static String sAppVersion;
    /**
     * An empty value means no User-Agent header is set, so the request keeps whatever it already
     * had.
     */
    private static String sUserAgent = "";

    public static ApiFactory getInstance() {
        if (sDataApiFactory == null) {
            synchronized (ApiFactory.class) {
                if (sDataApiFactory == null) {
                    sDataApiFactory = new ApiFactory();
                }
            }
        }
        return sDataApiFactory;
    }

    /**
     * Each call builds a new client and a new Retrofit instance, which is why the getters below
     * keep the result. Clients get 30-second connect and read timeouts and two interceptors.
     * Response bodies go through Gson, and service methods may return RxJava types through the
     * call adapter.
     */
    public static <T> T newRetrofitCreate(String baseUrl, Class<T> service) {
        // Debug mode starts from a fresh default client; otherwise it starts from the OkHttpHelper
        // client. Because the flag is read only here, calling setDebug after a service is cached
        // leaves that service's client unchanged.
        OkHttpClient client = sDebug ? new OkHttpClient() : OkHttpHelper.getClient();
        client = client
                .newBuilder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        YLog.info(this, message);
                    }
                })
                        .setLevel(sDebug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                // Adds the common query parameters and the user agent to every request.
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originRequest = chain.request();
                        // Appends to any query the request already has, because addQueryParameter
                        // adds and never replaces. For example, a service call that already passes
                        // _v=2 ends up with two _v parameters.
                        HttpUrl newUrl = originRequest
                                .url()
                                .newBuilder()
                                .addQueryParameter("_os", "1")
                                .addQueryParameter("_appid", sAppId)
                                .addQueryParameter("org_id", "2")
                                .addQueryParameter("pschId", "14")
                                .addQueryParameter("schId", "2")
                                .addQueryParameter("_v", sAppVersion)
                                .build();

                        Request.Builder newRequestBuilder = originRequest
                                .newBuilder();
                        // header() replaces any User-Agent the request already had, but only when
                        // a non-empty value has been configured.
                        if (!TextUtils.isEmpty(sUserAgent)) {
                            newRequestBuilder.header("User-Agent", sUserAgent);
                        }
                        Request newRequest = newRequestBuilder
                                .url(newUrl)
                                .build();

                        return chain.proceed(newRequest);
                    }
                })
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * Read only when newRetrofitCreate builds a client. The default of false uses the helper
     * client with logging off.
     */
    public static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    private ITikuApi mTikuApi;

    public ITikuApi getTikuApi() {
        if (mTikuApi == null) {
            mTikuApi = newRetrofitCreate("https://tikuapi.example/", ITikuApi.class);
        }
        return mTikuApi;
    }


    private JApi mJApi;

    public JApi getJApi() {
        if (mJApi == null) {
            mJApi = newRetrofitCreate("https://japi.example/", JApi.class);
        }
        return mJApi;
    }

    private IServerApi mServerApi;

    public IServerApi getServerApi() {
        // Returns null until initServerApi has been called.
        return mServerApi;
    }

    /**
     * appId and appSecret go only to the server client, which is created once. Later calls keep
     * that client but still overwrite the key, version and user agent that every Retrofit client's
     * interceptor reads.
     */
    public void initServerApi(String appId, String appSecret, String appKey, String appVersion, String userAgent) {
        if (mServerApi == null) {
            mServerApi = new ServerApiOkClientImpl(appId, appSecret);
        }
        sAppId = appKey;
        sAppVersion = appVersion;
        sUserAgent = userAgent;
    }

    private IHomeApi mIHomeApi;

    public IHomeApi getHomeApi() {
        if (mIHomeApi == null) {
            mIHomeApi = newRetrofitCreate("https://tikuapi.example", IHomeApi.class);
        }
        return mIHomeApi;
    }

    private IRetrofitKjApi mIRetrofitKjApi;

    public IRetrofitKjApi getRetrofitKjApi() {
        if (mIRetrofitKjApi == null) {
            mIRetrofitKjApi = newRetrofitCreate("https://kjapi.example/", IRetrofitKjApi.class);
        }
        return mIRetrofitKjApi;
    }
}
