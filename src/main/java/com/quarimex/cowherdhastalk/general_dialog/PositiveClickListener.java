package com.quarimex.cowherdhastalk.general_dialog;

import android.view.View;

/**
 * The positive button: hands the dialog to its callback, which decides whether to close it; with
 * no callback (e.g. after the fragment was recreated) the dialog just closes.
 */
class PositiveClickListener implements View.OnClickListener {

    private final GeneralDialogFragmentForAndroidx dialog;

    PositiveClickListener(GeneralDialogFragmentForAndroidx dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onResult(dialog);
        } else {
            dialog.dismiss();
        }
    }
}
