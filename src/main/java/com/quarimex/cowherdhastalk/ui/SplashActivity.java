/*
 * Runs launch bookkeeping, then moves to AdvActivity. Settings come from the "Cookie" preferences.
 * A stored userId other than "123" sets the app flag. While "isFirst" is not true, a LAUNCH stat
 * is reported, and a successful response writes "isFirst" as true. After that, later launches skip
 * the report. The move to AdvActivity is posted on a handler with a 3-second delay, and onDestroy
 * cancels it.
 */
package com.quarimex.cowherdhastalk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.splash.AdvActivity;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;

public class SplashActivity extends AppCompatActivity{

    private SharedPreferences prefs;



    private boolean isFirst=false;
    private String userId;
    private final Handler handler = new Handler();
    private Runnable splashTask;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("Cookie", Activity.MODE_PRIVATE);
        // "123" is the default when no id is stored, so only a stored id other than that sets the
        // flag.
        userId = prefs.getString("userId","123");
        if(!"123".equals(userId)){
            MyApp.setAppFlag(true);
        }
        // Despite its name, a true value here means a launch report already succeeded.
        isFirst = prefs.getBoolean("isFirst",false);
        if(!isFirst){
            reportLaunch("LAUNCH");
        }

        splashTask = new Runnable() {
            @Override
            public void run() {
                //跳转到广告页
                Intent intent = new Intent(SplashActivity.this, AdvActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        };
        // Runs on the main thread 3000 ms after creation, unless onDestroy removes it first.
        handler.postDelayed(splashTask,3000);
    }

    @Override
    protected void onDestroy() {
        // Without this, a splash closed within the 3 seconds would still start AdvActivity
        // afterwards.
        handler.removeCallbacks(splashTask);
        super.onDestroy();
    }

    /**
     * 启动事件统计上报
     */
    private void reportLaunch(String type){
        // Any exception thrown while starting the request is printed and swallowed, so the splash
        // still moves on.
        try {
            ApiClient.getInstance().reportStat(type, DeviceInfo.getInstance().getImei(),DeviceInfo.getInstance().getChannel(),
                    ApiConfig.apiVersionName,
                    new JsonResponseCallback<ClickZanBean>() {
                        @Override
                        public void onResult(ClickZanBean response) {
                            // Any response counts as success here; onError leaves the flag unset,
                            // so the report is tried again on the next launch.
                            saveFirstFlag(true);
                        }
                        @Override
                        public void onError(int what, String cause) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private  void saveFirstFlag(boolean isFirst){
        SharedPreferences.Editor editor=prefs.edit();
        editor.putBoolean("isFirst",isFirst);
        // commit writes synchronously and returns once the value is saved.
        editor.commit();
    }
}
