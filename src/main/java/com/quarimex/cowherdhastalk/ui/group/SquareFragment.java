/*
 * Shows a topic's posts as a paged list inside a SwipeToLoadLayout. The topic id arrives through
 * the arguments set in newInstance. loadDynamics either restarts from offset 0 or moves on to the
 * next page. It appends results to `dynamicList`, which the DynamicAdapter shares, and shows an
 * empty image when a refresh returns nothing. Pull-to-refresh, load-more and a SquareSayChangedEvent
 * all lead to loadDynamics. GroupAppBarExpandedEvent from GroupActivity allows pull-to-refresh only while
 * the app bar is fully expanded.
 */
package com.quarimex.cowherdhastalk.ui.group;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.DynamicAdapter;
import com.quarimex.cowherdhastalk.model.GroupAppBarExpandedEvent;
import com.quarimex.cowherdhastalk.model.SquareSayChangedEvent;
import com.quarimex.cowherdhastalk.bean.NewDynamicBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareFragment extends Fragment implements OnLoadMoreListener,OnRefreshListener{
    private View rootView;
    private RecyclerView recyclerView;
    private DynamicAdapter adapter;
    private int topicId;
    private SwipeToLoadLayout swipeLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the first post asked for in the last request. Refresh resets it to 0 and each
     * load-more adds 20.
     */
    private int offset=0;
    private int pageSize=20;
    private ImageView emptyImage;

    /**
     * Shared by reference with the DynamicAdapter, so changes here show up after the adapter is
     * notified.
     */
    List<NewDynamicBean.DataBean> dynamicList=new ArrayList<>();

    public static SquareFragment newInstance(int topicId){
        Bundle bundle=new Bundle();
        SquareFragment fragment=new SquareFragment();
        bundle.putInt("topic_id",topicId);
        fragment.setArguments(bundle);
        return fragment;

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
           rootView=inflater.inflate(R.layout.fragment_group_square,viewGroup,false);
           // initListeners runs before readArguments because it creates the adapter, and the first
           // load's callback notifies that adapter.
           initViews();
           initListeners();
           readArguments();
           initExtra();
        return rootView;
    }
    private void initViews() {
       swipeLayout= (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView= (RecyclerView) rootView.findViewById(R.id.swipe_target);
        emptyImage= (ImageView) rootView.findViewById(R.id.iv_empty_say);
    }

    private void initListeners() {
       // Registered here and unregistered in onDestroy.
       if(!EventBus.getDefault().isRegistered(this)){
           EventBus.getDefault().register(this);
       }
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setOnRefreshListener(this);
        initAdapter();

    }

    private void initAdapter() {
        layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter=new DynamicAdapter(getActivity(),dynamicList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void readArguments() {
       topicId=getArguments().getInt("topic_id",0);
        Log.i("topid",""+topicId);
        // The first page is requested as soon as the topic id is known, with no user gesture
        // needed.
        loadDynamics(true);
    }

    private void initExtra() {

    }

    // refresh restarts from the first page, otherwise the next page is appended
    private void loadDynamics(final boolean refresh){
        // On a refresh the list is emptied when the response arrives, and the adapter is
        // notified then.
        final int previousOffset=offset;
        if(refresh){
            offset=0;
        }else{
            // Page steps: the first load uses 0, then load-more uses 20, then 40.
            offset=offset+20;
        }
        ApiClient.getInstance().listTopicShortPieces(offset, pageSize, topicId,
                1, new JsonResponseCallback<NewDynamicBean>() {
            @Override
            public void onResult(NewDynamicBean result) {
                if(refresh){
                    dynamicList.clear();
                    adapter.notifyDataSetChanged();
                }
                // A non-empty page is appended and hides the empty image.
                if(result.getResult()==0&&result.getData()!=null&&result.getData().size()>0){
                   Log.i("currenttt",""+result.getData().size());
                    dynamicList.addAll(result.getData());
                      adapter.notifyDataSetChanged();
                        emptyImage.setVisibility(View.GONE);
                }
                // The empty image appears only when a refresh returns nothing. An empty load-more
                // page leaves the list and image as they are.
                if((result.getData()==null||result.getData().size()==0)&&refresh){
                    adapter.notifyDataSetChanged();
                    emptyImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                offset=previousOffset;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                swipeLayout.setLoadingMore(false);
                swipeLayout.setRefreshing(false);
            }
        });

    }
    @Override
    public void onLoadMore() {
    loadDynamics(false);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SquareSayChangedEvent event) {
       // Reloads from the first page, then 100 ms later puts the row at the event's index at the
       // top of the list.
       loadDynamics(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToPositionWithOffset(event.getPosition(),0);
            }
        },100);


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupAppBarExpandedEvent event) {
        // true is posted by GroupActivity only at a vertical offset of 0, so a pull gesture
        // refreshes only when the app bar is fully expanded.
        if(event.isExpanded()){
           swipeLayout.setRefreshEnabled(true);
        }else{
            swipeLayout.setRefreshEnabled(false);
        }

    }

    @Override
    public void onRefresh() {
        loadDynamics(true);
    }
}
