/*
 * Hosts a live class from an external SDK and answers its callbacks. startLive routes the SDK's
 * log output to LogUtils and builds an app name and cache path from the installed version. It then
 * launches the room with TikuLiveActivity passed as the activity class. The overridden callbacks
 * both return 0 on success and -1 otherwise. onWeChatPay sends a WXPayReq through a lazily created
 * WXPay, and onOpenCourseCenter finds a home activity by name through reflection.
 */
package com.android.tiku.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.util.Printer;

import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.common.pay.WXPay;
import com.android.tiku.common.pay.WXPayReq;
import com.android.tiku.health.R;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.LiveClassLauncher;

/**
 * 公共直播间Activity
 */
public class TikuLiveActivity extends LiveClassActivity {
    /**
     * Created on the first onWeChatPay call and reused afterwards, so it keeps the appid given on
     * that first call.
     */
    private WXPay wxPay;

    /**
     * 启动直播间
     *
     * @param context       上下文
     * @param roomId        直播间ID
     * @param courseId      课程ID
     * @param courseName    课程名
     * @param teacherName   老师名字
     * @param appId         应用ID
     * @param userId        用户ID
     * @param userName      用户名字
     * @param nickName      用户昵称
     * @param avatar        用户头像
     * @param phone         电话
     * @param email         邮箱
     * @param educationType 考试类型
     * @return 始终返回true
     */
    public static boolean startLive(Context context, long roomId, long courseId,
                                    String courseName, String teacherName, long appId,
                                    String userId, String userName, String nickName,
                                    String avatar, String phone, String email, int educationType) {
        // Set before launching, so SDK log lines written during launch already go through LogUtils
        // with the LiveClassSDK>> prefix.
        initLog();
        noop(appId);
        // Example: an app version of 5 gives versionName "5" and appName "yymedu_and_5".
        String versionName = String.valueOf(Manifest.getAppVersion(context));
        String appName = "yymedu_and_" + versionName;
        // Cache directory under the external storage root, handed to the SDK through setCachePath.
        String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/yy_edu/yysdk";
        new LiveClassLauncher().setContext(context)
                .setChannel("yyeduand")
                .setAppName(appName)
                .setCachePath(cachePath) //yysdk的缓存路径
                .setEmail(email) //邮箱
                .setAppVersion(versionName) //app版本号
                .setAppTitle(context.getString(R.string.tiku_app_name))
                .setEducationType(educationType)//考试类型
                .setCourseName(courseName) //课程名
                .setTeacherName(teacherName) //老师姓名
                .setRoomId(roomId)
                .setCourseId(courseId)
                .setUserId(userId) //用户id
                .setUserName(userName) //用户名
                .setNickName(nickName) //用户昵称
                .setActivityClass(TikuLiveActivity.class)
                .setPhone(phone) //手机号
                .setAvatar(avatar) //用户头像
                .launch();
        return true;
    }

    private static void initLog() {
        CLog.setPrinter(new Printer() {
            @Override
            public void println(String content) {
                LogUtils.log("LiveClassSDK>>" + content);
            }
        });
    }

    private static void noop(long roomId) {
        // 空实现
    }

    @Override
    public int onWeChatPay(String appid, String partnerid, String prepayid, String packageValue, String noncestr, String timestamp, String sign) {
        // The caller gets 0 when the request is passed on to WXPay, and -1 when WeChat is not
        // installed or does not support payment.
        int result = 0;// 0 for succeed
        Log.d("TikuLiveActivity", "onWeChatPay " + appid + "," + partnerid + "," +
                prepayid + "," + packageValue + "," + noncestr + "," + timestamp + "," + sign);
        if (wxPay == null)
            wxPay = new WXPay(this, appid);
        // Only when WeChat is available are the seven caller-supplied fields copied unchanged into
        // a WXPayReq.
        if (wxPay.isWXAppInstalled()) {
            // 微信支付
            final WXPayReq req = new WXPayReq();
            req.appid = appid;
            req.partnerid = partnerid;
            req.prepayid = prepayid;
            req.packageValue = packageValue;
            req.noncestr = noncestr;
            req.timestamp = timestamp;
            req.sign = sign;
            wxPay.pay(req, "from_live_class_sdk");
        } else {
            // 尚未安装微信或者微信版本不支持支付
            ToastUtils.show(getApplicationContext(),
                    "\u5c1a\u672a\u5b89\u88c5\u5fae\u4fe1\u6216\u5fae\u4fe1\u7248\u672c\u4e0d\u652f\u6301\u652f\u4ed8", 0);
            result = -1;
        }
        return result;
    }

    @Override
    public int onOpenCourseCenter() {
        Log.d("TikuLiveActivity", "onOpenCourseCenter");
        int res = -1;
        try {
            // Looked up by name at run time, so a build without this class lands in the catch
            // block and returns -1 instead of failing to compile.
            Class homeActivity = Class.forName("zaltenex.com.mobileclass.HomeActivity");
            Intent intent = new Intent();
            intent.setClass(this, homeActivity);
            intent.setAction("zaltenex.intent.action.MAIN");
            intent.putExtra("extra_switch_course_tab", true);
            startActivity(intent);
            // Set only after startActivity returns, so 0 means the intent was started.
            res = 0;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }
}
