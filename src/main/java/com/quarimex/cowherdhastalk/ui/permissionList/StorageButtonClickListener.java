package com.quarimex.cowherdhastalk.ui.permissionList;

import android.view.View;

/**
 * The 文件读写权限 switch: opens the system settings, where the permission is turned on or off.
 */
final class StorageButtonClickListener implements View.OnClickListener {

    private final PermissionListActivity activity;

    StorageButtonClickListener(PermissionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPermissionRequest();
    }
}
