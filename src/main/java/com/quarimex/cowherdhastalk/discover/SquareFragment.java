/*
 * Shows the discover "square" page: a three-column grid of items fetched from ApiClient.listClubs,
 * topped by an auto-playing banner header and a group header. onCreateView builds the adapter and
 * headers. Building the banner header also fires the first banner request, and refreshData fires
 * the first list request. Pull-to-refresh, or a RefreshFindPageEvent with page index 1 received
 * while the fragment is started, reloads both. Scrolling to the end appends the next 20 items.
 * Taps on grid items or banner pages go through the same club_type dispatch to a detail activity,
 * then report the club_id to AppStartRequester with 41 for the list or 42 for the banner.
 */
package com.quarimex.cowherdhastalk.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.discover.SquareBean;
import com.quarimex.cowherdhastalk.model.RefreshFindPageEvent;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.challenge.ChallengeActivity;
import com.quarimex.cowherdhastalk.ui.group.GroupActivity;
import com.quarimex.cowherdhastalk.ui.mood.CustomLoadMoreView;
import com.quarimex.cowherdhastalk.ui.saydetail.SayDetailActivity;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 广场
 */

public class SquareFragment extends Fragment {

    /**
     * Tag for every Log call in this fragment.
     */
    private static final String LOG_TAG = "123456";

    private RecyclerView recyclerView;
    /**
     * Handed to the adapter as its first data only; loadSquareData reads its paging offset from
     * adapter.getData(), not from this field.
     */
    private List<SquareBean.DataBean> squareList;//广场数据列表
    /**
     * Holds the same items, in the same order, as the pages last given to bannerView, so a banner
     * click position can index straight into it.
     */
    private List<SquareBean.DataBean> bannerList; //banner数据列表
    private SmartRefreshLayout refreshLayout;
    private SquareAdapter adapter;
    /**
     * Stays null until initBanner runs during onCreateView, which is why onPause and onResume
     * null-check it.
     */
    private MZBannerView bannerView;//轮播


    /**
     * Takes no arguments and sets no Bundle, so the fragment needs nothing from its creator.
     */
    public static SquareFragment newInstance() {
        SquareFragment fragment = new SquareFragment();
        return fragment;
    }


