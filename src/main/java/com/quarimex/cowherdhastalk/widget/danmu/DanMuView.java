/*
 * Keeps two lists guarded by the view's lock: items queued by addDanmu from any thread, and items
 * on screen. Each onDraw moves the shown items left by elapsed time times speed and drops those
 * fully past the left edge. It then places queued items on free tracks at the right edge, sorts by
 * display level, draws, and requests another frame while either list holds items. prepare must run
 * first, since onDraw returns early until running is set. release clears both lists and stops
 * drawing. Taps are matched from the top-drawn item down.
 */
package com.quarimex.cowherdhastalk.widget.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quarimex.cowherdhastalk.widget.danmu.control.DanmuViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The danmu screen: items enter at the right edge and move left at a steady speed on horizontal
 * tracks, one after another with their gap; an item waits until a track is free. Items of a higher
 * display level are drawn over lower ones. Touches on a touchable item go to its callback; others
 * pass through.
 */
public class DanMuView extends View implements DanmuViewHolder {
    /** dp per second */
    private static final float SPEED_DP = 120;

    /**
     * Both lists are touched only inside synchronized(this), because addDanmu may run on another
     * thread while onDraw iterates them.
     */
    private final List<DanmuView> shown = new ArrayList<>();
    private final List<DanmuView> waiting = new ArrayList<>();
    /**
     * Zero means no frame has been timed yet, so the next frame moves nothing and only starts the
     * clock.
     */
    private long lastFrame;
    private boolean running;

    public DanMuView(Context context) {
        super(context);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare() {
        synchronized (this) {
            shown.clear();
            waiting.clear();
        }
        running = true;
        lastFrame = 0;
        postInvalidateOnAnimation();
    }

    /** May be called from any thread. */
    @Override
    public void addDanmu(DanmuView danmu) {
        synchronized (this) {
            waiting.add(danmu);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void release() {
        running = false;
        synchronized (this) {
            shown.clear();
            waiting.clear();
        }
        postInvalidate();
    }

    /** Puts waiting items on the first track whose last item has left room behind it. */
    private void placeWaiting() {
        Iterator<DanmuView> it = waiting.iterator();
        while (it.hasNext()) {
            DanmuView item = it.next();
            int trackHeight = item.getTrackHeight();
            // Tracks are bands of the item's track height laid from the top. A zero height is
            // treated as 1, and a view shorter than one band still gets one track.
            int tracks = Math.max(1, getHeight() / Math.max(1, trackHeight));
            for (int t = 0; t < tracks; t++) {
                int top = t * trackHeight;
                if (isTrackFree(top, trackHeight)) {
                    // The item is centred in its band and starts just past the right edge, with x
                    // equal to the view width.
                    item.top = top + (trackHeight - item.getHeight()) / 2;
                    item.x = getWidth();
                    shown.add(item);
                    it.remove();
                    break;
                }
            }
        }
        // Ascending level puts higher levels later in the list. They are drawn last, on top, and
        // the touch search from the end finds them first.
        Collections.sort(shown, new Comparator<DanmuView>() {
            @Override
            public int compare(DanmuView a, DanmuView b) {
                return a.getDisplayLevel() - b.getDisplayLevel();
            }
        });
    }

    private boolean isTrackFree(int top, int trackHeight) {
        for (DanmuView other : shown) {
            // An item is on this track when its vertical span overlaps the band. The track stays
            // busy until that item's right end plus its gap has moved inside the view's width.
            boolean sameTrack = other.top < top + trackHeight && other.top + other.getHeight() > top;
            if (sameTrack && other.x + other.getWidth() + other.gap > getWidth()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running || getWidth() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // The step is elapsed seconds times 120 dp times density. For example, 16 ms at density 2
        // gives 0.016 × 120 × 2 = 3.84 px.
        float step = lastFrame == 0 ? 0 : (now - lastFrame) / 1000f * SPEED_DP * getResources().getDisplayMetrics().density;
        lastFrame = now;
        boolean busy;
        synchronized (this) {
            Iterator<DanmuView> it = shown.iterator();
            while (it.hasNext()) {
                DanmuView item = it.next();
                item.x -= step;
                if (item.x + item.getWidth() < 0) {
                    it.remove();
                }
            }
            placeWaiting();
            for (DanmuView item : shown) {
                item.draw(canvas);
            }
            busy = !shown.isEmpty() || !waiting.isEmpty();
        }
        if (busy) {
            postInvalidateOnAnimation();
        } else {
            // Resetting the clock when both lists are empty keeps the first frame after a new
            // addDanmu from jumping items by the idle time.
            lastFrame = 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined. Returning false lets the touch pass on to the views below.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        synchronized (this) {
            for (int i = shown.size() - 1; i >= 0; i--) {
                DanmuView item = shown.get(i);
                if (item.isTouchable() && item.getTouchCallback() != null && item.contains(event.getX(), event.getY())) {
                    item.getTouchCallback().onTouch(item);
                    return true;
                }
            }
        }
        return false;
    }
}
