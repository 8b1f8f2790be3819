package com.yw.jjdz.util;

import com.yw.jjdz2.R;

/**
 * The car's icon and heading name for a course in degrees (0 = north, clockwise), in eight
 * sectors of 45 degrees.
 */
public class DirectionIcons {
	private static final int[] MOVING_ICONS = { R.drawable.car_moving_n, R.drawable.car_moving_ne,
			R.drawable.car_moving_e, R.drawable.car_moving_se, R.drawable.car_moving_s, R.drawable.car_moving_sw,
			R.drawable.car_moving_w, R.drawable.car_moving_nw };
	private static final int[] LABELS = { R.string.direction_n, R.string.direction_ne, R.string.direction_e,
			R.string.direction_se, R.string.direction_s, R.string.direction_sw, R.string.direction_w,
			R.string.direction_nw };

	/**
	 * Folds any angle, negative ones too, into 0..359, then adds half a sector so each sector is
	 * centred on its heading. For -30: 330, then 352.5 / 45 = 7.83, giving 7 (north-west). For
	 * 350: 372.5 / 45 = 8.28, giving 8, which the final % 8 wraps to 0 (north).
	 */
	private static int sector(int direction) {
		return (int) Math.floor(((direction % 360 + 360) % 360 + 22.5) / 45) % 8;
	}

	/**
	 * @param status the car's status code: "0" not enabled, "1" moving, others stopped in some state
	 * @return a moving car pointing along its heading, a stopped car, or a grey one when not enabled
	 */
	public static int getDirectionIcon(int direction, String status) {
		// Only status "1" shows a heading; every other status ignores the direction.
		if ("1".equals(status)) {
			return MOVING_ICONS[sector(direction)];
		}
		return "0".equals(status) ? R.drawable.car_disabled : R.drawable.car_stopped;
	}

	/**
	 * @return the string resource naming the heading
	 */
	public static int getDirectionLabel(int direction) {
		return LABELS[sector(direction)];
	}
}
