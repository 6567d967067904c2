package com.lorlanex.android.account.entity;

import android.text.TextUtils;

/** The user's profile as the server keeps it, plus the exam intention the app knows. */
public class UserInfoResBean {

    /** The rows a complete profile fills: avatar, nickname, sex, birthday, email, exam intention and the seven dictionary rows. */
    public static final int REQUIRED_COUNT = 13;

    public String faceUrl;
    public String nickName;
    public String email;
    /** 1 male, 2 female, 0 not given. */
    public int sex;
    private String birthday;
    public String applyPlace;
    public String education;
    public String industry;
    public String professional;
    public String position;
    public String graduationTime;
    public String yearOfEmployment;
    public String examIntentionString;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSexName() {
        return sex == 1 ? "男" : sex == 2 ? "女" : "";
    }

    /** How many of the {@link #REQUIRED_COUNT} rows are filled. */
    public int getCompleteInfoCount() {
        int count = sex == 1 || sex == 2 ? 1 : 0;
        for (String value : new String[]{faceUrl, nickName, birthday, email, examIntentionString, applyPlace,
                education, industry, professional, position, graduationTime, yearOfEmployment}) {
            if (!TextUtils.isEmpty(value)) {
                count++;
            }
        }
        return count;
    }
}
