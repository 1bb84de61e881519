/*
 * An image view that handles its own touches as a tap or a drag to dismiss. ACTION_DOWN records
 * the raw start point. A move becomes a drag only once the finger has gone down more than the
 * touch slop; from then on the view follows the offset and shrinks. On release, a drag more than
 * 500 px down hands the last offset and the view's size to the exit listener. A shorter drag, or a
 * cancel, animates back, and a touch that never became a drag is a tap.
 */
package com.quarimex.cowherdhastalk.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A full-screen photo that can be dragged away: while dragged it follows the finger and shrinks
 * with the distance down; let go past a threshold it asks its OnExitListener to close (with its
 * position and size), otherwise it springs back. A touch that doesn't move is a tap.
 */
public class DragPhotoView extends AppCompatImageView {
    private static final float MAX_TRANSLATE_Y = 500;

    private final int touchSlop;
    private float downX, downY, translateX, translateY, scale = 1f;
    private boolean dragging;
    private OnTapListener tapListener;
    private OnExitListener exitListener;

    public interface OnTapListener {
        void onTap(DragPhotoView view);
    }

    public interface OnExitListener {
        void onExit(DragPhotoView view, float translateX, float translateY, float width, float height);
    }

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    public void setOnExitListener(OnExitListener listener) {
        exitListener = listener;
    }

    /** Resets the drag transform before the caller animates the view out. */
    public void prepareExitAnimation() {
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are needed because the view moves under the finger;
                // view-relative ones would shift with each translation.
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Only a downward move starts a drag. Once started, it lasts until the finger
                // lifts, even if the finger comes back up.
                if (!dragging && dy > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    translateX = dx;
                    translateY = Math.max(0, dy);
                    // Scale falls with the downward distance relative to the view height, floored
                    // at half: on a 1000 px tall view, 300 px down gives 0.7, and 600 px or more
                    // gives 0.5.
                    scale = Math.max(0.5f, 1 - translateY / getHeight());
                    setTranslationX(translateX);
                    setTranslationY(translateY);
                    setScaleX(scale);
                    setScaleY(scale);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (tapListener != null) {
                        tapListener.onTap(this);
                    }
                } else if (translateY > MAX_TRANSLATE_Y && exitListener != null) {
                    exitListener.onExit(this, translateX, translateY, getWidth(), getHeight());
                } else {
                    springBack();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                springBack();
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void springBack() {
        scale = 1f;
        animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
    }
}
