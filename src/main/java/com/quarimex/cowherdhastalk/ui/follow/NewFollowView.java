/*
 * Builds the followed-pieces page from fragment_new_follow and exposes its pull-to-refresh list
 * and no-follow notice as public fields. createView must run before initView, because initView
 * looks the fields up in the inflated root; until then both fields are null. It has no menu or
 * toolbar of its own, and release does nothing.
 */
package com.quarimex.cowherdhastalk.ui.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.base.frame.view.FragmentView;
import com.quarimex.cowherdhastalk.widget.recyclerviewpulltorefresh.PullToRefreshLayout;

/**
 * The view of the followed-pieces page (NewFollowFragment): the pull-to-refresh list and the
 * notice shown when there is nothing followed. The fields are set by initView.
 */
public class NewFollowView implements FragmentView {

    private View rootView;
    public PullToRefreshLayout refreshLayout;
    public View noFollowLayout;

    @Override
    public void createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself, so the container only supplies layout parameters.
        rootView = inflater.inflate(R.layout.fragment_new_follow, container, false);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public int getMenuRes() {
        return 0;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public void initView() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        noFollowLayout = rootView.findViewById(R.id.ll_no_follow);
    }

    @Override
    public void release() {
    }
}
