/*
 * Base activity that puts all content inside a vertical LinearLayout container built in onCreate,
 * so both setContentView overloads add views to that container instead of replacing the window
 * content. Every touch first goes to registered TouchListeners. A down touch outside the focused
 * EditText's row hides the soft keyboard. Activity results whose request code carries a fragment
 * index in its upper 16 bits are routed to that fragment and all its descendants. Resume and pause
 * are reported to MobclickAgent.
 */
package com.quarimex.cowherdhastalk.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.quarimex.cowherdhastalk.base.frame.presenter.BaseActivityPresenter;
import com.quarimex.cowherdhastalk.base.frame.view.SubscribeListContract;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFrameAvtivity<T extends SubscribeListContract> extends BaseActivityPresenter<T> {
    //默认的Activity 根View就是LinearLayout 竖直方向
    protected LinearLayout container;

    /**
     * Listeners are called in registration order with no duplicate check, so registering twice
     * means two calls per event; they must not register or unregister from inside handleTouch,
     * because the list is iterated directly.
     */
    private ArrayList<TouchListener> touchListeners = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before any content is set, which is why it comes before the superclass's
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Created before super.onCreate so the overridden setContentView methods already have a
        // container if the superclass's creation calls them.
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.parseColor("#00000000"));
        // Fully transparent background, so only the added child views are visible.
        super.onCreate(savedInstanceState);

        // Calls the Activity's own version to install the container as the window content; the
        // overridden version would try to add the container to itself.
        super.setContentView(container);
    }

    public LinearLayout getContainer() {
        return container;
    }

    @Override
    protected void initView() {

    }

    /**
     * Returns this activity so code written against fragments can call getActivity unchanged.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * 加载布局并添加到container中
     * @param layoutId      布局id
     */
    @Override
    public void setContentView(int layoutId) {
        // Inflated with no parent, so the layout root's own layout params are dropped and the
        // other overload gives it MATCH_PARENT in both directions.
        setContentView(View.inflate(this, layoutId, null));
    }

    /**
     * 以占满全部的方式把视图添加到container中
     * @param view          视图
     */
    @Override
    public void setContentView(@NonNull View view) {
        // Each call appends another child and never removes earlier ones, so repeated calls stack
        // views vertically.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 向activity注册监听器
     *
     * @param listener      接口对象
     */
    public void registerMyOnTouchListener(TouchListener listener) {

        touchListeners.add(listener);
    }

    public void unregisterMyOnTouchListener(TouchListener listener) {
        touchListeners.remove(listener);
    }


    public void showMessage(String message) {
    }

    /**
     * 把requestCode高16位标记的结果分发给对应的fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentManager manager = getSupportFragmentManager();
        // An arithmetic shift leaves a 1-based fragment index from the upper 16 bits; zero means
        // the result belongs to the activity alone. For example, 0x20005 gives index 2, so the
        // fragment at position 1 receives request code 5. Negative request codes give a negative
        // index and return at the bounds check.
        int index = requestCode>>16;
        if (index != 0){
            index--;
            // Guards against a fragment list that is absent, or has shrunk since the request was
            // made.
            if (manager.getFragments() == null || index < 0
                    || index >= manager.getFragments().size()){
                return;
            }

            Fragment fragment = manager.getFragments().get(index);
            if (fragment == null){
                return;
            }
            dispatchResultToFragment(fragment, requestCode, resultCode, data);
        }
    }

    /**
     * 递归地把结果分发给fragment及其子fragment
     */
    private void dispatchResultToFragment(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Masking keeps only the lower 16 bits, giving each fragment the request code without the
        // index; a parent gets it before its children, depth first.
        fragment.onActivityResult(requestCode&0xffff, resultCode, data);

        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        if (fragments == null){
            return;
        }

        for (Fragment childFragment : fragments){
            if (childFragment == null){
                continue;
            }
            dispatchResultToFragment(childFragment, requestCode, resultCode, data);
        }
    }


    /**
     * 打开软键盘后点击屏幕其他地方隐藏软键盘
     *
     * @param event   事件
     * @return        是否关闭键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only when no view consumed the touch; it then returns the hide call's result
        // instead of the superclass's.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see every action, not just downs; their return values are ignored and cannot
        // stop normal dispatch.
        for (TouchListener listener : touchListeners) {
            listener.handleTouch(ev);
        }

        //隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focusView = getCurrentFocus();
            if (shouldHideKeyboard(focusView, ev)){
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null ){
                    // focusView cannot be null here, because shouldHideKeyboard returns true only
                    // for a non-null EditText.
                    im.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * 焦点在EditText上时，点击位置不在该EditText所在的横向区域内则隐藏键盘
     *
     * @param responseView      当前获得焦点的view
     * @param ev                屏幕触摸事件
     * @return                  是否隐藏键盘
     */
    public boolean shouldHideKeyboard(View responseView, MotionEvent ev){
        boolean shouldHide = false;
        // Null focus or a focused view that is not an EditText always gives false, so the keyboard
        // is left alone.
        if (responseView != null && (responseView instanceof EditText)){
            int[] locations = {0,0};
            responseView.getLocationInWindow(locations);
            int top = locations[1];
            int bottom = top + responseView.getHeight();
            int screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
            // Only the vertical band really matters, since any x across the screen width passes.
            // For example, with top 300 and height 100, a tap at y 350 keeps the keyboard, while y
            // 400 or y 250 hides it; both edges are exclusive.
            if (ev.getX() > 0 && ev.getX() < screenWidth && ev.getY() > top && ev.getY() < bottom){
                shouldHide = false;
            }else {
                shouldHide = true;
            }
        }

        return shouldHide;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause are paired so MobclickAgent sees each resume matched by a pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * The boolean from handleTouch is discarded by dispatchTouchEvent.
     */
    public interface TouchListener {
        boolean handleTouch(MotionEvent ev);
    }
}
