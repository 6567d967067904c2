package com.yy.platform.baseservice.marshal;

/**
 * An unsigned 32-bit value (a task's uri), kept in a long.
 */
public final class UInt {

    private final long value;

    private UInt(long value) {
        this.value = value & 0xFFFFFFFFL;
    }

    public static UInt toUInt(long value) {
        return new UInt(value);
    }

    public long longValue() {
        return value;
    }

    public int intValue() {
        return (int) value;
    }
}
