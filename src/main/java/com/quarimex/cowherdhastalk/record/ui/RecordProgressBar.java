/*
 * Shows recording progress as a bar with small marker views laid over it. Each addMark call drops
 * a marker at the current progress, and removeLastMark removes the newest one and rolls the bar
 * back to the previous marker. A separate default marker sits at 8% of the bar's width; it can be
 * removed and is restored when progress rolls back below 8% of the max. The marks list pairs each
 * marker's progress value with its view, so removal can restore both.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.record.ProgressMark;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordProgressBar extends FrameLayout {


    private static final String LOG_TAG = "123456";
    private ProgressBar progressBar;
    private FrameLayout marksLayout;

    /**
     * Kept in the order the marks were added; only the last entry is ever removed.
     */
    private List<ProgressMark> marks = new ArrayList<>();
    private SparseArray<View> markViews = new SparseArray<>();

    private View defaultMark;
    /**
     * Tracks whether defaultMark is currently inside marksLayout, so it is never added twice.
     */
    private boolean defaultMarkShown;

    public RecordProgressBar(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RecordProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.record_progress_bar, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        marksLayout = (FrameLayout) view.findViewById(R.id.layout);
        addView(view);
        // the default mark needs the measured width, so it is added after layout
        post(new Runnable() {
            @Override
            public void run() {

                defaultMark = new View(getContext());
                defaultMark.setBackgroundResource(R.drawable.progress_bar_icon_default);
                LayoutParams lp = new LayoutParams(ScreenUtils.dp2px(getContext(), 2.0F), ScreenUtils.dp2px(getContext(), 10.0F));
                lp.gravity = Gravity.CENTER_VERTICAL;
                // For example, a 500 px wide bar places the default mark 40 px from its left edge.
                lp.setMargins((int) (progressBar.getWidth() * 0.08), 0, 0, 0);
                defaultMark.setLayoutParams(lp);
                marksLayout.addView(defaultMark);
                defaultMarkShown = true;


            }
        });
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public void addMark() {
        if (progressBar.getProgress() <= progressBar.getMax()) {
            View view = new View(getContext());
            view.setBackgroundResource(R.drawable.progress_bar_icon);
            LayoutParams lp = new LayoutParams(ScreenUtils.dp2px(getContext(), 2.0F), ScreenUtils.dp2px(getContext(), 10.0F));
            lp.gravity = Gravity.CENTER_VERTICAL;
            // Converts progress to pixels: a 1000 px bar with max 60000 at progress 15000 gives
            // 1000 / 60000 * 15000 = 250 px. The width is read at call time, so before layout it
            // is 0 and the mark lands at the left edge.
            lp.setMargins((int) (progressBar.getWidth() * 1.0 / progressBar.getMax() * progressBar.getProgress()), 0, 0, 0);
            view.setLayoutParams(lp);
            marksLayout.addView(view);
            marks.add(new ProgressMark(progressBar.getProgress(), view));
        }
    }

    public void removeLastMark() {
        if (marks != null && marks.size() > 0) {
            ProgressMark removeMark = marks.get(marks.size() - 1);
            marksLayout.removeView(removeMark.mView);
            marks.remove(marks.size() - 1);
            if (marks.size() > 0) {
                ProgressMark mark = marks.get(marks.size() - 1);
                progressBar.setProgress(mark.mProgress);
                // Compares the mark's progress with 8% of the max, the default mark's position; the
                // default mark is re-added only if it is currently hidden, which keeps it from
                // being added twice.
                if (progressBar.getMax() * 0.08 > mark.mProgress && !defaultMarkShown) {
                    marksLayout.addView(defaultMark);
                    defaultMarkShown = true;
                }
            } else {
                // With no marks left, the bar returns to 0, and the check uses the removed mark's
                // own progress. With max 100, removing the only mark at 5 restores the default
                // mark, because 8 > 5.
                progressBar.setProgress(0);
                if (progressBar.getMax() * 0.08 > removeMark.mProgress && !defaultMarkShown) {
                    marksLayout.addView(defaultMark);
                    defaultMarkShown = true;
                }
            }
        }
    }

    /**
     * Clearing the flag lets removeLastMark add the mark back later.
     */
    public void removeDefaultMark() {
        marksLayout.removeView(defaultMark);
        defaultMarkShown = false;
    }
}
