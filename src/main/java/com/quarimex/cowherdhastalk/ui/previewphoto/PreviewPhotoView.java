/*
 * A view delegate for the photo preview screen. It inflates activity_preview_photo, and initData
 * looks up the pager, the position label and the download button through findView.
 * PreviewPhotoDetailActivity then reaches them through the getters. Each getter returns null until
 * initData has run.
 */
package com.quarimex.cowherdhastalk.ui.previewphoto;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.base.common.ViewDelegate;
import com.quarimex.cowherdhastalk.widget.MeViewpager;

public class PreviewPhotoView extends ViewDelegate {
    private MeViewpager viewPager;
    private TextView positionView;
    private ImageView downloadButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_photo;
    }

    @Override
    public void initData() {
        viewPager = (MeViewpager) findView(R.id.photo_viewpager);
        positionView = (TextView) findView(R.id.tv_photo_position);
        downloadButton = (ImageView) findView(R.id.iv_download);
    }

    /**
     * Returns the MeViewpager widened to ViewPager, which is enough for setting the adapter and
     * the listeners.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    public TextView getPositionView() {
        return positionView;
    }

    public ImageView getDownloadButton() {
        return downloadButton;
    }

}
