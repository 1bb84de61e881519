/*
 * Shows one image at full screen width and saves it to external storage on request. The url comes
 * from the intent; a Fresco controller listener resizes the view to screen width once the image's
 * real size is known. The save button downloads the file into a folder under the SD card path,
 * choosing a .gif or .jpg name from the url's ending, and on success notifies the media scanner,
 * also inserting still images into the gallery. Tapping the image closes the screen.
 */
package com.quarimex.cowherdhastalk.ui.makestory;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.http.rxvolley.RxVolleyDownloader;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadProgressListener;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.StorageUtils;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.io.File;

public class NewImageDetailActivity extends AppCompatActivity {

    private SimpleDraweeView imageView;
    private ImageView saveButton;
    private String imageUrl;
    private String savedPath;
    /**
     * Built once when the activity object is created; gif saves reuse this name, while still-image
     * saves replace it with a fresh timestamp.
     */
    private String fileName = System.currentTimeMillis() + ".gif";
    /**
     * The url actually downloaded, which differs from imageUrl after the webp rewrite; the success
     * callback reads it again to choose how the file is published.
     */
    private String gifUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);

        initViews();
        initData();
    }

    private void initViews() {
        imageView = (SimpleDraweeView) findViewById(R.id.iv_image);
        saveButton = (ImageView) findViewById(R.id.iv_save_image);
    }

    private void initData() {
        imageUrl = getIntent().getStringExtra("image_url");
        // Skips setting up the image load when the activity is already closing.
        if (!isFinishing()) {
            ViewGroup.LayoutParams para = imageView.getLayoutParams();
            BaseControllerListener baseControllerListener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    adjustImageSize(id, (ImageInfo) imageInfo, animatable);
                }

                public void adjustImageSize(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // Fresco can report no image info; the view then keeps its layout size.
                    if (imageInfo == null) {
                        return;
                    }

                    // stretch the view to screen width, keeping the image's aspect ratio
                    int height = imageInfo.getHeight();
                    int width = imageInfo.getWidth();
                    para.width = ScreenUtils.getScreenWidth(getApplicationContext());
                    // Height scales by the width ratio: a 400×300 image on a 1080 px wide screen
                    // gets 300*1080/400 = 810. The integer product is formed before the float
                    // division.
                    para.height = (int) ((float) (height * ScreenUtils.getScreenWidth(getApplicationContext())) / width);

                    imageView.setLayoutParams(para);
                }

            };

            FrescoImageLoader.loadImageWithListener(imageView, imageUrl, baseControllerListener);

        }


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage(imageUrl);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void saveImage(String fileUrl) {
        gifUrl = fileUrl;
        // 识别静态和动态图片类型
        if (fileUrl.endsWith(".gif") || fileUrl.endsWith(".webp")) {
            // gif or webp
            if (fileUrl.endsWith(".webp")) {
                // 对于.webp类型图片，换成gif
                gifUrl = fileUrl.replace(".webp", ".gif");
            }
        } else {
            fileName = System.currentTimeMillis() + ".jpg";
        }
        // The folder name is appended directly to getSdCardPath's result, so hooked becomes a
        // subfolder only if that path ends with a separator.
        savedPath = StorageUtils.getSdCardPath() + "hooked" + File.separator + fileName;
        RxVolleyDownloader.download(savedPath, gifUrl, new DownloadProgressListener() {
            @Override
            public void onProgress(long transferredBytes, long totalSize) {
            }
        }, new DownloadCallback() {
            @Override
            public void onSuccess(String path) {
                super.onSuccess(path);
                File file = new File(savedPath);
                // Branches on gifUrl, so a url that was rewritten from webp takes the gif path
                // here.
                if (!gifUrl.endsWith(".gif")) {
                    // 保存jpg
                    Uri uri = Uri.fromFile(file);
                    // 通知图库更新

                    try {
                        // Copies the file into the media store gallery; a failure is only logged,
                        // and the scan broadcast and toast still follow.
                        MediaStore.Images.Media.insertImage(getContentResolver(), savedPath, fileName, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    ToastUtils.showToast(getApplicationContext(), "图片已保存到相册");
                } else {
                    // 保存gif
                    Uri uri = Uri.fromFile(file);
                    // GIFs are only announced to the media scanner, never inserted through
                    // MediaStore.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    ToastUtils.showToast(getApplicationContext(), "图片已保存到本地");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed download shows no toast or other message.
                super.onFailure(errorNo, strMsg);
            }
        });
    }
}
