/*
 * Shows an author's story pieces in a two-column staggered grid and loads more pages from the
 * server as the user pulls up. The "like" argument picks the mode: in liked mode the passed list
 * is ignored and pages come from the liked-pieces request, and in the other mode the passed list
 * is the first page and later pages come from the author-pieces request. Both modes share one
 * offset, and both fill the same adapter. A main-thread "onRefresh" event reloads the author list,
 * and the host activity gets the liked total through OnPieceCountListener.
 */
package com.quarimex.cowherdhastalk.ui.author;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.AuthorAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.AuthorBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.widget.MyStaggeredGridLayoutManager;
import com.quarimex.cowherdhastalk.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthorStoryFragment extends Fragment implements OnLoadMoreListener {

    private LayoutInflater layoutInflater;

    private View footerView;
    private View rootView;

    private OnPieceCountListener listener;
    private ImageView emptyView;


    /**
     * Server id of the author whose pieces or liked pieces are requested; it is read from the
     * "author_id" argument, with a default of 0.
     */
    int authorId = 0;
    /**
     * Selects the mode for the whole fragment: setup, load-more, event refresh and the click
     * report all branch on it.
     */
    private boolean liked;

    /**
     * Start index of the page last requested, kept in step with pageSize by both loaders.
     */
    private int offset = 0;
    private int pageSize = 20;

    /**
     * Backing list for the adapter and the click handler; in liked mode it is replaced by a fresh
     * empty list before the first request.
     */
    List<AuthorBean.DataBean.PiecesBean> pieces;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private AuthorAdapter adapter;

    private MyStaggeredGridLayoutManager layoutManager;

    public AuthorStoryFragment() {
        // Required empty public constructor
    }

    /**
     * The list is cast to ArrayList so the Bundle can carry it, so callers must pass an ArrayList
     * of Parcelable pieces or the cast fails.
     */
    public static AuthorStoryFragment newInstance(List<AuthorBean.DataBean.PiecesBean> list, int author_id, boolean like) {
        final Bundle args = new Bundle();
        AuthorStoryFragment fragment = new AuthorStoryFragment();
        args.putParcelableArrayList("pieceList", (ArrayList<? extends Parcelable>) list);
        args.putInt("author_id", author_id);
        args.putBoolean("like", like);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_author_story, container, false);
        // The order matters: the views must exist before the swipe layout is set up, and
        // setItemClickListener needs the adapter that readArguments creates through
        // setupRecyclerView.
        initViews();
        initSwipeLayout();
        readArguments();
        setItemClickListener();
        return rootView;
    }

    private void initViews() {
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        emptyView = (ImageView) rootView.findViewById(R.id.iv_empty_say);
    }

    public void initSwipeLayout() {
        // Registered here and unregistered in onDestroy, so StringEvent posts reach onEvent for
        // the fragment's lifetime.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        swipeLayout.setOnLoadMoreListener(this);
        //是否启用上拉加载更多功能。
        swipeLayout.setLoadMoreEnabled(true);
        //是否启用下拉刷新功能。
        swipeLayout.setRefreshEnabled(false);
        layoutInflater = LayoutInflater.from(getActivity());
        // Inflated once and reused as the footer each time a loader receives a short page.
        footerView =  layoutInflater.inflate(R.layout.test_layout, null);
    }



    private void setItemClickListener() {
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Type 4 pieces open the recording player, and all other types open the talk
                // player; both receive the tapped piece id.
                if(pieces.get(position).getType()==4) {
                    //跳转至录音播放页面
                    startActivity(new Intent(getActivity(), RecordPlayActivity.class)
                            .putExtra("piece_id", pieces.get(position).getId()));
                } else {
                    startActivity(new Intent(getActivity(), NewTalkPlayActivity.class)
                            .putExtra("piece_id", pieces.get(position).getId()));
                }

                // Reports a tap tag that differs by mode, with the piece id appended after a
                // colon.
                if (liked) {
                    AppStartRequester.fetchAppStart("V118:83" + ":" + pieces.get(position).getId());
                } else {
                    AppStartRequester.fetchAppStart("V118:80" + ":" + pieces.get(position).getId());
                }
            }
        });
    }

    private void readArguments() {
        // Requires arguments from newInstance; getArguments() must not be null here.
        pieces = getArguments().getParcelableArrayList("pieceList");
        authorId = getArguments().getInt("author_id", 0);
        liked = getArguments().getBoolean("like", false);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Liked mode starts with an empty list and fetches page one right away with offset 0.
        if (liked) {
            pieces = new ArrayList<>();
            //设置适配器数据
            adapter = new AuthorAdapter(getActivity(), pieces);
            //对齐方式
            layoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            SpacesItemDecoration decoration = new SpacesItemDecoration(6);
            recyclerView.addItemDecoration(decoration);
            loadLikedPieces(true);
        }else {
            adapter = new AuthorAdapter(getActivity(), pieces);
            layoutManager = new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            SpacesItemDecoration decoration = new SpacesItemDecoration(6);
            recyclerView.addItemDecoration(decoration);
            // The author mode makes no initial request, so a null or empty passed list only shows
            // the empty image.
            if(pieces==null||pieces.size()==0){
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**请求作者主页*/
    private void loadAuthorPieces(final boolean refresh) {
        // A refresh restarts at 0, and each load-more advances by pageSize. For example, in author
        // mode the passed list acts as page one, so the first pull-up requests offset 20 and the
        // next requests offset 40.
        if (refresh) {
            offset = 0;
        } else {
            offset += pageSize;
        }
        ApiClient.getInstance().listAuthorPieces(authorId, ApiConfig.apiVersionCode, offset, pageSize, new JsonResponseCallback<AuthorBean>() {
            @Override
            public void onResult(AuthorBean authorBean) {
                if (authorBean.getResult() == 0) {
                    // An empty page changes nothing here, so the list and the empty image stay as
                    // they were.
                    if (authorBean.getData().getPieces().size() > 0) {
                        adapter.addData(authorBean.getData().getPieces());
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.GONE);
                        try {
                            // Fewer than 5 items in a page adds the footer; any exception from
                            // adding it is only printed.
                            if (authorBean.getData().getPieces().size() < 5) {
                                adapter.addFooterView(footerView);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!refresh) {
                    offset -= pageSize;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the pull-up loading indicator once the request finishes.
                swipeLayout.setLoadingMore(false);
            }
        });
    }

    /**请求点赞列表*/
    private void loadLikedPieces(final boolean refresh) {
        if (refresh) {
            offset = 0;
        } else {
            offset += pageSize;
        }
        ApiClient.getInstance().listAuthorUpvotes(authorId, offset, pageSize, new JsonResponseCallback<AuthorBean>() {
            @Override
            public void onResult(AuthorBean authorBean) {
                // The total piece_count from the response goes to the host before the page is
                // appended.
                if (authorBean.getResult() == 0 && authorBean.getData().getPieces().size() > 0) {
                    notifyPieceCount(authorBean.getData().getPiece_count());
                    adapter.addData(authorBean.getData().getPieces());
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                    try {
                        if (authorBean.getData().getPieces().size() < 5) {
                            adapter.addFooterView(footerView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if((authorBean.getData() == null || authorBean.getData().getPieces().size() == 0)&&(pieces == null || pieces.size() == 0)) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (!refresh) {
                    offset -= pageSize;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                swipeLayout.setLoadingMore(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Load-more follows the mode, so each mode keeps paging from its own source with the
        // shared offset.
        if(liked == false) {
            loadAuthorPieces(false);
        }else {
            loadLikedPieces(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initSwipeLayout.
        EventBus.getDefault().unregister(this);
    }

    /**通过eventbus刷新主页内容*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent event) {
        // Only the "onRefresh" message is handled, and only in author mode: the list is cleared
        // and page one is requested at offset 0.
        if (event.getMsg().equals("onRefresh")) {
            if(liked == false){
                if (pieces != null) {
                    pieces.clear();
                    adapter.notifyDataSetChanged();
                }
                loadAuthorPieces(true);
            }
        }
    }

    public void notifyPieceCount(int count) {
        if (listener != null) {
            listener.onPieceCountChanged(count);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnPieceCountListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnPieceCountListener) {
            listener = (OnPieceCountListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnPieceCountListener {
        void onPieceCountChanged(int count);
    }
}
