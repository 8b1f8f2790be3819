/*
 * Draws nine dots in a square grid and records one stroke: a touch-down starts afresh, each move
 * adds any untouched dot under the finger, and lifting the finger reports the joined indexes.
 * onSizeChanged fixes the geometry, the selected list and each LocusPoint's type hold the stroke,
 * and onDraw paints from that state. The stored pattern is read through AppSettings, and
 * savePassword sends a new one out through ApiRequest.
 */
package com.yw.jjdz.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * The 3x3 gesture pattern view: the dots touched in one stroke give the pattern as the string of
 * their indexes (0-8, row by row). The stored pattern lives in AppSettings.
 */
public class LocusPassWordView extends View {

	/** Told of each finished pattern, and of a pattern saved on the service. */
	public interface PatternListener {
		/**
		 * Called on finger-up with a non-empty pattern such as "048".
		 */
		void onPatternComplete(String password);

		boolean onPasswordSet(boolean saved);
	}

	private static final long CLEAR_DELAY = 500;

	private final LocusPoint[] points = new LocusPoint[9];
	/**
	 * Dots in touch order; each dot appears at most once because only NORMAL dots are added.
	 */
	private final List<LocusPoint> selected = new ArrayList<LocusPoint>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float touchX;
	private float touchY;
	private boolean drawing;

	PatternListener passwordSetListener;

	public LocusPassWordView(Context context) {
		this(context, null);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < points.length; i++) {
			points[i] = new LocusPoint();
			points[i].index = i;
		}
	}

	public void setOnCompleteListener(PatternListener listener) {
		this.passwordSetListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Worked case 900x1200: cell 300, left 0, top 150, radius 75, so dot 4 sits at (450, 600)
		// and dot 8 at (750, 900).
		float cell = Math.min(w, h) / 3f;
		float left = (w - cell * 3) / 2;
		float top = (h - cell * 3) / 2;
		// Dot centres are one cell, four radii, apart, so the circles never overlap and one touch
		// hits at most one dot.
		radius = cell / 4;
		for (int i = 0; i < points.length; i++) {
			points[i].posX = left + cell * (i % 3 + 0.5f);
			points[i].posY = top + cell * (i / 3 + 0.5f);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The same stroke width serves lines and dots; dots come out filled because the paint
		// keeps its default fill style.
		paint.setStrokeWidth(radius / 4);
		paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
		// Lines go first so the dots are painted over their ends.
		for (int i = 1; i < selected.size(); i++) {
			LocusPoint a = selected.get(i - 1);
			LocusPoint b = selected.get(i);
			canvas.drawLine(a.posX, a.posY, b.posX, b.posY, paint);
		}
		if (drawing && !selected.isEmpty()) {
			LocusPoint last = selected.get(selected.size() - 1);
			canvas.drawLine(last.posX, last.posY, touchX, touchY, paint);
		}
		for (LocusPoint point : points) {
			paint.setColor(point.type == LocusPoint.SELECTED ? Color.rgb(0x33, 0x99, 0xFF) : Color.GRAY);
			canvas.drawCircle(point.posX, point.posY, radius, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			drawing = true;
			selectAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			selectAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			// A stroke that touched no dot reports nothing.
			if (!selected.isEmpty() && passwordSetListener != null) {
				passwordSetListener.onPatternComplete(getPattern());
			}
			break;
		default:
			break;
		}
		invalidate();
		// Returning true keeps MOVE and UP events coming after DOWN.
		return true;
	}

	private void selectAt(float x, float y) {
		for (LocusPoint point : points) {
			float dx = point.posX - x;
			float dy = point.posY - y;
			// A fast stroke can pass between samples without landing inside a dot; such a dot is
			// not added, so a swipe from 0 to 2 may give "02".
			if (point.type == LocusPoint.NORMAL && dx * dx + dy * dy <= radius * radius) {
				point.type = LocusPoint.SELECTED;
				selected.add(point);
			}
		}
	}

	private String getPattern() {
		StringBuilder pattern = new StringBuilder();
		for (LocusPoint point : selected) {
			pattern.append(point.index);
		}
		return pattern.toString();
	}

	/** Forgets the drawn dots; the caller redraws. */
	public void clearPattern() {
		selected.clear();
		for (LocusPoint point : points) {
			point.type = LocusPoint.NORMAL;
		}
	}

	/** Clears the drawn pattern at once. */
	public void resetPattern() {
		clearPattern();
		invalidate();
	}

	/** Leaves the drawn pattern in view for a moment, then clears it. */
	public void clearPassword() {
		// A new Timer on each call; its task runs on that timer's thread after CLEAR_DELAY.
		new Timer().schedule(new InvalidateTask(this), CLEAR_DELAY);
	}

	public boolean isPasswordEmpty() {
		// TextUtils.isEmpty treats both null and "" as no stored pattern.
		return TextUtils.isEmpty(AppSettings.getInstance(getContext()).getPass());
	}

	public boolean verifyPassword(String password) {
		return AppSettings.getInstance(getContext()).getPass().equals(password);
	}

	/** Sends the pattern to the service; PasswordSetCallback stores it once the service accepts. */
	public void savePassword(String password) {
		// Request id 100 with a progress dialog; setParams starts the call, so the URL and
		// listener have to be set before it, as they are here.
		ApiRequest request = new ApiRequest(getContext(), 100, true, "SetShoushimm");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", AppSettings.getInstance(getContext()).getUserId());
		params.put("Shoushimm", password);
		params.put("Key", "YOUR_API_KEY");
		request.setUrl("https://app.example/openapiv3.asmx");
		request.setResponseListener(new PasswordSetCallback(this, password));
		request.setParams(params);
	}
}
