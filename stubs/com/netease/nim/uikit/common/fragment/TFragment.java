/*
 * Stand-in for the NetEase IM UIKit (not served by Maven Central): a Fragment that knows the
 * container view it is put in by UI.addFragment.
 */
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

public class TFragment extends Fragment {
    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
