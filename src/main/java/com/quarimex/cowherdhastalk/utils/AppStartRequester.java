/*
 * Sends a statistics report through ApiClient.reportStat, tagged with the given action, the
 * install channel from DeviceInfo and the configured API version. Both methods send and forget:
 * the callback leaves the AppStartBean reply and any error code unused, so callers learn nothing
 * about the outcome.
 */
package com.quarimex.cowherdhastalk.utils;

import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;

public class AppStartRequester {
    /**
     * Sends the same report as fetchAppStartWith, with an empty data string.
     */
    public static void fetchAppStart(String action) {
        ApiClient.getInstance().reportStat(action, "", DeviceInfo.getInstance().getChannel(), ApiConfig.apiVersionName, new JsonResponseCallback<AppStartBean>() {
            @Override
            public void onResult(AppStartBean response) {
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    public static void fetchAppStartWith(String action,String dataStr){
        ApiClient.getInstance().reportStat(action, dataStr, DeviceInfo.getInstance().getChannel(), ApiConfig.apiVersionName, new JsonResponseCallback<AppStartBean>() {
            @Override
            public void onResult(AppStartBean response) {
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

}
