/*
 * Logs in from a name and password form and hands over to the tab screen. onCreate fills the form
 * from AppSettings and, when auto-login is stored, calls login at once; otherwise the Login button
 * does. login sends the Login request with this activity as the listener. onResponse stores the
 * account and the remember and auto-login choices, starts the message service (and the alert
 * service when alarms are on) and opens MainActivity. Only a login the user typed clears the lock
 * flag.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.yw.jjdz.service.Alert;
import com.yw.jjdz.service.Message;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Logs in to the tracking service. Remembered values fill the form; with auto-login set the login
 * runs at once. On success the account is stored, the services start and the tabs open.
 */
public class LoginActivity extends Activity implements View.OnClickListener, ApiRequest.ResponseListener {
	/**
	 * Sent as the Key parameter of the Login request.
	 */
	private String apiKey = "YOUR_API_KEY";
	private EditText userNameEdit;
	private EditText passwordEdit;
	CheckBox rememberCheck;
	private CheckBox autoLoginCheck;
	/** Set when the user presses Login; the automatic login leaves the gesture lock as it is. */
	private boolean typedLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		userNameEdit = (EditText) findViewById(R.id.et_username);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		rememberCheck = (CheckBox) findViewById(R.id.cb_remember);
		autoLoginCheck = (CheckBox) findViewById(R.id.cb_auto_login);
		autoLoginCheck.setOnCheckedChangeListener(new RememberPasswordCheckListener(this));

		Spinner serverSpinner = (Spinner) findViewById(R.id.sp_server);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.servers,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		serverSpinner.setAdapter(adapter);
		serverSpinner.setOnItemSelectedListener(new ServerSelectListener(this));

		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_ble).setOnClickListener(new OpenControlClickListener(this));
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_forget).setOnClickListener(this);

		AppSettings settings = AppSettings.getInstance(this);
		userNameEdit.setText(settings.getUserName());
		if (settings.getLoginRemember()) {
			// The password is filled back only when remember was set; without it onResponse stores
			// an empty password anyway.
			passwordEdit.setText(settings.getUserPass());
			rememberCheck.setChecked(true);
		}
		if (settings.getAutoLogin()) {
			autoLoginCheck.setChecked(true);
			// Runs after the fields are filled, so the automatic login uses the remembered name
			// and password, and typedLogin stays false.
			login();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Marks this as a typed login so that a successful reply clears the lock flag.
			typedLogin = true;
			login();
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, Register2Activity.class));
			break;
		case R.id.tv_forget:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		}
	}

	private void login() {
		// The name is trimmed but the password is taken exactly as typed; either being empty stops
		// with a toast and sends no request.
		String name = userNameEdit.getText().toString().trim();
		String pass = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
			Toast.makeText(this, R.string.intput_null, Toast.LENGTH_SHORT).show();
			return;
		}
		ApiRequest request = new ApiRequest(this, 0, true, "Login");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("LoginName", name);
		params.put("Password", pass);
		params.put("Key", apiKey);
		request.setResponseListener(this);
		request.setParams(params);
	}

	@Override
	public void onResponse(String method, int requestId, String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Any state other than 0 is a rejected login, and nothing is stored.
			if (json.getInt("state") != 0) {
				Toast.makeText(this, R.string.waring_login_error, Toast.LENGTH_SHORT).show();
				return;
			}
			AppSettings settings = AppSettings.getInstance(this);
			settings.setUserId(json.getInt("userID"));
			settings.setUserName(json.getString("userName"));
			settings.setTimeZone(json.getString("timeZone"));
			settings.setLoginKey(json.getString("loginKey"));
			boolean remember = rememberCheck.isChecked();
			// Without remember an empty password is stored, so the next onCreate leaves the field
			// blank.
			settings.setUserPass(remember ? passwordEdit.getText().toString() : "");
			settings.setLoginRemember(remember);
			settings.setAutoLogin(autoLoginCheck.isChecked());

			Intent service = new Intent(this, Message.class);
			service.setPackage(getPackageName());
			startService(service);
			// The message service always starts, but the alert service starts only when alarms are
			// switched on.
			if (settings.getAlarmOpen()) {
				Intent alert = new Intent(this, Alert.class);
				alert.setPackage(getPackageName());
				startService(alert);
			}
			if (typedLogin) {
				// Clearing the lock flag keeps MainActivity.onResume from asking for the gesture
				// pattern right after a typed login; an automatic login leaves the flag as it is,
				// so the pattern may still be asked.
				settings.setLock(false);
			}
			startActivity(new Intent(this, MainActivity.class));
			// Finishing removes the login screen from the back stack, so Back from the tabs does
			// not return here.
			finish();
		} catch (JSONException e) {
			// A reply that is not JSON or lacks one of the read fields ends here with the general
			// error toast.
			Toast.makeText(this, R.string.waring_error, Toast.LENGTH_SHORT).show();
		}
	}
}
