/*
 * Holds the look of one moving item and draws it at the position DanMuView sets. The background is
 * drawn first, then a circle-clipped avatar, then the text, each centred vertically in the item
 * height. The text is laid out once into a StaticLayout exactly as wide as the text and cached.
 * Later changes to text, size or colour are therefore not picked up, and the factory must set them
 * before the item is queued. Width and height are recomputed from the fields on each call.
 */
package com.quarimex.cowherdhastalk.widget.danmu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.quarimex.cowherdhastalk.widget.danmu.control.DanmuTouchCallback;

/**
 * One danmu item (not an Android view): a pill-shaped background with a round avatar and a line
 * of styled text, which DanMuView moves across the screen. The factory sets the public fields
 * (sizes in px).
 */
public class DanmuView {
    public int itemHeight;
    public int avatarWidth;
    public int avatarHeight;
    /** may arrive after the item is shown */
    public volatile Bitmap avatar;
    public int avatarTextSpacing;
    public CharSequence text;
    public float textSize;
    public int textColor;
    public Drawable background;
    public int backgroundHeight;
    public int paddingLeft;
    public int paddingRight;
    /** free space kept after the item on its track */
    public int gap;

    private int displayLevel;
    private int trackHeight;
    private boolean touchable;
    private DanmuTouchCallback touchCallback;

    /** position, set by DanMuView */
    float x;
    int top;
    private StaticLayout layout;

    public void setDisplayLevel(int displayLevel) {
        this.displayLevel = displayLevel;
    }

    int getDisplayLevel() {
        return displayLevel;
    }

    public void setTrackHeight(int trackHeight) {
        this.trackHeight = trackHeight;
    }

    /** The height of the track this item needs */
    int getTrackHeight() {
        // A track is never lower than the item itself; for example, trackHeight 40 with item
        // height 50 gives a 50 px track.
        return Math.max(trackHeight, getHeight());
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    boolean isTouchable() {
        return touchable;
    }

    public void setOnTouchCallBackListener(DanmuTouchCallback callback) {
        this.touchCallback = callback;
    }

    DanmuTouchCallback getTouchCallback() {
        return touchCallback;
    }

    public int getHeight() {
        // The largest of the three declared heights is used, so each part fits inside the item.
        return Math.max(itemHeight, Math.max(backgroundHeight, avatarHeight));
    }

    private StaticLayout textLayout() {
        if (layout == null) {
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            CharSequence t = text == null ? "" : text;
            // The width is the text's desired width rounded up and kept at least 1, so empty or
            // null text gives a 1 px layout.
            int width = (int) Math.ceil(Layout.getDesiredWidth(t, paint));
            layout = new StaticLayout(t, paint, Math.max(1, width), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        }
        return layout;
    }

    public int getWidth() {
        // The avatar slot is counted even before the bitmap arrives, so the item's width does not
        // change when it does.
        return paddingLeft + avatarWidth + avatarTextSpacing + textLayout().getWidth() + paddingRight;
    }

    void draw(Canvas canvas) {
        int height = getHeight();
        int left = (int) x;
        if (background != null) {
            int bgTop = top + (height - backgroundHeight) / 2;
            background.setBounds(left, bgTop, left + getWidth(), bgTop + backgroundHeight);
            background.draw(canvas);
        }
        int avatarLeft = left + paddingLeft;
        // The volatile field is read once into a local, so the null check and the draw use the
        // same bitmap even if another thread sets it in between.
        Bitmap bitmap = avatar;
        if (bitmap != null && avatarWidth > 0) {
            int avatarTop = top + (height - avatarHeight) / 2;
            canvas.save();
            Path circle = new Path();
            circle.addCircle(avatarLeft + avatarWidth / 2f, avatarTop + avatarHeight / 2f,
                    Math.min(avatarWidth, avatarHeight) / 2f, Path.Direction.CW);
            // Clipping to a circle with radius half the smaller side makes the avatar round. The
            // save/restore pair confines the clip to the avatar.
            canvas.clipPath(circle);
            canvas.drawBitmap(bitmap, null, new Rect(avatarLeft, avatarTop, avatarLeft + avatarWidth, avatarTop + avatarHeight), null);
            canvas.restore();
        }
        StaticLayout text = textLayout();
        canvas.save();
        canvas.translate(avatarLeft + avatarWidth + avatarTextSpacing, top + (height - text.getHeight()) / 2f);
        text.draw(canvas);
        canvas.restore();
    }

    boolean contains(float px, float py) {
        return px >= x && px <= x + getWidth() && py >= top && py <= top + getHeight();
    }
}
