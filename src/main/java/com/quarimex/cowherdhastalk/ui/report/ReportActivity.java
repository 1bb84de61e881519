/*
 * Shows a report form where the user picks one reason from a radio group, may add text, and taps
 * commit to send a report on the target described by the Intent extras. onCreate binds the views,
 * reads the extras and then installs the listeners. The radio listener keeps selectedType in step
 * with the checked button, and onClick reads it: while it is still 7 the page refuses to submit,
 * otherwise it sends the report and closes. The server reply only decides whether a success toast
 * appears.
 */
package com.quarimex.cowherdhastalk.ui.report;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

/**
 *  举报页面
 *
 *  Intent Extras
 *  int type 举报对象的类型（2 是说说）
 *  int comment_id 要举报的对象id
 *
 * */

public class ReportActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView commitButton;
    private EditText reasonInput;
    private RadioGroup typeGroup;
    private RadioButton optionOne, optionTwo, optionThree, optionFour, optionFive, optionSix, optionOther;

    // 传进来（来自Intent）的参数
    private int commentId; // 要举报的对象的id
    private int reportType; // 举报对象的类型

    // 当前选择的举报类型（1~6 对应前六个选项，0是其他，7是初始值，表示还未选择）
    private int selectedType = 7;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initViews, because every findViewById there looks
        // inside it.
        setContentView(R.layout.activity_report);

        // initViews must run before setListeners, which calls methods on the views it binds; the
        // extras are only read at submit time, so their place in this order does not matter.
        initViews();
        readIntentExtras();
        setListeners();
    }


    /**
     *  绑定所有View，进行所有View的初始化
     * */
    private void initViews() {
        backButton = findViewById(R.id.iv_serialize_back2);
        commitButton = findViewById(R.id.tv_commit);
        reasonInput = findViewById(R.id.ed_report);
        typeGroup = findViewById(R.id.report_rgroup);
        optionOne = findViewById(R.id.rb_one);
        optionTwo = findViewById(R.id.rb_two);
        optionThree = findViewById(R.id.rb_three);
        optionFour = findViewById(R.id.rb_four);
        optionFive = findViewById(R.id.rb_five);
        optionSix = findViewById(R.id.rb_six);
        optionOther = findViewById(R.id.rb_other);
    }


    /**
     *  读取Intent中的参数
     * */
    protected void readIntentExtras() {
        // Both extras default to 0 when absent, so a launch without them still submits, with
        // target id 0 and target type 0.
        reportType = getIntent().getIntExtra("type", 0);
        commentId = getIntent().getIntExtra("comment_id", 0);
    }


    /**
     *  设置所有监听器
     * */
    protected void setListeners() {
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the checked button to the reason code that is sent: rb_one to rb_six give 1
                // to 6 and rb_other gives 0. Any other id, such as -1 when the group is cleared,
                // resets the code to 7, which blocks commit again.
                if (checkedId == optionOne.getId()) {
                    selectedType = 1;
                } else if (checkedId == optionTwo.getId()) {
                    selectedType = 2;
                } else if (checkedId == optionThree.getId()) {
                    selectedType = 3;
                } else if (checkedId == optionFour.getId()) {
                    selectedType = 4;
                } else if (checkedId == optionFive.getId()) {
                    selectedType = 5;
                } else if (checkedId == optionSix.getId()) {
                    selectedType = 6;
                } else if (checkedId == optionOther.getId()) {
                    selectedType = 0;
                } else {
                    selectedType = 7;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_serialize_back2: // 点击返回键
                finish();
                break;

            case R.id.tv_commit: // 点击提交
                // 7 means no reason has been checked yet, so tapping commit right after opening
                // only shows a toast and keeps the page open.
                if (selectedType == 7) {
                    ToastUtils.showToast(getApplicationContext(), "请选择举报类型");
                } else {
                    submitReport();
                    // finish() is called as soon as submitReport returns, without waiting for the
                    // callback. The success toast uses the application context rather than this
                    // closing activity.
                    finish();
                }
                break;
        }
    }

    /**
     *  将举报信息发送到服务器
     * */
    private void submitReport() {
        // Sends the target id, the trimmed reason text (possibly empty), the target type from the
        // Intent and the chosen reason code. For example, reporting a say with the fourth option
        // and the text " spam " sends commentId, "spam", 2 and 4.
        ApiClient.getInstance().reportComment(
                commentId,
                reasonInput.getText().toString().trim(),
                reportType,
                selectedType,
                new JsonResponseCallback<ClickZanBean>() {
                    @Override
                    public void onResult(ClickZanBean response) {
                        Log.i("reeee", response.getResult() + "");
                        // Only a result of 0 counts as success; any other result passes without
                        // feedback to the user, while an error shows a failure toast.
                        if (response.getResult() == 0) {
                            ToastUtils.showToast(getApplicationContext(), "举报成功");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(getApplicationContext(), "举报失败");
                    }
                }
        );
    }
}
