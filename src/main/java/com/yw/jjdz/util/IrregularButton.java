/*
 * Button whose press area is narrowed by an optional TouchChecker, which is given the touch point
 * and the view's size.
 */
package com.yw.jjdz.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class IrregularButton extends Button {

	private TouchChecker touchChecker;

	public IrregularButton(Context context) {
		super(context);
		init();
	}

	public IrregularButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IrregularButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	public void setTouchChecker(TouchChecker checker) {
		this.touchChecker = checker;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.touchChecker == null)
			return super.onTouchEvent(event);
		// Only the first touch of a gesture is tested. Returning false for a miss means no later
		// event of that gesture reaches this button, so no click or pressed state follows. Later
		// events of an accepted gesture pass through untested.
		if (event.getAction() == MotionEvent.ACTION_DOWN && !this.touchChecker.hitTest((int)event.getX(), (int)event.getY(), this.getWidth(), this.getHeight()))
			return false;
		return super.onTouchEvent(event);
	}
	
	public interface TouchChecker {
		boolean hitTest(int x, int y, int width, int height);
	}

}
