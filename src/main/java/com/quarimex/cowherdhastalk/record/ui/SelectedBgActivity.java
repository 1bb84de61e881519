/*
 * Hosts a full-screen, portrait-only picker with three tabs, each page a SelectedBgFragment
 * created for its index, shown in a ViewPager linked to a fixed-mode tab strip. The on-screen back
 * view and the system back key both go through onBackPressed, which posts a SelectedBgBackEvent on
 * EventBus before closing.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quarimex.cowherdhastalk.qmui.QMUITabSegment;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.record.event.SelectedBgBackEvent;

import org.greenrobot.eventbus.EventBus;

public class SelectedBgActivity extends AppCompatActivity {

    private static final String LOG_TAG = "123456";

    /**
     * Index of the page shown first.
     */
    public static final int DEFAULT_TAB_INDEX = 0;

    private QMUITabSegment tabSegment;
    private ViewPager viewPager;
    private View backView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_bg);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        findViews();

        setupTabs();

        setupBackClick();
    }


    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabSegment = (QMUITabSegment) findViewById(R.id.qmui_tab);
        backView = findViewById(R.id.tv_back_click);
    }


    private void setupTabs() {

        Resources resources = getResources();

        SelectedBgPagerAdapter selectedBgPagerAdapter = new SelectedBgPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(selectedBgPagerAdapter);

        // With three pages and an offscreen limit of 2, every page stays created once the pager
        // has built it, so switching tabs does not recreate fragments.
        viewPager.setCurrentItem(DEFAULT_TAB_INDEX, false);
        viewPager.setOffscreenPageLimit(2);

        // Three tabs to match getCount; their order follows pager indices 0 to 2.
        tabSegment.addTab(new QMUITabSegment.Tab("\u52a8\u6001\u56fe"));
        tabSegment.addTab(new QMUITabSegment.Tab("\u70ed\u95e8\u56fe\u5e93"));
        tabSegment.addTab(new QMUITabSegment.Tab("\u7eaf\u8272"));
        tabSegment.setIndicatorPosition(false);

        tabSegment.setMode(QMUITabSegment.MODE_FIXED);

        // Example: at a density of 3, 40 dp gives 120 px and 46 dp gives 138 px.
        int hPadding = QMUIDisplayHelper.dp2px(this, 40);
        int vPadding = QMUIDisplayHelper.dp2px(this, 46);
        int textSize = QMUIDisplayHelper.sp2px(this, 15);

        tabSegment.setTabTextSize(textSize);

        tabSegment.setIndicatorDrawable(
                resources.getDrawable(R.mipmap.icon_recommend_tab));
        tabSegment.setDefaultNormalColor(resources.getColor(R.color.color_item_decoration));
        tabSegment.setDefaultSelectedColor(resources.getColor(R.color.color_text_selected));

        // false keeps the tabs added above instead of taking titles from the adapter.
        tabSegment.setupWithViewPager(viewPager, false);

        // The left padding uses the value called hPadding and the right padding uses vPadding.
        // Both are converted with QMUIDisplayHelper.dp2px(this, n).
        tabSegment.setPadding(hPadding, 0, vPadding, 0);
    }


    private void setupBackClick() {

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the on-screen back view through onBackPressed, so it posts the same event
                // as the system back key.
                SelectedBgActivity.this.onBackPressed();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Leaving by back posts a SelectedBgBackEvent. finish() is called again after
        // super.onBackPressed() has already finished the activity.
        EventBus.getDefault().post(new SelectedBgBackEvent());
        finish();

    }


    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, and
     * keeps created fragments in the FragmentManager.
     */
    private class SelectedBgPagerAdapter extends FragmentPagerAdapter {

        public SelectedBgPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return SelectedBgFragment.newInstance(position);
        }


        @Override
        public int getCount() {
            // Fixed at three, matching the tabs added in setupTabs.
            return 3;
        }

    }

}
