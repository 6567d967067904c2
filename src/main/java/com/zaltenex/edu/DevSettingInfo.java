/*
 * Gathers the device facts the live class reports. Model, brand, system version and ABI come from
 * Build; the id and the network are read through the app's global context on each call. The single
 * shared instance also holds the mic, camera and frame-rate state that other code sets. It guards
 * that state with its own lock, so getSystemStatus reports the three values as they stood
 * together.
 */
package com.zaltenex.edu;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.zaltenex.ghost.app.App;

/**
 * The device as the live class reports it to its servers: ids, model, system, network, and the
 * state of the user's mic, camera and video rendering.
 */
public final class DevSettingInfo {

    private static final DevSettingInfo INSTANCE = new DevSettingInfo();

    private boolean micOpen;
    private boolean cameraOpen;
    private int rendererFrameRate;

    private DevSettingInfo() {
    }

    public static DevSettingInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(App.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Settings can return null for ANDROID_ID; callers get an empty string instead.
        return id == null ? "" : id;
    }

    /** Android hides the hardware address from apps; none is reported. */
    public String getMacAddress() {
        return "";
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getCpuInfo() {
        // Primary ABI, then core count, e.g. "arm64-v8a x8" on an eight-core 64-bit ARM device.
        return Build.SUPPORTED_ABIS[0] + " x" + Runtime.getRuntime().availableProcessors();
    }

    /** "wifi", "mobile", "none", or the network's type name. */
    public String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) App.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that isn't connected yet, is reported as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // Any other transport, such as ethernet, is reported by the system's own type
                // name.
                return info.getTypeName();
        }
    }

    public synchronized void setMicOpen(boolean open) {
        micOpen = open;
    }

    public synchronized void setCameraOpen(boolean open) {
        cameraOpen = open;
    }

    public synchronized void setRendererFrameRate(int frameRate) {
        rendererFrameRate = frameRate;
    }

    public synchronized String getSystemStatus() {
        // getNetworkType runs inside the lock, so each status call also queries the connectivity
        // service.
        return "mic=" + micOpen + ", camera=" + cameraOpen + ", fps=" + rendererFrameRate
                + ", network=" + getNetworkType();
    }
}
