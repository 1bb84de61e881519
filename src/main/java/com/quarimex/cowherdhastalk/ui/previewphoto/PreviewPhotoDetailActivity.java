/*
 * Shows a full-screen, swipeable gallery of attachment images passed in through the launching
 * Intent, and lets the user download the image on screen. initData reads the start index and the
 * parcelable list, installs the pager adapter and writes the "n/total" label; initListeners then
 * keeps currentIndex and that label in step with the selected page. The download button goes
 * through onClick to saveImage, which downloads the current image's URL to a timestamped file and,
 * on success, registers that file with the media scanner. Views come from the PreviewPhotoView
 * delegate that getPresenterClass names.
 */
package com.quarimex.cowherdhastalk.ui.previewphoto;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.base.frame.presenter.BaseActivityPresenter;
import com.quarimex.cowherdhastalk.bean.SayDetailBean;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadProgressListener;
import com.quarimex.cowherdhastalk.http.rxvolley.RxVolleyDownloader;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewPhotoDetailActivity extends BaseActivityPresenter<PreviewPhotoView> implements View.OnClickListener {
    /**
     * Zero-based index of the page to open first, read from the "position" extra with 0 as the
     * default.
     */
    private int position = 0;
    private String fileName;
    private String filePath;

    @Override
    protected Class<PreviewPhotoView> getPresenterClass() {
        return PreviewPhotoView.class;
    }

    /**
     * Replaced in initData by the Intent's "imageDetailList"; the empty default only stands until
     * then.
     */
    List<SayDetailBean.DataBean.SsAttachListBean> imageList = new ArrayList<>();
    /**
     * Target of the latest download until it completes; onPause reads it.
     */
    File file;
    /**
     * Index of the page on screen, which saveImage and its callback read to pick the URL.
     */
    int currentIndex = 0;

    @Override
    protected void initData() {
        // 获取图片详情
        position = getIntent().getIntExtra("position", 0);
        // Seeded here so that a download before any swipe saves the image the screen opened on.
        currentIndex = position;
        imageList = getIntent().getParcelableArrayListExtra("imageDetailList");

        viewDelegate.getViewPager().setAdapter(new PreviewPhotoDetailPagerAdapter());
        // Called after setAdapter because the pager needs an adapter with items before it can move
        // to this index.
        viewDelegate.getViewPager().setCurrentItem(position);
        // The label is one-based: opening at position 2 of 5 images shows "3/5". With a null or
        // empty list the label is left untouched.
        if (imageList != null && imageList.size() > 0) {
            viewDelegate.getPositionView().setText((position + 1) + "/" + imageList.size());
        }

    }

    @Override
    protected void initListeners() {
        viewDelegate.getDownloadButton().setOnClickListener(this);

        viewDelegate.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Uses the same one-based "n/total" format as initData, so the label tracks every
                // swipe.
                viewDelegate.getPositionView().setText((position + 1) + "/" + imageList.size());
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the download button's id is handled; clicks on any other view do nothing.
            case R.id.iv_download:
                saveImage();
                break;
        }
    }

    /**
     * Creates each page on demand and removes it on destroy. isViewFromObject compares identity
     * because instantiateItem returns the view itself as the page key.
     */
    class PreviewPhotoDetailPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        public View createPage(ViewGroup container, int position) {

            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            // Loads the attachment's content URL into a new Fresco drawee view through the
            // project's loader.
            FrescoImageLoader.loadAutoPlayImage(imageView, imageList.get(position).getSsa_content());

            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Tapping an image closes the whole preview.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return imageView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void saveImage() {
        // URLs ending in .gif or .webp are saved with a .gif extension and all others with .png,
        // so "x.webp" becomes "<millis>.gif".
        if (imageList.get(currentIndex).getSsa_content().endsWith(".gif")
                || imageList.get(currentIndex).getSsa_content().endsWith(".webp")) {
            fileName = System.currentTimeMillis() + ".gif";
        } else {
            fileName = System.currentTimeMillis() + ".png";
        }
        // The millisecond timestamp keeps each save under a new name inside the "hooked" folder.
        filePath = StorageUtils.getSdCardPath() + "hooked" + File.separator + fileName;
        file = new File(filePath);
        final String url = imageList.get(currentIndex).getSsa_content();
        final File savedFile = file;
        final String savedPath = filePath;
        final String savedName = fileName;
        // Progress updates are ignored; only the final success or failure is handled.
        RxVolleyDownloader.download(filePath, imageList.get(currentIndex).getSsa_content(), new DownloadProgressListener() {
            @Override
            public void onProgress(long transferredBytes, long totalSize) {
            }
        }, new DownloadCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (file == savedFile) {
                    file = null;
                }
                Uri uri;
                // Animated images are only scanned; static ones are also inserted into the gallery
                if (url.endsWith(".gif")
                        || url.endsWith(".webp")) {
                    uri = Uri.fromFile(savedFile);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    ToastUtils.showToast(PreviewPhotoDetailActivity.this, "图片已保存到本地");
                } else {
                    uri = Uri.fromFile(savedFile);
                    try {
                        // Any exception from the MediaStore insert is caught and printed, so the
                        // scan broadcast and toast still run.
                        MediaStore.Images.Media.insertImage(getContentResolver(), savedPath, savedName, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    ToastUtils.showToast(PreviewPhotoDetailActivity.this, "图片已保存到相册");

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Failure only calls the superclass; the user gets no message.
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks an unfinished download's file for deletion when the VM exits
        if (file != null) {
            file.deleteOnExit();
        }
    }
}
