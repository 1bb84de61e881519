/*
 * Shows a full-screen, portrait-only screen with two swipeable pages, each a ParadigmFragment
 * built for its page index and joined to a two-tab strip labelled 最热 and 最新. onCreate runs its
 * setup in a fixed order: it looks up the views, prepares the record button and login dialog,
 * binds the listeners, and then initData reads the launching intent, wires the pager and tabs, and
 * opens the "Cookie" preferences. The record button forwards the topic id, topic name and fromType
 * from the launching intent to RecordMakeActivity only when a phone value is stored; otherwise it
 * shows the bind-phone dialog.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.qmui.QMUITabSegment;
import com.quarimex.cowherdhastalk.ui.record.RecordMakeActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.widget.dialog.BindPhoneDialog;

/**
 * 范例列表页：最热 / 最新 两个标签页
 */
public class ParadigmActivity extends AppCompatActivity {

    public static final int DEFAULT_TAB = 0;
    private static final String DEFAULT_CODE = "123456";

    private TextView tvRecord;
    private QMUITabSegment tabSegment;
    private ViewPager viewPager;
    private ImageView tvCancel;
    private SharedPreferences cookiePrefs;

    private int topicId;
    private String topicName;
    private int fromType;
    private BindPhoneDialog loginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paradigm);
        // Sets the fullscreen window flag, which hides the status bar while this activity is in
        // front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        findViews();
        setupRecordButton();
        bindListeners();
        initData();
    }

    /**
     * Sizes the record button's left icon and creates the bind-phone dialog once, so every click
     * reuses the same dialog instance.
     */
    private void setupRecordButton() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_paradigm_add);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to a
        // 12dp square; without them the icon would have no size.
        drawable.setBounds(0, 0, ScreenUtils.dp2px(this, 12.0F), ScreenUtils.dp2px(this, 12.0F));
        tvRecord.setCompoundDrawables(drawable, null, null, null);

        loginDialog = new BindPhoneDialog(this, 3);
    }

    private void bindListeners() {
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty "phone" entry shows the dialog instead of opening the
                // recorder. cookiePrefs is assigned at the end of initData, which finishes before
                // any click can arrive.
                if (TextUtils.isEmpty(cookiePrefs.getString("phone", ""))) {
                    loginDialog.show();
                } else {
                    AppStartRequester.fetchAppStart("V118:59");
                    // topicId and fromType fall back to 0, and topicName to null, when the
                    // launching intent did not carry them.
                    startActivity(new Intent(ParadigmActivity.this, RecordMakeActivity.class)
                            .putExtra("topic_id", topicId)
                            .putExtra("topic_name", topicName)
                            .putExtra("fromType", fromType));
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 is the 最热 tab and page 1 is the 最新 tab; each sends its own code string,
                // and any other index sends nothing.
                if (i == 0) {
                    AppStartRequester.fetchAppStart("V118:89");
                } else if (i == 1) {
                    AppStartRequester.fetchAppStart("V118:70");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void findViews() {
        tabSegment = findViewById(R.id.qmui_tab);
        viewPager = findViewById(R.id.view_pager);
        tvRecord = findViewById(R.id.tv_record);
        tvCancel = findViewById(R.id.tv_cancel);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            topicId = intent.getIntExtra("topic_id", 0);
            topicName = intent.getStringExtra("topic_name");
            fromType = intent.getIntExtra("fromType", 0);
        }
        Resources resources = getResources();
        // The tabs are added by hand below, so their order must match the adapter positions:
        // inside ParadigmFragment, position 0 loads the recommended list and position 1 loads the
        // newest list.
        viewPager.setAdapter(new ParadigmPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(DEFAULT_TAB, false);

        tabSegment.addTab(new QMUITabSegment.Tab("最热"));
        tabSegment.addTab(new QMUITabSegment.Tab("最新"));
        tabSegment.setIndicatorPosition(false);
        tabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        int itemSpace = QMUIDisplayHelper.dp2px(this, 21);
        tabSegment.setItemSpaceInScrollMode(itemSpace);
        tabSegment.setIndicatorDrawable(resources.getDrawable(R.mipmap.icon_discover_tab));
        tabSegment.setDefaultNormalColor(resources.getColor(R.color.color_discover_tab_default));
        tabSegment.setDefaultSelectedColor(resources.getColor(R.color.color_text_normal));
        tabSegment.setupWithViewPager(viewPager, false);

        cookiePrefs = getSharedPreferences("Cookie", Context.MODE_PRIVATE);
    }

    /**
     * Supplies exactly two pages; FragmentPagerAdapter calls getItem only when the fragment
     * manager holds no fragment for that position yet.
     */
    private class ParadigmPagerAdapter extends FragmentPagerAdapter {

        public ParadigmPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ParadigmFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
