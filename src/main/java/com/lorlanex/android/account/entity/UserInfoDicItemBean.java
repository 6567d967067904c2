package com.lorlanex.android.account.entity;

import android.text.TextUtils;

/** One choice of a profile dictionary (a city, a degree, a year...); two are the same by name. */
public class UserInfoDicItemBean {

    private String dicName;

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserInfoDicItemBean && TextUtils.equals(dicName, ((UserInfoDicItemBean) o).dicName);
    }

    @Override
    public int hashCode() {
        return dicName == null ? 0 : dicName.hashCode();
    }

    /** The name, as a list or wheel shows the choice. */
    @Override
    public String toString() {
        return dicName;
    }
}
