/*
 * Shows a swipeable full-screen gallery of the image attachments passed in the launching intent,
 * and lets the user save the image on screen to the SD card. onCreate must run initViews, then
 * initData, then initListeners, because the later steps use the view fields the first one fills.
 * The page listener keeps currentIndex and the "n/total" label in step with the pager, and
 * saveImage reads currentIndex to pick the attachment to download. Each save rewrites file,
 * filePath and fileName, and the download callback uses copies taken when that save began to
 * register the file with the media store.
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

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.NewDynamicBean;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadProgressListener;
import com.quarimex.cowherdhastalk.http.rxvolley.RxVolleyDownloader;
import com.quarimex.cowherdhastalk.utils.ToastUtils;
import com.quarimex.cowherdhastalk.utils.StorageUtils;
import com.quarimex.cowherdhastalk.widget.MeViewpager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DynamicPreviewActivity extends AppCompatActivity implements View.OnClickListener{

    private Context context;
    private int position = 0;
    /**
     * Replaced in initData by the "imageList" extra; the adapter, the label and saveImage all
     * index into it.
     */
    List<NewDynamicBean.DataBean.SsAttachListBean> imageList = new ArrayList<>();
    /**
     * Target of the latest save; each success callback uses its own copies of these values,
     * while the fields always describe the most recent saveImage call.
     */
    private File file;
    private String filePath;
    private String fileName;
    /**
     * Index of the page now shown; it is seeded from the intent, then updated by onPageSelected.
     */
    int currentIndex = 0;

    private MeViewpager photoViewPager;
    private TextView positionText;
    private ImageView downloadButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_photo);
        initViews();
        initData();
        initListeners();

    }

    private void initViews(){
        photoViewPager = (MeViewpager) findViewById(R.id.photo_viewpager);
        positionText = (TextView) findViewById(R.id.tv_photo_position);
        downloadButton = (ImageView) findViewById(R.id.iv_download);
    }

    private void initData(){
        position = getIntent().getIntExtra("position",0);
        currentIndex = position;

        context = this;
        imageList = getIntent().getParcelableArrayListExtra("imageList");

        // The adapter is set before setCurrentItem so the pager has pages to jump to; the page
        // listener is attached only later, so the label is filled in by hand below.
        photoViewPager.setAdapter(new DynamicPreviewPagerAdapter());
        photoViewPager.setCurrentItem(position);
        if(imageList != null && imageList.size() > 0){
            // position + 1 is added as ints before string concatenation, so start page 0 of 3
            // shows "1/3"; an empty or missing list leaves the label as laid out.
            positionText.setText(position + 1 + "/" + imageList.size());
        }
    }

    private void initListeners(){
        downloadButton.setOnClickListener(this);
        //为viewPager设置滑动监听
        photoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same one-based label as in initData, so index 4 of 5 shows "5/5"; currentIndex
                // then points saveImage at this page.
                positionText.setText(position + 1 + "/" + imageList.size());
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
        // URLs ending in .gif or .webp both get a "<millis>.gif" name; every other URL gets
        // "<millis>.png".
        if(imageList.get(currentIndex).getSsa_content().endsWith(".gif") || imageList.get(currentIndex).getSsa_content().endsWith(".webp")){
            fileName = System.currentTimeMillis() + ".gif";
        }else {
            fileName = System.currentTimeMillis() + ".png";
        }
        // The file goes in a hooked folder appended to StorageUtils's SD card path, e.g. "<sd
        // path>hooked/<millis>.png".
        filePath = StorageUtils.getSdCardPath() + "hooked" + File.separator + fileName;
        file = new File(filePath);
        final File savedFile = file;
        final String savedPath = filePath;
        final String savedName = fileName;
        final String savedUrl = imageList.get(currentIndex).getSsa_content();
        RxVolleyDownloader.download(filePath, imageList.get(currentIndex).getSsa_content(), new DownloadProgressListener() {
            @Override
            public void onProgress(long progress, long total) {
            }
        }, new DownloadCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The extension is checked again at completion, against the attachment that
                // this save downloaded.
                if(savedUrl.endsWith(".gif") || savedUrl.endsWith(".webp")){
                    Uri uri = Uri.fromFile(savedFile);
                    // Animated formats are only announced to the media scanner and reported as
                    // saved locally, with no MediaStore insert.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    ToastUtils.showToast(DynamicPreviewActivity.this, "图片已保存到本地");
                }else {
                    Uri uri = Uri.fromFile(savedFile);
                    try{
                        // For still images insertImage also adds the file to the system gallery;
                        // any exception is printed, and the scan broadcast and the album toast
                        // still follow.
                        MediaStore.Images.Media.insertImage(getContentResolver(), savedPath, savedName, null);//第二个参数前面是我们保存图片的地址


                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //主要是将系统相册刷新，将下载的图片加入系统相册中去
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    ToastUtils.showToast(DynamicPreviewActivity.this, "图片已保存到相册");
                }
            }

            @Override
            public void onFailure(int t, String strMsg) {
                // Failure only defers to RequestCallback's own handling; no toast is shown here.
                super.onFailure(t, strMsg);
            }
        });
    }

    class DynamicPreviewPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        public View createPageView(final ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            // Glide loads the attachment URL into a new ImageView using the activity context,
            // which initData sets before it creates the adapter.
            GlideUtils.withContext(context)
                    .load(imageList.get(position).getSsa_content())
                    .into(view);
            container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Tapping any image closes the preview.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            return view != null ? view : null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the test that pairs a
            // page key with its view.
            return view == object;
        }
    }


}
