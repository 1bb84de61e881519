/*
 * Screen offering three creation choices, each behind the same checks. A user not marked logged in
 * is sent to UserLoginActivity. A logged-in user with no stored phone gets the bind-phone dialog.
 * Only then does the chosen editor activity start, and this screen finishes. The extras read in
 * onCreate are forwarded to whichever editor opens, and tapping the close icon or the top area
 * just finishes.
 */
package com.quarimex.cowherdhastalk.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.ui.makestory.NewMakeStoryActivity;
import com.quarimex.cowherdhastalk.ui.mood.ChooseMoodTypeActivity;
import com.quarimex.cowherdhastalk.ui.record.RecordMakeActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.widget.dialog.BindPhoneDialog;

public class SelectTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout topLayout;
    private ImageView makeStoryIcon, makeShuoIcon, makeRecordIcon;
    /**
     * Read from the launching Intent; a missing int extra becomes 0.
     */
    private int fromType, topicId, userId;
    private String topicName;
    private SharedPreferences prefs;
    private BindPhoneDialog phoneBindDialog;
    private ImageView closeIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        // initViews must run before setListeners, which attaches to the views it finds.
        // readIntentExtras also creates prefs and the dialog that onClick needs.
        initViews();
        readIntentExtras();
        setListeners();
    }

    private void initViews() {
        topLayout = findViewById(R.id.rl_select_top);
        makeShuoIcon = findViewById(R.id.iv_make_shuo);
        makeStoryIcon = findViewById(R.id.iv_make_story);
        makeRecordIcon = findViewById(R.id.iv_make_record);
        closeIcon = findViewById(R.id.iv_close);
    }

    protected void readIntentExtras() {
        userId = getIntent().getIntExtra("userId", 0);
        fromType = getIntent().getIntExtra("fromType", 0);
        topicId = getIntent().getIntExtra("topic_id", 0);
        topicName = getIntent().getStringExtra("topic_name");
        // "islogin" and "phone" are read from these preferences on each click, so a login done in
        // UserLoginActivity counts on the next tap without restarting this screen.
        prefs = getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        // Built once, with the argument 3, and shown only from onClick.
        phoneBindDialog = new BindPhoneDialog(this, 3);
    }

    protected void setListeners() {
        topLayout.setOnClickListener(this);
        makeStoryIcon.setOnClickListener(this);
        makeShuoIcon.setOnClickListener(this);
        makeRecordIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The close icon and the top area share a case, and both simply finish.
            case R.id.iv_close:
            case R.id.rl_select_top:
                finish();
                break;
            case R.id.iv_make_shuo:
                // islogin false opens the login screen and leaves this one open. Logged in with an
                // empty or missing phone shows the dialog. Otherwise the editor opens, and
                // finish() removes this screen from the back stack.
                if (prefs.getBoolean("islogin", false)) {
                    if (TextUtils.isEmpty(prefs.getString("phone", ""))) {
                        phoneBindDialog.show();
                    } else {
                        // Forwards fromType, userId and topic_id unchanged; topic_name is not
                        // passed on this path.
                        startActivity(new Intent(SelectTypeActivity.this, ChooseMoodTypeActivity.class)
                                .putExtra("fromType", fromType).putExtra("userId", userId)
                                .putExtra("topic_id", topicId));
                        finish();
                    }
                } else {
                    startActivity(new Intent(SelectTypeActivity.this, UserLoginActivity.class));
                }
                break;
            case R.id.iv_make_record:
                if (prefs.getBoolean("islogin", false)) {
                    if (TextUtils.isEmpty(prefs.getString("phone", ""))) {
                        phoneBindDialog.show();
                    } else {
                        // fromType is always sent as 0, whatever value came in, and the topic name
                        // is forwarded along with its id.
                        startActivity(new Intent(SelectTypeActivity.this, RecordMakeActivity.class)
                                .putExtra("fromType", 0).putExtra("topic_id", topicId).putExtra("topic_name", topicName));
                        finish();
                    }
                } else {
                    startActivity(new Intent(SelectTypeActivity.this, UserLoginActivity.class));
                }
                break;
            case R.id.iv_make_story:
                if (prefs.getBoolean("islogin", false)) {
                    if (TextUtils.isEmpty(prefs.getString("phone", ""))) {
                        phoneBindDialog.show();
                    } else {
                        // db_id is fixed at -1, and topic_id is sent as a String, unlike the int
                        // the other two editors receive. For example, a topicId of 0 becomes "0".
                        startActivity(new Intent(SelectTypeActivity.this, NewMakeStoryActivity.class)
                                .putExtra("db_id", -1).putExtra("topic_id", String.valueOf(topicId)));
                        finish();
                    }
                } else {
                    startActivity(new Intent(SelectTypeActivity.this, UserLoginActivity.class));
                }
                break;
        }
    }
}
