/*
 * Stand-in for the AndroidVideoCache library (not served by Maven Central): told how much of a
 * remote file is cached.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    /** Called on the main thread as the download of url into cacheFile advances (0..100). */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
