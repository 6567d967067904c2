package com.lorlanex.android.account.entity;

/** A profile row that is changed on its own; {@link #key} is its field on the server (and in {@link UserInfoResBean}). */
public enum UserInfoUpdateType {
    ON_UPDATE_SEX("sex"),
    ON_UPDATE_BIRTHDAY("birthday"),
    ON_UPDATE_APPLYPLACE("applyPlace"),
    ON_UPDATE_EDUCATION("education"),
    ON_UPDATE_INDUSTRY("industry"),
    ON_UPDATE_PROFESSIONAL("professional"),
    ON_UPDATE_POSITION("position"),
    ON_UPDATE_GRADUATION_YEAR("graduationTime"),
    ON_UPDATE_EMPLOYMENT_YEAR("yearOfEmployment");

    public final String key;

    UserInfoUpdateType(String key) {
        this.key = key;
    }
}
