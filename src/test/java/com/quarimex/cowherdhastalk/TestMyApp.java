package com.quarimex.cowherdhastalk;

import com.facebook.soloader.SoLoader;

/**
 * The application under Robolectric (which takes "Test" + the manifest's application class): the JVM
 * has no native library folder for Fresco's SoLoader to read, so it is put in test mode first.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
