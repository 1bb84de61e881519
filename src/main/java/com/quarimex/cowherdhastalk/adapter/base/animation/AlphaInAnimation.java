/*
 * Builds one fade-in animator for a view, taking its alpha from a chosen start value, zero by
 * default, up to fully opaque.
 */
package com.quarimex.cowherdhastalk.adapter.base.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AlphaInAnimation extends BaseAnimation{

    private static final float DEFAULT_START_ALPHA = 0f;
    private final float startAlpha;

    public AlphaInAnimation() {
        this(DEFAULT_START_ALPHA);
    }

    public AlphaInAnimation(float startAlpha) {
        this.startAlpha = startAlpha;
    }

    @Override
    public Animator[] createAnimators(View view) {
        // The array holds a single animator on the view's alpha property, always ending at 1.
        return new Animator[] {
                ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f)
        };
    }
}
