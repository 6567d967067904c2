/*
 * An upgrade message tagged with a download lifecycle Type (start, progress change, finish,
 * redownload) or a service-started event. Any accompanying data can go in BaseMessage extras.
 */
package com.lorlanex.android.tiku.common.message;

public class UpgradeMessage extends BaseMessage {


    public enum Type {
        DOWNLOAD_START,                         //开始下载
        DOWNLOAD_PROGRESS_CHANGED,              //下载进度发生了变化
        DOWNLOAD_FINISH,                        //下载完成
        REDOWNLOAD,                             //重新下载
        ON_SERVICE_STARTED,                     //服务启动了
    }

    public Type type;

    public UpgradeMessage(Type type) {
        this.type = type;
    }
}
