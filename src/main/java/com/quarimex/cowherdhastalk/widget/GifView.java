/*
 * Decodes the GIF raw resource named by the view's gif attribute into a Movie once, in the
 * constructor. The view is sized to the movie where the parent allows. Each onDraw picks the frame
 * from the time since the first draw, wrapped by the movie's length, and centres it. Drawing keeps
 * itself going by requesting the next animation frame while the view is visible. Without a
 * resource, movie stays null and the view draws nothing.
 */
package com.quarimex.cowherdhastalk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.quarimex.cowherdhastalk.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource (attribute app:gif) in a loop, e.g. the web page's loading animation.
 */
public class GifView extends View {
    private Movie movie;
    private long startTime;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView);
        int gif = a.getResourceId(R.styleable.GifView_gif, 0);
        a.recycle();
        if (gif != 0) {
            InputStream in = getResources().openRawResource(gif);
            try {
                movie = Movie.decodeStream(in);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Movie frames are drawn on a software layer instead of a hardware-accelerated canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Zero marks "not started", so the first drawn frame fixes the clock origin. It is never
        // reset, so hiding and showing the view again continues the loop.
        if (startTime == 0) {
            startTime = now;
        }
        // A zero duration falls back to 1000 ms so the modulo never divides by zero. For example,
        // duration 800 with 2000 ms elapsed gives time 400.
        int length = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - startTime) % length));
        // The offsets centre the frame and go negative when the view is smaller than the movie.
        movie.draw(canvas, (getWidth() - movie.width()) / 2f, (getHeight() - movie.height()) / 2f);
        // Only a visible view schedules its next frame.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
