/*
 * Password-reset screen that reads key, sn, tel and name from the launching intent and wires the
 * confirm button to ResetPwdSubmitListener and the back button to ResetPwdCloseListener, each
 * built with this activity. Replies tagged with request type 100 become a toast and close the
 * screen.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz2.R;

/*修改密码*/
public class ResetPwdActivity extends Activity implements ApiRequest.ResponseListener {

	private ImageButton backButton;
	private Button submitButton;
	/**
	 * These fields are package-private, so same-package classes holding this activity, such as the
	 * listeners built in onCreate, can read them.
	 */
	EditText pwdInput;
	EditText pwdConfirmInput;
	String key;
	String name;
	String sn;
	String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resetpwd);
		Intent getIntent = getIntent();
		key = getIntent.getStringExtra("key");
		sn = getIntent.getStringExtra("sn");
		tel = getIntent.getStringExtra("tel");
		name = getIntent.getStringExtra("name");

		backButton = (ImageButton) findViewById(R.id.iv_back);
		submitButton = (Button) findViewById(R.id.btn_comfirm);
		pwdInput = (EditText) findViewById(R.id.et_pwd);
		pwdConfirmInput = (EditText) findViewById(R.id.et_pwd2);

		submitButton.setOnClickListener(new ResetPwdSubmitListener(this));
		backButton.setOnClickListener(new ResetPwdCloseListener(this));
	}

	@Override
	public void onResponse(String url, int requestType, String response) {
		if (requestType == 100) {
			int result = Integer.parseInt(response);
			switch (result) {
			// 密码修改成功
			case 1:
				Toast.makeText(this, R.string.reset_password_success,
						Toast.LENGTH_SHORT).show();
				break;
			// 用户不存在
			case 0:
				Toast.makeText(this, R.string.user_not_exist,
						Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(this, R.string.device_error, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// finish runs for every type-100 reply, including codes other than 1, 0 and -1, which
			// close the screen with no toast; a non-numeric body makes parseInt throw before this
			// point.
			finish();
		}
	}

}
