package com.quarimex.cowherdhastalk;

import com.facebook.soloader.SoLoader;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadProperties;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The application under Robolectric (which takes "Test" + the manifest's application class): the JVM
 * has no native library folder for Fresco's SoLoader to read, so it is put in test mode first.
 * FileDownloader: on a phone its download service runs in a process of its own, with its own copy of
 * the library's singletons; in one JVM both sides would share them (the service's messages loop back
 * into it), so the service runs in the app's process, the library's "process.non-separate" mode.
 * Robolectric starts no service the app starts: each test's application starts its own, which
 * connects FileDownloader to it, and lets go of the last test's.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        if (FileDownloadHelper.getAppContext() != null && FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().unBindService();
        }
        super.onCreate();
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
