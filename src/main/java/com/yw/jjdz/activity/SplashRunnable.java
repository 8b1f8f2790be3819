/*
 * Leaves the splash screen. It starts LoginActivity and then finishes the Splashy activity, so
 * going back does not return to the splash.
 */
package com.yw.jjdz.activity;

import android.content.Intent;

class SplashRunnable implements Runnable {
	final Splashy picSplash;

	SplashRunnable(Splashy splashy) {
		this.picSplash = splashy;
	}

	@Override
	public void run() {
		Intent intent = new Intent(picSplash, LoginActivity.class);
		picSplash.startActivity(intent);
		picSplash.finish();
	}
}
