package com.lorlanex.android.tiku.storage.bean;

import java.util.List;

/**
 * What a user may open in one question box: a whole-box permission (its grant, null when not
 * held) or, failing that, the part-permissions.
 */
public class Permission {

    private String permisson;
    private List<PermissionTwo> permissionTwos;

    /** The whole-box grant, or null when the user does not hold one. */
    public String getPermisson() {
        return permisson;
    }

    public void setPermisson(String permisson) {
        this.permisson = permisson;
    }

    public List<PermissionTwo> getPermissionTwos() {
        return permissionTwos;
    }

    public void setPermissionTwos(List<PermissionTwo> permissionTwos) {
        this.permissionTwos = permissionTwos;
    }

    /** Whether the user may open the box's locked papers: the whole-box grant, or a lock-type-0 part held. */
    public boolean isGranted() {
        if (permisson != null) {
            return true;
        }
        if (permissionTwos != null) {
            for (PermissionTwo two : permissionTwos) {
                if (two.getLock_type() == 0 && two.getPermission()) {
                    return true;
                }
            }
        }
        return false;
    }
}
