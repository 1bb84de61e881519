package com.quarimex.cowherdhastalk.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener;
import com.holidaycheck.permissify.PermissifyActivity;
import com.holidaycheck.permissify.PermissifyManager;
import com.holidaycheck.permissify.PermissionCallOptions;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.MainHeadAdapter;
import com.quarimex.cowherdhastalk.adapter.RecyclerHomeAdapter;
import com.quarimex.cowherdhastalk.adapter.RecyclerMenuAdapter;
import com.quarimex.cowherdhastalk.bean.PieceCategoryBean;
import com.quarimex.cowherdhastalk.bean.PieceIntroBean;
import com.quarimex.cowherdhastalk.bean.PieceListBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.bean.commentpackage.SerieceLikeBean;
import com.quarimex.cowherdhastalk.bean.dbtable.SeriesTable;
import com.quarimex.cowherdhastalk.bean.dbtable.TotalClickTable;
import com.quarimex.cowherdhastalk.bean.serializestory.SubscribeListBean;
import com.quarimex.cowherdhastalk.dao.SeriesDao;
import com.quarimex.cowherdhastalk.dao.TotalClickDao;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.piecelist.PieceListContract;
import com.quarimex.cowherdhastalk.ui.piecelist.PieceListPresenter;
import com.quarimex.cowherdhastalk.ui.makestory.NewMakeStoryActivity;
import com.quarimex.cowherdhastalk.ui.serializestory.SerializeStoryActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.BadgeRadioButton;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 主Activity
 */
