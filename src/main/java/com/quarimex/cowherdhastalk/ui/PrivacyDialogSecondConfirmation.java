/*
 * Shows a follow-up dialog saying that without agreement to the user agreement and the privacy
 * policy the full features and services cannot be offered. It works like PrivacyDialog.
 * onViewCreated finds the views and builds one text with the user agreement link first and the
 * privacy policy link second. Each link has the same color and its own click handler. It then
 * attaches the SecondConfirmation cancel and agree handlers. Those handlers receive this dialog,
 * which offers openWebPage for showing a URL and keeps the caller's ConfirmationClickListener in
 * listener.
 */
package com.quarimex.cowherdhastalk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarimex.core.permissions.SimpleDialogFragment;
import com.quarimex.core.permissions.text.SpannableTextBuilder;
import com.quarimex.cowherdhastalk.R;

/**
 * 不同意隐私政策和用户协议二次确认弹窗
 */
public class PrivacyDialogSecondConfirmation extends SimpleDialogFragment{

    @SuppressWarnings({"unused"})
    private final static String TAG = "PrivacyDialog";

    RelativeLayout dialogLayout;
    TextView titleView;
    TextView lineView;
    ScrollView scrollView;
    LinearLayout protocolContentLayout;
    TextView protocolContent1;
    TextView agreeButton;
    TextView cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the view exists, so the back key dismisses this dialog too.
        setDismissOnBack(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.privacy_dialog_second_confirmation_layout, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialogLayout = view.findViewById(R.id.dialog_layout);
        titleView = view.findViewById(R.id.title);
        lineView = view.findViewById(R.id.line);
        scrollView = view.findViewById(R.id.scroll_view);
        protocolContentLayout = view.findViewById(R.id.protocol_content_layout);
        protocolContent1 = view.findViewById(R.id.protocol_content_1);
        agreeButton = view.findViewById(R.id.agree_textView);
        cancelButton = view.findViewById(R.id.cancel_textView);

        // Unlike PrivacyDialog, only one content view is filled; the text is short and made of one
        // sentence with two links.
        SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder();
        spannableTextBuilder.append("若您不同意快爽的");
        // The links come in the order user agreement then privacy policy, the reverse of
        // PrivacyDialog. SPAN_EXCLUSIVE_EXCLUSIVE keeps each pair of spans on its title alone.
        spannableTextBuilder.appendWithSpans("《快爽用户协议》",
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                new ForegroundColorSpan(Color.parseColor("#4791E4")),
                new SecondConfirmationUserAgreementLinkListener(this));
        spannableTextBuilder.append(" 和 ");
        spannableTextBuilder.appendWithSpans("《快爽隐私政策》",
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                new ForegroundColorSpan(Color.parseColor("#4791E4")),
                new SecondConfirmationPrivacyPolicyLinkListener(this));
        // Appended after the second link's spans close, so this closing sentence stays plain,
        // unlinked text.
        spannableTextBuilder.append("，很遗憾我们将无法为您提供完善的功能和服务。");


        // 使拥有ClickableSpan的文本可点击，否则无效
        protocolContent1.setMovementMethod(LinkMovementMethod.getInstance());
        protocolContent1.setText(spannableTextBuilder.build());


        // 注册按钮点击监听
        cancelButton.setOnClickListener(new SecondConfirmationCancelClickListener(this));
        // Both buttons get handlers holding this dialog, through which they can reach the listener
        // set by setOnBtnClickListener.
        agreeButton.setOnClickListener(new SecondConfirmationAgreeClickListener(this));

    }


    /**
     * Same launch as in PrivacyDialog: the URL goes under "url" with title_bar true, and any
     * exception is printed and dropped.
     */
    final void openWebPage(String url){
        try {
            Intent intent = new Intent(getContext(), ShowWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title_bar", true);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Null until setOnBtnClickListener runs; each call replaces the previous listener.
     */
    ConfirmationClickListener listener;

    /**
     * 给 SimpleDialogFragment 设置监听器
     */
    public void setOnBtnClickListener(ConfirmationClickListener listener){
        this.listener = listener;
    }


    /**
     * 弹窗的中的按钮点击事件回调接口
     */
    public interface ConfirmationClickListener {
        void onAgree();
        void onCancel();
    }


}
