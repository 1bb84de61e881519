package com.quarimex.cowherdhastalk.general_dialog;

/**
 * The single button of the one-button form, which plays the positive button's part.
 */
class OnlyPositiveClickListener extends PositiveClickListener {

    OnlyPositiveClickListener(GeneralDialogFragmentForAndroidx dialog) {
        super(dialog);
    }
}
