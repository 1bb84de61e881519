/*
 * Builds a grow-in animation that scales a view on both axes from a start factor, half size by
 * default, up to full size.
 */
package com.quarimex.cowherdhastalk.adapter.base.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleInAnimation extends BaseAnimation {

    private static final float DEFAULT_START_SCALE = 0.5f;

    private final float startScale;

    public ScaleInAnimation() {
        this(DEFAULT_START_SCALE);
    }

    public ScaleInAnimation(float from) {
        this.startScale = from;
    }

    @Override
    public Animator[] createAnimators(View view) {
        // Both animators share the same start value, so the view keeps its aspect ratio while it
        // grows.
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f)
        };
    }
}
