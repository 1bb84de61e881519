/*
 * Stand-in for the NetEase IM UIKit (not served by Maven Central): the base activity of the UIKit
 * screens.
 */
package com.netease.nim.uikit.common.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.fragment.TFragment;

public class UI extends AppCompatActivity {

    /** Puts the options on the Toolbar with the given id. */
    public void setToolBar(int toolBarId, NimToolBarOptions options) {
        Toolbar toolbar = (Toolbar) findViewById(toolBarId);
        if (options.titleId != 0) {
            toolbar.setTitle(options.titleId);
        }
    }

    public View findView(int resId) {
        return findViewById(resId);
    }

    /** Shows the fragment in its container view and returns it. */
    public TFragment addFragment(TFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(fragment.getContainerId(), fragment)
                .commitAllowingStateLoss();
        return fragment;
    }
}
