/*
 * Stand-in for the AndroidVideoCache library (not served by Maven Central). Instead of a local
 * HTTP proxy it downloads each remote file once, in the background, into the app's cache dir
 * (video-cache/<md5 of url>.<extension>). getProxyUrl answers the cached file's URL once the
 * download is complete, and the original URL (starting the download) before; the listeners
 * registered for a URL are told the percentage downloaded.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpProxyCacheServer {

    private static final String LOG_TAG = "HttpProxyCacheServer";

    private final File cacheRoot;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Listeners by URL; touched on the main thread only. */
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();
    /** URLs being downloaded. */
    private final Set<String> loading = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getCacheDir(), "video-cache");
    }

    /**
     * Unlike AndroidVideoCache, whose getProxyUrl hands back a local proxy URL that plays while
     * the file is still being cached, this returns the original url until the download has
     * finished, so a player given it streams straight from the network.
     */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        startDownload(url);
        return url;
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(url, list);
        }
        list.add(cacheListener);
        File file = cacheFile(url);
        if (file.exists()) {
            cacheListener.onCacheAvailable(file, url, 100);
        }
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(cacheListener);
        }
    }

    private File cacheFile(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return new File(cacheRoot, md5(url) + (extension.isEmpty() ? "" : "." + extension));
    }

    /**
     * Cached files are never removed here, while the library trims its cache to a total size
     * limit.
     */
    private void startDownload(final String url) {
        if (!loading.add(url)) {
            return;
        }
        final File file = cacheFile(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".download");
                try {
                    cacheRoot.mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    long length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        if (percent != lastPercent && percent < 100) {
                            lastPercent = percent;
                            notifyListeners(part, url, percent, false);
                        }
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot rename " + part + " to " + file);
                    }
                    notifyListeners(file, url, 100, true);
                } catch (IOException e) {
                    Log.e(LOG_TAG, "caching " + url + " failed", e);
                    part.delete();
                    notifyListeners(file, url, -1, true);
                }
            }
        }).start();
    }

    /** Posts the progress to the main thread; percent -1 only ends the download (it failed). */
    private void notifyListeners(final File file, final String url, final int percent, final boolean finished) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    loading.remove(url);
                }
                List<CacheListener> list = listeners.get(url);
                if (percent < 0 || list == null) {
                    return;
                }
                for (CacheListener listener : new ArrayList<>(list)) {
                    listener.onCacheAvailable(file, url, percent);
                }
            }
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
