package com.yy.platform.baseservice.utils;

import com.yy.platform.baseservice.marshal.Marshallable;

import java.nio.ByteBuffer;

/**
 * A broadcast group a user joins, named by text: its type and id.
 */
public class UserGroupTypeString extends Marshallable {

    private final String type;
    private final String groupId;

    public UserGroupTypeString(String type, String groupId) {
        this.type = type;
        this.groupId = groupId;
    }

    @Override
    public void marshall(ByteBuffer buffer) {
        super.marshall(buffer);
        pushBytes(type.getBytes());
        pushBytes(groupId.getBytes());
    }
}
