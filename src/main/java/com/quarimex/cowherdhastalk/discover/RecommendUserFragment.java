/*
 * Shows one channel's recommended users in a pull-to-refresh list that pages 20 users per request.
 * onCreateView builds the adapter and starts the first load before it attaches the listeners,
 * since the listeners need the adapter. loadUsers either replaces the rows (refresh, offset 0) or
 * appends the next page, using the adapter's current size as the offset. Tapping a row opens the
 * author detail screen. Tapping the follow icon follows a user who is not followed yet, or opens
 * the detail screen for one who is. A RefreshFindPageEvent auto-refreshes the page while it is
 * registered between onStart and onStop.
 */
package com.quarimex.cowherdhastalk.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.FollowResultBean;
import com.quarimex.cowherdhastalk.bean.discover.RecommendBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.RefreshFindPageEvent;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.mood.CustomLoadMoreView;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendUserFragment extends Fragment {

    private static final String LOG_TAG = "123456";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_POSITION = "position";
    /**
     * While this is -1 no channel was given, and loadUsers returns without making a request.
     */
    private int channelId = -1;
    /**
     * Only used to pick which event code is sent after a follow tap.
     */
    private int position = -1;
    /**
     * This is only the initial backing list for the adapter; setNewData swaps in each refreshed
     * page.
     */
    private List<RecommendBean.RecommendUser> users;
    private RecommendAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    public RecommendUserFragment() {
        // Required empty public constructor
    }

    /**
     * channelId:频道id
     */
    public static RecommendUserFragment newInstance(int channelId, int position) {
        RecommendUserFragment fragment = new RecommendUserFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CHANNEL_ID, channelId);
        args.putInt(KEY_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelId = getArguments().getInt(KEY_CHANNEL_ID);
            position = getArguments().getInt(KEY_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_user, container, false);
        recyclerView = view.findViewById(R.id.rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Must run before setupListeners, which sets listeners on the adapter created here.
        loadInitialData();
        setupListeners();
        return view;
    }

    /**
     * 监听
     */
    private void setupListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's user is read from the fragment's adapter. A null item opens nothing.
                RecommendBean.RecommendUser user = (RecommendBean.RecommendUser) RecommendUserFragment.this.adapter.getItem(position);
                if (user != null) {
                    Intent intent = new Intent(getContext(), NewUserDetailActivity.class);
                    intent.putExtra("author_id", user.mUserId);
                    getActivity().startActivity(intent);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RecommendBean.RecommendUser user = (RecommendBean.RecommendUser) RecommendUserFragment.this.adapter.getItem(position);
                if (user != null) {
                    if (user.mFollow == 0) {//未关注
                        followUser(position, user);
                        // The code string sent depends on whether this page's position is 1.
                        if (RecommendUserFragment.this.position == 1) {
                            AppStartRequester.fetchAppStart("V118:45");
                        } else {
                            AppStartRequester.fetchAppStart("V118:46");
                        }
                    } else {
                        // A user who is already followed opens the detail screen instead of being
                        // followed again.
                        Intent intent = new Intent(getContext(), NewUserDetailActivity.class);
                        intent.putExtra("author_id", user.mUserId);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });

        //加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull-down always reloads from offset 0.
                loadUsers(true);
            }
        });
    }

    /**
     * Sends a follow request for the user. On success it flips mFollow to 1, so the next bind
     * shows the followed icon and the next icon tap opens the detail screen.
     */
    private void followUser(int position, final RecommendBean.RecommendUser user) {
        ApiClient.getInstance().subscribeAuthor(user.mUserId, new JsonResponseCallback<FollowResultBean>() {
            @Override
            public void onResult(FollowResultBean retObj) {
                Log.i(LOG_TAG, "" + retObj.getResult());
                if (retObj.getResult() == 0) {
                    user.mFollow = 1;
                    // Looks up the user's current row; if the list was refreshed before the
                    // reply and the user is gone, no row is replaced.
                    int index = RecommendUserFragment.this.adapter.getData().indexOf(user);
                    if (index >= 0) {
                        // Replacing the row with setData makes the adapter bind it again, which
                        // swaps the follow icon.
                        RecommendUserFragment.this.adapter.setData(index, user);
                    }
                    ToastUtils.showToast(getContext(), "添加关注成功");
                } else {
                    ToastUtils.showToast(getContext(), "添加关注失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(getContext(), "添加关注失败");
            }
        });
    }

    /**
     * 加载初始数据
     */
    private void loadInitialData() {
        setupAdapter();
        loadUsers(true);
    }

    /**
     * Creates the adapter on an empty list and wires paging, layout and dividers. It runs once per
     * created view.
     */
    private void setupAdapter() {
        users = new ArrayList<>();
        adapter = new RecommendAdapter(R.layout.discover_item_recycle_recommend, users);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // When the list nears its end, the adapter asks for the next page through
        // loadUsers(false).
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载
                RecommendUserFragment.this.loadUsers(false);
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void loadUsers(boolean isRefresh) {
        if (channelId == -1) {
            return;
        }
        // For example, with 40 rows loaded, load-more asks for the 20 users starting at offset 40.
        int offset = isRefresh ? 0 : RecommendUserFragment.this.adapter.getData().size();
        ApiClient.getInstance().listRecommendUsers(channelId, offset, 20, new JsonResponseCallback<RecommendBean>() {
            @Override
            public void onResult(RecommendBean retObj) {
                if (retObj.mResult == 0 && retObj.mData != null) {
                    if (isRefresh) {
                        // An empty refresh keeps the rows already shown instead of clearing them.
                        if (retObj.mData.size() != 0) {
                            RecommendUserFragment.this.adapter.setNewData(retObj.mData);
                            RecommendUserFragment.this.adapter.notifyDataSetChanged();
                        }
                        // Load-more is switched off when the refreshed rows do not fill the
                        // screen. The header is then closed and the list scrolls back to the top.
                        RecommendUserFragment.this.adapter.disableLoadMoreIfNotFullPage(recyclerView);
                        RecommendUserFragment.this.refreshLayout.finishRefresh(true);
                        RecommendUserFragment.this.recyclerView.scrollToPosition(0);
                    } else {
                        if (retObj.mData.size() == 0) {
                            // An empty page marks the end of the data, so no more load-more
                            // requests are made.
                            RecommendUserFragment.this.adapter.loadMoreEnd(false);
                        } else {
                            RecommendUserFragment.this.adapter.addData(retObj.mData);
                            // Appends the page, then lets the adapter request the next page on
                            // later scrolls.
                            RecommendUserFragment.this.adapter.loadMoreComplete();
                        }
                    }
                } else {
                    // A result error closes the refresh header, or marks load-more as failed.
                    if (isRefresh) {
                        RecommendUserFragment.this.refreshLayout.finishRefresh(false);
                    } else {
                        RecommendUserFragment.this.adapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.i(LOG_TAG, "onError: " + msg);
                // Network errors are handled like result errors: the refresh header closes as
                // failed, or load-more is marked failed.
                if (isRefresh) {
                    RecommendUserFragment.this.refreshLayout.finishRefresh(false);
                } else {
                    RecommendUserFragment.this.adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshFindPageEvent event) {
        // Only pageIndex 0 (the recommend page in FindFragment) triggers a refresh, and only on the
        // page the user can see, so hidden pages do not all reload.
        if (event != null && 0 == event.pageIndex) {
            //只有当fragment对用户可见的时候才刷新
            if (getUserVisibleHint()) {
                // autoRefresh shows the header and fires the refresh listener, which calls
                // loadUsers(true).
                refreshLayout.autoRefresh();
                Log.e(LOG_TAG, "onRefreshEvent: 扩列");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so a stopped page does not react to
        // refresh events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
