package com.quarimex.cowherdhastalk.ui;

import android.view.View;

/**
 * The agree button of PrivacyDialogSecondConfirmation: tells the listener (if one is set), then
 * closes the dialog.
 */
final class SecondConfirmationAgreeClickListener implements View.OnClickListener {

    private final PrivacyDialogSecondConfirmation dialog;

    SecondConfirmationAgreeClickListener(PrivacyDialogSecondConfirmation dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onAgree();
        }
        dialog.dismiss();
    }
}
