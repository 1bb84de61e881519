/*
 * Closes PermissionListActivity by calling its finish() on any click of the view it is attached
 * to.
 */
package com.quarimex.cowherdhastalk.ui.permissionList;

import android.view.View;

/**
 * The close button: leaves the permission list.
 */
final class ImageViewClickListener implements View.OnClickListener {

    private final PermissionListActivity activity;

    ImageViewClickListener(PermissionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
