package com.quarimex.cowherdhastalk;

/**
 * Server address and the version values that requests carry.
 */
public class ApiConfig {

    /**
     * The API server, from the "api.host" setting (a system property); by default the stand-in
     * server on this machine. Paths are appended without a separator, so it ends with "/".
     */
    public static final String API_HOST = System.getProperty("api.host", "http://127.0.0.1:8360/");

    public static final int API_VERSION_CODE = 118;
    public static final String API_VERSION_NAME = "1.1.8";
    public static final String APP_VERSION = API_VERSION_NAME;
    public static final int apiVersionCode = API_VERSION_CODE;
    public static final String apiVersionName = API_VERSION_NAME;

    /**
     * H5 piece page; ShowWebActivity serves ".../hooked-h5" requests from the offline bundle in
     * filesDir.
     */
    public static final String hookedH5Url = "http://h5.demo-app.example/hooked-h5/index.html";
}
