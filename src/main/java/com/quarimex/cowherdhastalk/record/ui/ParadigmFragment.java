/*
 * Shows one paradigm page: a header of category tags loaded from the server, above a two-column
 * staggered list of records with pull-to-refresh and load-more. The page index from the arguments
 * picks the request: 0 asks for recommended pieces, 1 asks for the newest, and other values send
 * none. Records load only after the categories arrive, when loadClassifies builds the header and
 * clicks the first tag, whose listener stores selectedClassifyId and refreshes the list. A record
 * response is dropped if the selected category changed after it was requested. Tapping a record
 * opens RecordPlayActivity with its id.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.record.ParadigmClassifyBean;
import com.quarimex.cowherdhastalk.bean.record.ParadigmRecordBean;
import com.quarimex.cowherdhastalk.discover.PhotoGridInset;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.record.adapter.ParadigmAdapter;
import com.quarimex.cowherdhastalk.ui.mood.CustomLoadMoreView;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 范例列表：顶部分类标签 + 瀑布流记录列表
 */
public class ParadigmFragment extends Fragment {

    private static final String POSITION_ARG = "position";

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private QMUIFloatLayout classifyLayout;

    /**
     * Page index read from the arguments; it decides which list request loadRecords sends.
     */
    private int pagePosition;
    /**
     * Category id sent with every record request; it is 0 until the categories load, then becomes
     * the first category's id, and each tag click updates it.
     */
    private int selectedClassifyId;
    private List<ParadigmRecordBean.DataBean> records;
    /**
     * Categories in server order; each entry's index equals the index of its tag view in
     * classifyLayout.
     */
    private List<ParadigmClassifyBean.DataBean> classifies;
    private ParadigmAdapter adapter;

