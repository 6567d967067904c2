package com.lorlanex.android.tiku.storage.bean;

/**
 * One part-permission of a question box (e.g. the past papers or the mock papers): its lock type
 * (0 = unlocked by purchase) and whether the user holds it.
 */
public class PermissionTwo {

    private int lock_type;
    private boolean permission;

    public int getLock_type() {
        return lock_type;
    }

    public void setLock_type(int lock_type) {
        this.lock_type = lock_type;
    }

    public boolean getPermission() {
        return permission;
    }

    public void setPermission(boolean permission) {
        this.permission = permission;
    }
}
