/*
 * Wraps an Android Dialog that shows a loading spinner with an optional message line, built from
 * the app's loading_dialog layout and style. The constructor builds the dialog but does not show
 * it; callers then call show and dismiss, and may change the text through setMessage in between.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.quarimex.cowherdhastalk.R;

public class LoadingDialog {
    private TextView loadingText;
    private QMUILoadingView loadingView;
    Dialog dialog;

    /**
     * An empty or null msg hides the text view so only the spinner appears; cancelable governs
     * both the back key and taps outside the dialog.
     */
    public LoadingDialog(Context context, String msg, boolean cancelable) {
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        loadingView = (QMUILoadingView) v.findViewById(R.id.loading);
        loadingText = (TextView) v.findViewById(R.id.loading_text);
        if (TextUtils.isEmpty(msg)) {
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(msg);
        }

        dialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
    }

    /**
     * A null or empty msg is ignored and leaves the current text and visibility as they were, so
     * this can reveal the text but never hide it.
     */
    public void setMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(msg);
        }
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
