package com.quarimex.cowherdhastalk.ui;

import android.view.View;

/**
 * The still-disagree button of PrivacyDialogSecondConfirmation: tells the listener (if one is set),
 * then closes the dialog.
 */
final class SecondConfirmationCancelClickListener implements View.OnClickListener {

    private final PrivacyDialogSecondConfirmation dialog;

    SecondConfirmationCancelClickListener(PrivacyDialogSecondConfirmation dialog) {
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
