/*
 * Runs a view-to-layout transition inside a window, optionally across an activity switch. The
 * Builder gathers options, and build either starts the in-window animation or launches an Intent
 * after storing the origin view and activity in the shared statics; a Builder in the launched
 * activity with no origin view then picks up that stored view. startTransition lays a container
 * holding the target layout and a BaseView over the window root, then plays a snapshot flight for
 * a shared element, a scale-and-translate animation, or the enter step directly. finishWithResult
 * moves the container back into a stored source activity and plays the return there.
 */
package com.quarimex.cowherdhastalk.widget.transition;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.quarimex.cowherdhastalk.widget.view.BaseFramlayout;
import com.quarimex.cowherdhastalk.widget.view.BaseView;

public class ElementTransition extends AbstractTransition {

    /**
     * 过渡动画的参数
     */
    public static class Builder {

        private Activity activity;
        private View fromView;
        private View targetView;
        private boolean fullScreen = true;
        private int backgroundColor = 0xFFFFFFFF;
        private boolean animate = true;
        private int alpha = 205;

        //过渡动画的监听事件
        public TransitionListener listener;

        private Intent intent;

        private boolean forResult = false;
        private int requestCode = -1;

        /**
         * Targets for the scale-and-translate animation, applied by fraction; with these zero
         * defaults the view shrinks from scale 1 to 0 without moving. A found shared element
         * overwrites them with its measured offset and size ratio.
         */
        private float scaleY = 0.0f;
        private float scaleX = 0.0f;
        private float rotation = 0.0f;
        private float translationX = 0.0f;
        private float translationY = 0.0f;
        /**
         * Read on return: the snapshot flies back over 800 - 200 = 600 ms and the content fades
         * over 800 + 200 = 1000 ms.
         */
        private long enterDuration = 800;
        private View sharedElement;
        /**
         * Equals View.NO_ID by default; the shared element is looked up by this id inside the
         * target layout.
         */
        private int sharedElementId = -1;

