/*
 * Shows one channel of background images in a three-column staggered grid and lets the user pick
 * one, posting the choice on EventBus and closing the host activity. The position argument from
 * newInstance selects the channel, and the first page loads lazily once the fragment is both
 * visible and has its view. Pages of 20 come from ApiClient.listShortBgImages; pull-to-refresh
 * replaces the list, the load-more footer appends to it, and both go through loadPage, whose
 * callback finishes the matching indicator.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.mood.PhotoGridInset;
import com.quarimex.cowherdhastalk.bean.record.SelectedBgBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.event.SelectedBgEvent;
import com.quarimex.cowherdhastalk.record.adapter.SelectedBgAdapter;
import com.quarimex.cowherdhastalk.ui.mood.CustomLoadMoreView;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectedBgFragment extends Fragment {

    private static final String LOG_TAG = "123456";
    private static final String ARG_POSITION = "position";
    /**
     * Channel index read from the arguments; it stays -1 when none were given, which loadPage
     * turns into channel 0.
     */
    private int position = -1;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * visibleToUser is set true only when the hint arrives after the view exists; viewCreated
     * marks that onCreateView has run; loading marks that loadPage has started a request.
     */
    private boolean visibleToUser;
    private boolean viewCreated;
    private boolean loading;

    private SelectedBgAdapter adapter;
    private List<SelectedBgBean.DataBean> data;

    public static SelectedBgFragment newInstance(int position) {
        SelectedBgFragment fragment = new SelectedBgFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION,-1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected_bg,container,false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);

        viewCreated = true;

        // initViews must run first because bindListeners attaches the item click listener to the
        // adapter that initAdapter creates.
        initViews();
        bindListeners();

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.getUserVisibleHint()) {
            loadFirstPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(LOG_TAG,position + ":isVisibleToUser--" + isVisibleToUser + "---isViewCreated---" + viewCreated);
        if (isVisibleToUser && viewCreated) {
            visibleToUser = true;
            loadIfVisible();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * Starts the first page only when the fragment is visible, its view exists and no request has
     * been marked through the loading flag.
     */
    private void loadIfVisible() {
        if (!visibleToUser || !viewCreated || loading) {
            return;
        }
        loadFirstPage();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(true);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the fragment's adapter field, not the callback parameter; a null item
                // posts nothing and leaves the screen open.
                SelectedBgBean.DataBean dataBean = SelectedBgFragment.this.adapter.getItem(position);
                if (dataBean != null) {
                    // 回传选中的背景图
                    EventBus.getDefault().post(new SelectedBgEvent(dataBean.getImage(),dataBean.getImage_webp()));
                    getActivity().finish();
                }
            }
        });

        // 滑动时暂停加载图片
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image requests are paused while the list is dragged or settling and resumed once
                // it stops, so images load only while the list is at rest.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(getContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(getContext()).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    private void initViews() {
        initAdapter();
    }

    private void initAdapter() {
        data = new ArrayList<>();
        adapter = new SelectedBgAdapter(data);
        recyclerView.setAdapter(adapter);
        // Three columns here match the column count given to PhotoGridInset, whose gap is 12 dp
        // converted to pixels.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));

        // 间距
        PhotoGridInset photoGridInset = new PhotoGridInset(3, ScreenUtils.dpToPx(getContext(), 12.0F),false);
        recyclerView.addItemDecoration(photoGridInset);

        // 懒加载
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage(false);
            }
        }, recyclerView);
    }

    private void loadFirstPage() {
        loadPage(true);
    }

    private void loadPage(final boolean refresh) {
        // Channels are numbered from 1 in the request: the fragment at position 0 asks for channel
        // 1.
        int channelId = position + 1;
        // The offset is the count of items already held: after two pages of 20 the next load-more
        // asks from 40, while a refresh always asks from 0.
        int lastItemId = refresh ? 0 : adapter.getData().size();
        loading = true;
        ApiClient.getInstance().listShortBgImages(lastItemId, 20, channelId, new JsonResponseCallback<SelectedBgBean>() {
            @Override
            public void onResult(SelectedBgBean resp) {
                if (resp.getResult() == 0 && resp.getData() != null) {
                    if (refresh) {
                        // An empty refresh keeps the old list on screen instead of clearing it;
                        // either way the footer is turned off when the list does not fill a page,
                        // and the spinner finishes as successful.
                        if (resp.getData().size() != 0) {
                            adapter.setNewData(resp.getData());
                            adapter.notifyDataSetChanged();
                        }
                        adapter.disableLoadMoreIfNotFullPage(recyclerView);
                        refreshLayout.finishRefresh(true);
                    } else {
                        // An empty page marks the end of the list so the footer stops asking for
                        // more; a non-empty page is appended and the footer reset for the next
                        // request.
                        if (resp.getData().size() == 0) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.addData(resp.getData());
                            adapter.loadMoreComplete();
                        }
                    }
                } else {
                    // A non-zero result code or null data counts as a failure: a long toast is
                    // shown and the matching indicator finishes as failed.
                    ToastUtils.showLongToast(getContext(),"请求失败");
                    if (refresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.i(LOG_TAG, "onError: " + s);
                if (refresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