public class MainActivity extends PermissifyActivity implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener,com.quarimex.cowherdhastalk.ui.messagecount.MessageCountUtils.HttpCallback<PieceIntroBean>,PieceListContract.View,com.quarimex.cowherdhastalk.ui.piececategory.PieceCategoryContract.View,
        com.quarimex.cowherdhastalk.ui.messagecount.MessageCountContract.onNumFinishedListener,com.quarimex.cowherdhastalk.ui.serializestory.seriessubscribecheck.SeriesCheckContract.View{

    private RecyclerView homeRecycler;//main list's recyclerview
    private RecyclerView menuRecycler;
    private ImageView menuIcon;
    private DrawerLayout drawerLayout;//drawerlayout
    private RecyclerHomeAdapter homeAdapter;
    private RecyclerMenuAdapter menuAdapter;
    private TextView categoryTitleView;//title in the toolbar
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private SwipeToLoadLayout swipeToLoadLayout;
    private List<PieceListBean.DataBean> pieceList=new ArrayList<>();
    private List<PieceCategoryBean.DataBean> categoryList=new ArrayList<>();

    private String categoryId ="11" ;//选中节目的id
    private int pageOffset=0;
    private String androidId;
    private int versionCode;
    private String deviceModel;
    private String channel;

    private Boolean refreshFlag = true;//下拉刷新 、改变节目category标记
    private Boolean firstLoadFlag = true;
    private View emptyViewFirst;
    private View emptyViewSecond;
    private PieceListContract.Persenter homePresenter;
    private long lastBackPressTime;//记录可后退的时间


    private View extraView;
    private RecyclerView recyclerViewExtra;
    private MainHeadAdapter headAdapter;
    private ImageView extraImage;
    private com.quarimex.cowherdhastalk.ui.piececategory.PieceCategoryContract.Model categoryModel;
    private com.quarimex.cowherdhastalk.ui.piececategory.PieceCategoryContract.Persenter categoryPresenter;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private SharedPreferences cookiePrefs;
    private Boolean originalMode=false;
    private RadioGroup tabGroup;
    private RadioButton hotListButton;
    private BadgeRadioButton uptimeListButton;
    private Boolean hotListSelected=false;
    private Boolean uptimeListSelected=false;
    private String userId;
    private String token;
    private com.quarimex.cowherdhastalk.ui.serializestory.seriessubscribecheck.SeriesCheckContract.Model storyModel;
    private com.quarimex.cowherdhastalk.ui.serializestory.seriessubscribecheck.SeriesCheckContract.Persenter storyPresenter;
    private com.quarimex.cowherdhastalk.ui.messagecount.MessageCountContract.Model messageCountModel;

    private String avatarUrl;
    private CircleImageView headImage;
    private List<SubscribeListBean.DataBean> subscribeList = new ArrayList<>();
    private TextView messageCountView;

    private static final int storagePermissionRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so StringEvent posts reach the avatar
        // handler only while the activity exists.
        EventBus.getDefault().register(this);

        // The click-count table is seeded with a single starting row only when it is empty, so
        // reopening the activity never adds a duplicate row.
        if(TotalClickDao.quary(MainActivity.this).isEmpty()){
            TotalClickDao.add(new TotalClickTable("快爽",0,0),MainActivity.this);
        }

        deviceModel = Build.MODEL;
        try {
            // If the package lookup fails, versionCode stays 0 and that 0 is sent with every
            // request.
            versionCode = getPackageManager().getPackageInfo(getApplication().getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Every request sends the device id with the "D02" prefix, along with the token, channel,
        // version code and model.
        androidId =  Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        channel = AnalyticsConfig.getChannel(MainActivity.this);


        cookiePrefs=getSharedPreferences("Cookie",Context.MODE_PRIVATE);
        userId=cookiePrefs.getString("userId","");
        token=cookiePrefs.getString("token","");
        avatarUrl=cookiePrefs.getString("avatar","");
        headImage= (CircleImageView) findViewById(R.id.iv_user_head);
        // The avatar shown depends on two things: the stored login flag, and whether an avatar URL
        // was saved. A logged-in user without a URL gets the empty-head image; a logged-out user
        // gets the not-logged-in image.
        if(cookiePrefs.getBoolean("islogin",false)){

            if(avatarUrl.isEmpty()){
                Glide.with(MainActivity.this)
                        .load(R.mipmap.icon_empty_head).apply(RequestOptions.noAnimation())
                        .into(headImage);
            }else{
                Glide.with(MainActivity.this)
                        .load(avatarUrl).apply(RequestOptions.noAnimation())
                        .into(headImage);
            }



        }else{
            Glide.with(MainActivity.this)
                    .load(R.mipmap.icon_not_login_head).apply(RequestOptions.noAnimation())
                    .into(headImage);
        }


        bindViews();
        // Storage permission is only requested at runtime on Android M and later. Earlier versions
        // grant it at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPermissifyManager().callWithPermission(this, storagePermissionRequestCode,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    new PermissionCallOptions.Builder()
                            .withDefaultDenyDialog(true)
                            .withDefaultRationaleDialog(false)
                            .build());
        }
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Gap handling is turned off so items are not moved between columns after layout. The
        // scroll listener below reassigns spans instead.
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        homeRecycler.setLayoutManager(staggeredLayoutManager);
        menuRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        homeAdapter = new RecyclerHomeAdapter(R.layout.recycler_home_layout, pieceList);
        menuAdapter = new RecyclerMenuAdapter(R.layout.recycler_menu_layout, categoryList);
        homeRecycler.setAdapter(homeAdapter);
        menuRecycler.setAdapter(menuAdapter);

        showInitialLoading();
        SpacesItemDecoration decoration=new SpacesItemDecoration(10);
        homeRecycler.addItemDecoration(decoration);

        /**
         * RecyclerView on item click listener
         */
        homeRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {//main pieces
                switch (pieceList.get(position).getType()){
                    case 3:
                        if(cookiePrefs.getBoolean("islogin",false)){
                            // A db_id of -1 is passed to NewMakeStoryActivity. Opening this item type
                            // requires a login; without one the user is sent to the login screen
                            // instead.
                            startActivity(new Intent(MainActivity.this,NewMakeStoryActivity.class).putExtra("db_id",-1));
                        }else{
                            startActivity(new Intent(MainActivity.this,UserLoginActivity.class));//has not logged in yet
                        }
                        break;
                    case 2:
                        // A series row is stored only the first time this series is opened. Later
                        // taps just open the series screen.
                        if(SeriesDao.quaryStoryID(MainActivity.this,pieceList.get(position).getId()).isEmpty()){
                            SeriesDao.add(new SeriesTable(true,pieceList.get(position).getId()),MainActivity.this);
                        }
                        startActivity(new Intent(MainActivity.this, SerializeStoryActivity.class).putExtra("series_id",pieceList.get(position).getId()));
                        break;
                    case 0:
                        Intent intent = new Intent(MainActivity.this,NewTalkPlayActivity.class);
                        intent.putExtra("piece_id", pieceList.get(position).getId());
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intentDetail = new Intent(MainActivity.this, ShowWebActivity.class);
                        intentDetail.putExtra("url", pieceList.get(position).getUrl());
                        intentDetail.putExtra("title", pieceList.get(position).getTitle());
                        startActivity(intentDetail);
                        break;
                    default:break;

                }

            }
        });

        //update home list
        emptyViewFirst= getLayoutInflater().inflate(R.layout.empty_view_two,
                (ViewGroup) homeRecycler.getParent(), false);
        emptyViewSecond= getLayoutInflater().inflate(R.layout.empty_view_two,
                (ViewGroup) homeRecycler.getParent(), false);
        emptyViewFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFlag = true;
                homeAdapter.setEmptyView(R.layout.dioalog_progress_layout,
                        (ViewGroup) homeRecycler.getParent());
                homePresenter.getData(0,20,categoryId,userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
                categoryPresenter.getData(userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Two seconds after a retry tap, the retry view is shown again if nothing
                        // has arrived yet. This lets the user tap again.
                        if (pieceList.size() <=0) {
                            homeAdapter.setEmptyView(emptyViewFirst);
                        }
                    }
                }, 2000);
            }
        });

        emptyViewSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFlag = true;
                homeAdapter.setEmptyView(R.layout.dioalog_progress_layout,
                        (ViewGroup) homeRecycler.getParent());
                homePresenter.getData(0,20,categoryId,userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
                categoryPresenter.getData(userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pieceList.size() <=0) {
                            homeAdapter.setEmptyView(emptyViewSecond);
                        }
                    }
                }, 2000);
            }
        });

        //keep the staggered grid's spans in place while scrolling
        homeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // In GAP_HANDLING_NONE mode the layout does not rebalance the columns by itself.
                // Recomputing span assignments on every scroll-state change keeps items from
                // shifting between the two columns.
                staggeredLayoutManager.invalidateSpanAssignments();
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        /**
         * RecyclerView on item click listener
         */
        menuRecycler.addOnItemTouchListener(new OnItemClickListener() {//main category
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                categoryTitleView.setText(categoryList.get(position).getName());
                categoryId = categoryList.get(position).getId()+"";
                refreshFlag = true;
                // Changing the category resets paging, so the next page after this starts again
                // from offset 20.
                pageOffset = 0;
                // Category id "45" switches the screen into original mode. This shows the
                // hot/uptime tabs and requests a sorted list instead of the plain one. The id is
                // compared as a string because categoryId is stored as text.
                if(categoryId.equals("45")){//选择原创模式的逻辑
                    originalMode=true;
                    // The selected ordering is taken from the checked tab, defaulting to hot. The
                    // request below follows whichever radio button is actually checked, so with
                    // neither checked no list is requested.
                    hotListSelected=!uptimeListButton.isChecked();
                    uptimeListSelected=uptimeListButton.isChecked();
                    titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    uptimeListButton.setmNum(0);
                    tabGroup.setVisibility(View.VISIBLE);
                    if(hotListButton.isChecked()){
                        homePresenter.getHotData(0,20,1,categoryId,userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
                    }
                    if(uptimeListButton.isChecked()){
                        homePresenter.getHotData(0,20,0,categoryId,userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
                    }

                    MobclickAgent.onEvent(MainActivity.this,"original_click");
                }else{
                    originalMode=false;
                    titleLayout.setBackgroundResource(R.drawable.edit_jige_main_back);
                    homePresenter.getData(0,20,categoryId,userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
                    tabGroup.setVisibility(View.GONE);
                }

                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {//回到首页的逻辑
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            }
        });
    }

    /**
     * This binds the views and creates the presenters. Because it uses headImage, it must run
     * after headImage is found in onCreate. It also starts the first loads for the story data, the
     * categories and page 0 of category "11". The message count is fetched only when the user is
     * logged in.
     */
    private void bindViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_home);
        homeRecycler = (RecyclerView) findViewById(R.id.recycler_home);
        menuRecycler = (RecyclerView) findViewById(R.id.recycler_menu);
        tabGroup= (RadioGroup) findViewById(R.id.ll_tab_layout);
        hotListButton= (RadioButton) findViewById(R.id.rbn_hot_list);
        messageCountView = (TextView) findViewById(R.id.tv_message_count_main);
        uptimeListButton= (BadgeRadioButton) findViewById(R.id.rbn_uptime_list);
        titleLayout= (RelativeLayout) findViewById(R.id.relative_layout_title);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        categoryTitleView = (TextView) findViewById(com.quarimex.cowherdhastalk.R.id.tv_discussion_detail);
        menuIcon = (ImageView) findViewById(R.id.iv_menu);
        menuIcon.setOnClickListener(this);
        headImage.setOnClickListener(this);

        hotListButton.setOnClickListener(this);
        uptimeListButton.setOnClickListener(this);

        homePresenter=new PieceListPresenter(MainActivity.this);


        categoryModel=new com.quarimex.cowherdhastalk.ui.category.CategoryModelImpl();
        categoryPresenter=new com.quarimex.cowherdhastalk.ui.piececategory.PieceCategoryPresenter(MainActivity.this,categoryModel);

        /****************serilize messages**************/
        storyModel=new com.quarimex.cowherdhastalk.ui.serializestory.seriessubscribecheck.SeriesCheckModel();
        storyPresenter= new com.quarimex.cowherdhastalk.ui.serializestory.seriessubscribecheck.SeriesCheckPresenter(MainActivity.this,storyModel);
        messageCountModel=new com.quarimex.cowherdhastalk.ui.messagecount.MessageCountModel();

        storyPresenter.getData(111, userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
        categoryPresenter.getData(userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);

        // This is the first load. refreshFlag starts as true, so the response replaces the empty
        // list.
        homePresenter.getData(0,20,categoryId,userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);//loaded first time
        if(cookiePrefs.getBoolean("islogin",false)){
            messageCountModel.getData(userId, "D02" + androidId, token, channel + " ", "" + versionCode, deviceModel, this);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu://打开或关闭左边的布局
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.iv_user_head:
                // The own page needs the user's id; logged out, the user goes to log in instead.
                if(cookiePrefs.getBoolean("islogin",false)){
                    startActivity(new Intent(MainActivity.this, NewUserDetailActivity.class).putExtra("author_id",Integer.parseInt(userId)));
                }else{
                    startActivity(new Intent(MainActivity.this,UserLoginActivity.class));
                }
                break;
            case R.id.rbn_hot_list:
                refreshFlag = true;
                hotListSelected=true;
                uptimeListSelected=false;
                homePresenter.getHotData(0,20,1,categoryId,userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
                break;
            case R.id.rbn_uptime_list:
                refreshFlag = true;
                hotListSelected=false;
                uptimeListSelected=true;
                uptimeListButton.clearBadge();
                homePresenter.getHotData(0,20,0,categoryId,userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
                MobclickAgent.onEvent(MainActivity.this,"tab_new_click");
                break;
            default:break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Login state and credentials are read again on every resume, so a login or logout done in
        // another screen shows up here. When logged out, the message badge is hidden.
        if (cookiePrefs.getBoolean("islogin",false)){
            cookiePrefs=getSharedPreferences("Cookie",Context.MODE_PRIVATE);
            userId=cookiePrefs.getString("userId","");
            token=cookiePrefs.getString("token","");
            messageCountModel.getData(userId, "D02" + androidId, token, channel + " ", "" + versionCode, deviceModel, this);
        }else{
            messageCountView.setText("");
            messageCountView.setVisibility(View.GONE);
        }

        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    public void onFild(@NotNull String errorMessage) {
        // Also the category and series-check presenters' failure: only a pending load-more
        // moves the offset back.
        if (swipeToLoadLayout.isLoadingMore()) {
            pageOffset -= 20;
        }
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }
    @Override
    public void onSuccess(@NotNull PieceListBean pieceListBean) {
        if (pieceListBean.getResult() ==0){
            // refreshFlag decides whether a successful response replaces the list or appends to
            // it. Every path that restarts from offset 0 sets it to true first, and it goes back
            // to false here so that later pages are appended.
            if (refreshFlag==true){
                refreshFlag = false;
                pieceList.clear();
                pieceList.addAll(pieceListBean.getData());
                homeAdapter.notifyDataSetChanged();
                homeRecycler.scrollToPosition(0);
                swipeToLoadLayout.setRefreshing(false);
            }else{
                pieceList.addAll(pieceListBean.getData());
                homeAdapter.notifyDataSetChanged();

                // A page with fewer than 3 items is taken to mean the end of the list. For
                // example, a request for 20 that returns 2 items shows the "no more content"
                // toast, but those 2 items are still appended above.
                if (pieceListBean.getData().size() < 3) {
                    ToastUtils.showToast(MainActivity.this,"没有更多的内容可以加载");
                }
                swipeToLoadLayout.setLoadingMore(false);
            }
        }else{
            // Any non-zero result code shows the retry view. The items already in pieceList stay
            // in place behind it.
            homeAdapter.setEmptyView(emptyViewSecond);
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onSuccess(@NotNull PieceCategoryBean pieceCategoryBean) {
        if (pieceCategoryBean.getResult() ==0){
            // The menu is replaced as a whole on success. On a non-zero result the old categories
            // are kept.
            categoryList.clear();
            categoryList.addAll(pieceCategoryBean.getData());
            menuAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 监听Back键按下事件:
     * 两秒内再按一次才退出程序.
     * 返回值表示:是否能完全处理该事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            long currentTimes=System.currentTimeMillis();
            // A first back press, or one more than 2000 ms after the last, only shows a toast and
            // records the time. A second press within 2000 ms finishes the activity. Either way
            // the key is consumed.
            if (currentTimes-lastBackPressTime>2000){
                Toast.makeText(MainActivity.this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }else{
                finish();//退出Activity
            }
            isConsume = true;//已消费
        } else {
            isConsume = super.onKeyDown(keyCode,event);
        }
        return isConsume;
    }

    @Override
    public void onCallWithPermissionResult(int requestCode, PermissifyManager.CallRequestStatus callRequestStatus) {
        super.onCallWithPermissionResult(requestCode, callRequestStatus);
        // Only the storage request code is handled here. The snackbar is shown only when the
        // permission flow asks for a rationale.
        if (requestCode == storagePermissionRequestCode) {
            switch (callRequestStatus) {
                case SHOW_PERMISSION_RATIONALE:
                    if (callRequestStatus == PermissifyManager.CallRequestStatus.SHOW_PERMISSION_RATIONALE) {
                        showStoragePermissionSnackbar(requestCode);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showStoragePermissionSnackbar(final int requestCode) {
        Snackbar.make(findViewById(android.R.id.content),
                com.quarimex.cowherdhastalk.R.string.write_storage,
                Snackbar.LENGTH_LONG).setAction(android.R.string.ok,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Pressing OK on the snackbar repeats the permission request using the
                        // same request code.
                        getPermissifyManager().continuePermissionRequestAfterRationale(requestCode);
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {

        // Each request moves the offset forward by one page of 20 before asking for it. The first
        // call fetches items 20 to 39, and the next fetches 40 to 59. The offset goes back to 0 on
        // a refresh or a category change, and back by 20 when that page fails (onFild).
        if(originalMode){
            // In original mode only the selected tab's ordering is requested: sort 1 for the hot
            // tab and sort 0 for the uptime tab. The two flags are set as a pair, so at most one
            // branch runs.
            if(hotListSelected){
                pageOffset+=20;
                homePresenter.getHotData(pageOffset,20,1,categoryId,userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
            }
            if(uptimeListSelected){
                pageOffset+=20;
                homePresenter.getHotData(pageOffset,20,0,categoryId,userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
            }
        }else {
            pageOffset+=20;
            homePresenter.getData(pageOffset,20,categoryId,userId,"D02"+androidId, token, channel, ""+ versionCode, deviceModel);
        }

    }

    @Override
    public void onRefresh() {

        // This restarts from the first page. Setting refreshFlag before the request makes
        // onPieceListLoaded clear the list instead of appending to it.
        refreshFlag = true;
        pageOffset = 0;
        if(originalMode){
            if(hotListSelected){
                homePresenter.getHotData(0,20,1,categoryId,userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
            }
            if(uptimeListSelected){
                homePresenter.getHotData(0,20,0,categoryId,userId,"D02"+androidId, token, channel + " ", ""+ versionCode, deviceModel);
            }
        }else{
            homePresenter.getData(0,20,categoryId,userId,"D02"+androidId, token, channel, ""+ versionCode, deviceModel);
        }


    }

    //头像处的eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringEvent event) {

        // Each message refreshes the avatar. "loginSuccess" reads the saved avatar, falling back
        // to the empty head. "ExitLogin" shows the not-logged-in head. "HeadChange" loads whatever
        // avatar URL is stored now.
        if(event.getMsg().equals("loginSuccess")){
            String loginAvatarUrl=getSharedPreferences("Cookie",Context.MODE_PRIVATE).getString("avatar","");
            if(loginAvatarUrl.isEmpty()){
                Glide.with(MainActivity.this)
                        .load(R.mipmap.icon_empty_head).apply(RequestOptions.noAnimation())
                        .into(headImage);
            }else{
                Glide.with(MainActivity.this)
                        .load(loginAvatarUrl).apply(RequestOptions.noAnimation())
                        .into(headImage);
            }

        }else if(event.getMsg().equals("ExitLogin")){
            Glide.with(MainActivity.this)
                    .load(R.mipmap.icon_not_login_head).apply(RequestOptions.noAnimation())
                    .into(headImage);
        }else if(event.getMsg().equals("HeadChange")){
            SharedPreferences headPrefs=getSharedPreferences("Cookie",Context.MODE_PRIVATE);
            Glide.with(MainActivity.this)
                  .load(headPrefs.getString("avatar",""))
                  .into(headImage);
        }

    }

    private void showInitialLoading() {
        homeAdapter.setEmptyView(R.layout.dioalog_progress_layout,
                (ViewGroup) homeRecycler.getParent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs five seconds after the first load begins. It replaces the progress
                // view with the retry view whether or not data has arrived by then.
                homeAdapter.setEmptyView(emptyViewSecond);
            }
        }, 5000);
    }
    @Override
    public void onSuccess(@NotNull SerieceLikeBean serieceLikeBean) {

        // Result code 1004 makes the app show a toast asking the user to log in again.
        if(serieceLikeBean.getResult()==1004){
            ToastUtils.showToast(MainActivity.this,"用户验证过期,请重新登录,否则部分功能无法使用");
        }
    }

    @Override
    public void onNoNum(){
        messageCountView.setText("");
        messageCountView.setVisibility(View.GONE);
    }

    @Override
    public void onNumFinished(int  messageCount){

        messageCountView.setText(String.valueOf(messageCount));
        messageCountView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onSuccess(@NotNull PieceIntroBean pieceIntroBean) {
             messageCountModel.setCountNum(pieceIntroBean.getData(), this);
    }
    @Override
    public void onFail() {

    }
}