        /**
         * Applied only to the scale-and-translate animation; both snapshot flights always run
         * linear.
         */
        private TimeInterpolator interpolator =new LinearInterpolator();
        private long returnDuration = 400;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder(Activity activity, View fromView) {
            this.activity = activity;
            this.fromView = fromView;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setAnimate(boolean animate) {
            this.animate = animate;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder setTranslationX(float translationX) {
            this.translationX = translationX;
            return this;
        }

        public Builder setListener(TransitionListener listener){
            this.listener = listener;
            return this;
        }

        public Builder setTranslationY(float translationY) {
            this.translationY = translationY;
            return this;
        }

        public Builder setScaleX(float scaleX) {
            this.scaleX = scaleX;
            return this;
        }

        public Builder setScaleY(float scaleY) {
            this.scaleY = scaleY;
            return this;
        }

        public Builder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        /**
         * 设置共享元素（结合ListView,RecyclerView等控件实现过渡动画效果）
         * 需要加上相应的id
         */
        public Builder setSharedElement(View sharedElement) {
            this.sharedElement = sharedElement;
            return this;
        }

        /**
         * 设置共享id
         */
        public Builder setSharedElementId(int sharedElementId) {
            this.sharedElementId = sharedElementId;
            return this;
        }

        public Builder setReturnDuration(long returnDuration) {
            this.returnDuration = returnDuration;
            return this;
        }

        public Builder setInterpolator(TimeInterpolator interpolator){
            this.interpolator = interpolator;
            return this;
        }

        /**
         * 支持跳转Activity页面同时增加共享元素动画
         */
        public void startActivityForResult(Intent intent, boolean forResult, int requestCode) {
            // When forResult is false a plain startActivity is used and requestCode is ignored.
            this.intent = intent;
            this.forResult = forResult;
            this.requestCode = requestCode;
            build();
        }

        public void startActivity(Intent intent) {
            this.intent = intent;
            // The returned transition is dropped, because it only records the origin and launches
            // the Intent.
            build();
        }

        /**
         * Makes a fresh transition bound to this Builder and starts it at once, so fields read
         * later, such as the listener and the transform values, can still be changed through this
         * Builder. With an Intent, nothing animates until a Builder in the new activity is built.
         */
        public ElementTransition build() {
            ElementTransition trs = new ElementTransition();
            trs.builder = this;
            if (intent == null) {
                // An origin stored by a previous activity's startActivity is used only when none
                // was given here.
                if (sourceView != null && fromView == null) {
                    fromView = sourceView;
                }
                trs.startTransition(activity, fromView, targetView, fullScreen, backgroundColor, alpha, animate);
            } else {
                trs.startActivity(activity, fromView, intent, forResult, requestCode);
            }
            return trs;
        }
    }

    /**
     * In this class only onTransitionStart, when the animation begins, and onTransitionReturn,
     * when returning, are called.
     */
    public interface TransitionListener {
        void onTransitionStart();

        void onTransitionEnd();

        void onTransitionReturn();

        void onTransitionReset();

    }


    /**
     * Draws another view onto its own canvas; setContent forces a redraw, and a null content draws
     * nothing.
     */
    class OverlayView extends View {
        private View content;

        public OverlayView(Context context) {
            super(context);
        }

        public OverlayView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setContent(View content) {
            this.content = content;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (content != null) {
                content.draw(canvas);
            }
        }
    }

    /**
     * Bitmap copy of the shared element that flies between rectangles; it is non-null only after a
     * shared element was found, which is how returnToSource chooses whether to fly it back.
     */
    protected View sharedImage;

    private ElementTransition() {

    }


    /**
     * 开始页面内的过渡动画
     *
     * @param activity 当前页面的Activity
     * @param fromView 动画起始状态的View
     * @param targetView 添加到容器中的目标布局
     * @param fullscreen 是否添加到DecorView（否则添加到content布局）
     * @param backgroundColor 背景色
     * @param alpha 透明度
     * @param animate 是否播放动画过程
     */
    @Override
    protected void startTransition(final Activity activity, final View fromView, final View targetView, final boolean fullscreen,
                                   final int backgroundColor, final int alpha, final boolean animate) {
        // Without an origin view nothing happens: no listener call, and running stays false.
        if(fromView != null){
            running = true;

            final ViewGroup rootView;
            if (fullscreen) {
                rootView = (ViewGroup) activity.getWindow().getDecorView();
            } else {
                rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            }
            // Temporary cover added at once so the background shows before the posted setup runs,
            // which then removes it.
            transitionView = new BaseView(activity, builder.backgroundColor, builder.alpha);
            rootView.addView(transitionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Container, contentView, originRect and the final BaseView are only set when this
            // posted setup runs, so calling reset or returnToSource before then hits a null
            // container.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    container = new BaseFramlayout(activity);
                    //没有记录来源Activity时拦截触摸事件
                    if (sourceActivity == null) {
                        container.setTouchIntecepted(true);
                    }
                    //当上一次得View为空的时候，将容器背景设为白色
                    if (sourceView == null) {
                        container.setBackgroundColor(0xFFFFFFFF);
                    }
                    contentView = targetView;
                    if (contentView != null) {
                        // Replaces any view passed to setSharedElement; an id missing from the
                        // target layout yields null and selects the non-shared paths below.
                        builder.sharedElement = contentView.findViewById(builder.sharedElementId);
                        //给当前布局framlayout添加上目标contentview
                        container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    //起始View在窗口中的位置
                    originRect = getViewRect(fromView, fullscreen);
                    if (transitionView != null) {
                        rootView.removeView(transitionView);
                    }
                    if (builder.sharedElement != null) {
                        //获取共享元素得top, left,width, height
                        targetRect = getViewRect(builder.sharedElement, fullscreen);
                        // This first measurement comes before the container is laid out, so the
                        // rectangle is provisional.
                        transitionView = new BaseView(activity, targetRect, null, backgroundColor, alpha);
                    } else {
                        //不播放动画时不传入起始View
                        if (!animate) {
                            transitionView = new BaseView(activity, originRect, null, backgroundColor, alpha);
                        } else {
                            transitionView = new BaseView(activity, originRect, fromView, backgroundColor, alpha);
                        }
                    }
                    container.addView(transitionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    rootView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    if (builder.sharedElement != null) {
                        builder.sharedElement.post(new Runnable() {
                            @Override
                            public void run() {
                                //布局完成后重新获取共享元素的位置，计算平移和缩放
                                targetRect = getViewRect(builder.sharedElement, fullscreen);
                                // Example: origin (0,100)-(200,300) and target (50,400)-(150,500)
                                // have centers (100,200) and (100,450), giving translationX 0,
                                // translationY 250 and both scales 100/200 = 0.5. An origin of
                                // zero width or height gives an infinite or NaN scale.
                                builder.translationX = targetRect.centerX() - originRect.centerX();
                                builder.translationY = targetRect.centerY() - originRect.centerY();
                                builder.scaleX = (float) targetRect.width() / (float) originRect.width();
                                builder.scaleY = (float) targetRect.height() / (float) originRect.height();
                                transitionView.setRect(targetRect);
                            }
                        });
                    }
                    // Posted after the shared-element runnable above, which supplies the offsets
                    // and scales animateToTarget reads.
                    transitionView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (builder.listener != null) {
                                builder.listener.onTransitionStart();
                            }


                            if (builder.sharedElement != null) {
                                // The copy starts at the origin's size, then animateToTarget moves
                                // and scales it by the computed values.
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(originRect.width(), originRect.height());
                                params.setMargins(originRect.left, originRect.top, originRect.right, originRect.bottom);
                                sharedImage = new View(activity);
                                sharedImage.setBackgroundDrawable(new BitmapDrawable(captureBitmap(builder.sharedElement)));
                                sharedImage.setLayoutParams(params);
                                container.addView(sharedImage);
                                animateToTarget(sharedImage, builder.sharedElement);
                            } else if (fromView == null) {
                                running = true;
                                transitionView.startEnter(builder);
                            } else {

                                // With animation, the origin-sized view first plays the
                                // scale-and-translate animation, and the enter step only begins
                                // when that ends.
                                if (animate) {
                                    playReturnAnimation();
                                } else {
                                    running = true;
                                    transitionView.startEnter(builder);
                                    // Clearing the stored origin stops later Builders without a
                                    // fromView from reusing this view.
                                    sourceView = null;
                                }
                            }
                        }
                    });

                }
            });
        }

    }

    /**
     * Moves the snapshot by the Builder's offsets and scales over a fixed 300 ms linear run; when
     * it ends, the BaseView starts its enter step and the stored origin is cleared, while a cancel
     * does neither.
     */
    private void animateToTarget(View viewToAnimate, View target) {
        viewToAnimate.animate()
                .setInterpolator(new LinearInterpolator())
                .setDuration(300)
                .scaleX(builder.scaleX)
                .scaleY(builder.scaleY)
                .translationX(builder.translationX)
                .translationY(builder.translationY)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        running = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        transitionView.startEnter(builder);
                        sourceView = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * Drives the BaseView from identity toward the Builder's transform: at fraction f each scale
     * is 1 - (1 - s) * f, and rotation and offsets are their targets times f. For example, scaleX
     * 0.5 at f = 0.5 gives 1 - 0.5 * 0.5 = 0.75.
     */
    private void playReturnAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(builder.returnDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                transitionView.setTransform(1.0f - (1.0f - builder.scaleX) * valueAnimator.getAnimatedFraction(), 1.0f - (1.0f - builder.scaleY) * valueAnimator.getAnimatedFraction(),
                        builder.rotation * valueAnimator.getAnimatedFraction(), builder.translationX * valueAnimator.getAnimatedFraction(),
                        builder.translationY * valueAnimator.getAnimatedFraction());
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                running = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Enter only starts on a normal end; a cancel just clears the stored origin and
                // leaves the last transform in place.
                transitionView.startEnter(builder);
                sourceView = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                sourceView = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(builder.interpolator);
        animator.start();
    }


    @Override
    protected void startActivity(Activity activity, View fromView, Intent intent, boolean forResult, int requestCode) {
        // Stores this window's view and activity for the next activity's Builder, then turns off
        // the system window animation for the switch.
        if (intent != null) {
            sourceView = fromView;
            sourceActivity = activity;
            if (!forResult) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
            activity.overridePendingTransition(0, 0);
        }
    }


    /**
     * Plays the reverse in whichever window holds the container. The snapshot flies back to
     * identity and is removed on end or cancel, the background turns transparent, the content
     * fades, and BaseView runs its return with this transition passed in.
     */
    public void returnToSource() {
        if (sharedImage != null) {
            transitionView.setRect(originRect);
            sharedImage.animate()
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(builder.enterDuration - 200)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationX(0.0f)
                    .translationY(0.0f)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            container.removeView(sharedImage);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            container.removeView(sharedImage);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
        }
        if (builder.listener != null) {
            builder.listener.onTransitionReturn();
        }
        // Transparent so the screen beneath shows through while the content fades.
        container.setBackgroundColor(0x00000000);

        if (contentView != null) {
            contentView.animate().alpha(0.0f).setDuration(builder.enterDuration + 200).start();
        }
        transitionView.startReturn(this);
        sourceView = null;
    }

    @Override
    public void finishWithResult(Activity activity, int resCode, Intent data) {
        // With a stored source activity, the container moves into that activity's window carrying
        // a picture of the closing window, so the return plays over the source screen after this
        // activity finishes.
        if (sourceActivity != null) {

            // The parent is captured after the container is detached, so the bitmap shows the
            // window without the transition layer.
            ViewGroup decorView = (ViewGroup) container.getParent();
            decorView.removeView(container);
            contentView = new View(activity);
            contentView.setBackgroundDrawable(new BitmapDrawable(captureBitmap(decorView)));
            container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // This transition's fullScreen choice picks the decor view or the content frame in the
            // source window.
            ViewGroup rootView = builder.fullScreen ? (ViewGroup) sourceActivity.getWindow().getDecorView() : (ViewGroup) sourceActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            rootView.addView(container);
            // Cleared so a later finish does not move the container again.
            sourceActivity = null;
        }
        //结果需在finish之前设置，否则不会传回
        activity.setResult(resCode, data);
        activity.finish();
        // No system exit animation; returnToSource then runs on the container, now in the source
        // window when one was stored.
        activity.overridePendingTransition(0, 0);

        returnToSource();
    }

    @Override
    public void finish(Activity activity) {
        // RESULT_OK is sent with no data.
        finishWithResult(activity, Activity.RESULT_OK, null);
    }




}
