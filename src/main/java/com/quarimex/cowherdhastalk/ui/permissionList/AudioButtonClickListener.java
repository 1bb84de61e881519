package com.quarimex.cowherdhastalk.ui.permissionList;

import android.view.View;

/**
 * The 录音权限 switch: opens the system settings, where the permission is turned on or off.
 */
final class AudioButtonClickListener implements View.OnClickListener {

    private final PermissionListActivity activity;

    AudioButtonClickListener(PermissionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startPermissionRequest();
    }
}
