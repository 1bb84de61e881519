package com.quarimex.cowherdhastalk.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;

/**
 * The row a BaseQuickAdapter shows after its items while paging: a layout with one view for each
 * state (loading, load failed, no more data), of which only the current state's view shows.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /**
     * Shows the view of the current state; the default state shows the loading view, as loading
     * starts as soon as the row is bound.
     */
    public void convert(BaseViewHolder holder) {
        holder.setVisible(getLoadingViewId(), mLoadMoreStatus == STATUS_LOADING || mLoadMoreStatus == STATUS_DEFAULT);
        holder.setVisible(getLoadFailViewId(), mLoadMoreStatus == STATUS_FAIL);
        holder.setVisible(getLoadEndViewId(), mLoadMoreStatus == STATUS_END);
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    /** Whether the row goes away, instead of showing the end view, once there is no more data. */
    public final boolean isLoadEndMoreGone() {
        return isLoadEndGone() || mLoadMoreEndGone;
    }

    public abstract @LayoutRes int getLayoutId();

    /** True for views that never show the end view: the row goes away when paging ends. */
    public abstract boolean isLoadEndGone();

    protected abstract @IdRes int getLoadingViewId();

    protected abstract @IdRes int getLoadFailViewId();

    protected abstract @IdRes int getLoadEndViewId();
}
