/*
 * Collects a username, serial number and phone number for password recovery. Submit and close
 * clicks go to separate listener objects that are given this activity. onResponse reads the
 * server's integer reply for request id 0 and, on success, hands the stored fields to the reset
 * screen.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz2.R;

public class ForgetPwdActivity extends Activity implements ApiRequest.ResponseListener{
	EditText usernameInput;
	EditText snInput;
	EditText telInput;
	private Button confirmButton;
	String userName;
	String appKey = "YOUR_API_KEY";
	String serialNumber;
	String telephone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget);
		
		usernameInput = (EditText)findViewById(R.id.et_username);
		snInput = (EditText)findViewById(R.id.et_sn);
		telInput = (EditText)findViewById(R.id.et_sn_tel);
		findViewById(R.id.ll).setOnClickListener(new ForgetPwdFinishListener(this));
		confirmButton = (Button)findViewById(R.id.btn_comfirm);
		confirmButton.setOnClickListener(new ForgetPwdSubmitListener(this));
	}

	@Override
	public void onResponse(String apiName, int requestId, String result) {
		// Only request id 0 is handled, and its body is parsed as a plain integer rather than
		// JSON.
		if (requestId == 0) {
			int resultState = Integer.parseInt(result);
			switch (resultState) {
			case -1:
				Toast.makeText(this, R.string.device_error, Toast.LENGTH_SHORT).show();
				break;
			case 0:
				   Toast.makeText(ForgetPwdActivity.this, R.string.user_not_exist, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Code 1 passes the name, key, phone and serial number to ResetPwdActivity and
				// then finishes, so going back does not return here. Codes other than -1, 0 and 1
				// do nothing.
				Intent intent = new Intent(ForgetPwdActivity.this,ResetPwdActivity.class);
				intent.putExtra("name", userName);
				intent.putExtra("key", appKey);
				intent.putExtra("tel", telephone);
				intent.putExtra("sn", serialNumber);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	}
}
