/*
 * Sends form or multipart POSTs and file downloads through one shared OkHttpClient and reports
 * each call through a DownloadCallback. post and request both go into upload, which builds the
 * body with body() and wraps it in ProgressBody when a listener is given. download streams the
 * response into a file. onStart is posted before the call is enqueued. Every result arrives as
 * onSuccess or onFailure followed by onFinish, and all of these are posted through mainHandler.
 */
package com.quarimex.cowherdhastalk.http.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadCallback;
import com.quarimex.cowherdhastalk.http.rxvolley.client.DownloadProgressListener;
import com.quarimex.cowherdhastalk.http.rxvolley.client.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * HTTP for ApiClient and the download screens, on OkHttp. Requests run on OkHttp's threads;
 * results reach the callback on the main thread, progress on the transfer's own thread.
 */
public class RxVolleyDownloader {

    /**
     * A single client shares one connection pool and one thread pool across all calls.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every runnable posted through it runs on the UI thread,
     * whichever OkHttp thread finished the call.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * POSTs the params as a form, or as multipart when they hold files.
     */
    public static void post(String url, RequestParams params, DownloadCallback callback) {
        upload(url, params, null, callback);
    }

    /**
     * Same as post, for the H5 endpoints.
     */
    public static void request(String url, RequestParams params, DownloadCallback callback) {
        post(url, params, callback);
    }

    /**
     * Same as post, telling the listener how much of the body has been sent.
     */
    public static void upload(String url, RequestParams params, final DownloadProgressListener listener,
                              final DownloadCallback callback) {
        RequestBody body = body(params);
        if (listener != null) {
            body = new ProgressBody(body, listener);
        }
        Request.Builder request = new Request.Builder().url(url).post(body);
        // params.headers must not be null. header() replaces any earlier value with the same name
        // instead of adding a second one.
        for (Map.Entry<String, String> header : params.headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // The handler runs posts in order and this post comes before enqueue, so onStart reaches
        // the callback ahead of any result.
        start(callback);
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors carry code -1. String.valueOf turns a null message into the text
                // "null".
                fail(callback, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text for every status, so a non-2xx reply hands the server's
                // text and the HTTP status code to onFailure.
                String text = response.body().string();
                if (response.isSuccessful()) {
                    succeed(callback, text);
                } else {
                    fail(callback, response.code(), text);
                }
            }
        });
    }

    /**
     * GETs url into the file at storeFilePath; onSuccess is given the file's path.
     */
    public static void download(final String storeFilePath, String url, final DownloadProgressListener listener,
                                final DownloadCallback callback) {
        start(callback);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply closes the body and reports the status message before any file
                // is opened.
                if (!response.isSuccessful()) {
                    response.body().close();
                    fail(callback, response.code(), response.message());
                    return;
                }
                File file = new File(storeFilePath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // contentLength is -1 when the server sends no length, so listeners may see a
                // negative total.
                long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    // Copies in 8192-byte chunks. For example, a 20000-byte body gives progress
                    // calls at 8192, 16384 and 20000, though a read may return fewer bytes and add
                    // more calls.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (listener != null) {
                            listener.onProgress(done, total);
                        }
                    }
                } catch (IOException e) {
                    // A failed read or write reports -1, and the partly written file stays at
                    // storeFilePath.
                    fail(callback, -1, String.valueOf(e.getMessage()));
                    return;
                }
                // Success is posted only after try-with-resources has closed the output, so the
                // file is complete when onSuccess receives its path.
                succeed(callback, storeFilePath);
            }
        });
    }

    private static RequestBody body(RequestParams params) {
        // With no files, the request is a url-encoded form. Any file switches the whole request to
        // multipart, and the fields are then sent as text parts.
        if (params.files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] field : params.fields) {
                form.add(field[0], String.valueOf(field[1]));
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] field : params.fields) {
            multipart.addFormDataPart(field[0], String.valueOf(field[1]));
        }
        // Each file entry holds a name and then a File. Every file is sent as
        // application/octet-stream under its own file name.
        for (Object[] part : params.files) {
            File file = (File) part[1];
            multipart.addFormDataPart((String) part[0], file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return multipart.build();
    }

    private static void start(final DownloadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
    }

    private static void succeed(final DownloadCallback callback, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(text);
                callback.onFinish();
            }
        });
    }

    private static void fail(final DownloadCallback callback, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, message);
                callback.onFinish();
            }
        });
    }

    /**
     * Counts the bytes of a body as OkHttp writes them.
     */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final DownloadProgressListener listener;

        ProgressBody(RequestBody body, DownloadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total is read once before writing, so every progress call reports the same total.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onProgress(written, total);
                }
            });
            body.writeTo(counting);
            // The flush pushes the last buffered bytes through the counting sink, so the final
            // progress call reaches total.
            counting.flush();
        }
    }
}
