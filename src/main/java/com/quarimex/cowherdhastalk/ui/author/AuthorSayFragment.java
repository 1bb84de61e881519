/*
 * Lists one author's posts in pages of 20 from listUserSs, with swipe-to-load set to load-more
 * only. The first load and each EventBus event call loadData(true) to restart from offset 0. Those
 * events are a login message, a deleted or published post, an upvote and a comment change. Some
 * events also scroll to a position after 100 ms. A footer view is added when a returned page has
 * at most three items. It is removed on pause when one to three items are listed and swapped out
 * and back on an IntValueHolder event. The bus is registered while the view is built and
 * unregistered in onDestroy.
 */
package com.quarimex.cowherdhastalk.ui.author;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.DynamicAdapter;
import com.quarimex.cowherdhastalk.model.IntValueHolder;
import com.quarimex.cowherdhastalk.model.AuthorSayCommentsChangedEvent;
import com.quarimex.cowherdhastalk.model.AuthorSayUpvotedEvent;
import com.quarimex.cowherdhastalk.model.SayDeletedEvent;
import com.quarimex.cowherdhastalk.model.SayPublishedEvent;
import com.quarimex.cowherdhastalk.bean.NewDynamicBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.widget.Melinnermanager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthorSayFragment extends Fragment implements View.OnClickListener,OnLoadMoreListener {

    /**
     * Filled from the "author_id" argument; 0 when the argument is absent.
     */
    private int authorId = 0;
    private View rootView;

    private RecyclerView recyclerView;
    private DynamicAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    private LayoutInflater inflater;
    private Melinnermanager layoutManager;

    private int pageOffset = 0;//如果是第一页刷新，则应该传给服务器pageOffset=0
    private int pageSize = 20;

    private View footerView;

    private List<NewDynamicBean.DataBean> dataList=new ArrayList<>();

    private ImageView emptyView;

    //获取存在sharePrefercens里面的用户userId
    private SharedPreferences prefs;
    private String userId;

    /**
     * The id is stored under "author_id", the key initArguments reads back.
     */
    public static AuthorSayFragment newInstance(int authorId){
        Bundle args = new Bundle();
        AuthorSayFragment fragment = new AuthorSayFragment();
        args.putInt("author_id",authorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_author_say,container,false);
        // Order matters: initData registers the bus and inflates the footer before initArguments
        // builds the adapter and starts the first load, whose response may add that footer.
        initViews();
        initData();
        initArguments();
        initPlaceholder();
        return rootView;
    }

    private void initViews() {
        swipeLayout = (SwipeToLoadLayout)rootView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rv_author_say);
        emptyView = (ImageView) rootView.findViewById(R.id.iv_empty_say);
    }

    public void initData() {
        // The check prevents a second registration if onCreateView runs again while the fragment
        // is still alive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inflater = LayoutInflater.from(getActivity());
        prefs = getActivity().getSharedPreferences("Cookie",Activity.MODE_PRIVATE);
        userId = prefs.getString("userId", "");

        // Inflated once with no parent; this single view is the one added and removed everywhere
        // below.
        footerView = inflater.inflate(R.layout.test_layout,null);
    }


    private void initArguments() {
        authorId = getArguments().getInt("author_id",0);

        swipeLayout.setOnLoadMoreListener(this);

        // With refresh off, a full reload only happens on the first load and in the event
        // handlers.
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshEnabled(false);


        initAdapter();
    }

    private void initAdapter() {
        adapter = new DynamicAdapter(getActivity(),dataList);
        layoutManager = new Melinnermanager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadData(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntValueHolder kg){
        // With three or fewer items, the footer is removed and then added back 100 ms later on the
        // main thread; any exception from either call is printed and ignored.
        if(dataList.size() <= 3){
            try {
                Log.i("iseterr","yes");
                adapter.removeFooterView(footerView);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addFooterView(footerView);
                    }
                },100);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }



    /**
     * Example with pageSize 20: the first load requests offset 0, then load-more requests 20 and
     * 40; if the request at 40 fails, onError moves the offset back to 20.
     */
    private void loadData(final boolean isRefresh) {
         if (isRefresh) {
             pageOffset = 0;
            dataList.clear();
        } else {
             // The offset moves by 20 before the request and moves back if the request fails.
             pageOffset += 20;

            AppStartRequester.fetchAppStart("V118:82:"+authorId);

        }

        ApiClient.getInstance().listUserSs(pageOffset, pageSize,authorId, new JsonResponseCallback<NewDynamicBean>() {
            @Override
            public void onResult(NewDynamicBean response) {
                // Only a zero result code with a non-empty page is added to the adapter; the empty
                // view is hidden then.
                if(response.getResult() == 0 && response.getData() != null && response.getData().size() > 0 ){

                    adapter.addData(response.getData());
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);

                    try {
                        // A short page of three or fewer items gets the footer; any exception from
                        // adding it is printed and ignored.
                        if(response.getData().size() <= 3){
                            adapter.addFooterView(footerView);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }


                // A null or empty page shows the empty view only on a refresh; during load-more
                // the screen is left as it is.
                if(response.getData() == null || response.getData().size() == 0){
                    if(isRefresh){
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onError(int what, String cause) {
                // A failed refresh shows the empty view; a failed load-more moves the offset back
                // to the page it tried.
                if (isRefresh) {
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    pageOffset -= 20;
                }
            }

            @Override
            public void onFinish() {
                // Stops the swipe layout's load-more indicator after the request ends.
                super.onFinish();
                swipeLayout.setLoadingMore(false);
            }

        });
    }


    @Override
    public void onLoadMore() {
        loadData(false);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered once in initData, so unregistering here pairs with that registration.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent kg){
        // Only the "loginSuccess" message reloads; other string events are ignored.
        if(kg.getMsg().equals("loginSuccess")){
            loadData(true);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SayDeletedEvent event){
        loadData(true);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SayPublishedEvent event){
        // The scroll to the top is posted to run 100 ms later, after this handler has already
        // started the reload.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToPositionWithOffset(0,0);
            }
        },100);
        loadData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AuthorSayUpvotedEvent event){
        // Scrolls both the layout manager and the RecyclerView to the event's position 100 ms
        // later, after the reload has been started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToPositionWithOffset(event.getPosition(),0);
                recyclerView.scrollToPosition(event.getPosition());
            }
        },100);
        loadData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AuthorSayCommentsChangedEvent event){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.scrollToPositionWithOffset(event.getPosition(),0);
                recyclerView.scrollToPosition(event.getPosition());
            }
        },100);
        loadData(true);
    }

    private void initPlaceholder() {
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Removes the footer only when one to three items are listed; an IntValueHolder event
            // can add it back.
            if(dataList.size() <= 3 && dataList.size() > 0){
                adapter.removeFooterView(footerView);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
