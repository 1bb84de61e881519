/*
 * Lists the signed-in user's browsing history with pull-down refresh and pull-up paging, and lets
 * the user clear it after confirming in a dialog. The user id and login flag come from the
 * "Cookie" shared preferences. The adapter, the first load and the item taps are set up only when
 * "islogin" is true; otherwise the empty image is shown. The history list is shared by the
 * adapter, the click handler, paging and clearing, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.quarimex.cowherdhastalk.ui.browsinghistory;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.BroswAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.BroswBean;
import com.quarimex.cowherdhastalk.bean.ClearListSucessfulBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.widget.MyDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewBrowsingHistoryActivity extends AppCompatActivity implements View.OnClickListener,OnLoadMoreListener,OnRefreshListener{

    private ImageView backButton;
    private TextView clearButton;
    private ImageView emptyView;

    /**
     * Read from the "userId" preference, with "" as the default, and sent with both the list
     * request and the clear request.
     */
    String userId;
    private SharedPreferences prefs;

    LinearLayoutManager layoutManager;

    private int offset = 0;
    private int pageSize = 20;

    /**
     * The adapter is built on this exact list, so loads and clears change it in place instead of
     * replacing it.
     */
    private List<BroswBean.DataBean> history = new ArrayList<>();

    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private BroswAdapter adapter;

    private Dialog clearDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbrowsing_history);
        findViews();
        initData();
        setupRecyclerView();
        setClickListeners();
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.iv_history_back);
        clearButton = (TextView) findViewById(R.id.tv_clear_history);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        emptyView = (ImageView) findViewById(R.id.iv_no_brosw);
    }

    protected void initData() {
        // initData must run before setupRecyclerView, which reads the login flag from prefs.
        prefs = getSharedPreferences("Cookie", MODE_PRIVATE);
        userId = prefs.getString("userId", "");
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        //是否启用下拉刷新功能。
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
    }

    protected void setClickListeners() {
        backButton.setOnClickListener(this);//返回按钮点击
        clearButton.setOnClickListener(this);//清空历史点击
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyDecoration(this,LinearLayoutManager.VERTICAL));
        // A signed-out user gets no adapter and no request, only the empty image.
        if (prefs.getBoolean("islogin", false)){
            emptyView.setVisibility(View.GONE);
            //设置适配器
            adapter = new BroswAdapter(getApplicationContext(), history);

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            loadHistory(true);
            setItemClickListener();
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    private void setItemClickListener() {
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (history.size() > 0 && history != null){
                    // Type 4 items open the recording player; other items open the talk player
                    // with goType 1 as well as the piece id.
                    if(history.get(position).getType()==4){
                        //跳转至录音故事播放页面
                        startActivity(new Intent(getApplicationContext(), RecordPlayActivity.class)
                                .putExtra("piece_id", history.get(position).getId()));
                    }else {
                        startActivity(new Intent(getApplicationContext(), NewTalkPlayActivity.class)
                                .putExtra("piece_id", history.get(position).getId())
                                .putExtra("goType",1));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_history_back://返回
                this.onBackPressed();
                break;
            case R.id.tv_clear_history://清空
                // The confirmation dialog opens only when there is something to clear.
                if (history.size() > 0) {
                    showClearDialog(R.layout.del_story_dialog);
                }
                break;
            default:
                break;
        }
    }

    private void loadHistory(final boolean refresh) {
        // A refresh empties the list and restarts at offset 0; load-more moves on by pageSize, so
        // the pages requested go 0, 20, 40 and so on.
        if (refresh) {
            offset = 0;
            history.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            offset += pageSize;
        }
        ApiClient.getInstance().listUserPieces(offset, pageSize, userId, new JsonResponseCallback<BroswBean>() {
            @Override
            public void onResult(BroswBean broswBean) {
                if (broswBean.getResult() == 0) {
                    // A non-empty page is appended, and the empty image is hidden if the view
                    // exists.
                    if (broswBean.getData() != null && broswBean.getData().size() > 0) {
                        if (emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }
                        history.addAll(broswBean.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
                // An empty result shows the empty image only on a refresh; an empty load-more page
                // keeps the rows already shown.
                if ((broswBean.getData() == null ||broswBean.getData().size() ==0)&& refresh == true) {
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                if (!refresh && (broswBean.getResult() != 0 || broswBean.getData() == null || broswBean.getData().size() == 0)) {
                    offset -= pageSize;
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!refresh) {
                    offset -= pageSize;
                }
                Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

                // Both indicators are stopped, because the same loader serves refresh and
                // load-more.
                super.onFinish();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadHistory(false);
    }

    @Override
    public void onRefresh() {
        loadHistory(true);
    }

    private void showClearDialog(int resId) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(resId, null);
        // The dialog is created first so the button handlers below can dismiss it.
        clearDialog = new AlertDialog.Builder(this).create();
        TextView delUserList = (TextView) view.findViewById(R.id.tv_del_user_list);
        TextView delTip = (TextView) view.findViewById(R.id.tv_del_tip);
        delUserList.setText("清空所有消息");
        delTip.setText("提示");
        view.findViewById(R.id.btn_que_del_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearHistory();
                clearDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel_del_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearDialog.dismiss();
            }
        });
        // The window is changed only after show(), so the custom view set last replaces the
        // content the AlertDialog installs when it is shown.
        clearDialog.show();
        clearDialog.setCancelable(true);
        // Clearing this flag lets the dialog window take soft keyboard input.
        clearDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        clearDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = clearDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is 80% of the screen width, truncated to whole pixels; for example, a
        // 1080-pixel-wide screen gives 864.
        p.width = (int) (d.getWidth() * 0.80); //宽度为屏幕宽度的8成
        clearDialog.getWindow().setAttributes(p);
        clearDialog.getWindow().setGravity(Gravity.CENTER);
        clearDialog.setCanceledOnTouchOutside(false);
        // With this setting, only the two buttons close the dialog: a touch outside does not.
        clearDialog.getWindow().setContentView(view);
    }

    private void clearHistory() {
        ApiClient.getInstance()
                .clearUserPieces(userId, new JsonResponseCallback<ClearListSucessfulBean>() {
                    @Override
                    public void onResult(ClearListSucessfulBean listSucessfulBean) {
                        // The local list is cleared only after the server reports success (result
                        // 0), and then the empty image is shown.
                        if (listSucessfulBean.getResult() == 0) {
                            history.clear();
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(getApplicationContext(), "清空失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause to be called in pairs.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
