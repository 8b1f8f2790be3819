package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.Window;
import android.widget.Toast;

import com.yw.jjdz.lock.LocusPassWordView;
import com.yw.jjdz.service.Alert;
import com.yw.jjdz.service.Message;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unlock screen: the stored pattern (extra "mima") must be drawn to go back to the screen that
 * asked (extra "activity": "home", or "pay" to reopen Pay); with "isReset" the right pattern clears
 * it on the service instead. More than three wrong patterns log out.
 */
public class JiesuoActivity extends Activity implements ApiRequest.ResponseListener {
	String password;
	String source;
	boolean isReset;
	/**
	 * The attempt count starts at 1, not 0.
	 */
	int count = 1;
	LocusPassWordView lockView;
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiesuo);
		Intent intent = getIntent();
		password = intent.getStringExtra("mima");
		source = intent.getStringExtra("activity");
		isReset = intent.getBooleanExtra("isReset", false);
		lockView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		lockView.setOnCompleteListener(new UnlockPatternListener(this));
	}

	final void showToast(CharSequence text) {
		// One toast is reused, so quick wrong attempts replace its text instead of queueing new
		// toasts.
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	/** Too many wrong patterns: logs out as the More screen does (services stopped, no auto login, process ended). */
	void logout() {
		Intent service = new Intent(this, Message.class);
		service.setPackage(getPackageName());
		stopService(service);
		Intent alert = new Intent(this, Alert.class);
		alert.setPackage(getPackageName());
		stopService(alert);
		// Auto login is turned off first, so the next start shows the login form instead of
		// logging straight in.
		AppSettings.getInstance(this).setAutoLogin(false);
		// This ends the process at once. Nothing after it runs, and onDestroy is not called.
		Process.killProcess(Process.myPid());
	}

	@Override
	public void onResponse(String method, int requestId, String result) {
		switch (requestId) {
		case 10: // gesture password cleared
			// Reply 1 means the pattern was cleared on the service, so the stored copy is emptied
			// too. Any other number keeps it.
			if (Integer.parseInt(result) == 1) {
				AppSettings.getInstance(this).setPass("");
				Toast.makeText(this, R.string.save_sucessed, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
			}
			break;
		case 100: // device list after unlocking: refreshes the selected car's name and SIM
			try {
				JSONObject json = new JSONObject(result);
				// State 0 is success. Any other state leaves the stored name and SIM as they are.
				if (json.getInt("state") == 0) {
					JSONArray rows = json.getJSONArray("arr");
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.getJSONObject(i);
						// The ids are compared as text, because the selected device is kept as a
						// number and the row id is read as a string.
						if (row.getString("id").equals(String.valueOf(AppSettings.getInstance(this).getSelectedDevice()))) {
							AppSettings.getInstance(this).setSelectedDeviceName(row.getString("name"));
							AppSettings.getInstance(this).setDeviceSim(row.getString("phone"));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
