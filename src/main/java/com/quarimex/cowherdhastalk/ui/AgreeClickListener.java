package com.quarimex.cowherdhastalk.ui;

import android.view.View;

/**
 * The agree button of PrivacyDialog: tells the listener (if one is set), then closes the dialog.
 */
final class AgreeClickListener implements View.OnClickListener {

    private final PrivacyDialog dialog;

    AgreeClickListener(PrivacyDialog dialog) {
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
