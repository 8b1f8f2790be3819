/*
 * Lets the user change the account password. onCreate shows the stored user name and binds the
 * old, new and confirm fields. The save button is wired to ChangePasswordClickListener and the
 * back area to BackClickListener, both built on this activity. The server's reply comes back to
 * onResponse, which reads it as a bare integer. onResume runs the same lock check as the other
 * screens.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest.ResponseListener;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

public class AccountActivity extends Activity implements ResponseListener {

	EditText oldPassword;
	EditText newPassword;
	EditText confirmPassword;
	String signKey = "YOUR_SIGN_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account);


		newPassword = (EditText) findViewById(R.id.editText_Password1);
		confirmPassword = (EditText) findViewById(R.id.editText_ConfirmPassword);
		oldPassword = (EditText) findViewById(R.id.et_old_pwd);
		TextView nameTxt = (TextView) findViewById(R.id.textView_Name);
		nameTxt.setText(AppSettings.getInstance(AccountActivity.this).getUserName());

	    LinearLayout layout = (LinearLayout)findViewById(R.id.button_back);
	    layout.setOnClickListener(new BackClickListener(this));
	    
	    Button button = (Button) findViewById(R.id.button_save);
	    button.setOnClickListener(new ChangePasswordClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	
	
	@Override
	public void onResponse(String command, int type, String response) {
		// After trimming, only an optional minus sign followed by digits is parsed. So " 1\n"
		// gives 1, while an empty, JSON or text reply falls back to 0 and is reported as a
		// failure.
		int result = response.trim().matches("-?\\d+") ? Integer.parseInt(response.trim()) : 0;
		// Only 1 counts as success and closes the screen; every other reply keeps the form open
		// for another try.
		if (result == 1) {
			Toast.makeText(this, R.string.save_sucessed, 3000)
					.show();
			finish();
		} else {
			Toast.makeText(this, R.string.save_failed, 3000)
					.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
    	Intent intent = new Intent();
		String mima = AppSettings.getInstance(AccountActivity.this).getPass();
		// Same unlock rule as the other screens: a non-empty stored pass and the lock flag are
		// both required.
		if (!TextUtils.isEmpty(mima)&&AppSettings.getInstance(this).getLock()) {
			intent.setClass(AccountActivity.this, JiesuoActivity.class);
			intent.putExtra("mima", AppSettings.getInstance(this).getPass());
			intent.putExtra("activity", "home");
			startActivity(intent);
		}
	}
}
