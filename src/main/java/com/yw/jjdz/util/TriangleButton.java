/*
 * Button that ignores presses landing on fully transparent pixels of its background bitmap, so
 * only the drawn shape responds. The bitmap is looked up on the first touch down and kept; without
 * one, the button behaves normally.
 */
package com.yw.jjdz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class TriangleButton extends Button {

	private Bitmap mask;

	public TriangleButton(Context context) {
		this(context,null);
	}

	public TriangleButton(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public TriangleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mask == null)
				mask = getBackgroundBitmap();
			if (mask == null)
				return super.dispatchTouchEvent(event);
			int pixel;
			try {
				// Touch coordinates are scaled to bitmap pixels: in a 200-pixel-wide view over a
				// 100-pixel bitmap, x 150 reads column 75. A point that maps outside the bitmap
				// makes getPixel throw, and that is rethrown unchecked.
				pixel = mask.getPixel((int) (event.getX() * mask.getWidth() / getWidth()), (int) (event.getY() * mask.getHeight() / getHeight()));
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
			// 0 is fully transparent black; rejecting the down event leaves the whole gesture to
			// other views.
			if (pixel == 0)
				return false;
		}
		return super.dispatchTouchEvent(event);
	}

	private Bitmap getBackgroundBitmap() {
		Drawable drawable = getBackground();
		if (drawable == null)
			return null;
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable)drawable).getBitmap();
		// For a state list, the first bitmap child among its states serves as the mask.
		if (drawable instanceof StateListDrawable)
		{
			Drawable.ConstantState state = ((StateListDrawable)drawable).getConstantState();
			if (state instanceof DrawableContainer.DrawableContainerState)
			{
				Drawable[] drawables = ((DrawableContainer.DrawableContainerState)state).getChildren();
				if (drawables == null || drawables.length < 1)
					return null;
				for (Drawable item : drawables) {
					if (item instanceof BitmapDrawable)
						return ((BitmapDrawable)item).getBitmap();
				}
			}
		}
		return null;
	}
}
