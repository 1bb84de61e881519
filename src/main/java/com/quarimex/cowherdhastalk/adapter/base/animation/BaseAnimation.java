/*
 * Contract for animations: turn a view into the animators that play on it.
 */
package com.quarimex.cowherdhastalk.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public abstract class BaseAnimation {
    public abstract Animator[] createAnimators(View view);
}
