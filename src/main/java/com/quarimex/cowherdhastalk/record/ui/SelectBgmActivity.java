/*
 * Screen for choosing background music, with a two-page pager under tab headers, a five-column
 * grid of music channels loaded from the server, and a button that clears the current choice.
 * Tapping a channel opens BgmListActivity for that channel's id. The selected_bgm flag from the
 * intent is passed on to that screen and to each pager fragment. While resumed, the screen reports
 * through EventBus whether its app bar is fully expanded. Confirming the clear posts a
 * BgmSelectEvent with empty values before the screen closes.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quarimex.cowherdhastalk.qmui.QMUITabSegment;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.record.BgmListBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.adapter.BgmItemAdapter;
import com.quarimex.cowherdhastalk.record.event.BgmSelectEvent;
import com.quarimex.cowherdhastalk.record.event.BgmAppBarExpandedEvent;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择背景音乐页面
 */
public class SelectBgmActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Index of the first tab, 热门配乐, which the pager shows when it opens.
     */
    public static final int DEFAULT_PAGE = 0;

    private static final String LOG_TAG = "123456";
    private ViewPager viewPager;
    private QMUITabSegment tabSegment;
    private ImageView backButton;
    private TextView clearButton;
    private RecyclerView categoryList;
    private GridLayoutManager layoutManager;
    private BgmItemAdapter bgmAdapter;
    private AppBarLayout appBar;
    private Dialog clearDialog;
    /**
     * Copied from the selected_bgm intent extra, or false when that extra is absent.
     */
    private boolean selectedBgm;

    /**
     * The same list object is handed to bgmAdapter, so it is filled in place and the adapter is
     * only notified.
     */
    List<BgmListBean.DataBean> bgmList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_select_bgm);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // initTabs must run before setListeners, because initRecycler, called from initTabs,
        // creates the bgmAdapter that setListeners attaches a listener to.
        findViews();
        initTabs();
        loadBgmList();
        setListeners();
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });

        bgmAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The grid shows bgmList as is, so the clicked position indexes it directly.
                startActivity(new Intent(getApplicationContext(), BgmListActivity.class)
                        .putExtra("mSelectedBgm", selectedBgm)
                        .putExtra("channel_id", bgmList.get(position).getId()));
            }
        });

    }

    private void loadBgmList() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedBgm = intent.getBooleanExtra("selected_bgm", false);
        }
        ApiClient.getInstance().getBgMusicChannels(new JsonResponseCallback<BgmListBean>() {
            @Override
            public void onResult(BgmListBean response) {
                // Channels are appended only for result 0 with a non-empty list. Any other reply,
                // or an error, leaves the grid empty, since onError does nothing.
                if (response.getResult() == 0) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        bgmList.addAll(response.getData());
                        bgmAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int code, String errorMessage) {

            }
        });
    }

    private void initTabs() {

        Resources res = getResources();
        // The adapter's page count of 2 matches the two tabs added below.
        viewPager.setAdapter(new BgmPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(DEFAULT_PAGE, false);
        tabSegment.addTab(new QMUITabSegment.Tab("热门配乐"));
        tabSegment.addTab(new QMUITabSegment.Tab("本地音乐"));
        tabSegment.setIndicatorPosition(false);
        tabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        // Tab spacing and text size are given in dp and sp and converted to pixels for the current
        // screen.
        int itemSpace = QMUIDisplayHelper.dp2px(this, 71);
        int textSize = QMUIDisplayHelper.sp2px(this, 15);
        tabSegment.setTabTextSize(textSize);
        tabSegment.setItemSpaceInScrollMode(itemSpace);
        tabSegment.setIndicatorDrawable(res.getDrawable(R.mipmap.icon_recommend_tab));
        tabSegment.setDefaultNormalColor(res.getColor(R.color.color_item_decoration));
        tabSegment.setDefaultSelectedColor(res.getColor(R.color.color_text_selected));
        tabSegment.setupWithViewPager(viewPager, false);
        initRecycler();
    }


    private void findViews() {

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabSegment = (QMUITabSegment) findViewById(R.id.qmui_tab);
        backButton = (ImageView) findViewById(R.id.iv_bgm_back);
        clearButton = (TextView) findViewById(R.id.tv_clear_bgm);
        categoryList = (RecyclerView) findViewById(R.id.ry_catgory);
        appBar = (AppBarLayout) findViewById(R.id.appbar_layout_toolbar);

    }

    /**
     * Broadcasts BgmAppBarExpandedEvent(true) only when the app bar is fully expanded (offset 0), otherwise
     * false.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            EventBus.getDefault().post(new BgmAppBarExpandedEvent(true));
        } else {
            EventBus.getDefault().post(new BgmAppBarExpandedEvent(false));
        }
    }

    private void initRecycler() {
        // Five channels per row.
        layoutManager = new GridLayoutManager(getApplicationContext(), 5);
        bgmAdapter = new BgmItemAdapter(getApplicationContext(), bgmList);
        categoryList.setLayoutManager(layoutManager);
        categoryList.setAdapter(bgmAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The offset listener is registered only while resumed, so no BgmAppBarExpandedEvent events are posted
        // when the screen is in the background.
        appBar.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBar.removeOnOffsetChangedListener(this);
    }

    private void showClearDialog() {
        View deleteView = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        TextView title = (TextView) deleteView.findViewById(R.id.tv_dialog_title);
        title.setText("确定清空背景音乐？");
        clearDialog = new AlertDialog.Builder(this).create();
        clearDialog.show();
        clearDialog.setCancelable(false);
        // Clearing this flag lets the dialog window interact with the soft keyboard.
        clearDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        clearDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = clearDialog.getWindow().getAttributes();
        // Sizes the dialog to 85% of the screen height and 80% of its width, for example 1632 x
        // 864 px on a 1920 x 1080 screen. The transparent window background set above means only
        // the inflated layout is visible.
        params.height = (int) (ScreenUtils.getScreenHeight(this) * 0.85);
        params.width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);
        clearDialog.getWindow().setAttributes(params);
        clearDialog.getWindow().setGravity(Gravity.CENTER);
        clearDialog.setCanceledOnTouchOutside(true);
        clearDialog.getWindow().setContentView(deleteView);
        deleteView.findViewById(R.id.tv_dialog_que).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the cleared selection before finishing, so subscribers receive it as this
                // screen closes.
                EventBus.getDefault().post(new BgmSelectEvent("", "", "", "", false));
                clearDialog.dismiss();
                finish();
            }
        });
        deleteView.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.dismiss();
            }
        });
    }

    /**
     * Supplies one SelectBgmItemFragment per page, passing the page index and the selected_bgm
     * flag.
     */
    private class BgmPagerAdapter extends FragmentPagerAdapter {

        public BgmPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SelectBgmItemFragment.newInstance(position, selectedBgm);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


}
