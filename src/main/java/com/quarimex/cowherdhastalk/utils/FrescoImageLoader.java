/*
 * Static helpers that point a SimpleDraweeView, or a bare subscriber, at an image through Fresco's
 * pipeline. Each builds an ImageRequest or URI, wraps it in a controller from
 * Fresco.newDraweeControllerBuilder and installs that controller on the view. The variants differ
 * in post-processing, resizing, animation playback and listeners. Passing the view's current
 * controller as the old one lets Fresco reuse it rather than building a fresh one. Fresco must
 * already be initialised, since every method goes through its static entry points.
 */
package com.quarimex.cowherdhastalk.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quarimex.cowherdhastalk.MyApp;

public class FrescoImageLoader {

    /**
     * 加载图片
     */
    public static void loadImage(SimpleDraweeView simpleDraweeView, String path) {
        // Any exception from parsing the path or setting the URI is printed and swallowed, so the
        // caller gets no signal of failure.
        try {
            simpleDraweeView.setImageURI(Uri.parse(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载模糊图
     */
    public static void loadBlurredImage(SimpleDraweeView simpleDraweeView, String path,
                                        int iterations, int blurRadius) {
        try {
            // The blur runs as a postprocessor on the decoded bitmap: a box blur of radius
            // blurRadius is applied iterations times, so a larger value of either softens the
            // image more.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, blurRadius))
                    .build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController());
            builder.setImageRequest(request);
            DraweeController build = builder.build();
            simpleDraweeView.setController(build);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载Android资源中的图片
     */
    public static void loadResourceImage(SimpleDraweeView simpleDraweeView, int resourceId) {
        // The "res" scheme, with the decimal resource id as its path, makes Fresco load the image
        // from the app's own resources instead of the network.
        Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(resourceId))
                .build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(simpleDraweeView.getController())
                .build();

        simpleDraweeView.setController(controller);
    }

    /**
     * 加载图片带监听器
     */
    public static void loadImageWithListener(SimpleDraweeView simpleDraweeView, String path,
                                             ControllerListener controllerListener) {
        // No old controller is passed here, so a new controller is always built; animated images
        // start playing once loaded, and the given listener receives the controller's load
        // callbacks.
        final PipelineDraweeControllerBuilder controllerBuilder
                = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(path))
                .setControllerListener(controllerListener)
                .setAutoPlayAnimations(true);

        simpleDraweeView.setController(controllerBuilder.build());
    }

    /**
     * 自动播放GIF动画的pic
     */
    public static void loadAutoPlayImage(SimpleDraweeView simpleDraweeView, String path) {
        // Unlike loadImage, this controller starts animated images such as GIFs as soon as they
        // are ready.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(path))
                .setAutoPlayAnimations(true);

        simpleDraweeView.setController(controllerBuilder.build());
    }

    /**
     * imagePipeline获取解码后的图片
     */
    public static void prefetchImage(String pic, BaseBitmapDataSubscriber subscriber) {
        try {
            // Progressive rendering lets a progressive JPEG be delivered in stages before it has
            // fully loaded.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(pic))
                    .setProgressiveRenderingEnabled(true)
                    .build();

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    imagePipeline.fetchDecodedImage(request, MyApp.getInstance());
            // CallerThreadExecutor runs the subscriber's callbacks on whatever thread delivers the
            // result, which need not be the main thread, so a subscriber that touches views must
            // switch threads itself.
            dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadLocalResizedImage(final SimpleDraweeView simpleDraweeView, String localUri, final int width, final int height) {
        // Builds a file-scheme URI from localUri, rotates the image by its orientation metadata,
        // allows a local thumbnail preview, and asks the decoder to scale down toward width by
        // height.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(new Uri.Builder()
                        .scheme(UriUtil.LOCAL_FILE_SCHEME)
                        .path(localUri)
                        .build())
                .setRotationOptions(RotationOptions.autoRotate())
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();

        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id,
                                        @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable animatable) {
                applyImageSize(id, imageInfo, animatable);
            }

            // Once the final image is set, the view's layout params are forced to the same width
            // and height, so 300 and 200 give a 300 by 200 view; a null imageInfo leaves the
            // layout unchanged.
            public void applyImageSize(String id, @Nullable ImageInfo imageInfo,
                                       @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                simpleDraweeView.requestLayout();
            }
        };

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(simpleDraweeView.getController())
                .setControllerListener(controllerListener);
        simpleDraweeView.setController(controllerBuilder.build());
    }

    public static void loadResizedImage(Uri uri, SimpleDraweeView simpleDraweeView, Context context) {
        // Decoding is scaled down toward a square of 280dp per side, converted to pixels for this
        // context's screen.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(ScreenUtils.dpToPx(context, 280f),
                        ScreenUtils.dpToPx(context, 280f)))
                .build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(simpleDraweeView.getController());
        // The listener is a plain BaseControllerListener, so it reacts to no events.
        controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>());
        simpleDraweeView.setController(controllerBuilder.build());
    }

}
