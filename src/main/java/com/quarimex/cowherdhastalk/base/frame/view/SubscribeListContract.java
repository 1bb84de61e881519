package com.quarimex.cowherdhastalk.base.frame.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view half of an activity built on BaseActivityPresenter (base.common.ViewDelegate implements
 * it): createView builds the root view, initData then looks up its widgets.
 */
public interface SubscribeListContract {

    void createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    void init();

    void initData();

    View getRootView();

    /**
     * Zero means no options menu.
     */
    int getMenuId();

    Toolbar getToolbar();
}
