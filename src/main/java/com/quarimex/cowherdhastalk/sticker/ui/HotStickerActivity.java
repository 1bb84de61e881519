/*
 * Provides a searchable sticker picker shown as a three-column grid. Pages of 24 are fetched from
 * searchEmoji using the current keyword. The keyword is set by the search button or the keyboard's
 * search action, and the load-more offset comes from how many items the adapter already holds.
 * Tapping a sticker returns its data URL and closes the screen. The URL goes back either as result
 * code 13 or as a StickerSelectedEvent on EventBus, chosen by the "enterType" extra. Backing out
 * also returns code 13, with an empty URL.
 */
package com.quarimex.cowherdhastalk.sticker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.mood.PhotoGridInset;
import com.quarimex.cowherdhastalk.model.StickerSelectedEvent;
import com.quarimex.cowherdhastalk.bean.HotStickerBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.sticker.adapter.HotStickerAdapter;
import com.quarimex.cowherdhastalk.ui.mood.LoadMoreView;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotStickerActivity extends AppCompatActivity implements View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener{

    private List<HotStickerBean.Sticker> stickers;
    private HotStickerAdapter stickerAdapter;
    private RecyclerView stickerList;
    private ImageView closeButton,clearButton;
    private EditText searchInput;
    private TextView searchButton;
    private int enterType;//1：通过setResult返回选中的表情，其他：通过事件发送

    /**
     * Starts empty, so the first load searches with an empty keyword; load-more pages reuse
     * whatever value the last search stored.
     */
    private String keyword ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_sticker);
        // Order matters: the listeners and recycler use the views found here, and initRecycler
        // goes last because it fires the first request.
        initViews();
        initListeners();
        initRecycler();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.close);
        clearButton = (ImageView) findViewById(R.id.iv_clear_search);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        stickerList = (RecyclerView) findViewById(R.id.rv_sticker);
    }

    private void initListeners() {
        // Read here because the item click listener checks it; a missing extra gives 0, which
        // takes the EventBus path.
        enterType = getIntent().getIntExtra("enterType",0);
        closeButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the button's space in the layout when the text
                // is empty.
                if(StringUtils.isEmpty(s.toString())){
                    clearButton.setVisibility(View.INVISIBLE);
                }else{
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to default handling. The keyboard is hidden later, in onResult, when
                // results arrive.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchInput.getText().toString();
                    loadStickers(true);
                    return true;
                }
                return false;
            }
        });
        searchButton.setOnClickListener(this);
    }

    private void initRecycler() {
        stickers = new ArrayList<>();
        // Subtracts four 14dp gaps (both edges and two between three columns) and splits the rest
        // in three, e.g. width 1080 with 14dp = 42px gives (1080 - 168) / 3 = 304px per cell.
        int imageSize = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this,14.0F)*4)/3;
        stickerAdapter = new HotStickerAdapter(stickers,imageSize);
        stickerAdapter.setLoadMoreView(new LoadMoreView());
        // Load-more is triggered from this RecyclerView's scrolling and comes back through
        // onLoadMoreRequested, which requests the next page.
        stickerAdapter.setOnLoadMoreListener(this,stickerList);
        stickerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HotStickerBean.Sticker item = (HotStickerBean.Sticker) adapter.getItem(position);
                if(item != null){
                    // Both branches hand back the same data URL and then finish, so the picker
                    // always closes after one selection.
                    if(enterType ==1){
                        HotStickerActivity.this.setResult(13,new Intent().putExtra("dataUrl",item.getData_url()));
                    }else{
                        EventBus.getDefault().post(new StickerSelectedEvent(item.getData_url()));
                    }
                    finish();
                }
            }
        });
        stickerList.setLayoutManager(new GridLayoutManager(this, 3));
        stickerList.addItemDecoration(new PhotoGridInset(3, ScreenUtils.dpToPx(stickerList.getContext(), 14.0F), true));
        stickerList.setAdapter(stickerAdapter);
        // Initial page with offset 0 and the empty keyword.
        loadStickers(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                onBackPressed();
                break;
            case R.id.tv_search:
                // A new search always restarts from offset 0 with the text currently in the box.
                hideKeyboard();
                keyword = searchInput.getText().toString();
                loadStickers(true);
                break;
            case R.id.iv_clear_search:
                Log.i("123456","clear search");
                // Only clears the box, which makes the text watcher hide this button; the shown
                // results stay until the next search.
                searchInput.setText("");
                break;
        }

    }

    /**
     * A refresh starts at offset 0. A load-more starts at the adapter's current item count. For
     * example, after one refresh and one more page of 24 the next offset is 48.
     */
    private void loadStickers(final boolean refresh) {
        int pageOffset=0;
        if(refresh){
            pageOffset = 0;
        }else{
            pageOffset = stickerAdapter.getData().size();
        }
        ApiClient.getInstance()
                .searchEmoji(pageOffset, 24, keyword, new JsonResponseCallback<HotStickerBean>() {
                    @Override
                    public void onResult(HotStickerBean bean) {
                        // Results with a non-zero code or no data change nothing on screen; a
                        // failed page is marked so the user can retry it.
                        if(bean.getResult() == 0 && bean.getData() !=null) {
                            // The keyboard is hidden only on a successful response, which also
                            // covers searches started from the keyboard action.
                            hideKeyboard();
                            // A refresh replaces the adapter's data with setNewData instead of
                            // appending.
                            if(refresh){
                                // An empty refresh clears the earlier results and shows the
                                // empty view.
                                if(bean.getData().size() == 0){
                                    stickerAdapter.setNewData(bean.getData());
                                    stickerAdapter.setEmptyView(R.layout.sticker_recycle_empty_view,stickerList);
                                }else{
                                    stickerAdapter.setNewData(bean.getData());
                                }
                            }else{
                                // An empty page ends load-more; a non-empty one is appended and
                                // marked complete so scrolling can request the next page.
                                if(bean.getData().size() == 0){
                                    stickerAdapter.loadMoreEnd(true);
                                }else{
                                    stickerAdapter.addData(bean.getData());
                                    stickerAdapter.loadMoreComplete();
                                }
                            }
                            Log.i("123456","size = "+bean.getData().size());
                        }else if(!refresh){
                            stickerAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(int i, String e) {
                        Log.i("123456",e);
                        // Errors change the screen only for load-more; a failed refresh keeps the
                        // earlier results.
                        if(!refresh){
                            stickerAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        loadStickers(false);
    }

    @Override
    public void onBackPressed() {
        // Returns code 13 with an empty dataUrl whatever the enterType, so a caller waiting for a
        // result also hears when nothing was picked; the close button comes through here too.
        this.setResult(13,new Intent().putExtra("dataUrl",""));
        finish();
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view has focus with a
        // window token; otherwise it does nothing.
        if (inputMethodManager.isActive() && getCurrentFocus() !=null ) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
