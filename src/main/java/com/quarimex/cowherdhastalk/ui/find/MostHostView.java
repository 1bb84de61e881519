package com.quarimex.cowherdhastalk.ui.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.base.frame.view.FragmentView;

/**
 * The view of the hot list of the discover pages (MostHostFragment): a grid that loads more as it
 * is pulled up. The fields are set by initView.
 */
public class MostHostView implements FragmentView {

    private View rootView;
    public SwipeToLoadLayout swipeToLoadLayout;
    public RecyclerView recyclerView;

    @Override
    public void createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_most_list, container, false);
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
        swipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = rootView.findViewById(R.id.swipe_target);
    }

    @Override
    public void release() {
    }
}
