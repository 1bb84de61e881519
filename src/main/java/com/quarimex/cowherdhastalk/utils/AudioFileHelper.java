package com.quarimex.cowherdhastalk.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the recorders keep their files: "audiorecord/pcm/NAME.pcm" and "audiorecord/wav/NAME.wav"
 * on external storage. The folders are made on first use.
 */
public class AudioFileHelper {

    private static String path(String folder, String name, String ext) {
        File dir = new File(Environment.getExternalStorageDirectory(), "audiorecord" + File.separator + folder);
        dir.mkdirs();
        return new File(dir, name + ext).getAbsolutePath();
    }

    public static String getPcmPath(String name) {
        return path("pcm", name, ".pcm");
    }

    public static String getWavPath(String name) {
        return path("wav", name, ".wav");
    }
}
