/*
 * Shows a topic's pieces in a two-column staggered grid and pages them in from
 * ApiClient.listTopicNewPieces, twenty at a time. onCreateView sets up the views, adapter and
 * listeners, then requests the first page. Pull-to-refresh and the sort-type event reload from
 * offset 0, while load-more asks for the next offset. Replies fill dataList, the list the adapter
 * shows and the click handler reads, and toggle the empty image. EventBus events, delivered on the
 * main thread, switch pull-to-refresh on only while the group app bar is expanded and change the
 * sort type used by later requests. A tap opens a reader, series, web or record screen chosen by
 * the item's type.
 */
package com.quarimex.cowherdhastalk.ui.group;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.TextHotAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.model.GroupAppBarExpandedEvent;
import com.quarimex.cowherdhastalk.model.SortTypeChangedEvent;
import com.quarimex.cowherdhastalk.bean.MostHotBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.serialize.NewSerializeActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.widget.MyStaggeredGridLayoutManager;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe：作品fragment
 */
public class WorksFragment extends Fragment implements OnLoadMoreListener,OnRefreshListener{
    private View rootView;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private TextHotAdapter adapter;
    /**
     * Items shown so far; the click handler reads items from this list by the position it is
     * given, and each reply hands the whole list back to the adapter.
     */
    private List<MostHotBean.DataBean> dataList = new ArrayList<>();
    /**
     * Opened in initListener from the "Cookie" preferences; only its "islogin" flag is read, to
     * pick the screen for a type 0 item.
     */
    private SharedPreferences sharedPreferences;
    private ImageView emptyImage;
    /**
     * offset is the start index sent with the next request and pagesize the count. loadData steps
     * the offset by the literal 20, which equals pagesize, so the two must change together.
     */
    private int offset = 0, pagesize = 20;
    /**
     * sort_type starts at 7 and is replaced by the sort type of each SortTypeChangedEvent.
     */
    private int id, sort_type = 7;

    /**
     * Stores the topic id under "topic_id", the key initData reads back; a fragment created
     * without it loads topic 0.
     */
    public static WorksFragment newInstance(int id){
        Bundle bundle = new Bundle();
        WorksFragment fragment = new WorksFragment();
        bundle.putInt("topic_id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_works,container,false);
        // initView must run first because initListener configures the views it finds. initListener
        // creates the adapter that both the first request in initData and the click listener in
        // initRecyclerviewListener use.
        initView();
        initListener();
        initData();
        initRecyclerviewListener();
        return rootView;
    }

    private void initView(){
        swipeLayout = (SwipeToLoadLayout)rootView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.swipe_target);
        emptyImage = (ImageView)rootView.findViewById(R.id.iv_empty_say);
    }

