package com.quarimex.cowherdhastalk.ui.permissionList;

import android.view.View;

/**
 * The 相机权限 switch: opens the system settings, where the permission is turned on or off.
 */
final class CameraButtonClickListener implements View.OnClickListener {

    private final PermissionListActivity activity;

    CameraButtonClickListener(PermissionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPermissionRequest();
    }
}
