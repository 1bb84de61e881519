/*
 * Confirmation screen for blocking a user. It reads the user's name, avatar URL and id from the
 * launching Intent, shows the first two, and on confirm sends a block request for the id. The
 * cancel icon just closes the screen. The block callback closes it after any server answer. A
 * network error only shows a toast and leaves the screen open so the user can try again.
 */
package com.quarimex.cowherdhastalk.ui.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.FinishEvent;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.Bean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:拉黑用户
 */
public class AddBlackActivity extends AppCompatActivity implements View.OnClickListener {

    private CircleImageView headImage;//头像
    private TextView nameText;//姓名
    private ImageView cancelButton;//关闭按钮
    private ImageView addBlackButton;//拉黑按钮
    /**
     * Read from the "author_id" extra. It is 0 when the extra is missing, and that 0 would be sent
     * to blackAuthor unchanged.
     */
    private int authorId;//被拉黑用户的id

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_black);
        initViews();
        initData();
        setListeners();
    }

    /**
     * 初始化控件实例
     */
    private void initViews() {
        headImage = (CircleImageView) findViewById(R.id.iv_black_head);
        nameText = (TextView) findViewById(R.id.tv_black_name);
        cancelButton = (ImageView) findViewById(R.id.iv_black_cancel);
        addBlackButton = (ImageView) findViewById(R.id.iv_add_black);
    }

    /**
     * 页面数据属性初始化
     */
    private void initData() {
        String name = getIntent().getStringExtra("author");
        String imageUrl = getIntent().getStringExtra("headimage");
        authorId = getIntent().getIntExtra("author_id", 0);
        nameText.setText(name);
        // Loading with the application context means the image request is not tied to this
        // activity's lifecycle.
        Glide.with(getApplicationContext()).load(imageUrl).into(headImage);
    }

    /**
     * 设置控件事件监听
     */
    private void setListeners() {
        cancelButton.setOnClickListener(this);
        addBlackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_black_cancel:
                finish();
                break;
            case R.id.iv_add_black:
                addToBlacklist();
                break;
        }
    }

    /**
     * 拉黑用户，将用户加入黑名单
     */
    private void addToBlacklist() {
        // Result 0 counts as success: a FinishEvent is given to EventBus.getDefault() before the
        // success toast. Any other result shows the failure toast.
        ApiClient.getInstance().blackAuthor(authorId, new JsonResponseCallback<Bean>() {
            @Override
            public void onResult(Bean response) {
                if (response.getResult() == 0) {
                    EventBus.getDefault().post(new FinishEvent());
                    ToastUtils.showToast(getApplicationContext(), "拉黑成功");
                } else {
                    ToastUtils.showToast(getApplicationContext(), "拉黑失败");
                }
                // Runs for every result, success or not, so the screen always closes once the
                // server has answered.
                finish();
            }

            @Override
            public void onError(int responseCode, String msg) {
                // Unlike onResult, this path leaves the activity open.
                ToastUtils.showToast(getApplicationContext(), "拉黑失败");
            }
        });
    }

}
