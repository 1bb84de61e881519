package com.quarimex.cowherdhastalk.qmui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own copy of QMUI's tab strip: a row of text tabs with an indicator drawable under (or over) the
 * selected one. MODE_FIXED shares the width equally between the tabs; MODE_SCROLLABLE gives each tab its text
 * width, with the item space between tabs, and scrolls sideways. setupWithViewPager keeps the tabs and the
 * pager's page in step both ways.
 */
public class QMUITabSegment extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final TabStrip strip;
    private final List<Tab> tabs = new ArrayList<>();
    private int mode = MODE_FIXED;
    private int itemSpaceInScrollMode;
    private int tabTextSize;
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private boolean indicatorTop;
    private Drawable indicatorDrawable;
    private int selectedIndex;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public static class Tab {
        private final CharSequence text;

        public Tab(CharSequence text) {
            this.text = text;
        }
    }

    public QMUITabSegment addTab(Tab tab) {
        tabs.add(tab);
        rebuildTabs();
        return this;
    }

    /** MODE_SCROLLABLE or MODE_FIXED. */
    public void setMode(int mode) {
        this.mode = mode;
        rebuildTabs();
    }

    public void setItemSpaceInScrollMode(int space) {
        itemSpaceInScrollMode = space;
        rebuildTabs();
    }

    /** Text size in pixels. */
    public void setTabTextSize(int size) {
        tabTextSize = size;
        rebuildTabs();
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        updateTabColors();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        updateTabColors();
    }

    /** true puts the indicator above the tab text, false below it. */
    public void setIndicatorPosition(boolean isIndicatorTop) {
        indicatorTop = isIndicatorTop;
        strip.invalidate();
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicatorDrawable = drawable;
        strip.invalidate();
    }

    /**
     * Follows the pager's page and turns it when a tab is clicked. With useAdapterTitle the tabs are replaced by
     * the adapter's page titles; otherwise the tabs added before are kept.
     */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        PagerAdapter adapter = viewPager.getAdapter();
        if (useAdapterTitle && adapter != null) {
            tabs.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                tabs.add(new Tab(adapter.getPageTitle(i)));
            }
        }
        rebuildTabs();
        selectTab(viewPager.getCurrentItem());
    }

    private void rebuildTabs() {
        strip.removeAllViews();
        setFillViewport(mode == MODE_FIXED);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView view = new TextView(getContext());
            view.setText(tabs.get(i).text);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    } else {
                        selectTab(index);
                    }
                }
            });
            LinearLayout.LayoutParams params;
            if (mode == MODE_FIXED) {
                params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            } else {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.leftMargin = i == 0 ? 0 : itemSpaceInScrollMode;
            }
            strip.addView(view, params);
        }
        updateTabColors();
    }

    private void selectTab(int index) {
        selectedIndex = index;
        updateTabColors();
        View tab = strip.getChildAt(index);
        if (tab != null) {
            // Scrolls so that the selected tab is centred where the strip allows.
            smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
        }
        strip.invalidate();
    }

    private void updateTabColors() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == selectedIndex ? selectedColor : normalColor);
        }
    }

    /** The row of tab views; draws the indicator across the text of the selected tab. */
    private class TabStrip extends LinearLayout {
        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            TextView tab = (TextView) getChildAt(selectedIndex);
            if (tab == null || indicatorDrawable == null) {
                return;
            }
            int textWidth = (int) tab.getPaint().measureText(tab.getText().toString());
            int left = tab.getLeft() + (tab.getWidth() - textWidth) / 2;
            int height = Math.max(indicatorDrawable.getIntrinsicHeight(), 1);
            int top = indicatorTop ? 0 : getHeight() - height;
            indicatorDrawable.setBounds(left, top, left + textWidth, top + height);
            indicatorDrawable.draw(canvas);
        }
    }
}
