/*
 * Tells a pull-to-refresh container whether a swipe-menu RecyclerView is at its top or bottom
 * edge, using visible positions read from a Grid, Linear or StaggeredGrid layout manager. isAtTop
 * and isAtBottom store those positions in the public fields as they run, and
 * getFirstVisiblePosition and getLastVisiblePosition return the stored values. A listener for
 * scroll-up events can also be registered.
 */
package com.quarimex.cowherdhastalk.widget.recyclerviewpulltorefresh;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.quarimex.cowherdhastalk.widget.swipemenu.SwipeMenuRecyclerView;

/**
 * 支持PullToRefresh的SwipeRecyclerView
 * / 新增了SwipeRecyclerView 刷新逻辑
 */

public class PullableSwipeRecyclerView extends SwipeMenuRecyclerView implements Pullable
{
    public static final String TAG = PullableSwipeRecyclerView.class.getSimpleName();
    /**
     * Both fields stay -1 until an edge query runs: isAtTop updates only the first, and isAtBottom
     * updates both.
     */
    public int firstVisiblePos = -1;
    public int lastVisiblePos = -1;

    private int savedPosition = -1;
    private OnScrollUpListener scrollUpListener;

    public PullableSwipeRecyclerView(Context context)
    {
        super(context);
    }

    public PullableSwipeRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullableSwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isAtTop()
    {
        boolean result = false;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // This is computed even with no layout manager, where it falls back to 0; the null check
        // below guards findViewByPosition.
        firstVisiblePos = getFirstVisibleItemPosition();
        if (layoutManager != null && getAdapter() != null)
        {
            View v = layoutManager.findViewByPosition(firstVisiblePos);

            // An empty adapter counts as the top whether or not a view was found.
            if (getAdapter().getItemCount() == 0)
            {
                // 没有item的时候也可以下拉刷新
                result = true;
            }
            else if (v != null && v.getTop() == 0 && firstVisiblePos == 0)
            {
                // Only item 0 with its top edge at exactly 0 counts. Scrolled up by 10 px it has
                // top -10, so the pull is refused.
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean isAtBottom()
    {
        boolean result = false;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        firstVisiblePos = getFirstVisibleItemPosition();
        lastVisiblePos = getLastVisibleItemPosition();

        if (getAdapter() != null)
        {
            int itemCount = getAdapter().getItemCount();
            // An empty list counts as the bottom, which mirrors the top check.
            if (itemCount == 0)
            {
                result = true;
            }
            else if (lastVisiblePos == itemCount - 1)
            {
                // This runs only when the last adapter item is the last visible one. With a
                // measured height of 800, a bottom of 800 passes, while 820 means the item is
                // partly hidden.
                View v = layoutManager.findViewByPosition(lastVisiblePos);
                if (v.getBottom() <= getMeasuredHeight())
                {
                    result = true;
                }
            }
        }

        return result;
    }


    /**
     * 获取layoutManager第一个可视位置
     *
     * @return
     */
    public int getFirstVisibleItemPosition()
    {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // It stays 0 when there is no layout manager or its type is not one of the three handled
        // here.
        int firstPos = 0;

        // GridLayoutManager extends LinearLayoutManager, so the Linear branch would match it too.
        // Both branches call the same finder.
        if (layoutManager instanceof GridLayoutManager)
        {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstPos = gridLayoutManager.findFirstVisibleItemPosition();
        }
        else if (layoutManager instanceof LinearLayoutManager)
        {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstPos = linearLayoutManager.findFirstVisibleItemPosition();

        }
        else if (layoutManager instanceof StaggeredGridLayoutManager)
        {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // The array is sized to the span count as required, but only span 0's position is
            // reported.
            int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            firstPositions = staggeredGridLayoutManager
                    .findFirstVisibleItemPositions(firstPositions);
            firstPos = firstPositions[0];
        }

        return firstPos;
    }


    /**
     * 获取layoutManager最后的可视位置
     *
     * @return
     */
    public int getLastVisibleItemPosition()
    {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // This local shadows the field of the same name, so this method does not update the field;
        // isAtBottom assigns the returned value itself.
        int lastVisiblePos = 0;

        if (layoutManager instanceof GridLayoutManager)
        {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisiblePos = gridLayoutManager.findLastVisibleItemPosition();

        }
        else if (layoutManager instanceof LinearLayoutManager)
        {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
        }
        else if (layoutManager instanceof StaggeredGridLayoutManager)
        {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Like the first-position case, only span 0's last position is read from an array
            // sized to the span count.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            lastPositions = staggeredGridLayoutManager
                    .findLastVisibleItemPositions(lastPositions);
            lastVisiblePos = lastPositions[0];
        }

        return lastVisiblePos;
    }


    /**
     * It returns the value cached by the last isAtTop or isAtBottom call, or -1 before any call,
     * and it does not query the layout manager.
     */
    public int getFirstVisiblePosition()
    {
        return firstVisiblePos;
    }

    /**
     * It returns the value cached by the last isAtBottom call, or -1 before one.
     */
    public int getLastVisiblePosition()
    {
        return lastVisiblePos;
    }


    /**
     * Only one listener is held, and a later call replaces it.
     */
    public void setOnScrollUpListener(OnScrollUpListener scrollUpListener)
    {
        this.scrollUpListener = scrollUpListener;
    }


    /**
     * It is a callback that receives the current position when the list is scrolled up.
     */
    public interface OnScrollUpListener
    {
        public void onScrollUp(int currentPos);
    }
}
