/*
 * Draws a bitmap as a circle. An anti-aliased paint carries a clamp-mode BitmapShader, so filling
 * a circle with that paint shows the image inside it. When a badge is requested and its resource
 * decodes, draw first paints a dark circle offset down-right as a shadow, then the avatar shifted
 * by the same offset, then a scaled icon over the bottom-right corner. Otherwise it draws only the
 * plain circle. The size comes from the bitmap's dimensions rather than from the bounds, and alpha
 * and colour filters apply to the shader paint, which affects only the avatar circle.
 */
package com.quarimex.cowherdhastalk.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.quarimex.cowherdhastalk.R;

public class CircleAvatarDrawable extends Drawable {


    private Paint paint;
    private Bitmap bitmap;
    private boolean showBadge;
    private Bitmap badgeBitmap;
    /**
     * Black at alpha 0xB2, about 70 percent opaque.
     */
    private static final int SHADOW_COLOR = 0xB2000000;
    /**
     * Shift in raw pixels, not scaled by density, applied to the shadow, the avatar and the badge.
     */
    private static final int SHADOW_OFFSET = 4;

    public CircleAvatarDrawable(Bitmap bitmap) {

        this.bitmap = bitmap;
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);

        // The shader samples the bitmap from the canvas origin, so the circle centred at (w/2,
        // h/2) shows the bitmap's own pixels. Beyond the bitmap's edges, clamping repeats the edge
        // pixels.
        paint.setShader(shader);
    }

    public CircleAvatarDrawable(Context context, Bitmap bitmap, boolean showBadge) {

        this(bitmap);
        this.showBadge = showBadge;
        // If the icon fails to decode, badgeBitmap stays null and draw falls back to the plain
        // circle even though showBadge is true.
        if (showBadge) {
            loadBadgeBitmap(context);
        }
    }

    private void loadBadgeBitmap(Context context) {
        Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_record_danmu_like);
        if (srcBitmap != null) {
            Matrix matrix = new Matrix();
            // Shrinks the icon to 80 percent on each axis, so a 50x50 icon becomes 40x40.
            matrix.postScale(0.8f, 0.8f);
            badgeBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        if (showBadge && badgeBitmap != null) {
            Paint shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
            shadowPaint.setColor(SHADOW_COLOR);
            // The shadow's radius is SHADOW_OFFSET larger than the avatar's, and its centre is
            // shifted by the same amount. For a 100px avatar that gives centre (54, 54) and radius
            // 54.
            canvas.drawCircle(getIntrinsicWidth() / 2 + SHADOW_OFFSET, getIntrinsicHeight() / 2 + SHADOW_OFFSET, getIntrinsicWidth() / 2 + SHADOW_OFFSET, shadowPaint);
            // The canvas stays translated until the restore below, so the badge coordinates below are
            // shifted too.
            canvas.save();
            canvas.translate(SHADOW_OFFSET, SHADOW_OFFSET);
            canvas.drawCircle(getIntrinsicWidth() / 2, getIntrinsicHeight() / 2, getIntrinsicWidth() / 2, paint);
            Rect srcRect = new Rect(0, 0, badgeBitmap.getWidth(), badgeBitmap.getHeight());
            // This rectangle is in the translated space. With a 100x100 avatar and a 40x40 badge
            // it is (68, 68, 108, 108), which lands at (72, 72, 112, 112) on the canvas, so the
            // badge extends past the intrinsic size.
            Rect destRect = new Rect(getIntrinsicWidth() - badgeBitmap.getWidth() + SHADOW_OFFSET * 2, getIntrinsicHeight() - badgeBitmap.getHeight() + SHADOW_OFFSET * 2, getIntrinsicWidth() + SHADOW_OFFSET * 2, getIntrinsicHeight() + SHADOW_OFFSET * 2);
            Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            badgePaint.setFilterBitmap(true);
            badgePaint.setDither(true);
            canvas.drawBitmap(badgeBitmap, srcRect, destRect, badgePaint);
            canvas.restore();
        } else {
            // Radius and centre come from the bitmap size, so a non-square bitmap gets a circle
            // sized by its width alone.
            canvas.drawCircle(getIntrinsicWidth() / 2, getIntrinsicHeight() / 2, getIntrinsicWidth() / 2, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the area outside the circle is left unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
