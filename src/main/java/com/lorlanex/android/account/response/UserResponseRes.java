package com.lorlanex.android.account.response;

import com.google.gson.annotations.SerializedName;
import com.lorlanex.android.account.entity.User;

/** An account server answer about a user: a login, a change, a token. */
public class UserResponseRes extends AccountRes<UserResponseRes.UserResponseData> {

    public static class UserResponseData {
        @SerializedName(value = "uid", alternate = "id")
        public long uid;
        public String name;
        public String nickName;
        public String face;
        public String mob;
        public String email;
        public String passport;
        /** The developer token a token login takes. */
        public String devToken;
        /** The third-party open id, when a third-party login has no phone bound yet. */
        public String openId;
    }

    /** The signed-in user the answer carries, or null when it carries none. */
    public User getUser() {
        if (data == null || data.uid == 0) {
            return null;
        }
        User user = new User();
        user.setId(data.uid);
        user.setName(data.name);
        user.setNickName(data.nickName);
        user.setFace(data.face);
        user.setMob(data.mob);
        user.setEmail(data.email);
        user.setPassport(data.passport);
        return user;
    }
}
