package com.quarimex.cowherdhastalk.ui;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The privacy policy link of PrivacyDialog: opens the privacy policy (a bundled page).
 */
final class PrivacyPolicyLinkListener extends ClickableSpan {

    private final PrivacyDialog dialog;

    PrivacyPolicyLinkListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        dialog.openWebPage("file:///android_asset/privacypolicy.html");
    }
}
