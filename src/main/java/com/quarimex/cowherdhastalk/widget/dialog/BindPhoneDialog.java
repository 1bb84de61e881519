/*
 * Builds its content from the dialog_bind_phone layout in the constructor and wires two buttons.
 * Cancel only dismisses. The go button dismisses and then starts BindPhoneActivity through the
 * given context, passing fromType as the "fromType" extra.
 */
package com.quarimex.cowherdhastalk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty.BindPhoneActivity;

/**
 * Asks a logged-in user without a phone to bind one before going on; "去绑定" opens
 * BindPhoneActivity with the given fromType.
 */
public class BindPhoneDialog extends Dialog {

    public BindPhoneDialog(final Context context, final int fromType) {
        super(context, R.style.PublishDialog);
        setContentView(R.layout.dialog_bind_phone);
        findViewById(R.id.tv_bind_phone_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_bind_phone_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before starting the activity keeps the dialog from still being open
                // when the user returns.
                dismiss();
                context.startActivity(new Intent(context, BindPhoneActivity.class).putExtra("fromType", fromType));
            }
        });
    }
}
