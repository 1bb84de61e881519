/*
 * Shows a screen made of a ViewPager whose adapter supplies ParadigmFragment pages, a tab strip
 * bound to that pager, and a record button. onViewCreated first finds the three views. It then
 * sets up the button, its click and page listeners, and the tabs, in that order. A record click
 * reads the "phone" entry of the "Cookie" shared preferences opened in initTabs. If the entry is
 * empty, the click shows the BindPhoneDialog built in initRecordButton; otherwise it opens
 * RecordMakeActivity. A page change stores the index in pageIndex and, for positions 0 and 1,
 * sends a fixed code through AppStartRequester.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.qmui.QMUITabSegment;
import com.quarimex.cowherdhastalk.ui.record.RecordMakeActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.DensityUtils;

/**
 * Created through newInstance with no arguments; all its state comes from the views and
 * preferences set up in onViewCreated.
 */
public class MainParadigmFragment extends Fragment {
    public static final int INITIAL_TAB = 0;

    private ViewPager viewPager;
    private QMUITabSegment tabSegment;
    private TextView recordButton;
    /**
     * Written by ParadigmPageChangeListener on each page selection, and 0 until then.
     */
    int pageIndex;
    int pageCount;
    com.quarimex.cowherdhastalk.widget.dialog.BindPhoneDialog tipBubble;
    String pageTitle;

    private static final String DEFAULT_CODE = "123456";

    /**
     * Assigned at the end of initTabs. RecordClickListener reads it, which works because a click
     * can only arrive after onViewCreated has finished all three setup calls.
     */
    SharedPreferences cookiePrefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_paradigm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabSegment = view.findViewById(R.id.qmui_tab);
        viewPager = view.findViewById(R.id.view_pager);
        recordButton = view.findViewById(R.id.tv_record);

        // bindListeners runs before initTabs, so cookiePrefs is still null when the record
        // listener is attached. This is harmless only because the listener reads the field on a
        // click, never while it is being attached.
        initRecordButton();
        bindListeners();
        initTabs();
    }

    public static MainParadigmFragment newInstance() {
        return new MainParadigmFragment();
    }


    /**
     * Leaves the strip with a single tab, matching the adapter's single page.
     */
    private void initTabs() {
        Resources resources = getResources();
        viewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager()));
        // Selects page 0 without animation; because getCount returns 1, this is the only index
        // that exists.
        viewPager.setCurrentItem(INITIAL_TAB, false);

        tabSegment.addTab(new QMUITabSegment.Tab("最热"));
        tabSegment.setIndicatorPosition(false);
        tabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        // Spacing of 21dp between tabs in scrollable mode, converted to pixels for the screen's
        // density.
        int itemSpace = QMUIDisplayHelper.dp2px(getContext(), 21);
        tabSegment.setItemSpaceInScrollMode(itemSpace);
        tabSegment.setIndicatorDrawable(resources.getDrawable(R.mipmap.icon_discover_tab));
        tabSegment.setDefaultNormalColor(resources.getColor(R.color.color_discover_tab_default));
        tabSegment.setDefaultSelectedColor(resources.getColor(R.color.color_text_normal));
        tabSegment.setupWithViewPager(viewPager, false);

        // Opened in private mode. RecordClickListener checks its "phone" value to decide between
        // the bind dialog and the recorder.
        cookiePrefs = getActivity().getSharedPreferences("Cookie", Context.MODE_PRIVATE);
    }

    /**
     * Both listeners are static classes that hold this fragment and read its fields only when an
     * event arrives.
     */
    private void bindListeners() {
        // 记录按钮监听
        recordButton.setOnClickListener(new RecordClickListener(this));

        // 滑动监听
        viewPager.setOnPageChangeListener(new ParadigmPageChangeListener(this));
    }

    private void initRecordButton() {
        Drawable leftDrawable = getResources().getDrawable(R.mipmap.icon_paradigm_add);
        // setCompoundDrawables draws with the bounds already on the drawable, so they must be set
        // first; here they form a 12dp by 12dp square, converted to pixels.
        leftDrawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 12.0F), DensityUtils.dp2px(getContext(), 12.0F));
        recordButton.setCompoundDrawables(leftDrawable, null, null, null);

        // Built once here and reused on every click made without a stored phone.
        tipBubble = new com.quarimex.cowherdhastalk.widget.dialog.BindPhoneDialog(getContext(), 3);
        // The button starts INVISIBLE, which keeps its layout space; nothing in this fragment sets
        // it visible again.
        recordButton.setVisibility(View.INVISIBLE);
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Page i comes from ParadigmFragment.newInstance(i); with a count of 1, only i = 0 is
            // requested.
            return ParadigmFragment.newInstance(i);
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    /**
     * The record button: without a bound phone it shows the bind dialog,
     * otherwise it opens the recorder.
     */
    private static class RecordClickListener implements View.OnClickListener {

        private final MainParadigmFragment fragment;

        RecordClickListener(MainParadigmFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // A missing key reads back as the default "", so a user who never stored a phone is
            // treated like one with an empty value and gets the dialog.
            if (TextUtils.isEmpty(fragment.cookiePrefs.getString("phone", ""))) {
                fragment.tipBubble.show();
            } else {
                AppStartRequester.fetchAppStart("V118:59");
                fragment.startActivity(new Intent(fragment.getContext(), RecordMakeActivity.class));
            }
        }
    }

    /**
     * Page changes: keeps the page shown and reports which list is viewed,
     * as ParadigmActivity does (0 最热, 1 最新).
     */
    private static class ParadigmPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        private final MainParadigmFragment fragment;

        ParadigmPageChangeListener(MainParadigmFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageSelected(int position) {
            // Stored for every position, including positions that send no code.
            fragment.pageIndex = position;
            if (position == 0) {
                AppStartRequester.fetchAppStart("V118:89");
            } else if (position == 1) {
                AppStartRequester.fetchAppStart("V118:70");
            }
        }
    }
}
