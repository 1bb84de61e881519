/*
 * Turns DanmuBean.Danmu records into scrolling DanmuView items and passes them to registered
 * DanmuViewHolder containers. addView prepares each holder and keeps only a weak reference to it,
 * and showDanmu builds one item and gives it to the first registered holder. Avatar size, font
 * size, text colour and background depend on the danmu type and on whether the sender's id matches
 * currentUserId. The text is a "sender：message" string, optionally followed by an inline icon.
 * After release, showDanmu does nothing and addView only prepares the holder it is given.
 */
package com.quarimex.cowherdhastalk.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.record.DanmuBean;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.widget.danmu.DanmuView;
import com.quarimex.cowherdhastalk.widget.danmu.util.DanmuDimens;
import com.quarimex.cowherdhastalk.widget.danmu.control.DanmuViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DanmuItemFactory {

    private Context context;

    /**
     * Given in dp and converted to pixels by the constructor. After construction these fields hold
     * pixel sizes and set the inline icon size in loadScaledBitmap.
     */
    private int iconWidth = 24;
    private int iconHeight = 24;

    private float textSize = 15f;    //文字大小
    private int lineSpacing = 15;
    private int speed = 2;
    private int trackHeight = 50; //轨道高度
    private final int displayLevel = 1;

    private static final String LOG_TAG = "123456";
    /**
     * Weak references let holders be collected independently of this factory. Entries whose holder
     * is gone are skipped by release and showDanmu.
     */
    private ArrayList<WeakReference<DanmuViewHolder>> viewRefs;
    /**
     * Compared as text with each danmu's user id to recognise the current user's own messages.
     */
    private final String currentUserId;

    public DanmuItemFactory(Context context, String currentUserId) {
        // The application context is kept rather than the passed one. release sets it to null, so
        // items must not be built after release.
        this.context = context.getApplicationContext();
        this.viewRefs = new ArrayList<>();
        this.currentUserId = currentUserId;

        // These conversions must run after the context is assigned, since they use it.
        this.iconWidth = ScreenUtils.dp2px(this.context,this.iconWidth);
        this.iconHeight = ScreenUtils.dp2px(this.context,this.iconHeight);
    }

    public void release() {
        if(viewRefs != null){
            for(WeakReference<DanmuViewHolder> dHolder : viewRefs){
                if(dHolder != null){
                    DanmuViewHolder holder = dHolder.get();
                    if(holder != null){
                        holder.release();
                    }
                }
            }
            viewRefs.clear();
            // A null list is the signal that makes showDanmu and addView skip registering or
            // showing.
            viewRefs = null;
        }
        context = null;
    }


    public void addView(DanmuViewHolder holder){

        if (holder != null){
            // A null holder is not prepared but is still wrapped and added. If it is first in the
            // list, showDanmu finds an empty reference and shows nothing.
            holder.prepare();
        }

        if(viewRefs != null){
            viewRefs.add(new WeakReference<>(holder));
        }

    }


    public void showDanmu(DanmuBean.Danmu danmu, boolean isMine) {
        if(viewRefs != null){
            // Only the first registered holder ever receives items. The list must be non-empty
            // before this call, or get(0) throws IndexOutOfBoundsException.
            WeakReference<DanmuViewHolder> holderRef = viewRefs.get(0);

            DanmuView danmuView = createDanmuView(danmu);

            if(holderRef != null && danmuView != null && holderRef.get() != null){
                holderRef.get().addDanmu(danmuView);
            }
        }

    }

    private DanmuView createDanmuView(DanmuBean.Danmu danmu){

        final DanmuView view = new DanmuView();

        view.setDisplayLevel(displayLevel);

        view.setTrackHeight(trackHeight);

        view.itemHeight = DanmuDimens.dp2px(context,30);

        int iconSize;
        // Type 1 gets a 34dp avatar and every other type gets 24dp. The same value also sets the
        // background height below.
        if (danmu.getDanmu_type() == 1) {
            iconSize = DanmuDimens.dp2px(context,34);
        }else {
            iconSize = DanmuDimens.dp2px(context,24);
        }
        view.avatarWidth = iconSize;
        view.avatarHeight = iconSize;

        // The avatar loads asynchronously, resized to iconSize square and cropped to a circle.
        // view.avatar stays unset until onResourceReady runs, so the item can appear before its
        // avatar does.
        GlideUtils.withContext(context).asBitmap().load(danmu.getAvatar()).override(iconSize, iconSize).circleCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap myResource, @Nullable Transition<? super Bitmap> transition) {
                view.avatar = myResource;
            }
        });

        SpannableStringBuilder spannableString = buildSpannableText(danmu);
        Log.i(LOG_TAG, "spannableString = " + spannableString);

        view.avatarTextSpacing = DanmuDimens.dp2px(context,5);    //图标到文字的空白
        view.text = spannableString;

        // Type 1 uses 21sp text in the normal colour. Other types use 15sp, in the normal colour
        // only for the current user's type 2 messages and in white otherwise.
        if (danmu.getDanmu_type() == 1) {
            view.textSize = DanmuDimens.sp2px(context,21);        //字体大小
            view.textColor = ContextCompat.getColor(context,R.color.color_text_normal);
        }else {
            view.textSize = DanmuDimens.sp2px(context, 15);        //字体大小
            // Appending the id to "" turns it into a string, so a match requires exactly the same
            // text as currentUserId.
            if(danmu.getDanmu_type() == 2 && currentUserId.equals("" + danmu.getUser_id())) {
                view.textColor = ContextCompat.getColor(context, R.color.color_text_normal);
            } else {
                view.textColor = ContextCompat.getColor(context, R.color.white);
            }
        }

        // Type 1 and the current user's own type 2 messages get the yellow background, other
        // users' type 2 messages the red one, and every other type the black one.
        if (danmu.getDanmu_type() == 1) {
            view.background = ContextCompat.getDrawable(context,R.drawable.shape_bg_danmu_yellow);
        }else if (danmu.getDanmu_type() == 2) {
            if(currentUserId.equals("" + danmu.getUser_id())) {
                view.background = ContextCompat.getDrawable(context,R.drawable.shape_bg_danmu_yellow);
            }else {
                view.background = ContextCompat.getDrawable(context,R.drawable.shape_bg_danmu_red);
            }
        }else {
            view.background = ContextCompat.getDrawable(context,R.drawable.shape_bg_danmu_black);
        }
        view.backgroundHeight = iconSize;
        view.paddingLeft = DanmuDimens.dp2px(context,3);
        view.paddingRight = DanmuDimens.dp2px(context,3);
        view.gap = DanmuDimens.dp2px(context,15);

        view.setTouchable(true);

        return view;
    }

    /**
     * drawable -> bitmap
     *
     * @param drawable: drawable
     * @return bitmap
     */
    public Bitmap toBitmap(Drawable drawable) {

        Bitmap bitmap = null;

        // A BitmapDrawable returns its existing bitmap. A nine-patch is rendered into a new bitmap
        // at its intrinsic size, using ARGB_8888 unless it reports itself opaque. Any other
        // drawable yields null.
        if (drawable instanceof BitmapDrawable)
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // A nine-patch draws only inside its bounds, so they are set to the full bitmap before
            // drawing.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    private SpannableStringBuilder buildSpannableText(DanmuBean.Danmu danmu) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(danmu.getDanmu_text())) {
            String danmuText = danmu.getDanmu_text().trim();
            // The text is trimmed and then cut to 30 characters, so a 45-character message keeps
            // its first 30.
            if (danmuText.length() > 30) {
                danmuText = danmuText.substring(0, 30);
            }
            // Own messages get the prefix "我：" and others get the sender's name plus a full-width
            // colon, each after a leading space. Empty text adds no prefix, leaving only a
            // possible icon.
            if (currentUserId.equals("" + danmu.getUser_id())) {
                spannableString.append(" ");
                spannableString.append("我：");
                spannableString.append(danmuText);
            } else {
                spannableString.append(" ");
                spannableString.append(danmu.getUser_name());
                spannableString.append("：");
                spannableString.append(danmuText);
            }
        }

        // Types 3, 4 and 6 append three spaces and the six-character placeholder "bitmap", then
        // cover exactly those six characters with a CenteredImageSpan, so the icon is drawn in
        // place of the word.
        if (danmu.getDanmu_type() == 3) {
            spannableString.append("   ");
            spannableString.append("bitmap");
            Bitmap bitmap = loadScaledBitmap(R.mipmap.icon_record_danmu_like);
            spannableString.setSpan(new CenteredImageSpan(context,bitmap), spannableString.length() - "bitmap".length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else if (danmu.getDanmu_type() == 4) {
            spannableString.append("   ");
            spannableString.append("bitmap");
            Bitmap bitmap = loadScaledBitmap(R.mipmap.icon_record_danmu_share);
            spannableString.setSpan(new CenteredImageSpan(context,bitmap), spannableString.length() - "bitmap".length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else if (danmu.getDanmu_type() == 6) {
            spannableString.append("   ");
            spannableString.append("bitmap");
            Bitmap bitmap = loadScaledBitmap(R.mipmap.icon_record_danmu_voice);
            spannableString.setSpan(new CenteredImageSpan(context,bitmap), spannableString.length() - "bitmap".length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }


    private Bitmap loadScaledBitmap(int resourceId){
        Bitmap mDefauleBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);

        if (mDefauleBitmap != null) {
            int width = mDefauleBitmap.getWidth();
            int height = mDefauleBitmap.getHeight();

            Log.d(LOG_TAG, "width = " + width);
            Log.d(LOG_TAG, "height = " + height);

            int scaleWidth = iconWidth;
            int scaleHeight = iconHeight;

            Matrix matrix = new Matrix();
            // Scales each axis independently to exactly iconWidth by iconHeight pixels, ignoring
            // the aspect ratio. For example, a 72x48 source with 72px icons scales by 1.0 and 1.5.
            matrix.postScale((float) scaleWidth / width, (float) scaleHeight / height);
            mDefauleBitmap = Bitmap.createBitmap(mDefauleBitmap, 0, 0, width, height, matrix, true);
            Log.d(LOG_TAG, "mDefauleBitmap getWidth = " + mDefauleBitmap.getWidth());
            Log.d(LOG_TAG, "mDefauleBitmap getHeight = " + mDefauleBitmap.getHeight());
        }

        return  mDefauleBitmap;
    }

}
