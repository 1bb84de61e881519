/*
 * Shows the consent dialog for the privacy policy and the user agreement. onViewCreated finds the
 * layout's views and builds the body text with a SpannableTextBuilder. The text is made of plain
 * text, two colored and clickable titles, and a closing notice, and it goes into the first content
 * view. The cancel and agree buttons get their handlers next. Those handlers and the link handlers
 * each receive this dialog. openWebPage is the package-visible helper that opens a URL in
 * ShowWebActivity. The caller's ButtonClickListener is kept in listener once setOnBtnClickListener
 * has been called.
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
 * 同意隐私政策和用户协议弹窗
 */
public class PrivacyDialog extends SimpleDialogFragment{

    private final static String TAG = "PrivacyDialog";

    RelativeLayout dialogLayout;
    TextView titleView;
    TextView lineView;
    ScrollView scrollView;
    LinearLayout protocolContentLayout;
    TextView protocolContent1;
    TextView protocolContent2;
    TextView agreeButton;
    TextView cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before any view exists, through the inherited option that lets the back
        // key dismiss the dialog.
        setDismissOnBack(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.privacy_dialog_layout, container, false);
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
        protocolContent2 = view.findViewById(R.id.protocol_content_2);
        agreeButton = view.findViewById(R.id.agree_textView);
        cancelButton = view.findViewById(R.id.cancel_textView);

        // The pieces are appended in display order. Each linked title carries two spans: a
        // ForegroundColorSpan for its color and a listener object for taps.
        SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder();
        spannableTextBuilder.append("欢迎您使用快爽 APP\n" +
                "根据《常见类型移动互联网应用程序必要个人信息范围规定》，本APP属于“网络社区类”APP。" +
                "网络社区类APP的基本功能服务为“博客、论坛、社区等话题讨论、信息分享和关注互动”" +
                "必要个人信息为：注册用户移动电话号码。\n请您在使用我们的服务前仔细阅读");
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps both spans on exactly the title's characters, so the " 和
        // " appended next is neither colored nor clickable.
        spannableTextBuilder.appendWithSpans("《快爽隐私政策》",
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                new ForegroundColorSpan(Color.parseColor("#4791E4")),
                new PrivacyPolicyLinkListener(this));
        spannableTextBuilder.append(" 和 ");
        spannableTextBuilder.appendWithSpans("《快爽用户协议》",
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                new ForegroundColorSpan(Color.parseColor("#4791E4")),
                new UserAgreementLinkListener(this));
        spannableTextBuilder.append("。请您知悉，您同意隐私政策仅代表您已了解应用提供的功能，以及功能运行所需的必要个人信息，" +
                "并不代表您已同意我们可以收集非必要个人信息，非必要个人信息会根据您使用过程中的授权情况单独征求您的同意。");


        // 使拥有ClickableSpan的文本可点击，否则无效
        protocolContent1.setMovementMethod(LinkMovementMethod.getInstance());
        protocolContent1.setText(spannableTextBuilder.build());


        // 注册按钮点击监听
        cancelButton.setOnClickListener(new CancelClickListener(this));
        // Each button handler gets this dialog, so it can reach the listener field set through
        // setOnBtnClickListener.
        agreeButton.setOnClickListener(new AgreeClickListener(this));

    }


    /**
     * Any exception from building or starting the Intent is printed and dropped, so a failed
     * launch does not propagate out of the click. The web screen receives the URL under "url" and
     * a title_bar flag of true.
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
     * Null until setOnBtnClickListener is called; each later call replaces the previous listener.
     */
    ButtonClickListener listener;

    /**
     * 给 SimpleDialogFragment 设置监听器
     */
    public void setOnBtnClickListener(ButtonClickListener listener){
        this.listener = listener;
    }


    /**
     * 弹窗的中的按钮点击事件回调接口
     */
    public interface ButtonClickListener {
        void onAgree();
        void onCancel();
    }


}
