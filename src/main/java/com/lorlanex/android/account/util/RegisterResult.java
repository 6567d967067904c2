package com.lorlanex.android.account.util;

/** The user's text for an account server failure code that came without a message. */
public final class RegisterResult {

    private RegisterResult() {
    }

    public static String getErrorMessage(int code) {
        switch (code) {
            case 40002:
                return "请输入正确的手机号";
            case 40003:
                return "验证码错误或已失效";
            case 40004:
                return "账号或密码错误";
            case 40005:
                return "该手机号已绑定其他账号";
            case 40042:
                return "登录已失效，请重新登录";
            default:
                return "操作失败(" + code + ")";
        }
    }
}
