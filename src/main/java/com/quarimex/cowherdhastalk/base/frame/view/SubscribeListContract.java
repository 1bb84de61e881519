<<<<<<< ours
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
||||||| base
=======
package com.quarimex.cowherdhastalk.base.frame.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view half of a screen run by BaseActivityPresenter (ViewDelegate is the usual base): it
 * inflates its layout and finds its views; the presenter activity holds the logic and data.
 */
public interface SubscribeListContract {

    /** Inflates the layout; getRootView returns it afterwards. */
    void createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    View getRootView();

    /** The options menu resource, 0 for none. */
    int getMenuId();

    /** The toolbar to use as the action bar, or null. */
    Toolbar getToolbar();

    /** Called once the root view is set as the content, before initViews. */
    void init();

    /** Looks up the views the presenter reaches through the delegate's getters. */
    void initViews();
}
>>>>>>> theirs
