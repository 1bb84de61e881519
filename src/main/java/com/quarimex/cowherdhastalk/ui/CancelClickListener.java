package com.quarimex.cowherdhastalk.ui;

import android.view.View;

/**
 * The disagree button of PrivacyDialog: tells the listener (if one is set), then closes the dialog.
 */
final class CancelClickListener implements View.OnClickListener {

    private final PrivacyDialog dialog;

    CancelClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
        dialog.dismiss();
    }
}
