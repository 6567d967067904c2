package com.zaltenex.android.hqdns;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP-DNS helper: holds the shared OkHttpClient and is the one place where the app
 * resolves its hosts.
 * <p>
 * By default every host stays as written. One setting redirects them all: the system property
 * {@value #HOSTS_REDIRECT_PROPERTY} (e.g. {@code http://127.0.0.1:8080}), or
 * {@link #setHostsRedirect(String)} from code, which wins over the property. When set, each
 * request's scheme, host and port are replaced by that address, and the host the app called goes
 * along in the {@value #ORIGINAL_HOST_HEADER} header. The setting is read on every request, so it
 * also reaches clients built before it was set.
 */
public final class OkHttpHelper {

    /** The system property that redirects every host of the app to one base address. */
    public static final String HOSTS_REDIRECT_PROPERTY = "tiku.hosts.redirect";

    /** Request header that carries the host the app called when the hosts are redirected. */
    public static final String ORIGINAL_HOST_HEADER = "X-Original-Host";

    private static volatile String sHostsRedirect;
    private static volatile OkHttpClient sClient;

    private OkHttpHelper() {
    }

    /**
     * Returns the shared client, created on the first call. Clients derived from it with
     * {@code newBuilder()} keep the host resolution.
     */
    public static OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (OkHttpHelper.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .addInterceptor(new HostsInterceptor())
                            .build();
                }
            }
        }
        return sClient;
    }

    /**
     * Sets the base address every host is redirected to ({@code scheme://host[:port]}), overriding
     * the system property; null or empty goes back to the property.
     */
    public static void setHostsRedirect(String baseUrl) {
        if (!isEmpty(baseUrl) && HttpUrl.parse(baseUrl) == null) {
            throw new IllegalArgumentException("not an http(s) address: " + baseUrl);
        }
        sHostsRedirect = baseUrl;
    }

    /** The address the hosts are redirected to now, or null when they stay as written. */
    public static HttpUrl getHostsRedirect() {
        String value = sHostsRedirect;
        if (isEmpty(value)) {
            value = System.getProperty(HOSTS_REDIRECT_PROPERTY);
        }
        return isEmpty(value) ? null : HttpUrl.parse(value.trim());
    }

    /**
     * Rewrites a url to the redirect address; returns it unchanged when no redirect is set or it
     * already points there.
     */
    public static HttpUrl resolve(HttpUrl url) {
        HttpUrl target = getHostsRedirect();
        if (target == null || isSameOrigin(url, target)) {
            return url;
        }
        return url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean isSameOrigin(HttpUrl a, HttpUrl b) {
        return a.scheme().equals(b.scheme()) && a.host().equals(b.host()) && a.port() == b.port();
    }

    /** Applies {@link #resolve(HttpUrl)} to each request and records the original host. */
    private static final class HostsInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl original = request.url();
            HttpUrl resolved = resolve(original);
            if (resolved == original) {
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder()
                    .url(resolved)
                    .header(ORIGINAL_HOST_HEADER, original.host())
                    .build());
        }
    }
}
