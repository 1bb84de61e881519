/*
 * Stand-in for the Tiny image compression library (not served by Maven Central): the result of a
 * batch compression to files.
 */
package com.zxy.tiny.callback;

public interface FileBatchCallback {

    /** On the main thread: outfile holds one compressed file per source, in order, when isSuccess. */
    void callback(boolean isSuccess, String[] outfile, Throwable t);
}
