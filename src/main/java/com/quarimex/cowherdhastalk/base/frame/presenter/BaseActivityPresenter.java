package com.quarimex.cowherdhastalk.base.frame.presenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.quarimex.cowherdhastalk.base.frame.view.SubscribeListContract;

/**
 * Activity base that creates its view delegate (getPresenterClass) by reflection, shows the
 * delegate's layout, lets the delegate find its views (its initData), then runs initView, initData and
 * initListeners in that order.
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
        viewDelegate.initData();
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
