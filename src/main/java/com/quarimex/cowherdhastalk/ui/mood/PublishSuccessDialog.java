/*
 * Shows a dialog with the layout dialog_publish_success and forwards a tap on its confirm view to
 * one optional listener. The dialog does not close itself on that tap, so closing it is left to
 * the listener.
 */
package com.quarimex.cowherdhastalk.ui.mood;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quarimex.cowherdhastalk.R;

/**
 * Told after a mood is published: "发布成功" with one button, whose tap goes to the listener.
 */
public class PublishSuccessDialog extends Dialog {

    private OnWindowItemClickListener listener;

    /**
     * The theme resource is passed straight to Dialog, so the caller decides the window style.
     */
    public PublishSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_success);
        findViewById(R.id.tv_publish_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onWindowItemClick();
                }
            }
        });
    }

    /**
     * The field is read at tap time, so the listener may be set before or after the dialog is
     * shown.
     */
    public void setOnWindowItemClickListener(OnWindowItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnWindowItemClickListener {
        void onWindowItemClick();
    }
}
