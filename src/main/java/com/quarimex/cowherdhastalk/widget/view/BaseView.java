package com.quarimex.cowherdhastalk.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.quarimex.cowherdhastalk.widget.transition.AbstractTransition;
import com.quarimex.cowherdhastalk.widget.transition.ElementTransition;

/**
 * The cover drawn during an ElementTransition: a coloured area that grows from the start rect to
 * the whole view (enter) and shrinks back (return), with an optional snapshot of the start view
 * that can be moved and scaled.
 */
public class BaseView extends View {
    private static final long ENTER_MS = 400;
    private static final long FADE_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int coverAlpha;
    private Rect rect;
    private Bitmap snapshot;
    /** 0: the cover fills the rect, 1: the whole view */
    private float progress;
    private float scaleX = 1, scaleY = 1, rotation, translationX, translationY;

    /** A cover over the whole view */
    public BaseView(Context context, int backgroundColor, int alpha) {
        this(context, null, null, backgroundColor, alpha);
        progress = 1;
    }

    /**
     * @param rect     where the cover starts, in window coordinates
     * @param fromView drawn inside the rect (may be null)
     */
    public BaseView(Context context, Rect rect, View fromView, int backgroundColor, int alpha) {
        super(context);
        this.rect = rect;
        this.coverAlpha = alpha;
        paint.setColor(backgroundColor);
        if (fromView != null && fromView.getWidth() > 0 && fromView.getHeight() > 0) {
            snapshot = Bitmap.createBitmap(fromView.getWidth(), fromView.getHeight(), Bitmap.Config.ARGB_8888);
            fromView.draw(new Canvas(snapshot));
        }
    }

    public void setRect(Rect rect) {
        this.rect = rect;
        invalidate();
    }

    /** Moves, scales and turns the snapshot about the rect's centre. */
    public void setTransform(float scaleX, float scaleY, float rotation, float translationX, float translationY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.translationX = translationX;
        this.translationY = translationY;
        invalidate();
    }

    /** Grows the cover to the whole view, then fades it out; tells the listener at the end. */
    public void startEnter(final ElementTransition.Builder builder) {
        animateProgress(progress, 1, ENTER_MS, new Runnable() {
            @Override
            public void run() {
                animate().alpha(0).setDuration(FADE_MS).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (builder.listener != null) {
                            builder.listener.onTransitionEnd();
                        }
                    }
                }).start();
            }
        });
    }

    /** Shows the cover again and shrinks it back to the rect, then resets the transition. */
    public void startReturn(final AbstractTransition transition) {
        animate().alpha(1).setDuration(FADE_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                animateProgress(1, 0, ENTER_MS, new Runnable() {
                    @Override
                    public void run() {
                        transition.reset();
                        if (transition.builder.listener != null) {
                            transition.builder.listener.onTransitionReset();
                        }
                    }
                });
            }
        }).start();
    }

    private void animateProgress(float from, float to, long duration, final Runnable end) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end.run();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAlpha(coverAlpha);
        if (rect == null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            return;
        }
        RectF area = new RectF(rect.left * (1 - progress), rect.top * (1 - progress),
                rect.right + (getWidth() - rect.right) * progress, rect.bottom + (getHeight() - rect.bottom) * progress);
        canvas.drawRect(area, paint);
        if (snapshot != null) {
            canvas.save();
            canvas.translate(translationX, translationY);
            canvas.rotate(rotation, rect.exactCenterX(), rect.exactCenterY());
            canvas.scale(scaleX, scaleY, rect.exactCenterX(), rect.exactCenterY());
            canvas.drawBitmap(snapshot, rect.left, rect.top, null);
            canvas.restore();
        }
    }
}
