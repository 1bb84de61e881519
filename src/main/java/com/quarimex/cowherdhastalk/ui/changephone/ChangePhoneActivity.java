/*
 * Shows the signed-in user's saved phone number in masked form, requests a verification code for
 * it, and runs a 60-second countdown on the send button. After the user types the code, it
 * verifies the code and moves on to BindPhoneActivity. onCreate fixes the setup order: views are
 * looked up first, then the pattern and preferences are prepared, then the saved number and its
 * matcher are loaded, and only then are clicks wired. The countdown state in countdown and
 * resendEnabled is shared between the Handler and attemptSendCode. The Handler, or a failed code
 * request, makes a resend possible.
 */
package com.quarimex.cowherdhastalk.ui.changephone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.ConnectedJavaBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.useractivity.loginthirdparty.BindPhoneActivity;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.record.ui.LoadingDialog;
import com.quarimex.cowherdhastalk.widget.snackbarwidget.TSnackbar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 更换手机界面
 */

public class ChangePhoneActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;//返回按钮
    private EditText phoneEdit, codeEdit;//手机号码和验证码输入框
    private TextView sendCodeButton;//发送验证码
    private TextView bindButton, bottomInfoView;//绑定按钮和底部信息
    private LoadingDialog loadingDialog;//底部信息弹窗

    /**
     * Opened as the private "Cookie" preferences file; only its "phone" key is read here.
     */
    private SharedPreferences cookieStore;//本地缓存Cookie

    private Pattern phonePattern;//手机号码格式
    /**
     * Built only when a saved number exists and stays null otherwise. attemptSendCode checks
     * phoneNumber for emptiness first, so the && short-circuits before find() can touch a null
     * matcher.
     */
    private Matcher phoneMatcher;//匹配手机号码
    /**
     * Set to true when the countdown reaches zero or a code request fails, and back to false when
     * a resend is started.
     */
    private boolean resendEnabled;//true才重新请求验证码
    private String phoneNumber;//手机号码
    /**
     * The handler decrements before it displays, so starting from 60 the first label shown is
     * "59s".
     */
    private int countdown = 60;//倒计时

    /**
     * 通知发送倒计时更改
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    countdown--;
                    sendCodeButton.setText(countdown + "s");
                    if (countdown > 0) {//循环倒计时
                        sendMessageDelayed(obtainMessage(1), 1000);
                    } else {
                        sendCodeButton.setText("重新发送");
                        // Undoes the setClickable(false) from the first send, so the button can
                        // take taps again.
                        sendCodeButton.setClickable(true);
                        resendEnabled = true;
                        sendCodeButton.setBackgroundColor(Color.parseColor("#ffe866"));
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initViews();
        initData();
        showMaskedPhone();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 获取实例
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_change_back);
        phoneEdit = (EditText) findViewById(R.id.et_change_phone);
        sendCodeButton = (TextView) findViewById(R.id.bt_change_send_code);
        codeEdit = (EditText) findViewById(R.id.et_code);
        bindButton = (TextView) findViewById(R.id.bt_que_bind);
        bottomInfoView = (TextView) findViewById(R.id.tv_bottom_info);
    }

    /**
     * 初始化数据和属性
     */
    private void initData() {
        loadingDialog = new LoadingDialog(this, "", true);
        cookieStore = getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        // With find(), any string holding eleven consecutive digits matches, not only a value that
        // is exactly eleven digits.
        phonePattern = Pattern.compile("\\d{11}");
        // The phone field is display-only; the number sent to the server always comes from
        // preferences, never from user input.
        phoneEdit.setEnabled(false);//不可编辑
        phoneEdit.setFocusable(false);//不可获取焦点
    }

    /**
     * 展示手机号码
     */
    private void showMaskedPhone() {
        phoneNumber = cookieStore.getString("phone", "");//当前用户保存了的手机号码
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Keeps the first three and last four digits, e.g. "13812345678" becomes
            // "138****5678". The stored value must have at least 11 characters for substring(7,
            // 11).
            phoneEdit.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11));
            phoneMatcher = phonePattern.matcher(phoneNumber);
        }
    }

    /**
     * 设置控件监听
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        bottomInfoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change_back://返回
                finish();
                break;
            case R.id.bt_change_send_code://发送验证码
                attemptSendCode();
                break;
            case R.id.bt_que_bind://更换手机号码
                verifyAndBind();
                break;
            case R.id.tv_bottom_info:
                loadingDialog.show();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void attemptSendCode() {
        // First send: needs a saved number that matches and no resend pending. The button is
        // disabled and greyed until the countdown ends.
        if (!TextUtils.isEmpty(phoneNumber) && phoneMatcher.find() && !resendEnabled) {
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundColor(Color.parseColor("#DCDCDC"));
            requestVerifyCode();
        } else if (resendEnabled) {
            resendEnabled = false;
            sendCodeButton.setClickable(false);
            countdown = 60;
            sendCodeButton.setBackgroundColor(Color.parseColor("#DCDCDC"));
            requestVerifyCode();
        } else {
            showSnackbar("请输入正确的手机号", "#ffffff", "#ff0000");
        }
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        Log.i("adadadphooo", phoneNumber);
        ApiClient.getInstance().requestLoginCode(phoneNumber, new JsonResponseCallback<ConnectedJavaBean>() {
            @Override
            public void onResult(ConnectedJavaBean response) {
                Log.i("loginresult", response.getResult() + "");
                // Only result 0 starts the countdown, after a 100 ms delay. 1004 asks the user to
                // sign in again. Other results and onError show nothing and re-enable the
                // button.
                if (response.getResult() == 0) {//验证码获取成功
                    // obtainMessage(1) carries the same what value that countdownHandler's switch
                    // handles.
                    Message message = countdownHandler.obtainMessage(1);
                    countdownHandler.sendMessageDelayed(message, 100);//开启倒计时任务
                    showSnackbar("验证码发送成功", "#333333", "#C2D23C");
                } else if (response.getResult() == 1004) {
                    showSnackbar("请重新登录", "#ffffff", "#ff0000");
                } else {
                    enableResend();
                }
            }

            @Override
            public void onError(int responseCode, String msg) {
                enableResend();
            }
        });
    }

    private void enableResend() {
        sendCodeButton.setClickable(true);
        resendEnabled = true;
        sendCodeButton.setBackgroundColor(Color.parseColor("#ffe866"));
    }

    /**
     * SnackBar提示系统消息
     * SnackBar：back（背景）、color（文字颜色）、text（提示说明）
     */
    private void showSnackbar(String text, String color, String back) {
        // The snackbar is attached to the activity's content root. The colours are hex strings for
        // Color.parseColor, which throws IllegalArgumentException on a malformed one.
        TSnackbar snackbar = TSnackbar.make(findViewById(android.R.id.content), text, TSnackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();//container布局
        snackbarView.setBackgroundColor(Color.parseColor(back));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor(color));
        snackbar.show();
    }

    /**
     * 验证验证码
     */
    private void verifyAndBind() {
        // Only emptiness after trimming is checked. Integer.parseInt then reads the untrimmed
        // text, so it must be a plain integer or NumberFormatException is thrown.
        if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            ToastUtils.showToast(this.getApplicationContext(), "验证码不能为空");
        } else {
            ApiClient.getInstance().verifyPhone(phoneNumber, Integer.parseInt(codeEdit.getText().toString()), new JsonResponseCallback<ConnectedJavaBean>() {
                @Override
                public void onResult(ConnectedJavaBean response) {
                    Log.i("lohhhresult", response.getResult() + "");
                    // 0 closes this screen and opens BindPhoneActivity with fromType 1; 1 is
                    // ignored; 1008 reports a wrong code.
                    if (response.getResult() == 0) {
                        ToastUtils.showToast(getApplicationContext(), "验证成功");
                        // finish() does not end this method, so the startActivity below still runs
                        // from this context.
                        finish();
                        startActivity(new Intent(getApplicationContext(), BindPhoneActivity.class).putExtra("fromType", 1));
                    } else if (response.getResult() == 1) {
                    } else if (response.getResult() == 1008) {
                        showSnackbar("验证码错误", "#ffffff", "#ff0000");
                    }
                }

                @Override
                public void onError(int responseCode, String msg) {
                    Log.i("errrrraad", "erroe");
                }
            });
        }
    }

}
