package com.quarimex.cowherdhastalk.ui.classify;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.AllClassifyHeaderBean;
import com.quarimex.cowherdhastalk.bean.AllClassifyItemBean;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.SuggestionActivity;
import com.quarimex.cowherdhastalk.ui.makestory.NewMakeStoryActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.record.ui.LoadingDialog;

import java.util.ArrayList;

public class AllClassifyActivity extends AppCompatActivity {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private AllClassifyAdapter adapter;
    private int headerOffset = 0;
    private int headerSpanCount = 3;
    private int headerType = 1;
    private int headerSize = 5;

    private AllClassifyHeaderAdapter headerAdapter;

    private ArrayList<AllClassifyItemBean.DataBean> classifyItems;
    private int pageIndex;
    private int pageSize;
    private int startPage;
    private int classifySort = 2;
    private boolean listLoaded;
    private boolean headerLoaded;


    private FrameLayout backButton;
    private LinearLayout writeButton;
    private LoadingDialog loadingDialog;
    private SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_classify);
        /*埋点*/
        reportEvent("V118:31");
        findViews();
        setupViews();
        initData();
    }


    private void initData() {
        pageIndex = 0;
        pageSize = 10;
        startPage=1;
        preferences = getSharedPreferences("Cookie", MODE_PRIVATE);
        adapter.addHeaderView(createHeaderView());
        loadClassifyList();
    }


    private void setupViews() {
        loadingDialog = new LoadingDialog(this, "玩命加载中", false);
        loadingDialog.show();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        classifyItems = new ArrayList<>();
        adapter = new AllClassifyAdapter(this, classifyItems);
        recyclerView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadClassifyList();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preferences != null && preferences.getBoolean("islogin", false)) {
                    Intent intent = new Intent(AllClassifyActivity.this, NewMakeStoryActivity.class);
                    intent.putExtra("db_id", -1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(AllClassifyActivity.this, UserLoginActivity.class));
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtils.showLongToast(AllClassifyActivity.this, view.toString());
            }
        });
    }


    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_activity_all_classify);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        backButton = (FrameLayout) findViewById(R.id.frame_layout_activity_all_classify_back);
        writeButton = (LinearLayout) findViewById(R.id.linear_layout_activity_all_classify_write);
    }

    private View createHeaderView() {
        //通过 LayoutInflater 来加载一个 xml 的布局文件作为一个 View 对象
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_all_classify_header, swipeLayout, false);
        RecyclerView headerRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view_all_classify_header);
        ArrayList<AllClassifyHeaderBean.DataBean> headerBeans = new ArrayList<>();
        headerAdapter = new AllClassifyHeaderAdapter(headerBeans, this);
        SlippingLinearLayoutManager linearLayoutManager = new SlippingLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setScrollEnabled(false);
        headerRecyclerView.setLayoutManager(linearLayoutManager);
        headerRecyclerView.setAdapter(headerAdapter);
        headerRecyclerView.setNestedScrollingEnabled(false);
        loadHeaderList();


        headerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                /*埋点*/
                reportEvent("V118:32");

                AllClassifyHeaderBean.DataBean dataBean = (AllClassifyHeaderBean.DataBean) adapter.getItem(position);
                Intent intent = new Intent(AllClassifyActivity.this, ShowWebActivity.class);
                intent.putExtra("url", dataBean.getUrl())
                        .putExtra("title", dataBean.getTitle())
                        .putExtra("content", dataBean.getDesc())
                        .putExtra("uid", dataBean.getAuthor_id())
                        .putExtra("authimage", dataBean.getAuthor_image());
                startActivity(intent);
            }

        });

        return headerView;
    }

    private View createFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_all_classify_footer, (ViewGroup) recyclerView.getParent(), false);
        TextView textView = (TextView) footerView.findViewById(R.id.text_layout_all_classify_footer);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllClassifyActivity.this, SuggestionActivity.class);
                startActivity(intent);
            }
        });
        return footerView;
    }

    private void loadClassifyList() {
        ApiClient.getInstance().listCategoryPieces(pageIndex, pageSize, classifySort, -1, -1, 1, new JsonResponseCallback<AllClassifyItemBean>() {
            @Override
            public void onResult(AllClassifyItemBean allClassifyItemBean) {
                if (allClassifyItemBean.getResult() == 0 && allClassifyItemBean.getData() != null) {
                    adapter.setNewData(allClassifyItemBean.getData());
                    if (adapter.getFooterLayoutCount() == 0) {
                        adapter.addFooterView(createFooterView());
                    }
                }
                listLoaded = true;
                loadingDialog.dismiss();
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(int errorCode, String msg) {
                listLoaded = true;
                loadingDialog.dismiss();
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void loadHeaderList() {
        ApiClient.getInstance().listNewPieces(pageIndex, pageSize, headerOffset, headerSpanCount, headerType, headerSize, new JsonResponseCallback<AllClassifyHeaderBean>() {
            @Override
            public void onResult(AllClassifyHeaderBean allClassifyHeaderBean) {
                if (allClassifyHeaderBean.getResult() == 0 && allClassifyHeaderBean.getData() != null) {
                    headerAdapter.setNewData(allClassifyHeaderBean.getData());
                    headerLoaded = true;
                    if (listLoaded) {
                        loadingDialog.dismiss();
                        swipeLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                headerLoaded = true;
                if (listLoaded) {
                    loadingDialog.dismiss();
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*上报事件*/
    private void reportEvent(String event) {
        ApiClient.getInstance().reportStat(event, "", DeviceInfo.getInstance().getChannel(), ApiConfig.apiVersionName, new JsonResponseCallback<AppStartBean>() {
            @Override
            public void onResult(AppStartBean appStartBean) {
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
