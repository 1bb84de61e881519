/*
 * Base for view transitions whose subclasses start an in-window transition or launch an activity,
 * then finish back to the source. The static sourceView and sourceActivity are shared by every
 * instance, so one instance records the origin before an activity switch and a later one reads it.
 */
package com.quarimex.cowherdhastalk.widget.transition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.quarimex.cowherdhastalk.widget.view.BaseFramlayout;
import com.quarimex.cowherdhastalk.widget.view.BaseView;

public abstract class AbstractTransition {


    protected static View sourceView = null;
    protected static Activity sourceActivity = null;
    protected BaseView transitionView;
    protected BaseFramlayout container;
    protected View contentView;
    public ElementTransition.Builder builder;
    protected boolean running = false;
    protected Rect originRect, targetRect;

    protected abstract void startActivity(Activity container, View fromView, Intent intent, boolean forResult, int requestCode);

    protected abstract void startTransition(Activity activity, View fromView, View contentView, boolean fullscreen, int backgroundColor, int alpha, boolean animate);

    protected abstract void finishWithResult(Activity activity, int resCode, Intent data);

    protected abstract void finish(Activity activity);

    /**
     * Uses the position in the window plus the measured size: a view at (40,120) measuring 200x80
     * gives Rect(40,120,240,200).
     */
    protected Rect getViewRect(View viewToCheck, boolean fullscreen) {
        int[] location = new int[2];
        viewToCheck.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + viewToCheck.getMeasuredWidth(), location[1] + viewToCheck.getMeasuredHeight());
    }


    /**
     * 判断当前过渡状态是否在 运行中
     *
     * @return true表示运行中，false表示未运行，即已经结束了
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 重置其状态
     */
    public void reset() {
        // The container must be attached, since its parent is cast and used with no null check;
        // both statics are cleared so no later transition starts from them.
        running = false;
        ((ViewGroup) container.getParent()).removeView(container);
        sourceView = null;
        sourceActivity = null;
    }

    protected Bitmap captureBitmap(View viewToConvert) {
        // Uses the view's current laid-out size, so a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(viewToConvert.getWidth(), viewToConvert.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        viewToConvert.draw(canvas);
        // Detaches the bitmap from the canvas, leaving the returned bitmap as its only holder.
        canvas.setBitmap(null);
        return bitmap;
    }

}
