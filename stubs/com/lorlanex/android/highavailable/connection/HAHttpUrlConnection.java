package com.lorlanex.android.highavailable.connection;

import com.zaltenex.android.hqdns.OkHttpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.HttpUrl;

/**
 * Stand-in for the maker's network-failover library: an HTTP connection to the url's host with no
 * failover. The host is resolved through the app's one host setting ({@link OkHttpHelper}), so a
 * redirected app reaches its stand-in server here too; the host the app asked for goes along in
 * {@link OkHttpHelper#ORIGINAL_HOST_HEADER}.
 */
public class HAHttpUrlConnection extends HttpURLConnection {

    private final HttpURLConnection connection;

    public HAHttpUrlConnection(String url) throws IOException {
        super(new URL(url));
        HttpUrl original = HttpUrl.get(url);
        HttpUrl resolved = OkHttpHelper.resolve(original);
        connection = (HttpURLConnection) resolved.url().openConnection();
        if (resolved != original) {
            connection.setRequestProperty(OkHttpHelper.ORIGINAL_HOST_HEADER, original.host());
        }
    }

    @Override
    public void connect() throws IOException {
        connection.connect();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return connection.usingProxy();
    }

    @Override
    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    @Override
    public void setRequestMethod(String method) throws java.net.ProtocolException {
        connection.setRequestMethod(method);
    }

    @Override
    public String getRequestMethod() {
        return connection.getRequestMethod();
    }

    @Override
    public void setConnectTimeout(int timeout) {
        connection.setConnectTimeout(timeout);
    }

    @Override
    public void setReadTimeout(int timeout) {
        connection.setReadTimeout(timeout);
    }

    @Override
    public void setDoInput(boolean doInput) {
        connection.setDoInput(doInput);
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        connection.setDoOutput(doOutput);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }
}
