package com.yw.jjdz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.yw.jjdz2.R;

/** The launcher: shows the splash, then SplashRunnable opens the login after a short delay. */
public class Splashy extends Activity {
	/**
	 * Delay in milliseconds: two seconds.
	 */
	static final long SPLASH_DELAY = 2000L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		// A Handler made in onCreate posts to the main thread, so SplashRunnable runs on the UI
		// thread.
		new Handler().postDelayed(new SplashRunnable(this), SPLASH_DELAY);
	}
}
