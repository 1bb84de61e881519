package com.quarimex.cowherdhastalk.ui;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The user agreement link of PrivacyDialogSecondConfirmation: opens the user agreement (a bundled page).
 */
final class SecondConfirmationUserAgreementLinkListener extends ClickableSpan {

    private final PrivacyDialogSecondConfirmation dialog;

    SecondConfirmationUserAgreementLinkListener(PrivacyDialogSecondConfirmation dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        dialog.openWebPage("file:///android_asset/useragreement.html");
    }
}
