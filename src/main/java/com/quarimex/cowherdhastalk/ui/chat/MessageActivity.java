/*
 * Inflates the activity_message layout and does nothing more: it looks up no views and sets no
 * listeners.
 */
package com.quarimex.cowherdhastalk.ui.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.quarimex.cowherdhastalk.R;

/**
 * Describe:私信main
 */
public class MessageActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
    }

}
