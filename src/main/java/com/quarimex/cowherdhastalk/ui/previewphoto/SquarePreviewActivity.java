/*
 * Shows the same swipeable image gallery as PreviewPhotoDetailActivity, built on a plain
 * AppCompatActivity instead of a presenter base. onCreate inflates activity_preview_photo and then
 * calls bindViews, initData and bindListeners in that order; the later steps use the view fields
 * that bindViews fills in. Pages load with Glide into wrap-content ImageViews. The download button
 * calls saveImage, which stores the current image under the "hooked" folder and registers it with
 * the media scanner. No onPause cleanup is defined here.
 */
package com.quarimex.cowherdhastalk.ui.previewphoto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.SquareBean;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadProgressListener;
import com.quarimex.cowherdhastalk.http.rxvolley.RxVolleyDownloader;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.utils.StorageUtils;
import com.quarimex.cowherdhastalk.widget.MeViewpager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SquarePreviewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Zero-based start page taken from the "position" extra, with 0 as the default.
     */
    private int position = 0;
    /**
     * Set to this in initData and passed to GlideUtils when each page loads.
     */
    private Context context;

    private MeViewpager viewPager;
    private TextView positionView;
    private ImageView downloadButton;
    private String fileName;
    private String filePath;
    /**
     * Latest download target; onSuccess uses a copy taken when its download starts.
     */
    private File file;


    /**
     * Replaced in initData by the Intent's "imageList" parcelable extra.
     */
    List<SquareBean.DataBean.SsAttachListBean> imageList = new ArrayList<>();
    /**
     * Page currently on screen; saveImage reads it.
     */
    int currentIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout and view ids as PreviewPhotoView.
        setContentView(R.layout.activity_preview_photo);
        bindViews();
        // Must run after bindViews, because it writes to viewPager and positionView.
        initData();
        bindListeners();

    }

    private void bindViews() {
        viewPager = (MeViewpager) findViewById(R.id.photo_viewpager);
        positionView = (TextView) findViewById(R.id.tv_photo_position);
        downloadButton = (ImageView) findViewById(R.id.iv_download);

    }

    private void initData() {
        // 获取图片详情
        position = getIntent().getIntExtra("position", 0);
        // Seeded so that a download before any swipe uses the opening image.
        currentIndex = position;
        context = this;
        imageList = getIntent().getParcelableArrayListExtra("imageList");

        viewPager.setAdapter(new SquarePreviewPagerAdapter());
        // Set after setAdapter so the pager has items to move to.
        viewPager.setCurrentItem(position);
        // Shows a one-based label, so position 0 of 4 images reads "1/4". With a null or empty
        // list the label is skipped.
        if (imageList != null && imageList.size() > 0) {
            positionView.setText((position + 1) + "/" + imageList.size());
        }

    }

    private void bindListeners() {
        downloadButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                positionView.setText((position + 1) + "/" + imageList.size());
                // Keeps the download target in step with the page shown.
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
            // Only the download button's id triggers a save.
            case R.id.iv_download:
                saveImage();
                break;
        }
    }

    /**
     * Builds each page as a fresh view and removes it on destroy. isViewFromObject compares
     * identity because the view itself is the page key.
     */
    class SquarePreviewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        public View createPage(ViewGroup container, int position) {

            ImageView imageView = new ImageView(container.getContext());

            // Loads the attachment's content URL through GlideUtils, using the activity stored in
            // context.
            GlideUtils.withContext(context).load(imageList.get(position).getSsa_content()).into(imageView);
            // Added at wrap-content size, unlike the match-parent pages of
            // PreviewPhotoDetailActivity.
            container.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Tapping an image finishes the activity.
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
        // URLs ending in .gif or .webp get a .gif name and everything else gets .png; for example
        // "a.jpg" is saved as "<millis>.png".
        if (imageList.get(currentIndex).getSsa_content().endsWith(".gif")
                || imageList.get(currentIndex).getSsa_content().endsWith(".webp")) {
            fileName = System.currentTimeMillis() + ".gif";
        } else {
            fileName = System.currentTimeMillis() + ".png";
        }
        filePath = StorageUtils.getSdCardPath() + "hooked" + File.separator + fileName;
        file = new File(filePath);
        final String saveUrl = imageList.get(currentIndex).getSsa_content();
        final File saveFile = file;
        final String savePath = filePath;
        final String saveName = fileName;
        // The progress listener is empty; only the final callbacks matter.
        RxVolleyDownloader.download(filePath, imageList.get(currentIndex).getSsa_content(), new DownloadProgressListener() {
            @Override
            public void onProgress(long transferredBytes, long totalSize) {
            }
        }, new DownloadCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Uri uri;
                // Animated images are only scanned; static ones are also inserted into the gallery
                if (saveUrl.endsWith(".gif")
                        || saveUrl.endsWith(".webp")) {
                    uri = Uri.fromFile(saveFile);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    ToastUtils.showToast(SquarePreviewActivity.this, "图片已保存到本地");
                } else {
                    uri = Uri.fromFile(saveFile);
                    try {
                        // An exception from inserting into MediaStore is printed and swallowed, so
                        // the broadcast and toast still follow.
                        MediaStore.Images.Media.insertImage(getContentResolver(), savePath, saveName, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    ToastUtils.showToast(SquarePreviewActivity.this, "图片已保存到相册");

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure the method only delegates to the superclass and shows nothing to the
                // user.
                super.onFailure(errorNo, strMsg);
            }
        });
    }
}
