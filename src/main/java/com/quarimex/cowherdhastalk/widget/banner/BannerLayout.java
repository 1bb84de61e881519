/*
 * Stacks a ViewPager and a centred row of dot views inside a frame. setViewUrls copies the list,
 * builds a new adapter and the dots, and posts a runnable on a main-looper handler that advances
 * the pager every 3 seconds and reposts itself. The pager's page-selected callback recolours the
 * dots, whether the change came from a swipe or from the timer. The timer is removed on detach and
 * restarted on attach when URLs are present. Each start removes any pending run first, so only one
 * chain stays queued.
 */
package com.quarimex.cowherdhastalk.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: one page per URL, turning every 3 seconds in a loop, with dots at the bottom
 * for the current page. A tap on a page reports its index.
 */
public class BannerLayout extends FrameLayout {
    private static final long INTERVAL_MS = 3000;

    public interface OnBannerItemClickListener {
        void onBannerItemClick(int position);
    }

    private final ViewPager pager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> urls = new ArrayList<>();
    private OnBannerItemClickListener listener;

    /**
     * The modulo wraps back to page 0 after the last page; for example, with 3 URLs page 2 goes to
     * 0. With fewer than two URLs it only reposts itself, so the chain keeps running while
     * attached.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The children are built in code, and the pager is added first so the dots, added after
        // it, are drawn on top.
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        int margin = dp(8);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = margin;
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows these images, from the first, and starts turning. */
    public void setViewUrls(List<String> viewUrls) {
        urls.clear();
        // The URLs go into the view's own list, so later changes to the caller's list do not reach
        // the adapter.
        urls.addAll(viewUrls);
        pager.setAdapter(new Adapter());
        dots.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            dots.addView(dot, lp);
        }
        // Dots are coloured here for the starting page; after this, only onPageSelected recolours
        // them.
        selectDot(0);
        // Removing before posting restarts the 3-second wait for the new list and keeps a single
        // pending turn.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, INTERVAL_MS);
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each call builds a fresh oval for every dot: opaque white for the current page and
            // half-transparent white (alpha 0x80) for the rest.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(turn);
        // An empty banner gets no timer here; setViewUrls starts one once URLs arrive.
        if (!urls.isEmpty()) {
            handler.postDelayed(turn, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            image.setImageURI(urls.get(position));
            // Each page captures its own position. The listener field is read at tap time, so it
            // may be set or replaced after setViewUrls.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBannerItemClick(position);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
