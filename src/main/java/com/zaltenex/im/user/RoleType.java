package com.zaltenex.im.user;

/** What a chat user is in the class, by the code the IM server sends. */
public enum RoleType {
    STUDENT(0), TEACHER(1), ASSISTANT(2);

    private final int code;

    RoleType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The role of a code, or null for a code the server does not define. */
    public static RoleType fromCode(int code) {
        for (RoleType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
