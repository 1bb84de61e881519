package com.quarimex.cowherdhastalk.widget.snackbarwidget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.R;

/**
 * A snackbar that drops in from the top of the screen. Its view is a bar holding a TextView with
 * id R.id.snackbar_text, which callers colour themselves.
 */
public class TSnackbar {
    public static final int LENGTH_LONG = 0;
    private static final int LONG_MS = 2750;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final int duration;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        float density = parent.getResources().getDisplayMetrics().density;
        view = new LinearLayout(parent.getContext());
        view.setBackgroundColor(0xFF323232);
        int padding = Math.round(12 * density);
        view.setPadding(2 * padding, padding, 2 * padding, padding);
        TextView textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        view.addView(textView);
    }

    /**
     * @param view     a view of the screen; the bar goes into the nearest FrameLayout (the content)
     * @param duration LENGTH_LONG, or a time in ms
     */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        View v = view;
        while (!(v instanceof FrameLayout) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return new TSnackbar((ViewGroup) v, text, duration);
    }

    public View getView() {
        return view;
    }

    public void show() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        parent.addView(view, lp);
        view.setTranslationY(-200 * parent.getResources().getDisplayMetrics().density);
        view.animate().translationY(0).setDuration(250).start();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, duration == LENGTH_LONG ? LONG_MS : duration);
    }

    public void dismiss() {
        view.animate().translationY(-view.getHeight()).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }).start();
    }
}
