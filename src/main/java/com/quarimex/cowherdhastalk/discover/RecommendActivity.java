package com.quarimex.cowherdhastalk.discover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quarimex.cowherdhastalk.R;

/**
 * The recommended users by channel on a screen of their own (opened from the mood feed): hosts
 * RecommendFragment with source 2, so its follows report as made outside the discover tab.
 */
public class RecommendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        findViewById(R.id.iv_recommend_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_recommend, RecommendFragment.newInstance(2))
                    .commit();
        }
    }
}
