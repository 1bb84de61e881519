/*
 * Shows the followed pieces of a logged-in user in a two-column staggered grid, with
 * pull-to-refresh and load-more. A header view is attached through refreshHeader, and it is filled
 * only when listSubNewSs returns an entry. Login state comes from the "islogin" flag in the
 * "Cookie" SharedPreferences. When the flag is set, loadData pages through listFollowedPieces
 * using offset and pageSize; otherwise it shows the no-login layout. followList is both the list
 * handed to the adapter and the list the click handler indexes by position. StringEvent messages
 * for login and logout reset the list. The header is removed on pause and on refresh, and
 * refreshHeader's onFinish attaches it again.
 */
package com.quarimex.cowherdhastalk.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.FollowListAdapter;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.bean.NewFollowListBean;
import com.quarimex.cowherdhastalk.bean.SampleSayBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.BooleanValueHolderB;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.saydetail.AllSayActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFollowFragment extends Fragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    private View rootView;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayout noFollowLayout;
    private Button loginButton;
    private RelativeLayout noLoginLayout;
    /**
     * offset is the index passed as the first argument of the next listFollowedPieces call. It
     * goes back to 0 on refresh and grows by pageSize (20) on each load-more: 0, 20, 40.
     */
    int offset = 0, pageSize = 20;
    private SharedPreferences prefs;
    /**
     * Handed to FollowListAdapter in initList and read by position in the item click handler.
     */
    List<NewFollowListBean.DataBean> followList = new ArrayList<>();
    private FollowListAdapter adapter;
    private RelativeLayout headLayout, topHeadLayout;
    private SimpleDraweeView headAvatar, starIcon;
    private StaggeredGridLayoutManager layoutManager;
    private LayoutInflater inflater;
    /**
     * Inflated once in initView and reused. refreshHeader's onFinish adds it, and onPause and
     * onRefresh remove it.
     */
    View headView;
    private boolean scrollingDown;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_follow, container, false);
        // Order matters: findViews fills the fields that initView and setListeners use.
        findViews();
        initView();
        setListeners();
        return rootView;
    }

    private void findViews() {
        swipeLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        noFollowLayout = rootView.findViewById(R.id.ll_no_follow);
        noLoginLayout = rootView.findViewById(R.id.ll_no_login);
        loginButton = rootView.findViewById(R.id.btn_empty_login);
    }

    public void initView() {
        // Passes the fragment to the default EventBus; onDestroy makes the matching call.
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent, so it is attached nowhere until the adapter takes it as a
        // header.
        headView = inflater.inflate(R.layout.layout_follow_head, null);
        // This is the same "Cookie" preferences file that SelectTypeActivity reads. Its "islogin"
        // key decides whether any request is made here.
        prefs = getActivity().getSharedPreferences("Cookie", Context.MODE_PRIVATE);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        // The header fields are bound here, before onResume calls refreshHeader, which writes to
        // them.
        bindHeadView(headView);
        // initList creates the adapter and starts the first load, so the adapter exists before any
        // header or refresh callback uses it.
        initList();
    }

    private void bindHeadView(View headView) {
        headLayout = headView.findViewById(R.id.rl_follow_head);
        topHeadLayout = headView.findViewById(R.id.rl_follow_top_head);
        headAvatar = headView.findViewById(R.id.iv_follow_head);
        starIcon = headView.findViewById(R.id.iv_follow_star);
        headLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the header, matching onPause, which removes it.
        refreshHeader();
    }

    private void refreshHeader() {
        // Logged-out users get no request and no header.
        if (prefs.getBoolean("islogin", false)) {
            ApiClient.getInstance().listSubNewSs(0, 1, new JsonResponseCallback<SampleSayBean>() {
                @Override
                public void onResult(SampleSayBean response) {
                    // Only a result of 0 with at least one entry fills the header, and only the
                    // first entry is read. The star icon is hidden when that entry's icon is
                    // empty. Once the top header is visible, a BooleanValueHolderB(true) is passed
                    // to the default EventBus.
                    if (response.getResult() == 0 && response.getData().size() > 0) {
                        FrescoImageLoader.loadImage(headAvatar, response.getData().get(0).getUser_image());
                        if (TextUtils.isEmpty(response.getData().get(0).getIcon())) {
                            starIcon.setVisibility(View.GONE);
                        } else {
                            starIcon.setVisibility(View.VISIBLE);
                            FrescoImageLoader.loadImage(starIcon, response.getData().get(0).getIcon());
                        }
                        topHeadLayout.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new BooleanValueHolderB(true));
                    }
                }

                @Override
                public void onError(int errCode, String errMessage) {

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    try {
                        // The header is attached here rather than in onResult, so attaching it
                        // does not depend on the result check. Any exception from the adapter is
                        // printed and swallowed.
                        adapter.addHeaderView(headView);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void initList() {
        adapter = new FollowListAdapter(R.layout.follow_piece_list_layout, followList);
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // spans to close gaps, which is why the scroll listener calls invalidateSpanAssignments.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(10);
        recyclerView.addItemDecoration(decoration);
        // The first load passes refresh true, so the list and offset start from empty and 0.
        loadData(true);
    }

    private void setListeners() {
        noFollowLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Span positions are recomputed on every scroll-state change, because the gap
                // strategy above does not fill gaps by itself.
                layoutManager.invalidateSpanAssignments();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    scrollingDown = true;
                } else {
                    scrollingDown = false;
                }
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every click first sends a stat event with the piece id. Type 0 then opens the
                // player, type 1 opens a web page with the piece's url and title, and other types
                // only report.
                reportEvent("V118:14:" + followList.get(position).getId());
                MobclickAgent.onEvent(getActivity(), "click_follow_inside");
                switch (followList.get(position).getType()) {
                    case 0:
                        // Passes the piece id, with goType fixed at 1.
                        startActivity(new Intent(getActivity(), NewTalkPlayActivity.class)
                                .putExtra("piece_id", followList.get(position).getId()).putExtra("goType", 1));
                        break;
                    case 1://web
                        startActivity(new Intent(getActivity(), ShowWebActivity.class)
                                .putExtra("url", followList.get(position).getUrl())
                                .putExtra("title", followList.get(position).getTitle()));
                        break;
                }
            }
        });
    }

    /**
     * With refresh true, followList is cleared and offset reset to 0 before the request; with
     * refresh false, offset first advances by pageSize. For example, a refresh followed by two
     * load-mores requests offsets 0, 20 and 40.
     */
    private void loadData(final boolean refresh) {
        if (prefs.getBoolean("islogin", false)) {
            if (refresh) {
                followList.clear();
                adapter.notifyDataSetChanged();
                offset = 0;
            } else {
                offset += pageSize;
            }
            ApiClient.getInstance().listFollowedPieces(offset, pageSize, new JsonResponseCallback<NewFollowListBean>() {
                @Override
                public void onResult(NewFollowListBean response) {
                    // A non-empty page is appended to followList and hides the no-follow layout.
                    if (response.getResult() == 0 && response.getData() != null && response.getData().size() > 0) {
                        Log.i("folllowad", response.getData().size() + "");
                        noFollowLayout.setVisibility(View.GONE);
                        followList.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }
                    // Null or empty data shows the no-follow layout only on a refresh. An empty
                    // load-more page leaves the list and the layouts unchanged.
                    if ((response.getData() == null || response.getData().size() == 0)) {
                        if (refresh) {
                            if (noFollowLayout != null) {
                                noFollowLayout.setVisibility(View.VISIBLE);
                            }
                            if (noLoginLayout != null) {
                                noLoginLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onError(int errCode, String errMessage) {
                    if (!refresh) {
                        offset -= pageSize;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Both spinners are stopped here, so this ends either a refresh or a
                    // load-more.
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoadingMore(false);
                }
            });
        } else {
            // Not logged in: the no-login layout is shown in place of the no-follow layout, and no
            // request is made.
            noFollowLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        // The header is removed first. loadData then reloads from offset 0, and refreshHeader adds
        // the header back when its call finishes.
        try {
            adapter.removeHeaderView(headView);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadData(true);
        refreshHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent event) {
        // "loginSuccess" reloads from scratch and hides both empty layouts. "ExitLogin" clears the
        // list and shows the no-login layout. Other messages are ignored.
        if (event.getMsg().equals("loginSuccess")) {
            loadData(true);
            noLoginLayout.setVisibility(View.GONE);
            noFollowLayout.setVisibility(View.GONE);
        } else if (event.getMsg().equals("ExitLogin")) {
            followList.clear();
            adapter.notifyDataSetChanged();
            noLoginLayout.setVisibility(View.VISIBLE);
            noFollowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens AllSayActivity, hides the top header, and passes BooleanValueHolderB(false) to
            // the default EventBus, the counterpart of the true sent from refreshHeader.
            case R.id.rl_follow_head:
                startActivity(new Intent(getActivity(), AllSayActivity.class));
                topHeadLayout.setVisibility(View.GONE);
                EventBus.getDefault().post(new BooleanValueHolderB(false));
                break;
            case R.id.btn_empty_login:
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
                break;
            case R.id.ll_no_follow:
                // Tapping the empty layout retries with a full refresh.
                loadData(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the largest element; for example {3, 9, 4} gives 9. An empty array gives
     * Integer.MIN_VALUE, since the loop never runs.
     */
    public int maxValue(int[] array) {
        int maxValName = Integer.MIN_VALUE;
        for (int a : array) {
            if (a > maxValName) {
                maxValName = a;
            }
        }
        return maxValName;
    }

    private void reportEvent(String eventName) {
        // Sends eventName to reportStat with an empty second argument, the device channel and
        // ApiConfig.apiVersionName. The response is ignored.
        ApiClient.getInstance().reportStat(eventName, "", DeviceInfo.getInstance().getChannel(), ApiConfig.apiVersionName, new JsonResponseCallback<AppStartBean>() {
            @Override
            public void onResult(AppStartBean response) {
            }

            @Override
            public void onError(int errCode, String errMessage) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Paired with refreshHeader in onResume, which attaches the header again. Exceptions
            // are printed and ignored.
            adapter.removeHeaderView(headView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
