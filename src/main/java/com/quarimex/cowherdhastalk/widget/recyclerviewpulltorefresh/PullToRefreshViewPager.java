/*
 * Answers the Pullable edge queries for a vertical pager from its adapter and current page, so a
 * pull-to-refresh container knows when a pull may start. A missing or empty adapter counts as both
 * top and bottom.
 */
package com.quarimex.cowherdhastalk.widget.recyclerviewpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.quarimex.cowherdhastalk.widget.verticalpager.VerticalViewPager;

/**
 * 继承VerticalViewPager实现viewpager的上下拉刷新,实现Pullable接口
 *
 */
public class PullToRefreshViewPager extends VerticalViewPager implements Pullable {

    /**
     *
     * 构造方法
     *
     * @param context
     */
    public PullToRefreshViewPager(Context context) {

        super(context);
    }

    /**
     *
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    public PullToRefreshViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public boolean isAtTop() {

        // 为空或者处于第一页或者没有数据的时候可以下拉
        return getAdapter() == null || getCurrentItem() == 0 || getAdapter().getCount()==0;
    }

    /**
     * The null check comes first so getCount() is never called on a missing adapter; with 5 pages,
     * page 4 gives 5 - 1 == 4, so it is at the bottom.
     */
    @Override
    public boolean isAtBottom() {

        // 为空或者没有数据或者处于最后一页的时候表示不能在滑动了
        return getAdapter() == null || getAdapter().getCount()==0 || getAdapter().getCount() - 1 == getCurrentItem();
    }

}
