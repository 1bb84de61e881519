/*
 * Stand-in for the bsdiffpatch JNI library (not served by Maven Central): bspatch through jbsdiff
 * (io.sigpipe:jbsdiff), a Java implementation of the same BSDIFF40 patch format.
 */
package com.skywds.android.bsdiffpatch;

import android.util.Log;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class JniApi {

    /**
     * Applies patchFile to oldFile and writes the result to newFile (which may be oldFile itself).
     * Returns 0 on success, 1 on failure.
     */
    public static int bspatch(String oldFile, String newFile, String patchFile) {
        try {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            Patch.patch(read(oldFile), read(patchFile), result);
            try (OutputStream out = new FileOutputStream(newFile)) {
                result.writeTo(out);
            }
            return 0;
        } catch (Exception e) {
            Log.e("JniApi", "bspatch failed", e);
            return 1;
        }
    }

    private static byte[] read(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return bytes;
    }
}
