package com.quarimex.cowherdhastalk.ui;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The user agreement link of PrivacyDialog: opens the user agreement (a bundled page).
 */
final class UserAgreementLinkListener extends ClickableSpan {

    private final PrivacyDialog dialog;

    UserAgreementLinkListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        dialog.openWebPage("file:///android_asset/useragreement.html");
    }
}
