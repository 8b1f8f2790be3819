package com.yw.jjdz.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TabHost;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.HashMap;

/**
 * The tab screen: Home, My location and More. ClockHandler counts lockTimeout down from
 * idleTimeout each second and then asks the service whether this login is still current.
 */
public class MainActivity extends TabActivity {
	/**
	 * Seconds of inactivity allowed; lockTimeout is counted down from this value.
	 */
	int idleTimeout = 60;
	int lockTimeout = idleTimeout;
	ClockHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		TabHost tabHost = getTabHost();
		addTab(tabHost, "home", R.string.tab_home, HomeActivity.class);
		addTab(tabHost, "location", R.string.tab_location, MyLocationActivity.class);
		addTab(tabHost, "more", R.string.tab_more, MoreActivity.class);
		tabHost.setOnTabChangedListener(new TabChangeListener(this));

		handler = new ClockHandler(this);
		// Starts the countdown. Message 0 is the one onDestroy removes.
		handler.sendEmptyMessage(0);
	}

	private void addTab(TabHost tabHost, String tag, int label, Class<?> screen) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label))
				.setContent(new Intent(this, screen)));
	}

	/** Asks the service whether this login is still current; LoginStateCallback handles the reply. */
	void validateLogin() {
		ApiRequest request = new ApiRequest(this, 0, false, "GetLoginState");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", AppSettings.getInstance(this).getUserId());
		params.put("LoginKey", AppSettings.getInstance(this).getLoginKey());
		request.setResponseListener(new LoginStateCallback(this));
		// The request is sent inside setParams, so the listener must be set before this call.
		request.setParams(params);
	}

	/** Back from outside the app (home key): the gesture lock is asked again. */
	@Override
	protected void onResume() {
		super.onResume();
		String mima = AppSettings.getInstance(this).getPass();
		// The lock screen shows only when a pattern is stored and the lock flag is set.
		// MainKeyReceiver sets that flag on the home key.
		if (!TextUtils.isEmpty(mima) && AppSettings.getInstance(this).getLock()) {
			Intent intent = new Intent(this, JiesuoActivity.class);
			intent.putExtra("mima", mima);
			intent.putExtra("activity", "home");
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the pending tick so ClockHandler does not fire after this screen is gone.
		handler.removeMessages(0);
		super.onDestroy();
	}
}
