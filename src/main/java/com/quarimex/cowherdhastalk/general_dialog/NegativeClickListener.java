package com.quarimex.cowherdhastalk.general_dialog;

import android.view.View;

/**
 * The negative button: closes the dialog, then tells the click listener if one is set.
 */
class NegativeClickListener implements View.OnClickListener {

    private final GeneralDialogFragmentForAndroidx dialog;

    NegativeClickListener(GeneralDialogFragmentForAndroidx dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.clickListener != null) {
            dialog.clickListener.onClick();
        }
    }
}
