/*
 * Lists invitation entries for one piece, whose id is passed in as "piece_id", in a vertical list
 * paged from ApiClient.listInvitedSublist twenty at a time. onCreateView finds the views and sets
 * up the swipe layout, adapter and EventBus registration, then loads the first page. Refresh and
 * load-more both go through loadData, which keeps offset and dataList in step. The adapter is
 * built with dataList and is told of changes with notifyDataSetChanged. An app-bar event on the
 * main thread enables pull-to-refresh only while that bar is expanded, and onDestroy ends the
 * EventBus registration.
 */
package com.quarimex.cowherdhastalk.ui.invitation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.InvitationAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.model.InvitationAppBarExpandedEvent;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.bean.InvitationBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe：邀请列表fragment
 */
public class InvitaFollowFragment extends Fragment implements OnLoadMoreListener,OnRefreshListener{
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private View rootView;
    /**
     * offset is the start index of the next request and pageSize its count; loadData moves offset
     * by the literal 20, which matches pageSize.
     */
    private int offset = 0, pageSize = 20;
    /**
     * The piece whose invitation list is shown; it is read from the arguments in initList and
     * passed to the adapter and to every request.
     */
    private int pieceId;
    private InvitationAdapter adapter;
    /**
     * Passed to the adapter at construction; loadData changes this list and then calls
     * notifyDataSetChanged on the adapter.
     */
    private List<InvitationBean.DataBean> dataList = new ArrayList<>();

    /**
     * Stores the id under "piece_id", the key initList reads; without it the list is loaded for
     * piece 0.
     */
    public static InvitaFollowFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        InvitaFollowFragment fragment = new InvitaFollowFragment();
        bundle.putInt("piece_id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the fragment_works layout, so initView looks up the same ids as the works grid.
        rootView = inflater.inflate(R.layout.fragment_works, container, false);
        initView();
        // initList needs the views from initView, and it must create the adapter before initData's
        // request, whose reply notifies it.
        initList();
        initData();
        return rootView;
    }

    private void initView() {
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty_say);
    }

    private void initList() {
        pieceId = getArguments().getInt("piece_id", 0);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new InvitationAdapter(getActivity(), dataList, pieceId);
        recyclerView.setLayoutManager(manager); //设置RecyclerView的布局管理
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        loadData(true);
    }

    private void initItemClick() {
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (dataList.get(position).getInvite_flag() == 0) {
                    int userId = dataList.get(position).getUser_id();
                    ApiClient.getInstance().inviteUser(pieceId, userId, 0, new JsonResponseCallback<ClickZanBean>() {
                        @Override
                        public void onResult(ClickZanBean clickZanBean) {
                            if (clickZanBean.getResult() == 0) {
                                dataList.get(position).setInvite_flag(1);
                                adapter.notifyItemChanged(position);
                                ToastUtils.showToast(getActivity(), "邀请成功");
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    private void loadData(final boolean isRefresh) {
        // Unlike a load-more, a refresh empties the list and the adapter before sending, so the
        // list is blank while loading and stays blank if the request fails.
        if (isRefresh) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            offset = 0;
        } else {
            offset += 20;
        }
        // Example: the first request sends offset 0, the first load-more 20 and the second 40,
        // each with pageSize 20.
        ApiClient.getInstance().listInvitedSublist(offset, pageSize, pieceId, new JsonResponseCallback<InvitationBean>() {
            @Override
            public void onResult(InvitationBean invitationBean) {
                // Items are appended only for result 0 with a non-empty page.
                if (invitationBean.getResult() == 0) {
                    if (invitationBean.getData() != null && invitationBean.getData().size() > 0) {
                        dataList.addAll(invitationBean.getData());
                        adapter.notifyDataSetChanged();
                        emptyImage.setVisibility(View.GONE);
                    }
                }
                // The empty image appears only when a successful refresh returns nothing. An empty
                // load-more page leaves the list as it is and keeps the advanced offset.
                if (isRefresh && invitationBean.getResult() == 0 && (invitationBean.getData() == null || invitationBean.getData().size() == 0)) {
                    emptyImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only a load-more moved the offset forward, so only it is stepped back: a failed
                // load at offset 40 returns it to 20, and the next load-more asks for 40 again.
                if (!isRefresh) {
                    offset -= 20;
                }
                // The reply can arrive after the fragment is detached, when getActivity() returns
                // null; the toast is then skipped.
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity().getApplicationContext(), "加载失败");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears both indicators, whichever gesture started the request.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvitationAppBarExpandedEvent event) {
        // Pull-to-refresh is enabled only while the invitation app bar is expanded.
        if (event.isExpanded()) {
            swipeLayout.setRefreshEnabled(true);
        } else {
            swipeLayout.setRefreshEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initList.
        EventBus.getDefault().unregister(this);
    }
}