    public SquareFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_square, container, false);
        recyclerView = view.findViewById(R.id.rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // The order matters: initRecyclerView creates the adapter, which initListeners
        // dereferences, and it also builds the banner header, which starts the first banner load.
        initRecyclerView();
        initListeners();
        // Only the list is requested here, because the banner's first load already ran inside
        // initRecyclerView.
        refreshData();

        return view;
    }


    //列表监听
    private void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer field is named explicitly because the listener's own adapter parameter
                // shadows it.
                SquareBean.DataBean item = (SquareBean.DataBean) SquareFragment.this.adapter.getItem(position);
                // An item with empty club_data starts nothing and is not reported either.
                if (item != null && !TextUtils.isEmpty(item.getClub_data())) {
                    String club_data = item.getClub_data();
                    int club_type = item.getClub_type();
                    // Each club_type maps to one activity and one extra. For example, type 4 with
                    // club_data "37" opens GroupActivity with topic_id 37. If club_data is "abc"
                    // for a numeric type, parseInt throws, the exception is printed and no
                    // activity starts. A type outside 1 to 9 starts nothing. In both cases the
                    // item is still reported to AppStartRequester, because that call sits after
                    // the if-chain.
                    if (club_type == 1) {
                        //音频播放
                        try {
                            int piece_id = Integer.parseInt(club_data);
                            Intent intent = new Intent(getContext(), NewTalkPlayActivity.class);
                            intent.putExtra("piece_id", piece_id);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (club_type == 2 || club_type == 3) {
                        //H5网页跳转到webView
                        Intent intent = new Intent(getContext(), ShowWebActivity.class);
                        // Types 2 and 3 pass club_data through unparsed as the page address, with
                        // title_bar false.
                        intent.putExtra("url", club_data);
                        intent.putExtra("title_bar", false);
                        startActivity(intent);

                    } else if (club_type == 4) {
                        //群详情
                        try {
                            int topic_id = Integer.parseInt(club_data);
                            Intent intent = new Intent(getContext(), GroupActivity.class);
                            intent.putExtra("topic_id", topic_id);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (club_type == 5) {
                        //个人详情
                        try {
                            int author_id = Integer.parseInt(club_data);
                            Intent intent = new Intent(getContext(), NewUserDetailActivity.class);
                            intent.putExtra("author_id", author_id);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (club_type == 6) {
                        //录音播放
                        try {
                            int piece_id = Integer.parseInt(club_data);
                            Intent intent = new Intent(getContext(), RecordPlayActivity.class);
                            intent.putExtra("piece_id", piece_id);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (club_type == 7) {
                        //说说详情
                        try {
                            int ss_id = Integer.parseInt(club_data);
                            Intent intent = new Intent(getContext(), SayDetailActivity.class);
                            intent.putExtra("ss_id", ss_id);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (club_type == 8) {
                        //二级分类
                        try {
                            Intent intent = new Intent(getContext(), SencondTypeActivity.class);
                            // Unlike the other types, tag_id is sent as the raw String, so no
                            // parse can fail here.
                            intent.putExtra("tag_id", club_data);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (club_type == 9) {
                        //挑战
                        try {
                            int challenge_id = Integer.parseInt(club_data);
                            Intent intent = new Intent(getContext(), ChallengeActivity.class);
                            intent.putExtra("challenge_id", challenge_id);
                            // fromType 1 is set only on this branch; the banner branch uses the
                            // same value.
                            intent.putExtra("fromType", 1);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    //记录热启动公共参数 41列表   42banner
                    AppStartRequester.fetchAppStart("V118:41:" + item.getClub_id());
                }
            }
        });

        // A manual pull reloads the list from offset 0 and also re-fetches the banner, so both
        // headers and items can change on refresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadSquareData(true);
                loadBannerData();
            }
        });
    }


    /**
     * 首次加载
     */
    private void refreshData() {
        loadSquareData(true);
    }


    private void initRecyclerView() {
        squareList = new ArrayList<>();
        // Items are bound through the discover_item_recycle_square layout; the two headers are
        // added separately below.
        adapter = new SquareAdapter(R.layout.discover_item_recycle_square, squareList);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Fires loadSquareData(false) when the list scrolls near its end; the RecyclerView
        // argument is what the adapter watches for that.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadSquareData(false);
            }
        }, recyclerView);
        // Headers appear in the order they are added, so the banner sits above the group header.
        adapter.addHeaderView(createHeaderView(1));  //需要加几个 header ，就添加几个
        adapter.addHeaderView(createHeaderView(2));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The first argument, 3, matches the grid's span count on the next line; the spacing is 15
        // dp converted by ScreenUtils.
        recyclerView.addItemDecoration(new PhotoGridInset(3, ScreenUtils.dp2px(getContext(), 15), 2, true));
        recyclerView.setAdapter(adapter);
    }

    private void loadSquareData(final boolean refresh) {
        // The offset is the number of items the adapter already holds. After two full pages of 20,
        // a load-more asks for start 40; a refresh always asks for 0.
        int start = refresh ? 0 : adapter.getData().size();
        // Asks for 20 items from start. The third argument is 2 here and 1 in loadBannerData, and
        // that is the only difference between the list request and the banner request.
        ApiClient.getInstance().listClubs(start, 20, 2,
                new JsonResponseCallback<SquareBean>() {
                    @Override
                    public void onResult(SquareBean bean) {
//刷新
                        if (bean.getResult() == 0 && bean.getData() != null) {
                            //result为0表示成功
                            if (refresh) {
                                // A refresh that returns an empty array keeps the old items
                                // instead of clearing them, yet still reports the refresh as
                                // successful.
                                if (bean.getData().size() != 0) {
                                    //有数据时替换列表
                                    adapter.setNewData(bean.getData());
                                    adapter.notifyDataSetChanged();
                                }
                                // Runs after every successful refresh, whether or not new data
                                // arrived, before the refresh spinner is closed.
                                adapter.disableLoadMoreIfNotFullPage(recyclerView);
                                refreshLayout.finishRefresh(true);
                                // Jumps back to the top so the banner header is in view after the
                                // list is replaced.
                                recyclerView.scrollToPosition(0);

                            } else {
                                // An empty page ends paging with loadMoreEnd(true). A short,
                                // non-empty page is still appended and completed, so the next
                                // scroll makes one more request, which then returns empty and ends
                                // paging.
                                if (bean.getData().size() == 0) {
                                    adapter.loadMoreEnd(true);
                                } else {
                                    adapter.addData(bean.getData());
                                    adapter.loadMoreComplete();
                                }
                            }

                        } else if (refresh) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Network or parse errors are only logged by message; the code is not used
                        // beyond the signature.
                        Log.i(LOG_TAG, "onError: " + msg);
                        if (refresh) {
                            //设置是否加载成功
                            refreshLayout.finishRefresh(false);
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Tag 1 builds the banner header and tag 2 the group header; any other tag returns null.
     * Inflating against the RecyclerView's parent supplies layout params without attaching the
     * view.
     */
    private View createHeaderView(int tag) {
        View header = null;
        if (tag == 1) {
            header = getLayoutInflater().inflate(R.layout.discover_item_recycle_header_banner, (ViewGroup) recyclerView.getParent(), false);
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            // The banner's usable width is the screen width minus 55 dp of side margins.
            int width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2px(getContext(), 55);  //手机屏幕的宽度省广告两边的margin的
            int height = (int) (ScreenUtils.dp2px(getContext(), 30) + width * 1.0 / ScreenUtils.dp2px(getContext(), 320) *
                    ScreenUtils.dp2px(getContext(), 135));   //头部高度

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            double topSpace = ScreenUtils.dp2px(getContext(), 30);
            // The height keeps a 320:135 aspect on that width and adds 30 dp of top space. If
            // dp2px returned 165 for 55, 960 for 320, 405 for 135 and 90 for 30, a 1080-pixel-wide
            // screen would give width 915 and height 915 / 960 * 405 + 90 = 476.
            layoutParams.height = (int) (width * 1.0 / ScreenUtils.dp2px(getContext(), 320) *
                    ScreenUtils.dp2px(getContext(), 135) + topSpace);   //头部高度

            // Binds bannerView and bannerList and starts the first banner request, so this must
            // run before any setBannerData call.
            initBanner(header);
        } else if (tag == 2) {
            // The group header is inflated with no data binding in this class.
            header = getLayoutInflater().inflate(R.layout.discover_item_recycle_header_group, (ViewGroup) recyclerView.getParent(), false);
        }
        return header;
    }

    //刷新事件
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshFindPageEvent event) {
        // Runs on the main thread (ThreadMode.MAIN), so it can drive the refresh layout directly.
        if (event != null) {
            // Only events with pageIndex 1 (the square's page in FindFragment) trigger a refresh here.
            if (event.pageIndex == 1) {
                // autoRefresh plays the pull animation and invokes the listener set in
                // initListeners, which reloads both list and banner.
                refreshLayout.autoRefresh();
                Log.e(LOG_TAG, "onRefreshEvent: SquareFragment");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment receives events only between onStart and onStop; an event posted while it
        // is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart, so each start and stop cycle leaves the
        // subscription balanced.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            // Stops banner auto-scrolling while the fragment is not in the foreground.
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            // Restarts banner auto-scrolling. setBannerData also calls start after new pages
            // arrive.
            bannerView.start();
        }
    }

    //1.banner图轮播


    private void initBanner(View view) {

        // Created fresh here, before any banner load can complete, so setBannerData always has a
        // list to clear.
        bannerList = new ArrayList<>();
        bannerView = view.findViewById(R.id.banner);
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                Log.e(LOG_TAG, "onPageClick: " + position);
                // The position is taken as an index into bannerList, which setBannerData fills in
                // the same order as the pages it hands to the banner.
                SquareBean.DataBean item = bannerList.get(position);
                if (item != null && !TextUtils.isEmpty(item.getClub_data())) {
                    String club_data = item.getClub_data();
                    int club_type = item.getClub_type();
                    if (club_type == 1) {
                        //音频播放
                        try {
                            int piece_id = Integer.parseInt(club_data);
                            Intent intent = new Intent(getContext(), NewTalkPlayActivity.class);
                            intent.putExtra("piece_id", piece_id);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (club_type == 2 || club_type == 3) {
                        //H5网页跳转到webView
                        Intent intent = new Intent(getContext(), ShowWebActivity.class);
                        intent.putExtra("url", club_data);
                        intent.putExtra("title_bar", false);
                        startActivity(intent);

                    } else if (club_type == 4) {
                        //群详情
                        try {
                            int topic_id = Integer.parseInt(club_data);
                            Intent intent = new Intent(getContext(), GroupActivity.class);
                            intent.putExtra("topic_id", topic_id);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (club_type == 5) {
                        //个人详情
                        try {
                            int author_id = Integer.parseInt(club_data);
                            Intent intent = new Intent(getContext(), NewUserDetailActivity.class);
                            intent.putExtra("author_id", author_id);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (club_type == 6) {
                        //录音播放
                        try {
                            int piece_id = Integer.parseInt(club_data);
                            Intent intent = new Intent(getContext(), RecordPlayActivity.class);
                            intent.putExtra("piece_id", piece_id);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (club_type == 7) {
                        //说说详情
                        try {
                            int ss_id = Integer.parseInt(club_data);
                            Intent intent = new Intent(getContext(), SayDetailActivity.class);
                            intent.putExtra("ss_id", ss_id);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (club_type == 8) {
                        //二级分类
                        try {
                            Intent intent = new Intent(getContext(), SencondTypeActivity.class);
                            intent.putExtra("tag_id", club_data);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (club_type == 9) {
                        //挑战
                        try {
                            int challenge_id = Integer.parseInt(club_data);
                            Intent intent = new Intent(getContext(), ChallengeActivity.class);
                            intent.putExtra("challenge_id", challenge_id);
                            intent.putExtra("fromType", 1);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    //记录热启动公共参数 41列表   42banner
                    AppStartRequester.fetchAppStart("V118:42:" + item.getClub_id());
                }
            }
        });
        // All three callbacks are empty, so page changes have no effect.
        bannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Hides the page indicator dots.
        bannerView.setIndicatorVisible(false);
        // First banner fetch; later fetches come only from pull-to-refresh or the refresh event.
        loadBannerData();
    }

    private void setBannerData(List<SquareBean.DataBean> mesData) {
        // Replaces rather than appends, so bannerList always matches the latest page set exactly.
        bannerList.clear();
        bannerList.addAll(mesData);

        // Each banner page gets a new BannerImageHolder from this creator.
        bannerView.setPages(mesData, new com.zhouwei.mzbanner.holder.MZHolderCreator() {
            @Override
            public com.zhouwei.mzbanner.holder.MZViewHolder createViewHolder() {
                return createHolder();
            }

            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        });
        // Starts auto-play as soon as pages are set, independent of onResume.
        bannerView.start();
    }

    private void loadBannerData() {
        // The banner never pages: it always asks for the first 20 items.
        int start = 0;
        ApiClient.getInstance().listClubs(start, 20, 1,
                new JsonResponseCallback<SquareBean>() {
                    @Override
                    public void onResult(SquareBean squareBean) {
                        // A failed or empty response leaves the previous banner pages, and
                        // bannerList, as they were.
                        if (squareBean.getResult() == 0 && squareBean.getData() != null && squareBean.getData().size() > 0) {
                            setBannerData(squareBean.getData());
                        }
                    }

                    // Banner errors are silently ignored; the banner keeps whatever it last
                    // showed.
                    @Override
                    public void onError(int code, String msg) {
                    }
                });
    }

    /**
     * createView stores the ImageView that onBind later fills, so createView must run first for
     * each holder.
     */
    public static class BannerImageHolder implements com.zhouwei.mzbanner.holder.MZViewHolder<SquareBean.DataBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent because the banner view itself attaches the returned
            // view.
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = view.findViewById(R.id.banner_image);
            return view;
        }

        /**
         * Loads club_image through Glide using the application context, so the request is not tied
         * to any single activity's lifecycle.
         */
        @Override
        public void onBind(Context context, int position, SquareBean.DataBean data) {
            //加载图片
            Glide.with(imageView.getContext().getApplicationContext())
                    .load(data.getClub_image())
                    .into(imageView);
        }
    }


}
