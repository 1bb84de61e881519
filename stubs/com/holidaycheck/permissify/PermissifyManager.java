/*
 * Stand-in for the Permissify library (not served by Maven Central): runs a call that needs one runtime
 * permission. callWithPermission answers PERMISSION_GRANTED at once when the permission is held; otherwise it
 * asks Android for it (ActivityCompat.requestPermissions, with the call id as request code), first reporting
 * SHOW_PERMISSION_RATIONALE (or showing its own dialog) when Android says an explanation is due. The caller
 * goes on after its explanation with continuePermissionRequestAfterRationale.
 */
package com.holidaycheck.permissify;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;

public class PermissifyManager {

    public enum CallRequestStatus {
        PERMISSION_GRANTED,
        /** Refused; Android will ask again next time. */
        PERMISSION_DENIED_ONCE,
        /** Refused with "don't ask again": only the system settings can grant it now. */
        PERMISSION_DENIED_FOREVER,
        /** The caller should explain why the permission is needed, then call continuePermissionRequestAfterRationale. */
        SHOW_PERMISSION_RATIONALE
    }

    public interface Callback {
        void onCallWithPermissionResult(int callId, CallRequestStatus status);
    }

    private static class PendingCall {
        final Activity activity;
        final String permission;
        final PermissionCallOptions options;

        PendingCall(Activity activity, String permission, PermissionCallOptions options) {
            this.activity = activity;
            this.permission = permission;
            this.options = options;
        }
    }

    private final Callback callback;
    private final SparseArray<PendingCall> pendingCalls = new SparseArray<>();

    public PermissifyManager(Callback callback) {
        this.callback = callback;
    }

    public void callWithPermission(Activity activity, final int callId, String permission, PermissionCallOptions options) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onCallWithPermissionResult(callId, CallRequestStatus.PERMISSION_GRANTED);
            return;
        }
        pendingCalls.put(callId, new PendingCall(activity, permission, options));
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            continuePermissionRequestAfterRationale(callId);
        } else if (options.defaultRationaleDialog) {
            new AlertDialog.Builder(activity)
                    .setMessage("需要以下权限才能继续：" + permission)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            continuePermissionRequestAfterRationale(callId);
                        }
                    })
                    .show();
        } else {
            callback.onCallWithPermissionResult(callId, CallRequestStatus.SHOW_PERMISSION_RATIONALE);
        }
    }

    /** Asks Android for the permission of a call that was waiting for its explanation. */
    public void continuePermissionRequestAfterRationale(int callId) {
        PendingCall call = pendingCalls.get(callId);
        ActivityCompat.requestPermissions(call.activity, new String[]{call.permission}, callId);
    }

    /** Takes Android's answer; request codes of no pending call are left alone. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PendingCall call = pendingCalls.get(requestCode);
        if (call == null) {
            return;
        }
        pendingCalls.remove(requestCode);
        CallRequestStatus status;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            status = CallRequestStatus.PERMISSION_GRANTED;
        } else {
            status = ActivityCompat.shouldShowRequestPermissionRationale(call.activity, call.permission)
                    ? CallRequestStatus.PERMISSION_DENIED_ONCE : CallRequestStatus.PERMISSION_DENIED_FOREVER;
            if (call.options.defaultDenyDialog) {
                new AlertDialog.Builder(call.activity)
                        .setMessage("未获得权限：" + call.permission)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
        callback.onCallWithPermissionResult(requestCode, status);
    }
}
