/*
 * Feeds a list of danmu entries into a danmaku view one at a time and draws each as a rounded
 * bubble with an avatar, a label and an optional action icon. The constructor turns the dp/sp
 * sizes into pixels and builds the shared DanmakuContext. setDanmakuView then attaches the view;
 * the push loop starts only from that view callback. The loop is a Handler that sends message 0 to
 * itself: each tick hands the next list entry to addDanmu, and message 1 stops it. addDanmu loads
 * the avatar with Glide on the UI thread and builds the styled text before the item is added to
 * the view.
 */
package com.quarimex.cowherdhastalk.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.f.a.l;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.record.DanmuBean;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.j;
import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.m;

/**
 * Holds one view, one context and one play position, so each on-screen danmaku view needs its own
 * instance.
 */
public class DanmuControl {
    private static final String TAG = "DanmuControl";

    /**
     * These size fields start in dp (text size in sp) and scaleSizes overwrites them with pixels,
     * so it must run exactly once or the values would be scaled twice.
     */
    int iconWidth = 24;
    int iconHeight = 24;
    float textSize = 15f;
    int textMargin = 15;

    Context context;

    /**
     * Compared as a string with "" + the danmu's user id to pick the "own" label, bubble colour
     * and text colour.
     */
    private final String userId;
    /**
     * Used as the map key 1 in initConfig, the same key passed to the item factory in addDanmu, so
     * the line limit set there covers the items this class creates.
     */
    private final int displayType = 1;
    private DanmakuContext danmakuContext;
    master.flame.danmaku.a.f danmakuView;

    /**
     * Base delay between pushed entries; the loop waits three times this (3000 ms) after it
     * reaches the end of the list.
     */
    private static final long MESSAGE_INTERVAL = 1000L;
    //播放列表索引
    private int playIndex;
    //装载弹幕列表
    private List<DanmuBean.Danmu> danmuList = new ArrayList<>();

    private static final int COLOR_PRIMARY = -42349;
    private static final int COLOR_SECONDARY = -32422;

    private static final int COLOR_SHADOW = -1308622848;

    private int bgPadding = 2;
    private int bgRadius = 50;

    /**
     * Sizes must be in pixels before the renderer or addDanmu use them, so scaleSizes runs here
     * before any view is attached.
     */
    public DanmuControl(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        scaleSizes(context);
        initConfig();//初始化配置
    }

    private void scaleSizes(Context context) {
        iconWidth = DensityUtils.dpToPx(context, iconHeight);
        iconHeight = DensityUtils.dpToPx(context, iconHeight);
        textMargin = DensityUtils.dpToPx(context, textMargin);
        bgPadding = DensityUtils.dpToPx(context, bgPadding);
        bgRadius = DensityUtils.dpToPx(context, bgRadius);
        textSize = DensityUtils.spToPx(context, textSize);
    }

