/*
 * Displays the image attachments of a say detail in a swipeable pager and saves the image on
 * screen to the SD card on request. initViews, initData and initListeners run in that order from
 * onCreate, since each later step relies on the view fields the first one sets. onPageSelected
 * keeps currentIndex and the "n/total" label current, and saveImage uses currentIndex to choose
 * the URL. saveImage writes file, filePath and fileName; the asynchronous download callback uses
 * copies taken when that save began to hand the file to the media store and scanner.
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
import com.quarimex.cowherdhastalk.bean.SayDetailBean;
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

public class NewSayPreviewActivity extends AppCompatActivity implements View.OnClickListener{

    private Context context;
    private int position = 0;
    /**
     * Replaced in initData by the "imageDetailList" extra; getCount, the label and saveImage all
     * read it.
     */
    List<SayDetailBean.DataBean.SsAttachListBean> imageList = new ArrayList<>();
    /**
     * Set by each saveImage call; its success callback uses its own copies, while the fields
     * always hold the most recent save target.
     */
    private File file;
    private String filePath;
    private String fileName;
    /**
     * Counts save taps in this activity instance, starting from 0; it names still-image files.
     */
    private int counter = 0;
    /**
     * Page shown now: the intent's start index at first, then each page onPageSelected reports.
     */
    int currentIndex = 0;

    private MeViewpager viewPager;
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
        viewPager = (MeViewpager) findViewById(R.id.photo_viewpager);
        positionText = (TextView) findViewById(R.id.tv_photo_position);
        downloadButton = (ImageView) findViewById(R.id.iv_download);
    }

    private void initData(){
        position = getIntent().getIntExtra("position",0);
        currentIndex = position;
        context = this;
        imageList = getIntent().getParcelableArrayListExtra("imageDetailList");

        // The adapter must be in place before setCurrentItem can jump to the start page; the
        // listener comes later in initListeners, so the label is set here directly.
        viewPager.setAdapter(new NewSayPreviewPagerAdapter());
        viewPager.setCurrentItem(position);
        if(imageList != null && imageList.size() > 0){
            // The int addition happens before the concatenation: start index 2 in a list of 4
            // gives "3/4"; a null or empty list skips the label.
            positionText.setText(position + 1 + "/" + imageList.size());
        }
    }

    private void initListeners(){
        downloadButton.setOnClickListener(this);
        //为viewPager设置滑动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // One-based like initData, so index 0 of 2 shows "1/2"; saveImage will now use
                // this page.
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
        // The counter rises on every save, GIF ones included, so a GIF save followed by a still
        // save names the still file "image0002.png".
        counter++;
        final String url = imageList.get(currentIndex).getSsa_content();

        if(imageList.get(currentIndex).getSsa_content().endsWith(".gif") || imageList.get(currentIndex).getSsa_content().endsWith(".webp")){
            fileName = System.currentTimeMillis() + ".gif";
        }else {
            // Still images take "image000" plus the counter, so the third save gives
            // "image0003.png" and the twelfth "image00012.png"; names already on disk are skipped.
            fileName = "image000" + counter + ".png";
            while (new File(StorageUtils.getSdCardPath() + "shen" + File.separator + fileName).exists()) {
                counter++;
                fileName = "image000" + counter + ".png";
            }
        }
        // Files are written under a shen folder appended to StorageUtils's SD card path.
        filePath = StorageUtils.getSdCardPath() + "shen" + File.separator + fileName;
        file = new File(filePath);
        final File savedFile = file;
        final String savedPath = filePath;
        final String savedName = fileName;
        // Progress reports are ignored; only the completion callbacks act.
        RxVolleyDownloader.download(filePath, imageList.get(currentIndex).getSsa_content(), new DownloadProgressListener() {
            @Override
            public void onProgress(long progress, long total) {
            }
        }, new DownloadCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The extension test repeats at completion, using the URL captured when the save
                // began.
                if(url.endsWith(".gif") || url.endsWith(".webp")){
                    Uri uri = Uri.fromFile(savedFile);
                    // GIF and WebP downloads are only announced to the media scanner and reported
                    // as saved locally.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    ToastUtils.showToast(NewSayPreviewActivity.this, "图片已保存到本地");
                }else {
                    Uri uri = Uri.fromFile(savedFile);
                    try{
                        // Still images are also inserted into the gallery via insertImage; a
                        // thrown exception is printed, and the scan and the album toast run
                        // regardless.
                        MediaStore.Images.Media.insertImage(getContentResolver(), savedPath, savedName, null);//第二个参数前面是我们保存图片的地址

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //主要是将系统相册刷新，将下载的图片加入系统相册中去
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    ToastUtils.showToast(NewSayPreviewActivity.this, "图片已保存到相册");
                }
            }

            @Override
            public void onFailure(int t, String strMsg) {
                // No toast on failure; only RequestCallback's own handling runs.
                super.onFailure(t, strMsg);
            }
        });
    }

    class NewSayPreviewPagerAdapter extends PagerAdapter {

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
            // Glide fills a fresh ImageView from the attachment URL, using the context saved in
            // initData.
            GlideUtils.withContext(context)
                    .load(imageList.get(position).getSsa_content())
                    .into(view);
            container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A tap on the image finishes the activity.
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
            // Pages are keyed by their own views, so the match is plain identity.
            return view == object;
        }
    }


}
