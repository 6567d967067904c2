/*
 * Serializes a group membership after whatever the base Marshallable writes: the type, then the
 * group id, each as a 64-bit integer. The field order here is the order on the wire.
 */
package com.yy.platform.baseservice.utils;

import com.yy.platform.baseservice.marshal.Marshallable;

import java.nio.ByteBuffer;

/**
 * A broadcast group a user joins: its type and id.
 */
public class UserGroupType extends Marshallable {

    private final long type;
    private final long groupId;

    public UserGroupType(long type, long groupId) {
        this.type = type;
        this.groupId = groupId;
    }

    @Override
    public void marshall(ByteBuffer buffer) {
        super.marshall(buffer);
        pushInt64(type);
        pushInt64(groupId);
    }
}
