/*
 * Stand-in for the ByeBurger library (not served by Maven Central): a CoordinatorLayout behaviour (set with
 * app:layout_behavior on a direct child of a CoordinatorLayout) that slides its view out over the nearer edge
 * of the parent when content scrolls on (downwards) and back in when it scrolls back; show() and hide() do the
 * same on demand.
 */
package com.wingsofts.byeburgernavigationview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class ByeBurgerBehavior extends CoordinatorLayout.Behavior<View> {
    private View child;

    public ByeBurgerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The behaviour of a view laid out in a CoordinatorLayout with this behaviour. */
    public static ByeBurgerBehavior from(View view) {
        ByeBurgerBehavior behavior = (ByeBurgerBehavior) ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior();
        behavior.child = view;
        return behavior;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        this.child = child;
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy > 0) {
            hide();
        } else if (dy < 0) {
            show();
        }
    }

    public void show() {
        child.animate().translationY(0).setDuration(200);
    }

    public void hide() {
        // A view in the lower half leaves through the bottom edge, one in the upper half through the top.
        View parent = (View) child.getParent();
        boolean lower = child.getTop() + child.getHeight() / 2 > parent.getHeight() / 2;
        child.animate().translationY(lower ? parent.getHeight() - child.getTop() : -child.getBottom()).setDuration(200);
    }
}
