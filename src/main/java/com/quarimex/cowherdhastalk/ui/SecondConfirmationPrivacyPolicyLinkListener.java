package com.quarimex.cowherdhastalk.ui;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The privacy policy link of PrivacyDialogSecondConfirmation: opens the privacy policy (a bundled page).
 */
final class SecondConfirmationPrivacyPolicyLinkListener extends ClickableSpan {

    private final PrivacyDialogSecondConfirmation dialog;

    SecondConfirmationPrivacyPolicyLinkListener(PrivacyDialogSecondConfirmation dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        dialog.openWebPage("file:///android_asset/privacypolicy.html");
    }
}
