package com.quarimex.cowherdhastalk.ui.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.base.frame.view.FragmentView;

/**
 * The view of the discover page (FindFragment): the list holding the header and the hot/new pager,
 * the top bar with its hot/new tabs shown once the header has scrolled away, the refresh and
 * back-to-top buttons and the loading mark. The fields are set by initView.
 */
public class FindView implements FragmentView {

    private View rootView;
    public SwipeToLoadLayout swipeLayout;
    public RecyclerView recyclerView;
    public View topBar;
    public TextView tvCurrentHot;
    public TextView tvCurrentNew;
    public View ivMainRefresh;
    public View ivMainGotop;
    public View loadingView;

    @Override
    public void createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_find, container, false);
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
        swipeLayout = rootView.findViewById(R.id.swipe_layout);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        topBar = rootView.findViewById(R.id.top_bar);
        tvCurrentHot = rootView.findViewById(R.id.tv_current_hot);
        tvCurrentNew = rootView.findViewById(R.id.tv_current_new);
        ivMainRefresh = rootView.findViewById(R.id.iv_main_refresh);
        ivMainGotop = rootView.findViewById(R.id.iv_main_gotop);
        loadingView = rootView.findViewById(R.id.loading_view);
    }

    @Override
    public void release() {
    }
}
