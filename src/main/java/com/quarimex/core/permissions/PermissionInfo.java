package com.quarimex.core.permissions;

/**
 * A runtime permission as the user knows it, e.g. "存储" or "相机", for the hint that asks for it.
 */
public class PermissionInfo {

    private final String permissionName;

    public PermissionInfo(String permissionName) {
        this.permissionName = permissionName;
    }

    public String getPermissionName() {
        return permissionName;
    }
}
