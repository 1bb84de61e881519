/*
 * Pairs a progress value with the View that marks it; the empty constructor leaves 0 and null.
 */
package com.quarimex.cowherdhastalk.bean.record;

import android.view.View;

public class ProgressMark {
    public int mProgress;
    public View mView;

    public ProgressMark(int progress, View view) {
        mProgress = progress;
        mView = view;
    }

    public ProgressMark() {
    }
}
