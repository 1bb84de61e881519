package com.quarimex.cowherdhastalk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The photo viewer's ViewPager. Pinch-zooming a page hands the pager multi-touch events whose
 * pointer index it no longer has, which makes ViewPager throw "pointerIndex out of range"; such
 * events are dropped here.
 */
public class MeViewpager extends ViewPager {

    public MeViewpager(Context context) {
        super(context);
    }

    public MeViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
