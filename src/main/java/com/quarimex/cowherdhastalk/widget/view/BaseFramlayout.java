/*
 * A FrameLayout with one flag that, when set, makes it claim every touch itself instead of passing
 * touches to its children.
 */
package com.quarimex.cowherdhastalk.widget.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The transition's container; while touches are intercepted nothing under or inside it reacts.
 */
public class BaseFramlayout extends FrameLayout {
    private boolean touchIntercepted;

    public BaseFramlayout(Context context) {
        super(context);
    }

    public void setTouchIntecepted(boolean intercepted) {
        touchIntercepted = intercepted;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting routes the whole gesture to this layout's onTouchEvent, so children never
        // receive it.
        return touchIntercepted || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event rather than letting it bubble up to the parents.
        return touchIntercepted || super.onTouchEvent(event);
    }
}
