package com.quarimex.cowherdhastalk.ui.permissionList;

import android.view.View;

/**
 * The privacy note under the switches: opens the privacy policy (a bundled page).
 */
final class DescriptionClickListener implements View.OnClickListener {

    private final PermissionListActivity activity;

    DescriptionClickListener(PermissionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openWebPage("file:///android_asset/privacypolicy.html", "隐私政策");
    }
}
