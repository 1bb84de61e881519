/*
 * Shows search results for a keyword taken from the launching Intent: a horizontal strip of
 * anchors, placed as a header above a paged vertical list of pieces, plus an overlay of past
 * search keywords shown while the search box has focus. onCreate must run initViews, initData,
 * initRecyclerViews and setListeners in that order. The keyword is read into the box first, the
 * adapters are then built and the first requests sent with that keyword, and only then are item
 * clicks attached to those adapters. Every new search, whether typed or picked from history,
 * starts a fresh instance of this activity with the new keyword and finishes the current one, so
 * keyword stays fixed for the life of an instance. Results arrive through ApiClient callbacks,
 * which fill the shared lists anchorList, pieceList and historyKeywords that the adapters display.
 */
package com.quarimex.cowherdhastalk.ui.seach;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.AnchorAdapter;
import com.quarimex.cowherdhastalk.adapter.PieceAdapter;
import com.quarimex.cowherdhastalk.adapter.SearchHistoryAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.ClearListSucessfulBean;
import com.quarimex.cowherdhastalk.bean.MostHotBean;
import com.quarimex.cowherdhastalk.bean.SearchAnchorBean;
import com.quarimex.cowherdhastalk.bean.SearchHistoryBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.SuggestionActivity;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的Activity
 */

