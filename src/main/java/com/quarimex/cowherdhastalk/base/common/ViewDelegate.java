/*
 * Holds one root view inflated from getLayoutId and a per-id cache of child views. createView
 * inflates only while rootView is null, so later calls reuse the first root. findView,
 * setOnClickListeners, getActivity and both showToast methods dereference rootView, so createView
 * must run before any of them. Subclasses supply the layout id and initData.
 */
package com.quarimex.cowherdhastalk.base.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.base.frame.view.SubscribeListContract;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

public abstract class ViewDelegate implements SubscribeListContract {
    /**
     * Keyed by view id; a lookup that finds nothing stores null, which reads back as a miss, so
     * missing ids are searched again on each call.
     */
    protected final SparseArray<View> viewCache = new SparseArray<>();
    protected View rootView = null;


    @Override
    public void createView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
       int resId = getLayoutId();
        if (rootView == null) {
            // attachToRoot is false, so the container only supplies layout params and the caller
            // must attach the root itself.
            rootView = inflater.inflate(resId, container, false);
        }

    }

    @Override
    public void init() {

    }

    @Override
    public abstract void initData();

    public <T extends View> T findView(int viewId) {
        return findViewCached(viewId);
    }

    @SuppressWarnings("unchecked")
    private <T extends  View> T findViewCached(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null){
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        // The unchecked cast means asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T)view;
    }

    public void setOnClickListeners(View.OnClickListener listener, int... ids){
        if (ids != null ){
            for (int id : ids){
                // Every id must exist under rootView, or the missing view's null reference throws
                // here.
                findView(id).setOnClickListener(listener);
            }}
    }

    public <T extends FragmentActivity> T getActivity() {
        // Uses the context of the inflated root, which comes from the inflater passed to
        // createView, cast to whatever type the caller expects.
        return (T)rootView.getContext();
    }

    public Context getContext(){
        // Returns the application context, not the activity context that getActivity and showToast
        // use.
        return MyApp.getInstance().getApplicationContext();
    }

    public void showToast(String message){
        // Null or empty messages are skipped; the resource-id overload has no such check.
        if( !TextUtils.isEmpty(message)){
            ToastUtils.showToast(rootView.getContext(),message);
        }
    }
    public void showToast(@StringRes int resId){
        ToastUtils.showToast(rootView.getContext(),resId);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public abstract int getLayoutId();
    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }
}
