/*
 * Stand-in for the SwipeToLoadLayout library (not served by Maven Central): a ViewGroup holding a scrolling
 * child with id swipe_target (or a layout holding it), an optional header (id swipe_refresh_header) laid out above it and an optional
 * footer (id swipe_load_more_footer) laid out below it. Dragging the target down while the view under the finger
 * is at its top starts a refresh, dragging it up while it is at its bottom starts loading more (each when
 * enabled); the content
 * then rests shifted by the header or footer height (if any) until setRefreshing(false) / setLoadingMore(false).
 */
package com.aspsine.swipetoloadlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private View header;
    private View target;
    private View footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int refreshCompleteDelayDuration;
    private final int touchSlop;
    /** Drag distance that starts a refresh or load-more when there is no header or footer. */
    private final int defaultTriggerOffset;
    /** Current shift of the content: above 0 while pulled down, below 0 while pulled up. */
    private int offset;
    private boolean dragging;
    private boolean pullingDown;
    private float downX;
    private float downY;
    private float lastY;
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTriggerOffset = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findChild("swipe_refresh_header");
        target = findChild("swipe_target");
        footer = findChild("swipe_load_more_footer");
    }

    private View findChild(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
        if (footer != null) {
            measureChild(footer, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (footer != null) {
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDragIfAtEdge(ev.getY());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfAtEdge(ev.getY());
                } else {
                    // The content follows the finger at half speed and never crosses back past its rest place.
                    int next = offset + (int) ((ev.getY() - lastY) / 2);
                    lastY = ev.getY();
                    setOffset(pullingDown ? Math.max(next, 0) : Math.min(next, 0));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (pullingDown && offset >= triggerOffset(header)) {
                        setRefreshing(true);
                    } else if (!pullingDown && -offset >= triggerOffset(footer)) {
                        setLoadingMore(true);
                    } else {
                        animateOffsetTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDragIfAtEdge(float y) {
        float dy = y - downY;
        if (target == null || refreshing || loadingMore || Math.abs(dy) <= touchSlop) {
            return;
        }
        pullingDown = dy > 0;
        float x = downX - target.getLeft() - target.getTranslationX();
        float targetY = downY - target.getTop() - target.getTranslationY();
        dragging = pullingDown ? refreshEnabled && !canScroll(target, -1, x, targetY)
                : loadMoreEnabled && !canScroll(target, 1, x, targetY);
        lastY = y;
    }

    /**
     * Whether the view, or one inside it under the point (x, y) in its own coordinates, can scroll that way: a
     * swipe_target may be a layout that holds the list.
     */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float childX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float childY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == VISIBLE && childX >= 0 && childY >= 0 && childX < child.getWidth()
                        && childY < child.getHeight() && canScroll(child, direction, childX, childY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int triggerOffset(View child) {
        return child != null ? child.getMeasuredHeight() : defaultTriggerOffset;
    }

    /** While refreshing or loading more the content rests shifted by the header or footer height. */
    private int restOffset(View child) {
        return child != null ? child.getMeasuredHeight() : 0;
    }

    private void setOffset(int value) {
        offset = value;
        for (View child : new View[]{header, target, footer}) {
            if (child != null) {
                child.setTranslationY(value);
            }
        }
    }

    private void animateOffsetTo(int value) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, value).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private final Runnable scrollBack = new Runnable() {
        @Override
        public void run() {
            animateOffsetTo(0);
        }
    };

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Delay in ms before the header scrolls away after setRefreshing(false). */
    public void setRefreshCompleteDelayDuration(int duration) {
        refreshCompleteDelayDuration = duration;
    }

    /** true shows the header and calls onRefresh; false ends the refresh and scrolls the header away. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            removeCallbacks(scrollBack);
            animateOffsetTo(restOffset(header));
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else {
            postDelayed(scrollBack, refreshCompleteDelayDuration);
        }
    }

    /** true shows the footer and calls onLoadMore; false ends loading and scrolls the footer away. */
    public void setLoadingMore(boolean loadingMore) {
        if (this.loadingMore == loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        if (loadingMore) {
            removeCallbacks(scrollBack);
            animateOffsetTo(-restOffset(footer));
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        } else {
            animateOffsetTo(0);
        }
    }
}
