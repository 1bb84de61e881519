/*
 * Shows the signed-in user's own stories as a paged, pull-to-refresh list and lets the user open
 * or delete each one. onCreate has to run initView, initData, initRecyclerView and setListener in
 * that order, because the preferences, adapter and views are each set up by an earlier step.
 * loadData fetches pages by offset and limit into one shared list that backs the adapter. Delete
 * requests arrive as a DeleteStoryRequestEvent, which opens a confirm dialog, then an API call, then a removal
 * from the adapter. The list reloads from the first page when a "delStory" or "jsonUpload"
 * StringEvent arrives.
 */
package com.quarimex.cowherdhastalk.ui.mestorylist;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.MeStoryAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.model.StoryDeletedEvent;
import com.quarimex.cowherdhastalk.model.DeleteStoryRequestEvent;
import com.quarimex.cowherdhastalk.bean.ClearListSucessfulBean;
import com.quarimex.cowherdhastalk.bean.StoryPieceBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.main.SelectTypeActivity;
import com.quarimex.cowherdhastalk.ui.makestory.NewMakeStoryActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.MyDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新的我的所有的故事Activity
 */
public class NewAllUserStoryListActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Opened from the "Cookie" preferences in initData. Its "islogin" flag decides whether the
     * first page loads and where the avatar click leads.
     */
    private SharedPreferences mPrefs;
    /**
     * Only the last dialog built by showDeleteDialog is kept here, and its buttons dismiss that
     * one.
     */
    private Dialog mDialog;
    private ImageView mIvBack;
    private CircleImageView mIvAvatar;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private RecyclerView mRecyclerView;

    /**
     * Offset of the next page request. It goes back to 0 on a refresh and grows by limit on each
     * load-more.
     */
    private int offset = 0;
    private int limit = 20;
    /**
     * Backing list handed to MeStoryAdapter. loadData appends to it, and the click handler and
     * deleteStory read it by adapter position.
     */
    private List<StoryPieceBean.DataBeanX.DataBean> mStoryPieceList = new ArrayList<>();
    private MeStoryAdapter mAdapter;
    /**
     * Empty-state image. It is made visible only when the first page comes back empty, and a
     * non-empty page hides it again.
     */
    private ImageView iv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_all_user_story);
        initView();
        // Must run before initRecyclerView, which reads mPrefs to decide whether to load.
        initData();
        initRecyclerView();
        // Must run after initRecyclerView, since it attaches the item listener to mAdapter created
        // there.
        setListener();
    }


    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_all_mestory_back);
        mIvAvatar = (CircleImageView) findViewById(R.id.civ_mestory_avata);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        iv = (ImageView) findViewById(R.id.iv_no_list);
    }

    protected void initData() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        mPrefs = getSharedPreferences("Cookie", 0);
        // 设置下拉刷新和加载更多监听，初始时都禁用
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // Both gestures stay off until loadData receives a non-empty page. A user with no stories
        // therefore never sees refresh or load-more.
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mSwipeToLoadLayout.setLoadMoreEnabled(false);

    }


    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        // Picks a screen from the clicked row's fields. A row with an empty url falls through to
        // the type check below.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    if (mStoryPieceList.size() > 0 && mStoryPieceList != null) {
                        if (!TextUtils.isEmpty(mStoryPieceList.get(position).getUrl()) && mStoryPieceList.get(position).getType() != 4) {
                            // Status 0 opens the player by id with goType 1. Any other status
                            // hands the whole bean, cast to Parcelable, to the editor under
                            // "model".
                            if (mStoryPieceList.get(position).getStatus() == 0) {
                                startActivity(new Intent(getApplication(), NewTalkPlayActivity.class).
                                        putExtra("piece_id", mStoryPieceList.get(position).getId()).putExtra("goType", 1));
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("model", (Parcelable) mStoryPieceList.get(position));
                                Intent intent = new Intent(NewAllUserStoryListActivity.this, NewMakeStoryActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                    // Type 4 rows skip the branch above, so only this check opens them.
                    if (mStoryPieceList.get(position).getType() == 4) {
                        startActivity(new Intent(getApplicationContext(), RecordPlayActivity.class).
                                putExtra("piece_id", mStoryPieceList.get(position).getId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        mAdapter = new MeStoryAdapter(this, mStoryPieceList);
        mRecyclerView.setAdapter(mAdapter);
        // The list is still empty at this point. Rows appear only after loadData's callback adds
        // them.
        mAdapter.notifyDataSetChanged();
        // A signed-out user gets an empty list with no request and no empty-state image.
        boolean isLogin = mPrefs.getBoolean("islogin", false);
        if (isLogin) {
            loadData(true);
        }
    }

    /**
     * 加载数据（网络请求）
     *
     * @param isInitData true:刷新   false:加载
     */
    private void loadData(final boolean isInitData) {
        // Example with limit 20: a refresh asks for offset 0, and two load-mores then ask for
        // offsets 20 and 40. The list is cleared before the request returns, so old rows disappear
        // while it runs.
        if (isInitData) {
            offset = 0;
            mStoryPieceList.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            offset += limit;
        }
        ApiClient.getInstance().listPieceDetails(offset, limit, new JsonResponseCallback<StoryPieceBean>() {
            @Override
            public void onResult(StoryPieceBean responseObj) {
                try {
                    if (responseObj.getResult() == 0) {
                        // A non-empty page enables both gestures and appends the rows. A result
                        // other than 0 adds nothing.
                        if (responseObj.getData().getData().size() > 0) {
                            if (mSwipeToLoadLayout != null) {
                                mSwipeToLoadLayout.setLoadMoreEnabled(true);
                                mSwipeToLoadLayout.setRefreshEnabled(true);
                            }
                            mStoryPieceList.addAll(responseObj.getData().getData());
                            mAdapter.notifyDataSetChanged();
                            iv.setVisibility(View.GONE);
                        }
                    } else if (!isInitData) {
                        offset -= limit;
                    }
                    // An empty page shows the empty image only on a first-page load. On a
                    // load-more it only means there are no more rows.
                    if (responseObj.getData().getData() == null || responseObj.getData().getData().size() == 0) {
                        if (isInitData) {
                            iv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed load-more gives back its offset. Only onFinish updates the UI after a failed request.
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (!isInitData) {
                    offset -= limit;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are cleared no matter which gesture started the request, so the
                // layout never stays in a loading state.
                mSwipeToLoadLayout.setLoadingMore(false);
                mSwipeToLoadLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_mestory_back: // 返回
                finish();
                break;
            case R.id.civ_mestory_avata: // 头像
                // 已登录进入选择类型页面，未登录跳转到登录页面
                if (mPrefs.getBoolean("islogin", false)) {
                    startActivity(new Intent(getApplication(), SelectTypeActivity.class));
                    break;
                }
                startActivity(new Intent(getApplication(), UserLoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * 重新加载第一页
     */
    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 删除酸子列表(接口)
     *
     * @param id
     */
    private void deleteStory(final int id, final int postion) {
        // The row's type picks the endpoint: type 4 uses deleteShortAudio and every other type
        // uses removePieceDetail. The position must still point at the same row when the reply
        // arrives.
        if (mStoryPieceList.get(postion).getType() == 4) {
            Log.i("typeee", "4");
            ApiClient.getInstance().deleteShortAudio(id, new JsonResponseCallback<ClearListSucessfulBean>() {
                @Override
                public void onResult(ClearListSucessfulBean responseObj) {
                    // On result 0 the row is removed locally rather than by reloading, and two
                    // events are posted. The StringEvent text "delitemStory" is not one of the
                    // texts this activity's own StringEvent handler reloads on.
                    if (responseObj.getResult() == 0) {
                        mAdapter.remove(postion);
                        mAdapter.notifyItemChanged(postion);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new StringEvent("delitemStory"));
                        org.greenrobot.eventbus.EventBus.getDefault().post(new StoryDeletedEvent());
                    } else {
                        // Any nonzero result only shows a toast, and the row stays in the list.
                        ToastUtils.showToast(getApplication(), "操作失败");
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    ToastUtils.showToast(getApplication(), "操作失败");
                }
            });
        } else {
            Log.i("typeee", "1");
            ApiClient.getInstance().removePieceDetail(id, new JsonResponseCallback<ClearListSucessfulBean>() {
                @Override
                public void onResult(ClearListSucessfulBean responseObj) {
                    if (responseObj.getResult() == 0) {
                        mAdapter.remove(postion);
                        mAdapter.notifyItemChanged(postion);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new StringEvent("delitemStory"));
                        org.greenrobot.eventbus.EventBus.getDefault().post(new StoryDeletedEvent());
                    } else {
                        ToastUtils.showToast(getApplication(), "操作失败");
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    ToastUtils.showToast(getApplication(), "操作失败");
                }
            });
        }

    }

    /**
     * 显示是否删除对话框(EventBus)
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteStoryRequestEvent event) {
        // The DeleteStoryRequestEvent carries the story id and the list position,
        // which showDeleteDialog passes on to deleteStory as one and two.
        showDeleteDialog(R.layout.del_story_dialog, event.getStoryId(), event.getPosition());
    }

    /**
     * 是否删除酸子列表
     */
    private void showDeleteDialog(int layou, final int one, final int two) {
        // A new dialog is built on every event and replaces mDialog.
        View content = LayoutInflater.from(this).inflate(layou, null);
        mDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        TextView tv_del_user_list = (TextView) content.findViewById(R.id.tv_del_user_list);
        TextView tv_del_tip = (TextView) content.findViewById(R.id.tv_del_tip);
        tv_del_user_list.setText("删除后将不可恢复，是否确定？");
        tv_del_tip.setText("确认删除这条内容吗？");
        content.findViewById(R.id.btn_que_del_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent and the dialog is closed at once, without waiting for
                // the server's reply.
                deleteStory(one, two);
                mDialog.dismiss();
            }
        });
        content.findViewById(R.id.btn_cancel_del_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
        mDialog.setCancelable(true);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The transparent background lets only the inflated layout's own look show.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Display view = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // The dialog is 80 percent of the display width. On a 1080 px wide screen that gives
        // (int)(1080 * 0.8) = 864 px.
        params.width = (int) (view.getWidth() * 0.8);
        mDialog.getWindow().setAttributes(params);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(true);
        // The layout goes straight onto the window after show() and is never passed to the
        // builder.
        mDialog.getWindow().setContentView(content);
    }

    /**
     * 刷新（EventBus）
     *
     * @param string
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent string) {
        // Both messages trigger the same full reload from offset 0, which clears the current rows.
        if (string.getMsg().equals("delStory")) {
            loadData(true);
        } else if (string.getMsg().equals("jsonUpload")) {
            loadData(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng's MobclickAgent.onResume is called here and MobclickAgent.onPause in onPause, once
        // per resume and pause of this activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
