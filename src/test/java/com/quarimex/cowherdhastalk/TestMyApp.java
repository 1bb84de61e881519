package com.quarimex.cowherdhastalk;

import android.os.AsyncTask;
import android.os.Build;

import com.facebook.soloader.SoLoader;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadProperties;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * The application under Robolectric (which takes "Test" + the manifest's application class): the JVM
 * has no native library folder for Fresco's SoLoader to read, so it is put in test mode first.
 * FileDownloader: on a phone its download service runs in a process of its own, with its own copy of
 * the library's singletons; in one JVM both sides would share them (the service's messages loop back
 * into it), so the service runs in the app's process, the library's "process.non-separate" mode.
 * Robolectric starts no service the app starts: each test's application starts its own, which
 * connects FileDownloader to it, and lets go of the last test's.
 * FFmpeg: the phone is taken for one of this machine's CPU (Robolectric's ARM one asks the library's
 * JNI check), so MyApp's loadBinary copies the library's x86 binary into the files folder and makes
 * it executable. That is an Android binary, which can't run here: the machine's ffmpeg is written
 * over it (only where the library put it), queued on AsyncTask's serial executor, which runs the
 * library's load task before it and its commands after. Each application gets its own FFmpeg, whose
 * files folder is its own.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        if (FileDownloadHelper.getAppContext() != null && FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().unBindService();
        }
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
        super.onCreate();
        File ffmpeg = new File(getFilesDir(), "ffmpeg");
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                Files.write(ffmpeg.toPath(), Files.readAllBytes(Paths.get("/usr/bin/ffmpeg")), StandardOpenOption.TRUNCATE_EXISTING);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        try {
            Field nonSeparate = FileDownloadProperties.class.getField("processNonSeparate");
            nonSeparate.setAccessible(true);
            nonSeparate.setBoolean(FileDownloadProperties.getImpl(), true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
    }
}
