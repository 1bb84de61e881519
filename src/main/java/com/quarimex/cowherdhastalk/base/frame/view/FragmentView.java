/*
 * Contract for the view object BaseFragmentPresenter builds: it inflates and returns the
 * fragment's root view, gives a menu resource where 0 means none, and sets itself up.
 */
package com.quarimex.cowherdhastalk.base.frame.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FragmentView {

    void createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    View getView();

    int getMenuRes();

    Toolbar getToolbar();

    void initView();

    void release();
}
