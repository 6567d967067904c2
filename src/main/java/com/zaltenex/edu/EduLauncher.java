/*
 * Carries everything a live class is entered with as one serializable value. The room constructor
 * sets the channel ids and copies the room id into the class id. setUser, setHost and
 * setLiveLessonId return the same object so they chain, while the other setters return nothing.
 * apply() fills the app version through the Android package manager, which needs the context. The
 * context is transient, so a serialized copy has none and its apply() changes nothing; apply()
 * therefore has to run on the original before it is handed on.
 */
package com.zaltenex.edu;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zaltenex.ghost.utils.StringUtils;

import java.io.Serializable;

/**
 * What a live class is entered with, handed to {@link EduActivity} in the extra "KEY_LAUNCHER":
 * the room (channel, sub-channel, lesson, class), the user (uid, token, name) and the host app
 * (its app id, version and {@link ILivePlugin}). The ids the host does not know stay 0 or "".
 */
public class EduLauncher implements Serializable {

    /**
     * Fixed stream version, so a launcher serialized by one build reads back in another as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept out of the serialized form because a Context is not Serializable, so it is null in any
     * deserialized copy.
     */
    private transient Context context;

    /**
     * String fields start as empty strings, so getters return "" rather than null for values never
     * set.
     */
    private String appId = "";
    private String appVersion = "";
    private String termVersion = "";
    private long appUid;
    private String token = "";
    private String nickName = "";
    private int userGrade;
    private int userType;
    private int orgId;
    private int stateOrgId;
    private long sid;
    private long ssid;
    private long lessonId;
    private long liveLessonId;
    private long greenLiveLessonId;
    private String courseId = "";
    private String courseName = "";
    private String title = "";
    private long roomId;
    private long classId;
    private long clsId;
    private long pschId;
    private long schId;
    private String signKey = "";
    private String extraInfo = "";
    private String loginExtra = "";
    private String imAppKey = "";
    private String highAvailableConfig = "";
    /**
     * A Class object serializes by name, so the plugin type crosses to the receiving side together
     * with the launcher.
     */
    private Class<? extends ILivePlugin> livePluginClass;
    private String price = "";
    private long goodsId;
    private String imagePath = "";
    private boolean shareEnabled;

    /** The room: channel {@code sid}, sub-channel {@code ssid}, lesson, course name and class room. */
    public EduLauncher(long sid, long ssid, long lessonId, String courseName, long roomId) {
        this.sid = sid;
        this.ssid = ssid;
        this.lessonId = lessonId;
        // A null course name becomes "" and the title takes the same value. For example,
        // courseName null and roomId 42 give courseName "", title "", roomId 42 and classId 42.
        this.courseName = courseName == null ? "" : courseName;
        this.title = this.courseName;
        this.roomId = roomId;
        // The class id defaults to the room id until setClassId replaces it.
        this.classId = roomId;
    }

    /**
     * A null token or nickname is stored as "", and the method returns this so host setters chain
     * after the constructor.
     */
    public EduLauncher setUser(long appUid, String token, String nickName) {
        this.appUid = appUid;
        this.token = token == null ? "" : token;
        this.nickName = nickName == null ? "" : nickName;
        return this;
    }

    public EduLauncher setHost(String appId, Class<? extends ILivePlugin> livePluginClass, boolean shareEnabled) {
        // The app id is stored as given, without the null-to-empty step that setUser applies.
        this.appId = appId;
        this.livePluginClass = livePluginClass;
        this.shareEnabled = shareEnabled;
        return this;
    }

    public EduLauncher setLiveLessonId(long liveLessonId) {
        this.liveLessonId = liveLessonId;
        return this;
    }

    /**
     * Must be set before apply() for it to look up the version.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setAppUid(long appUid) {
        this.appUid = appUid;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    /** Fills from the context what the host left out: the app's version. */
    public void apply() {
        // Runs only with a context and while appVersion is still empty, so a version already
        // filled stays and a second call changes nothing.
        if (context != null && StringUtils.isEmpty(appVersion)) {
            try {
                // Flags 0 asks for the basic package info of the running app's own package.
                String versionName = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
                // versionName can be null in the package info, so it is mapped to "".
                appVersion = versionName == null ? "" : versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package leaves the version empty instead of failing the launch.
                appVersion = "";
            }
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getTermVersion() {
        return termVersion;
    }

    public long getAppUid() {
        return appUid;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public int getUserType() {
        return userType;
    }

    public int getOrgId() {
        return orgId;
    }

    public int getStateOrgId() {
        return stateOrgId;
    }

    public long getSid() {
        return sid;
    }

    public long getSsid() {
        return ssid;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getLiveLessonId() {
        return liveLessonId;
    }

    public long getGreenLiveLessonId() {
        return greenLiveLessonId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTitle() {
        return title;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getClassId() {
        return classId;
    }

    public long getClsId() {
        return clsId;
    }

    public long getPschId() {
        return pschId;
    }

    public long getSchId() {
        return schId;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getLoginExtra() {
        return loginExtra;
    }

    public String getImAppKey() {
        return imAppKey;
    }

    public String getHighAvailableConfig() {
        return highAvailableConfig;
    }

    public Class<? extends ILivePlugin> getLivePluginClass() {
        return livePluginClass;
    }

    public String getPrice() {
        return price;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    @Override
    public String toString() {
        // Shows only the ids, versions and course name, leaving out the token, the nickname and
        // the other user fields.
        return "EduLauncher{appId=" + appId + ", appVersion=" + appVersion + ", appUid=" + appUid
                + ", sid=" + sid + ", ssid=" + ssid + ", lessonId=" + lessonId
                + ", liveLessonId=" + liveLessonId + ", roomId=" + roomId + ", classId=" + classId
                + ", courseName=" + courseName + "}";
    }
}
