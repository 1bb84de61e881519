/*
 * A view delegate identical to PreviewPhotoView. It inflates the same activity_preview_photo
 * layout and looks up the same three views by the same ids in initData. The getters return null
 * until initData has filled in the fields.
 */
package com.quarimex.cowherdhastalk.ui.previewphoto;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.base.common.ViewDelegate;
import com.quarimex.cowherdhastalk.widget.MeViewpager;

public class PreviewPhotoViewAlt extends ViewDelegate {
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
     * Returns the MeViewpager typed as a plain ViewPager.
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