    private void initListener(){
        // Registration here is undone only in onDestroy, so if onCreateView runs again for the
        // same instance, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setOnRefreshListener(this);
        sharedPreferences = getActivity().getSharedPreferences("Cookie",Context.MODE_PRIVATE);
        adapter = new TextHotAdapter(getActivity(),1);
        // Two columns, vertical; GAP_HANDLING_NONE keeps the layout manager from moving items
        // around to fill column gaps.
        MyStaggeredGridLayoutManager manager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(manager); //设置RecyclerView的布局管理
        recyclerView.setAdapter(adapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(6);
        recyclerView.addItemDecoration(decoration);
    }

    private void initData(){
        // The topic id has to be set before loadData, since the request sends it; a missing
        // argument gives 0.
        id = getArguments().getInt("topic_id", 0);
        loadData(true, sort_type);
    }

    /*
       note: 加载数据
    */
    private void loadData(final boolean isFresh, int sort_type) {
        // A refresh clears the list when the reply arrives, so the old items stay if the request
        // fails, and so does their offset.
        final int previousOffset = offset;
        if (isFresh) {
            offset = 0;
        } else {
            // Load-more moves the offset forward before the request and moves it back if the
            // request fails, so that page is requested again on the next try.
            offset += 20;
        }
        // Example: the first load sends offset 0 with pagesize 20, the first load-more offset 20
        // and the second 40. Every caller passes the field's current sort_type as the parameter.
        ApiClient.getInstance().listTopicNewPieces(offset, pagesize,id, sort_type, new JsonResponseCallback<MostHotBean>() {
            @Override
            public void onResult(MostHotBean mostHotBean) {
                if (isFresh) {
                    dataList.clear();
                }
                // Items are appended only when result is 0 and the page has data; the adapter then
                // gets the whole list again, not just the new page.
                if (mostHotBean.getResult() == 0 && mostHotBean.getData() != null && mostHotBean.getData().size() > 0) {
                    dataList.addAll(mostHotBean.getData());
                    adapter.refreshData(dataList, 1);
                    adapter.notifyDataSetChanged();
                    emptyImage.setVisibility(View.GONE);
                }
                // An empty page on a refresh hands the cleared list to the adapter and shows the
                // empty image. An empty load-more page changes nothing, and the offset stays
                // advanced.
                if ((mostHotBean.getData() == null || mostHotBean.getData().size() == 0) && isFresh) {
                    adapter.refreshData(dataList, 1);
                    emptyImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                offset = previousOffset;
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops both indicators, whichever gesture started this request.
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
            }
        });

    }

    /*
       note: RecyclerView的item点击监听
    */
    private void initRecyclerviewListener() {
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only types 0, 1 and 4 lead anywhere; a tap on any other type does nothing.
                switch (dataList.get(position).getType()) {
                    case 0:
                        // A logged-out user, or a piece not in a series (series_id 0 or less),
                        // opens the tapped piece itself in NewTalkPlayActivity.
                        if (sharedPreferences.getBoolean("islogin", false)) {    // 已登录
                            if (dataList.get(position).getSeries_id() > 0) {     //连载作品
                                // A read id of -1 means the series has not been started, so its
                                // first piece opens with isFirstRead set.
                                if (dataList.get(position).getSeries_pieceid_read() == -1) {  //试读/首读
                                    try {
                                        startActivity(new Intent(getActivity(),NewTalkPlayActivity.class)
                                                .putExtra("piece_id",dataList.get(position).getSeries_pieceid_first())
                                                .putExtra("goType", 1)
                                                .putExtra("isFirstRead",true));
                                        // Setting the read id to 0 locally sends the next tap on
                                        // this item to NewSerializeActivity without reloading the
                                        // list.
                                        dataList.get(position).setSeries_pieceid_read(0);
                                        adapter.notifyItemChanged(position + 1);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else {  //续读
                                    // Any other read id continues the series, passing the series
                                    // id under the extra key "serise_id".
                                    startActivity(new Intent(getActivity(), NewSerializeActivity.class).putExtra("serise_id", dataList.get(position).getSeries_id()));
                                }
                            } else {      //正常说书
                                startActivity(new Intent(getActivity(),NewTalkPlayActivity.class).putExtra("piece_id",dataList.get(position).getId()).putExtra("goType", 1));
                            }
                        } else {
                            startActivity(new Intent(getActivity(),NewTalkPlayActivity.class).putExtra("piece_id",dataList.get(position).getId()).putExtra("goType", 1));
                        }
                        break;
                    case 1:
                        // Type 1 items are web pages: the item's url and title go to
                        // ShowWebActivity.
                        startActivity(new Intent(getActivity(),ShowWebActivity.class).putExtra("url",dataList.get(position).getUrl()).putExtra("title",dataList.get(position).getTitle()));
                        break;
                    case 4:
                        // Type 4 items open RecordPlayActivity with the item's id.
                        startActivity(new Intent(getActivity(),RecordPlayActivity.class).putExtra("piece_id",dataList.get(position).getId()));
                        break;
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the current offset with the current sort type.
        loadData(false,sort_type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initListener, so no event reaches this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupAppBarExpandedEvent event) {
        // Pull-to-refresh follows the app bar: enabled when it is expanded, disabled when it is
        // collapsed.
        if (event.isExpanded()) {
            swipeLayout.setRefreshEnabled(true);
        } else {
            swipeLayout.setRefreshEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads from offset 0 with the current sort type.
        loadData(true,sort_type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SortTypeChangedEvent event) {
        // Storing the type first makes later refreshes and load-mores use it too; the reload
        // restarts at offset 0.
        sort_type = event.getSortType();
        loadData(true, sort_type);
    }

}
