/*
 * Shows, in a vertical RecyclerView, the recommendation list for one piece, fetched from ApiClient
 * when the fragment's view is created. The piece id travels through the fragment arguments set in
 * newInstance and reaches both the adapter and the request. Results are appended to dataList,
 * which the adapter shares, and an empty-state image is shown when the first request succeeds with
 * no rows. The swipe layout has both refresh and load-more turned off, and the fragment stays
 * registered with EventBus from view creation until onDestroy.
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
import com.quarimex.cowherdhastalk.adapter.RecommendAdapter;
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

public class RecommendFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {

    private SwipeToLoadLayout swipeLayout;

    private RecyclerView recyclerView;

    private ImageView emptyImage;

    private View rootView;

    /**
     * Sent unchanged with every request: page 0 and 20 items per page.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    private int pieceId;

    private RecommendAdapter adapter;

    /**
     * The adapter receives this same list instance, so appending to it and calling
     * notifyDataSetChanged is what updates the display.
     */
    private List<InvitationBean.DataBean> dataList = new ArrayList<>();

    /**
     * Stores pieceId in the fragment arguments, which the framework restores when it recreates the
     * fragment; initViews reads it back with 0 as the default.
     */
    public static RecommendFragment newInstance(int pieceId) {
        Bundle bundle = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        bundle.putInt("piece_id", pieceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before bindViews, which looks up every child view through it.
        rootView = inflater.inflate(R.layout.fragment_works, container, false);

        bindViews();
        initViews();
        loadData();

        return rootView;
    }

    private void bindViews() {
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty_say);
    }

    private void initViews() {
        // Read before the adapter is built, because the adapter takes the piece id as a
        // constructor argument.
        pieceId = getArguments().getInt("piece_id", 0);
        // This registration is paired with unregister in onDestroy, not onDestroyView; if the view
        // is created again without the fragment being destroyed, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //禁用刷新控件
        swipeLayout.setRefreshEnabled(false);
        //设置加载更多监听
        swipeLayout.setOnLoadMoreListener(this);
        // Both swipe callbacks are wired up, but with refresh and load-more disabled the layout
        // won't trigger them from gestures.
        swipeLayout.setLoadMoreEnabled(false);
        //设置刷新监听
        swipeLayout.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Built once per view creation around the shared dataList.
        adapter = new RecommendAdapter(getActivity(), dataList, pieceId);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        requestData(true);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * clear marks the first load; only then can an empty successful result show the empty image.
     */
    private void requestData(final boolean clear) {
        ApiClient.getInstance().listInviteRecommend(pageIndex, pageSize, pieceId,
                new JsonResponseCallback<InvitationBean>() {
                    @Override
                    public void onResult(InvitationBean invitationBean) {
                        // Result 0 counts as success; a non-empty page is appended and the empty
                        // image hidden, while a non-zero result changes nothing in the list.
                        if (invitationBean.getResult() == 0) {
                            if (invitationBean.getData() != null && invitationBean.getData().size() > 0) {
                                dataList.addAll(invitationBean.getData());
                                adapter.notifyDataSetChanged();
                                emptyImage.setVisibility(View.GONE);
                            }
                        }

                        // Example: the initial load returns result 0 with a null or zero-length
                        // data list, so the empty image becomes visible; a call with clear false
                        // and the same response leaves its visibility as it was.
                        if (clear && invitationBean.getResult() == 0
                                && (invitationBean.getData() == null || invitationBean.getData().size() == 0)) {
                            emptyImage.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int responseCode, String msg) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Turns off both the refreshing and loading-more indicators so neither
                        // stays shown after a request.
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvitationAppBarExpandedEvent event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initViews; if the view was never created there is no
        // registration here to remove.
        EventBus.getDefault().unregister(this);
    }

    private void setItemClickListener() {
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (dataList.get(position).getInvite_flag() == 0) {
                    int userId = dataList.get(position).getUser_id();
                    ApiClient.getInstance().inviteUser(pieceId, userId, 0,
                            new JsonResponseCallback<ClickZanBean>() {
                                @Override
                                public void onResult(ClickZanBean clickZanBean) {
                                    if (clickZanBean.getResult() == 0) {
                                        dataList.get(position).setInvite_flag(1);
                                        adapter.notifyItemChanged(position);
                                        ToastUtils.showToast(getActivity(), "邀请成功");
                                    }
                                }

                                @Override
                                public void onError(int responseCode, String msg) {

                                }
                            });
                }
            }
        });
    }
}
