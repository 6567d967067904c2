/*
 * Runs the in-app upgrade flow. It sends the device's channel and version details to the server.
 * The reply is stored in data and compared with the installed version code. When the server is
 * newer, it shows the update prompt. Accepting the prompt installs an already downloaded APK whose
 * md5 matches, or starts the download service. Download progress comes back through EventBus
 * messages that drive UpgradeUI, and a finished download is checked against md5 before install.
 * Methods that read data need the server reply first. The constructor registers on EventBus, so
 * callers must call unregister.
 */
package com.lorlanex.android.tiku.net.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorlanex.android.tiku.common.message.UpgradeMessage;
import com.lorlanex.android.tiku.dataloader.UserDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.UpgradeWrapper;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.service.UpgradeService;
import com.lorlanex.android.tiku.utils.ChannelUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradePolicy implements IEnvironment {

    private Context context;


    /**
     * Null until the server replies; onExitRequested, startOrInstall and the finish event all read
     * it.
     */
    private UpgradeWrapper.Data data;
    private UpgradeUI upgradeUI;
    private UpgradePolicyCallBack callBack;

    /**
     * Lets the host see the latest version, show the prompt dialog itself, and learn when a
     * download ends or fails its check.
     */
    public interface UpgradePolicyCallBack {
        void latestVersion(int latestVersionId, String latestVersionName);
        void showUpdateDialog(Dialog dialog);
        void onDownloadFinish();
        void onDownloadFileError();
    }

    public static UpgradePolicy create(Context context, View container) {
        return new UpgradePolicy(context, container);
    }

    private UpgradePolicy(Context context, View container) {
        this.context = context;
        if(container == null) {
            throw new RuntimeException("container 不能为空");
        }
        upgradeUI = new UpgradeUI(context, container,  UpgradePolicy.this);
        // Registration lets onEventMainThread receive download messages until unregister is
        // called.
        EventBus.getDefault().register(this);
    }

    public void setCallBack(UpgradePolicy.UpgradePolicyCallBack callBack) {
        this.callBack = callBack;
    }

    public void start() {
        requestLatestVersion();
    }

    public void onExitRequested() {
        // Only force == 1 asks to exit the app; any other value just leaves the prompt closed.
        if(data.force == 1){
            upgradeUI.showExitDialog();
        }
    }

    public void startOrInstall() {

        if(isApkDownloaded()) {
            // The cast requires the context given to create to be an Activity.
            DownloadFileHelper.installApk((Activity) context, DownloadFileHelper.getApkFile(String.valueOf(data.versionId)));
        } else {
            startUpgradeService();
        }
    }




    private void startUpgradeService() {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra("url", data.downloadUrl);
        intent.putExtra("versionId", String.valueOf(data.versionId));
        intent.putExtra("force", data.force);
        try {
            // Starts the service as a foreground service on newer Android versions; if starting
            // fails it is only logged and no download begins.
            ContextCompat.startForegroundService(context, intent);
        } catch (Exception e) {
            YLog.e(this, e);
        }
    }

    private boolean isApkDownloaded() {
        return DownloadFileHelper.isDownloaded(String.valueOf(data.versionId), data.md5);
    }

    private void checkVersion() {
        final int serverVersion = data.versionId;
        final String appSize = String.valueOf(data.apkSize);
        final int forceUpdate = data.force;
        final String updateTips = data.updateInfo;

        // Example: installed 120 and server 125 show the prompt; 125 and 125 return; an installed
        // 130 also shows nothing.
        int version = Manifest.getVersionCode(context);
        if(this.callBack != null) {
            // The latest version is reported before the comparison, so the host gets it even when
            // no update is needed.
            this.callBack.latestVersion(data.versionId, data.version);
        }
        
        if (version == serverVersion) { // 与服务器保持一致，不需要更新
            return;
        }

        if (version < serverVersion) { // 提示更新
            upgradeUI.showUpdateTip(callBack, updateTips, "有新版本发布", appSize, forceUpdate == 1);
        }
    }

    /**
     * 请求最新的版本号
     */
    private void requestLatestVersion() {
        LoadLastestVersionInfoHandler upgradeInfoHandler = new LoadLastestVersionInfoHandler();
        String requestParams = buildRequestParams();

        // Null params, from a failed JSON put, skip the request entirely.
        if(StringUtils.isEmpty(requestParams)){
            return;
        }

        UserDataLoader.getInstance().requestUpgrade(context, this,  upgradeInfoHandler, requestParams);
    }

    private String buildRequestParams() {

        JSONObject params = new JSONObject();

        try {
            String channel = ChannelUtils.getChannel(context);
            // An empty channel is sent as "example".
            params.put("channel", StringUtils.isEmpty(channel) ? "example" : channel);
            params.put("platform", 1);
            params.put("appId", Manifest.getAppId(context));
            params.put("versionId", Manifest.getVersionCode(context));
            params.put("version", Manifest.getVersionName(context));
            params.put("deviceId", Manifest.getDeviceId(context));
            return params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private class LoadLastestVersionInfoHandler implements IBaseLoadHandler {


        @Override
        public void onDataBack(Object obj) {
            data  = (UpgradeWrapper.Data) obj;
            // Storing data before checkVersion matters, since the prompt's later actions read it.
            checkVersion();
        }

        @Override
        public void onDataFail(DataFailType type) {
        }
    }


    /**
     * By the greenrobot EventBus naming convention, this handler runs on the main thread, so it
     * can touch the UI directly.
     */
    public void onEventMainThread(UpgradeMessage upgradeMessage) {
        switch (upgradeMessage.type) {
            case DOWNLOAD_START:
                String version = (String) upgradeMessage.getExtra("version");
                upgradeUI.showUpdating(version);
                break;
            case DOWNLOAD_PROGRESS_CHANGED:
                int progress = (Integer) upgradeMessage.getExtra("progress");
                upgradeUI.setUpdatingProgress(progress);
                break;
            case ON_SERVICE_STARTED:
                UpgradeService service = (UpgradeService) upgradeMessage.getExtra("service");
                break;
            case DOWNLOAD_FINISH:
                // The file is checked before the progress window closes, and onDownloadFinish is
                // called whether or not the check passed.
                installApk((DownloadFileHelper.getApkFile(String.valueOf(data.versionId))));
                upgradeUI.dismissUpdating();
                if(this.callBack != null) {
                    this.callBack.onDownloadFinish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 校验下载的文件，通过后安装apk
     *
     */
    private void installApk(File file){

        // Installs only when the file's md5 matches the server value; otherwise the host is told
        // through onDownloadFileError.
        if (DownloadFileHelper.isFileValid(file, data.md5)) { //安装apk
            DownloadFileHelper.installApk((Activity) context, file);
        } else {
            if(this.callBack != null) {
                this.callBack.onDownloadFileError();
            }
        }

    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getEnvironmentTag() {
        return "app_upgrade";
    }

    private final String channelKey = "UMENG_CHANNEL";
}
