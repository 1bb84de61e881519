/*
 * Stand-in for the Tiny image compression library (not served by Maven Central): the sources of a
 * batch, before the kind of output is chosen.
 */
package com.zxy.tiny.core;

public class BatchCompressEngine {

    private final Object[] sources;

    public BatchCompressEngine(Object[] sources) {
        this.sources = sources;
    }

    /** Compresses each source to a JPEG file. */
    public BatchFileCompressor batchAsFile() {
        return new BatchFileCompressor(sources);
    }
}