    /**
     * Stores the position in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static ParadigmFragment newInstance(int position) {
        ParadigmFragment fragment = new ParadigmFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_ARG, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pagePosition = getArguments().getInt(POSITION_ARG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paradigm, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // initRecyclerView must run before setListeners, because setListeners attaches a click
        // listener to the adapter that initRecyclerView creates; loadClassifies runs last and
        // starts the first record load once the categories arrive.
        initRecyclerView();
        setListeners();
        loadClassifies();
        return view;
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRecords(true);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item through this fragment's adapter field; a null item makes the tap
                // do nothing.
                ParadigmRecordBean.DataBean dataBean = ParadigmFragment.this.adapter.getItem(position);
                if (dataBean != null) {
                    Intent intent = new Intent(getContext(), RecordPlayActivity.class);
                    intent.putExtra("piece_id", dataBean.getId());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    private void initRecyclerView() {
        records = new ArrayList<>();
        classifies = new ArrayList<>();
        adapter = new ParadigmAdapter(records);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Gets the same column count of two as the layout manager, plus a 5dp value.
        PhotoGridInset photoGridInset = new PhotoGridInset(2, ScreenUtils.dp2px(getContext(), 5.0F), 1, false);
        recyclerView.addItemDecoration(photoGridInset);

        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadRecords(false);
            }
        }, recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void loadRecords(final boolean refresh) {
        // The value sent is the count of records already held, not a page number: a refresh sends
        // 0, and after a refresh and one load-more of 20 records each, the next load-more sends
        // 40. Every request asks for 20.
        int page = refresh ? 0 : adapter.getData().size();
        // Responses for a category other than the one currently selected are ignored.
        final int classifyId = selectedClassifyId;
        // Only indexes 0 and 1 send a request.
        if (pagePosition == 0) {
            ApiClient.getInstance().listBlockRecommendPieces(classifyId, page, 20, new JsonResponseCallback<ParadigmRecordBean>() {
                @Override
                public void onResult(ParadigmRecordBean responseData) {
                    // selectedClassifyId may change while a request is in flight, so a reply for
                    // an earlier category is dropped rather than overwrite the list of the tag now
                    // selected. For example, if tag 5 and then tag 7 are clicked quickly, the
                    // reply for 5 arrives with classifyId 5, which is not 7, so it returns here.
                    if (classifyId != selectedClassifyId) {
                        return;
                    }
                    // A non-zero result or null data counts as failure: a toast is shown, and
                    // whichever indicator started the call, refresh or load-more, is marked
                    // failed.
                    if (responseData.getResult() == 0 && responseData.getData() != null) {
                        if (refresh) {
                            // An empty refresh result clears the items already shown.
                            if (responseData.getData().size() != 0) {
                                adapter.setNewData(responseData.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setNewData(responseData.getData());
                            }
                            adapter.disableLoadMoreIfNotFullPage(recyclerView);
                            refreshLayout.finishRefresh(true);
                        } else {
                            // An empty load-more batch calls loadMoreEnd instead of appending
                            // anything.
                            if (responseData.getData().size() == 0) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.addData(responseData.getData());
                                adapter.loadMoreComplete();
                            }
                        }
                    } else {
                        ToastUtils.showLongToast(getContext(), "请求失败");
                        if (refresh) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Errors for a category that is no longer selected are also ignored; otherwise
                    // the pending indicator is marked failed, with no toast, unlike the result
                    // path.
                    if (classifyId != selectedClassifyId) {
                        return;
                    }
                    if (refresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            });
        } else if (pagePosition == 1) {
            // Handled the same way as the recommended branch above; only the request method
            // differs.
            ApiClient.getInstance().listBlockNewestPieces(classifyId, page, 20, new JsonResponseCallback<ParadigmRecordBean>() {
                @Override
                public void onResult(ParadigmRecordBean responseData) {
                    if (classifyId != selectedClassifyId) {
                        return;
                    }
                    if (responseData.getResult() == 0 && responseData.getData() != null) {
                        if (refresh) {
                            if (responseData.getData().size() != 0) {
                                adapter.setNewData(responseData.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.setNewData(responseData.getData());
                            }
                            adapter.disableLoadMoreIfNotFullPage(recyclerView);
                            refreshLayout.finishRefresh(true);
                        } else {
                            if (responseData.getData().size() == 0) {
                                adapter.loadMoreEnd(false);
                            } else {
                                adapter.addData(responseData.getData());
                                adapter.loadMoreComplete();
                            }
                        }
                    } else {
                        ToastUtils.showLongToast(getContext(), "请求失败");
                        if (refresh) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (classifyId != selectedClassifyId) {
                        return;
                    }
                    if (refresh) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            });
        }
    }

    private void loadClassifies() {
        ApiClient.getInstance().listBlocks(new JsonResponseCallback<ParadigmClassifyBean>() {

            @Override
            public void onResult(ParadigmClassifyBean responseData) {
                // An empty category list is treated like a failure: no header is built and no
                // record load starts.
                if (responseData.getResult() == 0 && responseData.getData() != null && responseData.getData().size() > 0) {
                    classifies.clear();
                    classifies.addAll(responseData.getData());
                    // Set before the header is built; the first tag's performClick in
                    // initClassifyHeader sets it again to the same id and starts the first
                    // refresh.
                    ParadigmFragment.this.selectedClassifyId = classifies.get(0).getId();
                    initClassifyHeader();
                } else {
                    ToastUtils.showLongToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showLongToast(getContext(), "请求失败");
            }
        });
    }

    private void initClassifyHeader() {
        // Inflated against refreshLayout only to get layout params, without being attached to it;
        // it becomes the adapter's header view further down.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_recycle_header_paradigm, refreshLayout, false);
        classifyLayout = headerView.findViewById(R.id.float_layout);

        for (int i = 0; i < classifies.size(); i++) {
            TextView textView = new TextView(getActivity());
            int padding = ScreenUtils.dp2px(getContext(), 10.0F);
            textView.setPadding(padding, 0, padding, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.record_share_dialog_text));
            textView.setText(classifies.get(i).getBlock_name());
            textView.setBackgroundResource(R.drawable.shape_paradigm_default);
            textView.setGravity(Gravity.CENTER);
            // The tag holds the category id as an Integer; classifyClickListener reads it back
            // with an int cast.
            textView.setTag(classifies.get(i).getId());

            int height = ScreenUtils.dp2px(getContext(), 25.0F);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, height);
            classifyLayout.addView(textView, params);
            textView.setOnClickListener(classifyClickListener);
        }

        adapter.addHeaderView(headerView);
        // Clicking the first tag runs classifyClickListener, which highlights that tag and issues
        // the first refresh; with no tags, no load starts here.
        if (classifyLayout.getChildAt(0) != null) {
            classifyLayout.getChildAt(0).performClick();
        }
    }

    private View.OnClickListener classifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Matches tag views to categories by index i, which relies on initClassifyHeader
            // having added one view per category in list order. The view whose category id equals
            // the clicked tag's id gets the selected colour and background, and every other view
            // is reset to the default.
            selectedClassifyId = (int) v.getTag();
            for (int i = 0; i < classifies.size(); i++) {
                ParadigmClassifyBean.DataBean classifyBean = classifies.get(i);
                if (selectedClassifyId == classifyBean.getId() && i < classifyLayout.getChildCount()) {
                    TextView tagView = (TextView) classifyLayout.getChildAt(i);
                    tagView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_normal));
                    tagView.setBackgroundResource(R.drawable.shape_paradigm_selected);
                } else {
                    TextView tagView = (TextView) classifyLayout.getChildAt(i);
                    tagView.setTextColor(ContextCompat.getColor(getContext(), R.color.record_share_dialog_text));
                    tagView.setBackgroundResource(R.drawable.shape_paradigm_default);
                }
            }
            // Every tag click, including one on the tag already selected, reloads the list from
            // offset 0.
            loadRecords(true);
        }
    };
}
