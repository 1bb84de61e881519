/*
 * Stand-in for the Tiny image compression library (not served by Maven Central): the entry point.
 * init() must be called once (with the Application) before compressing.
 */
package com.zxy.tiny;

import android.app.Application;
import android.net.Uri;

import com.zxy.tiny.core.BatchCompressEngine;

public final class Tiny {

    private static final Tiny instance = new Tiny();
    private Application application;

    private Tiny() {
    }

    public static Tiny getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** Images given by file path. */
    public BatchCompressEngine source(String[] paths) {
        return new BatchCompressEngine(paths);
    }

    /** Images given by content or file Uri. */
    public BatchCompressEngine source(Uri[] uris) {
        return new BatchCompressEngine(uris);
    }

    /** How images are compressed to files. */
    public static class FileCompressOptions {
        /** JPEG quality, 0..100. */
        public int quality = 76;
    }
}
