/*
 * Draws its drawable clipped to a circle or to a rounded rectangle, chosen by the shape attribute.
 * onDraw scales the drawable into an off-screen bitmap of the view size, keeps only the pixels
 * under a black mask bitmap using DST_IN, and draws the result. The composed bitmap is cached
 * behind a weak reference and the mask in a field; invalidate drops both, so the next onDraw
 * rebuilds them at the current size. In circle mode onMeasure forces a square view so that the
 * circular mask fits.
 */
package com.quarimex.cowherdhastalk.ui.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.quarimex.cowherdhastalk.R;

import java.lang.ref.WeakReference;

public class RoundImageView extends AppCompatImageView {
	/**
	 * 模式：圆
	 */
	public static final int SHAPE_CIRCLE = 0;
	/**
	 * 模式：圆角
	 */
	public static final int SHAPE_ROUND_RECT = 1;

	/**
	 * In dp; the constructor converts it to pixels as the fallback corner radius.
	 */
	private static final int DEFAULT_RADIUS = 10;
	/** 画笔 */
	private Paint paint;
	/** 圆角的弧度，单位为px */
	private int cornerRadius;
	/** 默认模式：圆形 */
	private int shape;

	private int viewWidth;
	private int viewHeight;

	/**
	 * DST_IN keeps the drawable pixels (destination) only where the mask (source) is opaque,
	 * scaled by the mask's alpha.
	 */
	private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private Bitmap maskBitmap; // 保存圆角的Bitmap
	/**
	 * A weak reference lets the garbage collector reclaim the composed bitmap; onDraw then
	 * rebuilds it.
	 */
	private WeakReference<Bitmap> cachedBitmapRef;

	public RoundImageView(Context context) {
		this(context, null);
		paint = new Paint();
		paint.setAntiAlias(true);

	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint =new Paint();
		paint.setAntiAlias(true);

		// Index 0 of the styleable holds the corner radius and index 1 the shape, with circle as
		// the default.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageViewByXfermode);
		// 默认圆角弧度为10dp
		cornerRadius = array.getDimensionPixelSize(
				0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						DEFAULT_RADIUS, getResources().getDisplayMetrics()));
		// 模式
		shape = array.getInt(1, SHAPE_CIRCLE);
		array.recycle();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (shape == SHAPE_CIRCLE) { // 强制改为高=宽
			// For example, a view measured at 200x120 becomes 120x120.
			int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
			setMeasuredDimension(size, size);
		}
	}

	@SuppressLint("DrawAllocation") @Override
	protected void onDraw(Canvas canvas) {
		try {
			Bitmap tempBitmap= null;
			if(cachedBitmapRef != null) {
				tempBitmap = cachedBitmapRef.get();
			}
			// The drawable is composed again only when there is no cached bitmap or it has been
			// recycled.
			if (null == tempBitmap || tempBitmap.isRecycled()) {
				Drawable drawable = getDrawable();
				if (drawable != null) {
					int mDrawableWidth = drawable.getIntrinsicWidth();
					int mDrawableHeight = drawable.getIntrinsicHeight();
					/* getWidth、getHeight取不到值（为0）时，使用默认尺寸 */
					if (this.getWidth() <= 0) {
						viewWidth = 522;
					} else {
						viewWidth = getWidth();
					}
					if (this.getHeight() <= 0) {
						viewHeight = 700;
					} else {
						viewHeight = getHeight();
					}


					tempBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
					Canvas drawableCanvas = new Canvas(tempBitmap);

					float scale;

					if (shape == SHAPE_ROUND_RECT) {
						//设置圆角的模式——RoundRect，需要保持原样比例不变的显示图片
						scale = Math.max((float) viewWidth / mDrawableWidth,
								(float) viewHeight / mDrawableHeight);
					} else {
						// Scales the shorter drawable side to the view width: width 120 with a
						// 60x90 drawable gives scale 2 and 120x180 bounds.
						scale = (float) viewWidth / Math.min(mDrawableWidth, mDrawableHeight);
					}

					drawable.setBounds(0, 0, (int) (mDrawableWidth * scale),
							(int) (mDrawableHeight * scale));

					drawable.draw(drawableCanvas);

					// The mask is built at the current view size and reused until invalidate
					// recycles it.
					if (maskBitmap == null || maskBitmap.isRecycled()) {
						maskBitmap = getBitmap();

					}

					// Draw bitmap.
					paint.reset();
					paint.setFilterBitmap(false);
					paint.setXfermode(xfermode);
					drawableCanvas.drawBitmap(maskBitmap, 0, 0, paint);

					paint.setXfermode(null);
					canvas.drawBitmap(tempBitmap, 0, 0, null);

					// Cached so later draws skip the scaling and masking steps until the next
					// invalidate.
					cachedBitmapRef = new WeakReference<>(tempBitmap);
				}
			}
			if (null != tempBitmap) {
				paint.setXfermode(null);
				canvas.drawBitmap(tempBitmap, 0, 0, paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 为 圆角和圆形 设置 Mask
	public Bitmap getBitmap() {
		if (this.getWidth() <= 0) {
			viewWidth = 522;
		} else {
			viewWidth = getWidth();
		}
		if (this.getHeight() <= 0) {
			viewHeight = 700;
		} else {
			viewHeight = getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);

		if (shape == SHAPE_ROUND_RECT) {
			RectF rect = new RectF(0, 0, viewWidth, viewHeight);
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		} else {
			// The circle is centred at half the width on both axes with radius half the width,
			// which fits only because onMeasure made the view square.
			canvas.drawCircle(viewWidth / 2, viewWidth / 2, viewWidth / 2, paint);
		}

		return bitmap;
	}

	@Override
	public void invalidate() {
		// Any invalidation discards both bitmaps, so a new image or size is composed fresh on the
		// next draw.
		cachedBitmapRef = null;
		if (maskBitmap != null) {
			maskBitmap.recycle();
			maskBitmap = null;
		}

		super.invalidate();
	}


}
