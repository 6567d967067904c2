/*
 * A video upload message with a single Type for passing upload record data. Any payload can go in
 * BaseMessage extras.
 */
package com.lorlanex.android.tiku.common.message;

public class VideoUploadMessage extends BaseMessage {

    public enum Type {
        //检验视频上传的UploadRecord
        VIDEO_ACTIVITY_PASS_DATA,

    }
    public Type type;

    public VideoUploadMessage(Type type) {
        this.type = type;
    }
}
