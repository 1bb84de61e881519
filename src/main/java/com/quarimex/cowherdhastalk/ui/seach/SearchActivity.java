/*
 * Runs the search entry screen, which has a hot-keyword panel and a search-history panel that swap
 * places as the text field gains or loses focus. Hot keywords come from the server and are
 * inflated as tappable tags in a FlowLayout. History is fetched on focus, but only when the
 * "islogin" flag in the "Cookie" preferences is set. A search can start from the field (search
 * button or keyboard search action), from a hot tag or from a history row. Each one opens
 * SearchResultActivity with a "keyword" extra and then finishes this screen. onPause and the
 * history close button both return to the hot panel by making the text field unfocusable, and
 * tapping the field makes it focusable again.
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

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.SearchHistoryAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.ClearListSucessfulBean;
import com.quarimex.cowherdhastalk.bean.HotSearchBean;
import com.quarimex.cowherdhastalk.bean.SearchHistoryBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.utils.NetUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索主页面
 */

public class SearchActivity extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView historyRecyclerView;
    /**
     * Reused for each tag as it is inflated, so after loading it holds only the last tag's view.
     */
    View hotItemView;
    private FlowLayout hotFlowLayout;
    private ImageView backView;
    private EditText searchEdit;
    private ImageView clearView;
    private TextView hotNameView, searchButton;
    private RelativeLayout hotSearchLayout,bottomClearLayout, topLayout;
    private LayoutInflater inflater;
    /**
     * Read only for the "islogin" flag, which decides whether history is fetched or cleared on the
     * server.
     */
    private SharedPreferences preferences;
    private RelativeLayout historyLayout, clearHistoryLayout;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Replaced by the server's list in loadHotKeywords; each tag stores its index into this list
     * as its view tag.
     */
    private List<String> hotKeywords = new ArrayList<>();
    /**
     * Backing list of historyAdapter, changed only in place so the adapter keeps seeing it.
     */
    private List<String> historyKeywords = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        bindViews();

        // initPreferences must run first: it sets the inflater used in the hot-keyword callback
        // and builds historyAdapter, which setListeners checks before attaching the row listener.
        initPreferences();
        loadHotKeywords();

        setListeners();
    }

    private void bindViews() {

        topLayout = (RelativeLayout) findViewById(R.id.rl_top_search);
        backView = (ImageView) findViewById(R.id.iv_secrch_back);
        searchEdit = (EditText) findViewById(R.id.et_search);
        clearView = (ImageView) findViewById(R.id.ic_clear_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        hotFlowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        hotSearchLayout = (RelativeLayout) findViewById(R.id.rl_hot_search);
        historyLayout = (RelativeLayout) findViewById(R.id.rl_search_history);
        historyRecyclerView = (RecyclerView) findViewById(R.id.ry_search_history);
        bottomClearLayout = (RelativeLayout) findViewById(R.id.rl_bottom_clear_his);
        clearHistoryLayout = (RelativeLayout) findViewById(R.id.rl_clear_history);
    }

    protected void initPreferences(){

        inflater = LayoutInflater.from(getApplication());
        preferences = getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        // The adapter is built here, before setListeners runs, so its null check passes and
        // history rows become clickable.
        initHistoryAdapter();
    }

    protected void setListeners() {

        backView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        bottomClearLayout.setOnClickListener(this);
        clearHistoryLayout.setOnClickListener(this);
        searchEdit.setOnClickListener(this);

        if (historyAdapter != null) {
            historyAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Guards against a click while the list is empty, for example just after the
                    // history was cleared.
                    if (historyKeywords.size()>0) {

                        searchEdit.setText(historyKeywords.get(position));
                        startActivity(new Intent(SearchActivity.this, SearchResultActivity.class).
                                putExtra("keyword", historyKeywords.get(position)));
                        finish();
                    }
                }
            });
        }

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled and consumed (returns true); any
                // other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){

                    InputMethodManager imm = (InputMethodManager)searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    if (NetUtils.isNetworkAvailable(SearchActivity.this)) {

                        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                            ToastUtils.showToast(getApplication(), "搜索内容不能为空");
                        } else {

                            // The emptiness check above looks at the trimmed text, the same
                            // keyword that is sent.
                            startActivity(new Intent(SearchActivity.this, SearchResultActivity.class)
                                    .putExtra("keyword", searchEdit.getText().toString().trim()));
                            finish();
                        }

                    } else{

                        ToastUtils.showToast(SearchActivity.this, "无网络连接");
                    }

                    return true;
                }

                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon is shown only while the field holds text, so it is hidden again
                // after the clear button empties the field.
                if (s.length() > 0){

                    clearView.setVisibility(View.VISIBLE);

                } else {

                    clearView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus swaps the hot panel for the history panel. History is fetched
                // again on every focus gain, but only when logged in; otherwise the panel shows
                // whatever the list already holds.
                if (hasFocus){

                    hotSearchLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);

                    if (preferences.getBoolean("islogin", false)) {

                        loadSearchHistory();
                    }

                } else {

                    hotSearchLayout.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    private void loadSearchHistory() {

        // Emptying the list before each fetch keeps repeated focus changes from duplicating rows.
        historyKeywords.clear();
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        ApiClient.getInstance().getSearchHistory(new JsonResponseCallback<SearchHistoryBean>() {
            @Override
            public void onResult(SearchHistoryBean searchHistoryBean) {

                // The bottom clear bar is shown only when the server returns success with at least
                // one entry, so there is nothing to clear when it is hidden.
                if (searchHistoryBean.getResult() == 0 && searchHistoryBean.getData().size() > 0){

                    historyKeywords.addAll(searchHistoryBean.getData());
                    if (historyAdapter != null) {
                        historyAdapter.notifyDataSetChanged();
                    }

                    bottomClearLayout.setVisibility(View.VISIBLE);

                } else {

                    bottomClearLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    private void initHistoryAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplication());
        historyAdapter = new SearchHistoryAdapter(getApplication(), historyKeywords);

        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.setAdapter(historyAdapter);
    }

    private void loadHotKeywords(){

        // Old tags and keywords are dropped before the request, so a reload never adds a second
        // set of tags.
        hotFlowLayout.removeAllViews();
        hotKeywords.clear();

        ApiClient.getInstance().getHotSearch(new JsonResponseCallback<HotSearchBean>() {

            @Override
            public void onResult(HotSearchBean hotSearchBean) {

                if (hotSearchBean.getResult() == 0){
                    if (hotSearchBean.getData() != null) {
                        if (hotSearchBean.getData().size()>0) {

                            // The field now points at the server's list, so hotClickListener looks
                            // up keywords in the same list the tags were built from.
                            hotKeywords = hotSearchBean.getData();

                            for (int i = 0; i < hotKeywords.size(); i++) {

                                hotItemView = inflater.inflate(R.layout.item_search_hot, hotFlowLayout, false);
                                hotNameView = (TextView) hotItemView.findViewById(R.id.tv_hot_name);

                                // An empty keyword keeps the layout's default text, but its tag is
                                // still added and still clickable.
                                if (!TextUtils.isEmpty(hotKeywords.get(i))) {

                                    hotNameView.setText(hotKeywords.get(i));
                                }

                                hotFlowLayout.addView(hotItemView);
                                hotItemView.setOnClickListener(hotClickListener);
                                // The tag holds the loop index; for example, the third tag gets 2
                                // and a click on it searches hotKeywords.get(2).
                                hotItemView.setTag(i);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    View.OnClickListener hotClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Unboxes the Integer index that loadHotKeywords stored on the tag.
            int index = (int) v.getTag();

            if (hotKeywords.size() > 0){

                searchEdit.setText(hotKeywords.get(index));

                startActivity(new Intent(SearchActivity.this, SearchResultActivity.class).
                        putExtra("keyword",hotKeywords.get(index)));
                finish();
            }

        }
    };

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.iv_secrch_back:

                finish();
                break;

            case R.id.ic_clear_search:

                searchEdit.setText("");
                break;

            case R.id.tv_search:

                // The network check comes before the emptiness check, matching the keyboard search
                // path.
                if (NetUtils.isNetworkAvailable(this)) {

                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {

                        ToastUtils.showToast(getApplication(), "搜索内容不能为空");
                        // Leaves the switch without starting a search or finishing the screen.
                        break;
                    }
                    startActivity(new Intent(SearchActivity.this, SearchResultActivity.class).
                            putExtra("keyword", searchEdit.getText().toString().trim()));
                    finish();

                }else{

                    ToastUtils.showToast(SearchActivity.this, "无网络连接");
                }

                break;

            case R.id.et_search:

                // Makes the field focusable again after onPause or the history close button turned
                // focus off. Requesting focus then fires the focus listener, which brings up the
                // history panel.
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                searchEdit.findFocus();

                break;

            case R.id.rl_clear_history:

                historyLayout.setVisibility(View.GONE);
                hotSearchLayout.setVisibility(View.VISIBLE);

                // Turning focus off for the field and on for the top bar takes focus away from the
                // field, so the panels stay as set here.
                topLayout.setFocusable(true);
                topLayout.setFocusableInTouchMode(true);
                searchEdit.setFocusable(false);

                break;

            case R.id.rl_bottom_clear_his:

                // Clearing is only asked of the server when the "islogin" flag is set; otherwise
                // the tap does nothing.
                if (preferences.getBoolean("islogin", false)) {

                    clearSearchHistory();
                }

                break;
        }
    }

    private void clearSearchHistory() {

        ApiClient.getInstance().clearSearchHistory(new JsonResponseCallback<ClearListSucessfulBean>() {
            @Override
            public void onResult(ClearListSucessfulBean clearListSucessfulBean) {

                // Only on success is the local list emptied, the adapter notified and the clear
                // bar hidden; on failure the screen is left as it was.
                if (clearListSucessfulBean.getResult() == 0){

                    ToastUtils.showToast(getApplication(),"清除成功");
                    historyKeywords.clear();
                    historyAdapter.notifyDataSetChanged();
                    bottomClearLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(int errorCode, String msg) {

            }

        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen resets it to the hot panel and takes focus from the field, so on
        // return the history stays hidden until the field is tapped.
        historyLayout.setVisibility(View.GONE);
        hotSearchLayout.setVisibility(View.VISIBLE);

        topLayout.setFocusable(true);
        topLayout.setFocusableInTouchMode(true);
        searchEdit.setFocusable(false);
    }
}
