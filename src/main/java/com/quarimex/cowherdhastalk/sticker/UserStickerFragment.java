/*
 * Fetches the user's collected stickers from listEmojiCollection and shows them in a three-column
 * grid. onCreateView builds the adapter, binds load-more to this fragment and starts a refresh. A
 * refresh rebuilds the data with the entry cell in front, and onLoadMoreRequested calls
 * loadStickers(false), which appends a page or ends or fails the load-more footer. The adapter's
 * data list is the only paging state: its size, minus the entry cell, is the offset of the next
 * page.
 */
package com.quarimex.cowherdhastalk.sticker;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.adapter.mood.PhotoGridInset;
import com.quarimex.cowherdhastalk.bean.HotStickerBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.sticker.adapter.HotStickerAdapter;
import com.quarimex.cowherdhastalk.ui.mood.LoadMoreView;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's collected stickers in a grid, paged 24 at a time, led by an entry (item type 0)
 * that the host uses to open the hot sticker search. Every tap, the entry's included, goes to
 * the hosting activity through SubscribeListContract.
 */
public class UserStickerFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Implemented by the activity that hosts the sticker panel.
     */
    public interface SubscribeListContract {
        /**
         * With no header views added to the adapter, position indexes getData() directly, so after
         * a refresh 0 is the entry cell and the first sticker is 1.
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    private RecyclerView stickerList;
    /**
     * Holds the list that loadStickers reads for its offset; it is created in onCreateView, so
     * loadStickers must not run before that.
     */
    private UserStickerAdapter stickerAdapter;

    public static UserStickerFragment newInstance() {
        return new UserStickerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_sticker, container, false);
        stickerList = (RecyclerView) view.findViewById(R.id.rv_user_sticker);
        // Same grid as the hot sticker screen: three columns with four 14dp gaps.
        int imageSize = (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 14.0F) * 4) / 3;
        // Integer division floors the cell size: if 14dp comes to 42px, a 1080px screen gives
        // (1080 - 4 * 42) / 3 = 304px per cell.
        stickerAdapter = new UserStickerAdapter(new ArrayList<HotStickerBean.Sticker>(), imageSize);
        stickerAdapter.setLoadMoreView(new LoadMoreView());
        // Binding to stickerList lets the adapter call onLoadMoreRequested as the grid scrolls
        // toward its end.
        stickerAdapter.setOnLoadMoreListener(this, stickerList);
        // getActivity() is cast without a check, so the host must implement SubscribeListContract
        // or the first tap throws ClassCastException.
        stickerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((SubscribeListContract) getActivity()).onItemClick(adapter, view, position);
            }
        });
        // The column count here must stay equal to the 3 in PhotoGridInset and in the imageSize
        // formula, or the cells won't fit the gaps.
        stickerList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        stickerList.addItemDecoration(new PhotoGridInset(3, ScreenUtils.dpToPx(getContext(), 14.0F), true));
        stickerList.setAdapter(stickerAdapter);
        // Until this first reply arrives the grid is empty and shows no entry cell.
        loadStickers(true);
        return view;
    }

    /**
     * A refresh starts at 0 and puts the entry first; paging starts after the stickers already
     * shown (the entry is not counted).
     */
    private void loadStickers(final boolean refresh) {
        // For example, after a refresh that returned 24 stickers the data holds 25 items, so the
        // next page starts at 24.
        int start = refresh ? 0 : stickerAdapter.getData().size() - 1;
        // The reply arrives later, so whether it answers a refresh comes from the captured final
        // parameter, not from any field.
        ApiClient.getInstance().listEmojiCollection(start, 24, new JsonResponseCallback<HotStickerBean>() {
            @Override
            public void onResult(HotStickerBean bean) {
                // A nonzero result or null data counts as failure; on a refresh nothing changes
                // and no message is shown.
                if (bean.getResult() == 0 && bean.getData() != null) {
                    if (refresh) {
                        List<HotStickerBean.Sticker> stickers = new ArrayList<>();
                        // The entry is an anonymous Sticker whose only override is item type 0;
                        // its other getters keep the defaults of Sticker, and convert never binds
                        // them.
                        stickers.add(new HotStickerBean.Sticker() {
                            @Override
                            public int getItemType() {
                                return 0;
                            }
                        });
                        stickers.addAll(bean.getData());
                        // setNewData replaces everything, so stickers from earlier pages are
                        // dropped.
                        stickerAdapter.setNewData(stickers);
                    } else if (bean.getData().size() == 0) {
                        // Only an empty page ends paging: a short page still calls
                        // loadMoreComplete, so one more request follows and its empty reply ends
                        // paging.
                        stickerAdapter.loadMoreEnd(true);
                    } else {
                        stickerAdapter.addData(bean.getData());
                        stickerAdapter.loadMoreComplete();
                    }
                } else if (!refresh) {
                    // Failures only touch the load-more footer; a failed refresh leaves the
                    // current grid as it was.
                    stickerAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                if (!refresh) {
                    stickerAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        loadStickers(false);
    }

    /**
     * The hot sticker grid plus the entry cell (type 0), which binds nothing.
     */
    private static class UserStickerAdapter extends HotStickerAdapter {

        UserStickerAdapter(List<HotStickerBean.Sticker> data, int imageSize) {
            super(data, imageSize);
            // Adds type 0 alongside the item types that HotStickerAdapter registers in its
            // constructor.
            addItemType(0, R.layout.sticker_recycle_item_add);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotStickerBean.Sticker item) {
            // Only type 1 reaches the parent's binding; the entry cell and any other type stay as
            // inflated.
            if (item.getItemType() == 1) {
                super.convert(helper, item);
            }
        }
    }
}
