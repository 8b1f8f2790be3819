/*
 * Settings screen that prefills a SIM number field with the "phone" extra and offers two send
 * buttons, one wired to SmsDevicePasswordListener and one to SmsPasswordChangeListener, plus a
 * back layout handled by SettingFinishListener. Each time it resumes it may redirect to
 * JiesuoActivity.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

/*设置*/
public class SettingActivity extends Activity {

	SharedPreferences preferences;

	private LinearLayout backLayout;
	/**
	 * The inputs and phone are package-private, so the same-package listeners that receive this
	 * activity can read what was entered.
	 */
	EditText simInput, passwordBdInput, passwordXgInput, passwordNxgInput;
	private Button sendBdButton, sendXgButton;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉顶部标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		phone = this.getIntent().getStringExtra("phone");
		simInput = (EditText) this.findViewById(R.id.editText_simBD);
		passwordBdInput = (EditText) this.findViewById(R.id.editText_passwordBD);
		passwordXgInput = (EditText) this.findViewById(R.id.editText_passwordXG);
		passwordNxgInput = (EditText) this.findViewById(R.id.editText_passwordNXG);
		sendBdButton = (Button) this.findViewById(R.id.button_sendBD);
		sendXgButton = (Button) this.findViewById(R.id.button_sendXG);
		backLayout = (LinearLayout) this.findViewById(R.id.button_back);
		
		preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		
		// When the extra is absent phone is null, and setText(null) leaves the field empty.
		simInput.setText(phone);
		backLayout.setOnClickListener(new SettingFinishListener(this));
		sendBdButton.setOnClickListener(new SmsDevicePasswordListener(this));
		sendXgButton.setOnClickListener(new SmsPasswordChangeListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		Intent intent = new Intent();

		// Runs on every resume, the first after onCreate included: with a non-empty stored pass
		// and the lock flag set, JiesuoActivity is started with the pass under "mima" and "home"
		// under "activity".
		if (!TextUtils.isEmpty(AppSettings.getInstance(this).getPass())
				&& AppSettings.getInstance(this).getLock()) {
			intent.setClass(this, com.yw.jjdz.activity.JiesuoActivity.class);
			intent.putExtra("mima", AppSettings.getInstance(this).getPass());
			intent.putExtra("activity", "home");
			startActivity(intent);
		}

	}

}
