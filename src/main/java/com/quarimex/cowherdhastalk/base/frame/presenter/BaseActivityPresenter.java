<<<<<<< ours
package com.quarimex.cowherdhastalk.base.frame.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.quarimex.cowherdhastalk.base.frame.view.SubscribeListContract;

/**
 * Activity base that creates its view (named by getPresenterClass) by reflection, shows the view's
 * root, lets the view look up its widgets, then calls initView, initData and initListeners.
 */
public abstract class BaseActivityPresenter<T extends SubscribeListContract> extends AppCompatActivity {

    protected T viewDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Instantiated with newInstance, so the view class needs a public no-argument constructor.
            viewDelegate = getPresenterClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        viewDelegate.createView(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        viewDelegate.initData();
        initView();
        initData();
        initListeners();
    }

    protected abstract Class<T> getPresenterClass();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }
}
||||||| base
=======
package com.quarimex.cowherdhastalk.base.frame.presenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.quarimex.cowherdhastalk.base.frame.view.SubscribeListContract;

/**
 * Activity base that creates its view delegate (getPresenterClass) by reflection, shows the
 * delegate's layout, then runs initView, initData and initListeners in that order.
 */
public abstract class BaseActivityPresenter<T extends SubscribeListContract> extends AppCompatActivity {

    protected T viewDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The delegate class needs a public no-argument constructor.
            viewDelegate = getPresenterClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        viewDelegate.createView(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        Toolbar toolbar = viewDelegate.getToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        viewDelegate.init();
        viewDelegate.initViews();
        initView();
        initData();
        initListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (viewDelegate.getMenuId() != 0) {
            getMenuInflater().inflate(viewDelegate.getMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected abstract Class<T> getPresenterClass();

    protected void initView() {
    }

    protected abstract void initData();

    protected abstract void initListeners();
}
>>>>>>> theirs
