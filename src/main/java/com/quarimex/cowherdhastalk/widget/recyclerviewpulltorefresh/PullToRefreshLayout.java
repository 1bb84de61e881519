package com.quarimex.cowherdhastalk.widget.recyclerviewpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull down to refresh, pull up to load more, around one Pullable content child. The content
 * follows the finger at half speed; let go past the header's height it stays open and the
 * listener runs until refreshFinish closes it.
 */
public class PullToRefreshLayout extends FrameLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private final TextView header;
    private final TextView footer;
    private final int triggerDistance;
    private final int touchSlop;
    private OnPullListener listener;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    private boolean working;
    private boolean pullingDown;
    private float downY;
    /** > 0 pulled down, < 0 pulled up */
    private float offset;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerDistance = Math.round(60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = label(Gravity.TOP);
        footer = label(Gravity.BOTTOM);
    }

    private TextView label(int gravity) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, gravity));
        return label;
    }

    public void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    /** Ends a refresh or a load (SUCCEED or FAIL) and closes the header or footer. */
    public void refreshFinish(int result) {
        header.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        footer.setText(result == SUCCEED ? "加载成功" : "加载失败");
        working = false;
        moveTo(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return child;
            }
        }
        return null;
    }

    private void moveTo(float y) {
        offset = y;
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
        header.setTranslationY(y - triggerDistance);
        footer.setTranslationY(y + triggerDistance);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (working || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                Pullable pullable = (Pullable) content;
                if ((dy > touchSlop && pullDownEnable && pullable.isAtTop())
                        || (dy < -touchSlop && pullUpEnable && pullable.isAtBottom())) {
                    downY = ev.getY();
                    pullingDown = dy > 0;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (working) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = (event.getY() - downY) / 2;
                if ((y > 0 && (!pullDownEnable || !pullingDown)) || (y < 0 && (!pullUpEnable || pullingDown))) {
                    y = 0;
                }
                moveTo(y);
                header.setText(y >= triggerDistance ? "释放立即刷新" : "下拉刷新");
                footer.setText(-y >= triggerDistance ? "释放立即加载" : "上拉加载更多");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset >= triggerDistance) {
                    working = true;
                    header.setText("正在刷新...");
                    moveTo(triggerDistance);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (-offset >= triggerDistance) {
                    working = true;
                    footer.setText("正在加载...");
                    moveTo(-triggerDistance);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else {
                    moveTo(0);
                }
                return true;
        }
        return true;
    }
}
