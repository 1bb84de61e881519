/*
 * Stand-in for the Tiny image compression library (not served by Maven Central): compresses a batch
 * of images (paths or Uris) off the main thread. Each image is decoded with a power-of-two sample
 * size that brings its longer side to at most MAX_SIDE pixels and saved as a JPEG in the app's
 * cache dir (tiny/).
 */
package com.zxy.tiny.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BatchFileCompressor {

    private static final int MAX_SIDE = 1280;

    private final Object[] sources;
    private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    BatchFileCompressor(Object[] sources) {
        this.sources = sources;
    }

    public BatchFileCompressor withOptions(Tiny.FileCompressOptions options) {
        this.options = options;
        return this;
    }

    public void batchCompress(final FileBatchCallback callback) {
        final Context context = Tiny.getInstance().getApplication();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] outfiles = new String[sources.length];
                Throwable error = null;
                try {
                    File dir = new File(context.getCacheDir(), "tiny");
                    dir.mkdirs();
                    for (int i = 0; i < sources.length; i++) {
                        File out = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
                        compress(context, sources[i], out);
                        outfiles[i] = out.getAbsolutePath();
                    }
                } catch (IOException e) {
                    error = e;
                }
                final boolean success = error == null;
                final String[] result = success ? outfiles : null;
                final Throwable t = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(success, result, t);
                    }
                });
            }
        }).start();
    }

    private void compress(Context context, Object source, File out) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(context, source);
        BitmapFactory.decodeStream(in, null, bounds);
        in.close();
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > MAX_SIDE) {
            decode.inSampleSize *= 2;
        }
        in = open(context, source);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, decode);
        in.close();
        if (bitmap == null) {
            throw new IOException("cannot decode image " + source);
        }
        OutputStream os = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, os);
        os.close();
        bitmap.recycle();
    }

    private static InputStream open(Context context, Object source) throws IOException {
        if (source instanceof Uri) {
            return context.getContentResolver().openInputStream((Uri) source);
        }
        return new FileInputStream((String) source);
    }
}
