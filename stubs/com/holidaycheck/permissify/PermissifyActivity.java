/*
 * Stand-in for the Permissify library (not served by Maven Central): a base activity that owns a
 * PermissifyManager, hands it the runtime permission results and receives its answers in
 * onCallWithPermissionResult.
 */
package com.holidaycheck.permissify;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

public class PermissifyActivity extends AppCompatActivity implements PermissifyManager.Callback {
    private PermissifyManager permissifyManager;

    public PermissifyManager getPermissifyManager() {
        if (permissifyManager == null) {
            permissifyManager = new PermissifyManager(this);
        }
        return permissifyManager;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getPermissifyManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCallWithPermissionResult(int callId, PermissifyManager.CallRequestStatus status) {
    }
}