    /**
     * Both maps are keyed by danmaku type: type 1 gets at most 3 lines, and types 1 and 5 get the
     * value true in the overlap map.
     */
    private void initConfig() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(displayType, 3); // 滚动弹幕最大显示行数
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(displayType, true);
        overlappingEnablePair.put(5, true);
        // The renderer and the filter passed in here are instance fields, so they are bound to
        // this object's userId, context and pixel sizes.
        danmakuContext = DanmakuContext.a();
        danmakuContext.a(0, new float[0]) // 描边的厚度
                .h(false) // 是否启用合并重复弹幕
                .c(1.2f) // 设置弹幕滚动速度系数,只对滚动弹幕有效
                .b(1.0f) // 设置缩放比例
                .a(new DanmuStyleRenderer(), drawFilter) // 自定义绘制
                .a(maxLinesPair) // 设置最大显示行数
                .c(overlappingEnablePair); // 设置防弹幕过度重叠
    }

    /**
     * Attaching also registers the callback that starts the push loop, so the handler sends
     * nothing until the view calls back.
     */
    public void setDanmakuView(master.flame.danmaku.a.f danmakuView) {
        this.danmakuView = danmakuView;
        attachDanmakuView();
    }

    /**
     * Message 0 drives the push loop and message 1 cancels it. The callback returns false in both
     * cases.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int interval = (int) MESSAGE_INTERVAL;
                    // Removing pending 0 messages first keeps a single chain alive, even when
                    // resume or the view callback also posted a 0.
                    handler.removeMessages(0);
                    // When the view is missing or the check fails, nothing is posted, but the tick
                    // still reschedules itself after 1000 ms.
                    if (danmakuView != null && danmakuView.c()) {
                        //更新内容至界面
                        if (danmuList.size() > playIndex) {
                            addPlaybackDanmu(danmuList.get(playIndex));
                            playIndex++;
                            interval = (int) MESSAGE_INTERVAL;

                        } else {
                            // Example with a 3-entry list: indices 0, 1 and 2 go out one second
                            // apart. On the next tick 3 is not below the size, so the index wraps
                            // to 0 and the next tick waits 3000 ms, and the list replays.
                            playIndex = 0;
                            interval = (int) (MESSAGE_INTERVAL * 3);
                        }
                    }
                    //延时后再次执行
                    handler.sendEmptyMessageDelayed(0, interval);
                    break;

                // Only clears queued ticks. A tick already running still posts its own next
                // message.
                case 1:
                    handler.removeMessages(0);
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /*
    * 自定义绘制图像弹幕
    * */
    private class DanmuStyleRenderer extends j {

        /**
         * Reused for every background draw; its colour is reset on each call.
         */
        final Paint paint = new Paint();
        //设置左侧间距
        @Override
        public void a(d item, TextPaint paint1, boolean fromWorkerThread) {
            // Forces every item's x to the pixel text margin before the base class measures it.
            item.x = textMargin;
            super.a(item, paint1, fromWorkerThread);
        }

        //不做额外绘制
        @Override
        public void a(d item, String text, Canvas canvas, float left, float top, Paint paint1) {

        }

        //绘制背景
        @Override
        public void a(d item, Canvas canvas, float left, float top) {
            paint.setAntiAlias(true);

            // item.p holds the danmu type set in addDanmu and must be an Integer, or the cast
            // throws. Type 2 is split into the viewer's own and others' comment colours; every
            // other type uses the action colour.
            if ((Integer) item.p == 2) {

                if (userId.equals("" + item.K)) {
                    paint.setColor(context.getResources().getColor(R.color.bg_danmu_my_comment));
                } else {
                    paint.setColor(context.getResources().getColor(R.color.bg_danmu_comment));
                }
            } else {
                paint.setColor(context.getResources().getColor(R.color.bg_danmu_action));
            }

            // Left and top are inset by margin minus padding, and the right and bottom edges come
            // from the item's z and A fields plus left and top. Example: margin 30 px and padding
            // 4 px at left 0 and top 0 give a rectangle starting at (26, 26).
            RectF rectF = new RectF(left + textMargin - bgPadding, top + textMargin - bgPadding, item.z + left, item.A + top - textMargin + bgPadding);
            canvas.drawRoundRect(rectF, bgRadius, bgRadius, paint);
        }
    }

    /*
     *  设置弹幕绘制逻辑
     */
    private master.flame.danmaku.danmaku.model.android.b.a_2 drawFilter = new master.flame.danmaku.danmaku.model.android.b.a_2() {
        @Override
        public void a(d item, boolean fromWorkerThread) {
            // Left empty: this filter hook changes nothing.
            if (item.m instanceof Spanned) {
            }
        }

        @Override
        public void a(d item) {
            // Blanks any Spanned text, which is the type of text every item built by
            // buildDanmuText carries.
            if (item.m instanceof Spanned) {
                item.m = "";
            }
        }
    };

    /**
     * The view is dereferenced after the null check, so a view must already be set here.
     */
    private void attachDanmakuView() {
        if (danmakuView != null) {
            danmakuView.setCallback(new master.flame.danmaku.a.c.a_2() {
                @Override
                public void a() {
                    // 开始播放并启动弹幕推送
                    danmakuView.g();
                    // Starts the push loop with an immediate message 0, right after the view's g()
                    // call.
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void a(master.flame.danmaku.danmaku.model.f update) {

                }

                @Override
                public void a(d item) {

                }

                @Override
                public void b() {
                }

            });
        }

        danmakuView.a(new master.flame.danmaku.danmaku.a.a_2() {
            @Override
            protected m b() {
                return a();
            }

            protected master.flame.danmaku.danmaku.model.android.e a() {
                return new master.flame.danmaku.danmaku.model.android.e();
            }
        }, danmakuContext);
        danmakuView.a(true);
    }

    public void pause() {
        if (danmakuView != null && danmakuView.c()) {
            danmakuView.i();
            Log.i(TAG, "pause: ");
            Log.i(TAG, "pause: " + danmakuView.getCurrentTime());
        }
        // Sent even when the view is missing or the check fails, so the loop stops in every case.
        handler.sendEmptyMessage(1);
    }

    public void show() {
        if (danmakuView != null) {
            danmakuView.n();//显示弹幕
        }
    }

    public void hide() {
        if (danmakuView != null) {
            danmakuView.m();//隐藏弹幕
        }
    }

    public void resume() {
        if (danmakuView != null && danmakuView.c() && danmakuView.d()) {
            danmakuView.j();
            Log.i(TAG, "resume: " + danmakuView.getCurrentTime());
            // The loop restarts only when both view checks pass, and its first tick comes one
            // interval later.
            handler.sendEmptyMessageDelayed(0, MESSAGE_INTERVAL);
            Log.i(TAG, "resume: ");
        }
    }

    /**
     * Nulling the view makes later Glide callbacks and handler ticks skip their work.
     */
    public void destroy() {
        if (danmakuView != null) {
            danmakuView.k();
            danmakuView = null;
            handler.sendEmptyMessage(1);
            Log.i(TAG, "destroy: ");
        }
    }

    /**
     * The list is copied, so later changes to the caller's list are not seen. playIndex is kept;
     * if it is beyond the new size, the next tick wraps to 0 after the longer wait.
     */
    public void setDanmuList(List<DanmuBean.Danmu> danmuList) {
        this.danmuList.clear();
        this.danmuList.addAll(danmuList);
    }

    /**
     * Timed playback uses priority 0; the public one-argument overload uses 1.
     */
    private void addPlaybackDanmu(DanmuBean.Danmu danmu) {
        addDanmu(danmu, (byte) 0);
    }

    public void addDanmu(DanmuBean.Danmu danmu, byte priority) {
        // The item is taken before the type check, and type-1 entries are dropped without being
        // shown.
        final d item = danmakuContext.t.a(1);
        // mShow is cleared so that whichever Glide callback runs first adds the item once and sets
        // it back to true.
        if (danmu.getDanmu_type() != 1) {
            danmu.mShow = false;
            Log.i(TAG, "addDanmu:  Glide:" + danmu.getDanmu_text());
            ((RecordPlayActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread through a RecordPlayActivity cast, so the context
                    // passed to the constructor must be that activity. The avatar is requested at
                    // the icon pixel size.
                    GlideUtils.withContext(context).p().c(danmu.getAvatar())
                            .e(iconWidth, iconHeight).i()
                            .a(new l<Bitmap>() {

                                @Override
                                public void a(Bitmap bitmap, @Nullable com.bumptech.glide.f.b.f<? super Bitmap> transition) {
                                    // Skips adding if this danmu was already shown or the view was
                                    // destroyed while the image loaded.
                                    if (!danmu.mShow && item != null && danmakuView != null) {
                                        Log.i(TAG, "onResourceReady: Glide:" + danmu.getDanmu_text());
                                        item.K = danmu.getUser_id();
                                        item.p = danmu.getDanmu_type();
                                        item.a(0, danmu.getAvatar());
                                        CircleAvatarDrawable drawable = new CircleAvatarDrawable(context, bitmap, false);
                                        drawable.setBounds(0, 0, iconWidth, iconHeight);
                                        SpannableStringBuilder spanText = buildDanmuText(drawable, danmu, (Integer) item.p);
                                        //设置图片和文本
                                        item.m = spanText;
                                        item.x = textMargin;
                                        item.y = priority;
                                        item.I = false;
                                        // The item's time is set one second past the view's
                                        // current time.
                                        item.d(danmakuView.getCurrentTime() + 1 * 1000);
                                        item.v = textSize;
                                        item.q = getDanmuColor(danmu);
                                        item.t = 0;
                                        danmakuView.b(item);
                                        danmu.mShow = true;
                                    }
                                }

                                @Override
                                public void c(Drawable errorDrawable) {
                                    if (!danmu.mShow && item != null && danmakuView != null) {
                                        Log.i(TAG, "onLoadFailed: Glide:" + danmu.getDanmu_text());
                                        item.K = danmu.getUser_id();
                                        item.p = danmu.getDanmu_type();
                                        item.a(0, danmu.getAvatar());

                                        // When the avatar fails to load, the bundled empty-head
                                        // image scaled to icon size is used, and the item is built
                                        // the same way.
                                        Bitmap mBitmap = loadScaledBitmap(R.mipmap.icon_empty_head);
                                        CircleAvatarDrawable drawable = new CircleAvatarDrawable(context, mBitmap, false);
                                        drawable.setBounds(0, 0, iconWidth, iconHeight);
                                        SpannableStringBuilder spanText = buildDanmuText(drawable, danmu, (Integer) item.p);
                                        //设置图片和文本
                                        item.m = spanText;
                                        item.x = textMargin;
                                        item.y = priority;
                                        item.I = false;
                                        item.d(danmakuView.getCurrentTime() + 1 * 1000);
                                        item.v = textSize;
                                        item.q = getDanmuColor(danmu);
                                        item.t = 0;
                                        danmakuView.b(item);
                                        danmu.mShow = true;
                                    }
                                }

                            });
                }
            });

        }
    }

    public void addDanmu(DanmuBean.Danmu danmu) {
        addDanmu(danmu, (byte) 1);
    }

    /**
     * Returns null if the resource cannot be decoded. Otherwise it scales each axis to the pixel
     * icon size; for example, a 96×96 image with a 48-pixel icon is scaled by 0.5 on each axis.
     */
    private Bitmap loadScaledBitmap(int iconRes) {
        Bitmap mDefauleBitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
        Bitmap scaledBitmap = null;
        if (mDefauleBitmap != null) {
            int w = mDefauleBitmap.getWidth();
            int h = mDefauleBitmap.getHeight();
            Log.d(TAG, "width = " + w);
            Log.d(TAG, "height = " + h);
            Matrix matrixImg = new Matrix();
            matrixImg.postScale((float) iconWidth / w, (float) iconHeight / h);
            scaledBitmap = Bitmap.createBitmap(mDefauleBitmap, 0, 0, w, h, matrixImg, true);
            Log.d(TAG, "mDefauleBitmap getWidth = " + scaledBitmap.getWidth());
            Log.d(TAG, "mDefauleBitmap getHeight = " + scaledBitmap.getHeight());
        }
        return scaledBitmap;
    }

    final SpannableStringBuilder buildDanmuText(Drawable bitmap, DanmuBean.Danmu setDanmuList, Integer type) {
        // The literal word "bitmap" is a placeholder covered by the avatar span, so the avatar
        // replaces those six characters on screen.
        SpannableStringBuilder spanText = new SpannableStringBuilder("bitmap");
        spanText.setSpan(new CenteredImageSpan(bitmap), 0, "bitmap".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(setDanmuList.getDanmu_text())) {
            String mainTitle = setDanmuList.getDanmu_text().trim();
            // The trimmed text is cut to 30 characters. Example: "  hello  " from user U gives
            // "bitmap U：hello", and for the viewer's own danmu "bitmap 我：hello".
            if (mainTitle.length() > 30) {
                mainTitle = mainTitle.substring(0, 30);
            }
            if (userId.equals("" + setDanmuList.getUser_id())) {
                spanText.append(" ").append("我：").append(mainTitle);
            } else {
                spanText.append(" ").append(setDanmuList.getUser_name()).append("：").append(mainTitle);
            }
        }
        Bitmap mBitmap;
        // Types 3, 4 and 6 append three spaces and a second placeholder covered by the like, share
        // or voice icon. Other types end after the text, and a type-1 danmu never reaches here.
        if (type == 3) {
            spanText.append("   ").append("bitmap");
            mBitmap = loadScaledBitmap(R.mipmap.icon_record_danmu_like);
            spanText.setSpan(
                    new CenteredImageSpan(context, mBitmap),
                    spanText.length() - "bitmap".length(),
                    spanText.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 这里增加图片显示
        } else if (type == 4) {
            spanText.append("   ").append("bitmap");
            mBitmap = loadScaledBitmap(R.mipmap.icon_record_danmu_share);
            spanText.setSpan(
                    new CenteredImageSpan(context, mBitmap),
                    spanText.length() - "bitmap".length(),
                    spanText.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 这里增加图片显示
        } else if (type == 6) {
            spanText.append("   ").append("bitmap");
            mBitmap = loadScaledBitmap(R.mipmap.icon_record_danmu_voice);
            spanText.setSpan(
                    new CenteredImageSpan(context, mBitmap),
                    spanText.length() - "bitmap".length(),
                    spanText.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 这里增加图片显示
        }

        return spanText;
    }

    /**
     * Only the viewer's own type-2 danmu uses the normal text colour; every other danmu is white.
     */
    final int getDanmuColor(DanmuBean.Danmu setDanmuList) {
        if (setDanmuList.getDanmu_type() == 2 && userId.equals("" + setDanmuList.getUser_id())) {
            return context.getResources().getColor(R.color.color_text_normal);
        }
        return context.getResources().getColor(R.color.white);
    }
}