public class SearchResultActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    //返回
    private ImageView backImage;
    //搜索框
    private EditText searchEdit;
    //清除搜索内容的图片
    private ImageView clearImage;
    //搜索按钮
    private TextView searchButton;
    //Adapter
    private AnchorAdapter anchorAdapter;
    private PieceAdapter pieceAdapter;
    private LinearLayoutManager anchorLayoutManager;
    private LinearLayoutManager pieceLayoutManager;
    private RecyclerView pieceRecyclerView;
    //加载更多布局
    private SwipeToLoadLayout swipeLayout;
    //历史搜索历史（默认）跟搜索结果
    private RelativeLayout historyLayout;
    //搜索内容为空布局
    private RelativeLayout emptyPieceLayout;
    //清除历史搜索记录
    private RelativeLayout clearHistoryLayout;
    //主播的head布局
    private View headView;
    private RecyclerView anchorRecyclerView;
    private TextView emptyAnchorText;
    //偏好设置类
    private SharedPreferences preferences;
    //意见反馈
    private TextView tellButton;
    //搜索关键词
    private String keyword;
    //主播分页
    private int anchorPage = 0;
    /**
     * Page size for anchor requests, and also the count at which loadAnchors appends an extra
     * entry to the strip.
     */
    private int anchorLimit = 8;
    //精选分页
    private int pieceOffset = 0;
    /**
     * Size of each piece request; loadPieces advances pieceOffset by a fixed 20 on each load more,
     * so successive pages start at offsets 0, 20, 40 and so on.
     */
    private int pieceLimit = 20;

    /**
     * Shared with anchorAdapter; besides server entries it may end with one blank DataBean
     * appended by loadAnchors.
     */
    private List<SearchAnchorBean.DataBean> anchorList = new ArrayList<>();
    private List<MostHotBean.DataBean> pieceList = new ArrayList<>();
    /**
     * The same list instance is handed to SearchHistoryAdapter, so clearing or filling it here and
     * then notifying the adapter updates the overlay.
     */
    private List<String> historyKeywords = new ArrayList<>();
    private RecyclerView historyRecyclerView;
    private SearchHistoryAdapter historyAdapter;
    //点击后关闭历史搜索记录的区域
    private RelativeLayout clearResultHistoryLayout;
    /**
     * Built from the application context and used only to inflate the anchor header layout.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initViews();
        initData();
        initRecyclerViews();
        setListeners();
    }

    /**
     * The anchor RecyclerView and its empty text are not looked up here, because they live in the
     * header layout inflated in initRecyclerViews.
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.iv_secrch_result_back);
        searchEdit = (EditText) findViewById(R.id.et_search_result);
        clearImage = (ImageView) findViewById(R.id.ic_clear_search_result);
        searchButton = (TextView) findViewById(R.id.tv_search);
        pieceRecyclerView = (RecyclerView) findViewById(R.id.ry_piece_result);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_view);
        emptyPieceLayout = (RelativeLayout) findViewById(R.id.rl_empty_piece);
        tellButton = (TextView) findViewById(R.id.bt_tell_jige);
        historyRecyclerView = (RecyclerView) findViewById(R.id.ry_search_result_history);
        historyLayout = (RelativeLayout) findViewById(R.id.rl_search_result_history);
        clearHistoryLayout = (RelativeLayout) findViewById(R.id.rl_bottom_clear_his);
        clearResultHistoryLayout = (RelativeLayout) findViewById(R.id.rl_clear_result_history);
    }

    protected void initData() {
        // Only the "islogin" flag is read from these preferences; it decides whether history is
        // fetched on focus and whether the clear row does anything.
        preferences = this.getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        inflater = LayoutInflater.from(getApplication());

        // The activity itself is passed as both listeners: its onRefresh() reloads both lists and its onLoadMore()
        // fetches the next page of pieces.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);

        // If the extra is missing or empty, the box stays blank, but keyword is still passed
        // unchanged to both search requests.
        keyword = this.getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
        }
    }

    protected void setListeners() {
        backImage.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        tellButton.setOnClickListener(this);
        clearHistoryLayout.setOnClickListener(this);
        clearResultHistoryLayout.setOnClickListener(this);

        // Clicks on the box are handled in onClick so that it can become focusable again after a
        // tap on the blank area turned focus off.
        searchEdit.setOnClickListener(this);

        //主播item的点击事件
        anchorAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The size check ignores taps on an empty list. An entry without a positive
                // user_id opens the full anchor list for the same keyword; any other entry opens
                // that user's detail page.
                if (anchorList.size() > 0) {
                    if (anchorList.get(position).getUser_id() <= 0) {
                        startActivity(new Intent(SearchResultActivity.this, AllAnchorActivity.class).putExtra("keyword", keyword));
                    } else {
                        startActivity(new Intent(SearchResultActivity.this, NewUserDetailActivity.class).putExtra("author_id", anchorList.get(position).getUser_id()));
                    }
                }
            }
        });
        //精选的点击事件
        pieceAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (pieceList.size() > 0) {
                    // Type 0 opens the talk player and type 4 the record player, both by piece id,
                    // while type 1 opens a web page with the item's url and title; items of any
                    // other type do nothing when tapped.
                    if (pieceList.get(position).getType() == 0) {
                        startActivity(new Intent(SearchResultActivity.this, NewTalkPlayActivity.class).putExtra("piece_id", pieceList.get(position).getId()));
                    } else if (pieceList.get(position).getType() == 1) {
                        startActivity(new Intent(SearchResultActivity.this, ShowWebActivity.class).putExtra("url", pieceList.get(position).getUrl()).putExtra("title", pieceList.get(position).getTitle()));
                    } else if (pieceList.get(position).getType() == 4) {
                        startActivity(new Intent(SearchResultActivity.this, RecordPlayActivity.class).putExtra("piece_id", pieceList.get(position).getId()));
                    }
                }
            }
        });
        //历史搜索记录的点击事件
        if (null != historyAdapter) {
            historyAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (historyKeywords.size() > 0) {
                        // Picking a past keyword restarts the activity with it rather than
                        // reloading the lists in place.
                        startActivity(new Intent(SearchResultActivity.this, SearchResultActivity.class).putExtra("keyword", historyKeywords.get(position)));
                        finish();
                    }
                }
            });
        }

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; the keyboard is hidden first, and
                // true is returned even when the empty-input toast is shown, while other actions
                // return false and pass on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchResultActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        ToastUtils.showToast(getApplication(), "搜索内容不能为空");
                    } else {
                        startActivity(new Intent(SearchResultActivity.this, SearchResultActivity.class).putExtra("keyword", searchEdit.getText().toString().trim()));
                        finish();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        //搜索框内容改变的监听器
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible exactly while the box holds at least one character.
                if (s.length() > 0) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //搜索框获取焦点和失去焦点的监听
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Every focus gain shows the overlay and, for logged-in users only, refetches
                // history from the server; losing focus hides the overlay again.
                if (hasFocus) {
                    historyLayout.setVisibility(View.VISIBLE);
                    if (preferences.getBoolean("islogin", false)) {
                        loadHistory();
                    }
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 对历史搜索记录列表的初始化
     */
    private void initHistoryList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplication());
        historyAdapter = new SearchHistoryAdapter(getApplication(), historyKeywords);
        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.setAdapter(historyAdapter);
    }

    /**
     * 加载历史搜索记录列表
     */
    private void loadHistory() {
        // The list is emptied before the request and refilled only when the result is 0 with at
        // least one keyword; otherwise the clear-history row is hidden.
        historyKeywords.clear();
        if (null != historyAdapter) {
            historyAdapter.notifyDataSetChanged();
        }
        ApiClient.getInstance().getSearchHistory(new JsonResponseCallback<SearchHistoryBean>() {
            @Override
            public void onResult(SearchHistoryBean bean) {
                if (0 == bean.getResult() && bean.getData().size() > 0) {
                    historyKeywords.addAll(bean.getData());
                    if (null != historyAdapter) {
                        historyAdapter.notifyDataSetChanged();
                    }
                    clearHistoryLayout.setVisibility(View.VISIBLE);
                } else {
                    clearHistoryLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int error_code, String error_msg) {

            }
        });
    }

    /**
     * 初始化精选和主播的布局
     */
    private void initRecyclerViews() {
        //历史搜索记录的初始化和加载
        initHistoryList();
        //主播
        headView = inflater.inflate(R.layout.layout_head_anchor, null);
        // The anchor list lives inside headView, which is inflated without a parent and later
        // added as a header of pieceAdapter when a piece request finishes.
        anchorRecyclerView = (RecyclerView) headView.findViewById(R.id.ry_anchor);
        emptyAnchorText = (TextView) headView.findViewById(R.id.tv_empty_anchor);
        anchorLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Anchors scroll sideways inside the header, while pieces scroll vertically below it.
        anchorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        anchorAdapter = new AnchorAdapter(getApplication(), anchorList);
        anchorRecyclerView.setLayoutManager(anchorLayoutManager);
        anchorRecyclerView.setAdapter(anchorAdapter);
        // Anchors and the first page of pieces are requested independently, so either response may
        // arrive first.
        loadAnchors();
        //精选
        pieceLayoutManager = new LinearLayoutManager(getApplicationContext());
        pieceAdapter = new PieceAdapter(getApplication(), pieceList);
        pieceRecyclerView.setLayoutManager(pieceLayoutManager);
        pieceRecyclerView.setAdapter(pieceAdapter);
        loadPieces(true);
    }

    /**
     * 加载主播
     */
    private void loadAnchors() {
        // Cleared before every request, so a refresh never keeps entries from an earlier response.
        anchorList.clear();
        ApiClient.getInstance().searchUsers(anchorPage, anchorLimit, keyword, new JsonResponseCallback<SearchAnchorBean>() {
            @Override
            public void onResult(SearchAnchorBean bean) {
                if (0 == bean.getResult() && bean.getData().size() > 0) {
                    emptyAnchorText.setVisibility(View.GONE);
                    anchorList.addAll(bean.getData());
                    if (null != anchorAdapter) {
                        anchorAdapter.notifyDataSetChanged();
                    }
                    //结果满一页时在末尾追加一个空条目，点击后进入全部主播页
                    if (anchorList.size() >= anchorLimit) {
                        SearchAnchorBean.DataBean moreAnchor = new SearchAnchorBean.DataBean();
                        anchorList.add(anchorList.size(), moreAnchor);
                    }
                } else {
                    // When the result is not 0 or no anchors come back, the list stays empty from
                    // the earlier clear and the empty-anchor text is shown.
                    if (null != emptyAnchorText) {
                        emptyAnchorText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int error_code, String error_msg) {

            }
        });
    }

    /**
     * 加载精选
     */
    private void loadPieces(final boolean isFirst) {
        // A first load or refresh resets the offset and empties the list, while a load more only
        // moves the offset. Example: first call uses offset 0, then two load mores use 20 and 40.
        if (isFirst) {
            pieceOffset = 0;
            pieceList.clear();
        } else {
            pieceOffset = pieceOffset + 20;
        }
        ApiClient.getInstance().searchPieces(pieceOffset, pieceLimit, keyword, new JsonResponseCallback<MostHotBean>() {
            @Override
            public void onResult(MostHotBean bean) {
                // Pages are handed to the adapter through addData, and the empty layout is hidden
                // as soon as any page has items.
                if (0 == bean.getResult() && bean.getData().size() > 0) {
                    pieceAdapter.addData(bean.getData());
                    emptyPieceLayout.setVisibility(View.GONE);
                    if (null != pieceAdapter) {
                        pieceAdapter.notifyDataSetChanged();
                    }
                }
                // The empty layout appears only when the first page comes back with no data; an
                // empty later page leaves the items already shown untouched.
                if ((null == bean.getData() || bean.getData().size() == 0) && isFirst) {
                    if (null != emptyPieceLayout) {
                        emptyPieceLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int error_code, String error_msg) {
                if (!isFirst) {
                    pieceOffset = pieceOffset - 20;
                }
            }

            //请求结束后添加主播头布局并停止刷新和加载
            @Override
            public void onFinish() {
                // The header is attached here, so the anchor strip appears only once the first
                // piece response has finished. Both spinners are stopped here as well, so they
                // reset whether or not the page had data.
                super.onFinish();
                if (null != headView && null != pieceAdapter) {
                    pieceAdapter.addHeaderView(headView);
                    pieceAdapter.notifyDataSetChanged();
                }
                if (null != swipeLayout) {
                    swipeLayout.setLoadingMore(false);
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    //加载更多精选
    @Override
    public void onLoadMore() {
        // Asks for the next page of pieces from the current offset.
        loadPieces(false);
    }

    //刷新精选和主播
    @Override
    public void onRefresh() {
        // Reloads pieces from offset 0 and reloads anchors; both clear their lists before sending.
        loadPieces(true);
        loadAnchors();
        pieceAdapter.notifyDataSetChanged();
        anchorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //搜索按钮
            case R.id.tv_search:
                // The same rule as the keyboard search action: empty input shows a toast, and
                // anything else restarts the activity with the trimmed text.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    ToastUtils.showToast(getApplication(), "搜索内容不能为空");
                } else {
                    startActivity(new Intent(SearchResultActivity.this, SearchResultActivity.class).putExtra("keyword", searchEdit.getText().toString().trim()));
                    finish();
                }
                break;
            //清除历史搜索记录
            case R.id.rl_bottom_clear_his:
                // When the user is not logged in, the tap does nothing.
                if (preferences.getBoolean("islogin", false)) {
                    clearHistory();
                }
                break;
            //返回
            case R.id.iv_secrch_result_back:
                finish();
                break;
            //点击搜索框
            case R.id.et_search_result:
                // Restores focusability removed by the blank-area tap, then requests focus, which
                // fires the focus listener and shows the history overlay.
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                searchEdit.findFocus();
                break;
            //清除按钮
            case R.id.ic_clear_search_result:
                // Text is cleared only when something other than spaces is present; the text
                // watcher then hides the icon.
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    searchEdit.setText("");
                }
                break;
            //点击意见反馈按钮
            case R.id.bt_tell_jige:
                startActivity(new Intent(this, SuggestionActivity.class));
                break;
            //点击空白区域搜索框失去焦点
            case R.id.rl_clear_result_history:
                // Hiding the overlay and making the box unfocusable drops its focus; the keyboard
                // is closed using the token of the currently focused window.
                historyLayout.setVisibility(View.GONE);
                searchEdit.setFocusable(false);
                InputMethodManager inputMethodManager = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(SearchResultActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }
    }

    /**
     * 清除所有的搜索记录
     */
    private void clearHistory() {
        ApiClient.getInstance().clearSearchHistory(new JsonResponseCallback<ClearListSucessfulBean>() {
            @Override
            public void onResult(ClearListSucessfulBean bean) {
                // On a 0 result the local list is emptied, the adapter is notified and the clear
                // row is hidden; any other result or an error leaves the shown history as it was.
                if (0 == bean.getResult()) {
                    ToastUtils.showToast(SearchResultActivity.this.getApplication(), "清除成功");
                    historyKeywords.clear();
                    historyAdapter.notifyDataSetChanged();
                    clearHistoryLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int error_code, String error_msg) {

            }
        });
    }

}
