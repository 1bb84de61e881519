/*
 * Previews sample say image attachments in a pager, scaling each image to the screen width, and
 * saves the image on screen to the SD card. Views come from viewDelegate, the presenter view named
 * by getPresenterClass, and initData and initListeners wire the pager, the position label and the
 * download button. The page listener keeps currentIndex and the "n/total" label in step, and
 * saveImage downloads the attachment at currentIndex. saveImage stores file, filePath and fileName
 * with a copy for its success callback, and onPause asks for the last such file to be deleted when the VM
 * exits if its download has not completed.
 */
package com.quarimex.cowherdhastalk.ui.previewphoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.base.frame.presenter.BaseActivityPresenter;
import com.quarimex.cowherdhastalk.bean.SampleSayBean;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadProgressListener;
import com.quarimex.cowherdhastalk.http.rxvolley.RxVolleyDownloader;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewPhotoActivity extends BaseActivityPresenter<PreviewPhotoViewAlt> implements View.OnClickListener {

    private Context context;
    private int position = 0;
    /**
     * Replaced in initData by the "imageList" extra; the adapter, the label and saveImage index
     * into it.
     */
    List<SampleSayBean.DataBean.SsAttachListBean> imageList = new ArrayList<>();
    /**
     * Latest save target until its download completes; onPause reads it, and each download
     * callback keeps its own copy.
     */
    private File file;
    private String filePath;
    private String fileName;
    /**
     * Page on screen: the intent's start index at first, then updated by onPageSelected.
     */
    int currentIndex = 0;

    @Override
    protected Class<PreviewPhotoViewAlt> getPresenterClass() {
        // Returns the type argument given to BaseActivityPresenter.
        return PreviewPhotoViewAlt.class;
    }

    @Override
    protected void initData() {
        position = getIntent().getIntExtra("position",0);
        currentIndex = position;

        context = this;
        imageList = getIntent().getParcelableArrayListExtra("imageList");

        // Setting the adapter first lets setCurrentItem reach the start page; the page listener is
        // not attached yet, so the label is written by hand.
        viewDelegate.getViewPager().setAdapter(new PreviewPhotoPagerAdapter());
        viewDelegate.getViewPager().setCurrentItem(position);
        if(imageList != null && imageList.size() > 0){
            // position + 1 is summed before concatenation, so start index 1 of 5 shows "2/5"; a
            // null or empty list leaves the label untouched.
            viewDelegate.getPositionView().setText(position + 1 + "/" + imageList.size());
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
                // Keeps the label one-based, e.g. index 3 of 4 shows "4/4", and points saveImage
                // at the new page.
                viewDelegate.getPositionView().setText(position + 1 + "/" + imageList.size());
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_download:
                saveImage();
                break;
            default:
                break;
        }
    }

    private void saveImage() {
        // .gif and .webp URLs are named "<millis>.gif"; every other URL gets "<millis>.png".
        final boolean animated = imageList.get(currentIndex).getSsa_content().endsWith(".gif") || imageList.get(currentIndex).getSsa_content().endsWith(".webp");
        if(animated){
            fileName = System.currentTimeMillis() + ".gif";
        }else {
            fileName = System.currentTimeMillis() + ".png";
        }
        // The target sits in a hooked folder appended to StorageUtils's SD card path.
        filePath = StorageUtils.getSdCardPath() + "hooked" + File.separator + fileName;
        file = new File(filePath);
        final File savedFile = file;
        final String savedPath = filePath;
        final String savedName = fileName;
        // Progress callbacks do nothing; only success and failure are handled.
        RxVolleyDownloader.download(filePath, imageList.get(currentIndex).getSsa_content(), new DownloadProgressListener() {
            @Override
            public void onProgress(long progress, long total) {
            }
        }, new DownloadCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (file == savedFile) {
                    file = null;
                }
                // At completion the extension tested when this download started decides the
                // handling.
                if(animated){
                    Uri uri = Uri.fromFile(savedFile);
                    // Animated formats only get a media-scan broadcast and the saved-locally
                    // toast.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    ToastUtils.showToast(PreviewPhotoActivity.this, "图片已保存到本地");
                }else {
                    Uri uri = Uri.fromFile(savedFile);
                    try{
                        // Still images are also inserted into the gallery with insertImage;
                        // exceptions are printed, and the scan broadcast and album toast still
                        // run.
                        MediaStore.Images.Media.insertImage(getContentResolver(), savedPath, savedName, null);//第二个参数前面是我们保存图片的地址


                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //主要是将系统相册刷新，将下载的图片加入系统相册中去
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    ToastUtils.showToast(PreviewPhotoActivity.this, "图片已保存到相册");
                }
            }

            @Override
            public void onFailure(int t, String strMsg) {
                // On failure only RequestCallback's own handling runs; no message is shown.
                super.onFailure(t, strMsg);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(file != null){
            // deleteOnExit only registers an unfinished download for removal at normal VM
            // termination; nothing is deleted when the pause happens, and a null file means no
            // download is pending.
            file.deleteOnExit();
        }

    }

    class PreviewPhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position){
            return createPageView(container, position);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        public View createPageView(final ViewGroup container, int position) {
            // Final so the controller listener below can resize this same view once its image
            // arrives.
            final SimpleDraweeView view = new SimpleDraweeView(container.getContext());
            BaseControllerListener<ImageInfo> contorllerListener=new BaseControllerListener<ImageInfo>(){
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id,imageInfo,animatable);
                    // layout params exist only once the view has been added to the pager
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // With no image info or no layout params there is nothing to scale against, so
                    // the view keeps its current size.
                    if(imageInfo == null || params == null){
                        return;
                    }
                    int h = imageInfo.getHeight();
                    int w = imageInfo.getWidth();
                    params.width = ScreenUtils.getScreenWidth(getApplicationContext());
                    // The height keeps the aspect ratio at screen width: a 800x600 image on a
                    // 1080-pixel screen gets 600*1080/800 = 810; the division is in float, so w of
                    // 0 gives Integer.MAX_VALUE when h is positive, and 0 when h is also 0.
                    params.height = (int) ((float) (h*ScreenUtils.getScreenWidth(getApplicationContext())) / w);
                    view.setLayoutParams(params);
                }
            };

            // The URL and the resize listener go to FrescoImageLoader, so the layout is adjusted
            // only after the final image is set.
            FrescoImageLoader.loadImageWithListener(view, imageList.get(position).getSsa_content(), contorllerListener);
            container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // A tap on any page closes the preview.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, so identity decides the match.
            return view == object;
        }
    }
}
