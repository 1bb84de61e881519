package com.quarimex.cowherdhastalk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.soloader.SoLoader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;

/**
 * The application under Robolectric (which takes "Test" + the manifest's application class): the JVM
 * has no native library folder for Fresco's SoLoader to read, so it is put in test mode first.
 * Robolectric starts no service that the app binds: FileDownloader's download service (the one it
 * binds by default, in its own process on a phone) is created here and its binder handed to bindService.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Intent bind = new Intent(this, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind)
                .create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
    }
}
