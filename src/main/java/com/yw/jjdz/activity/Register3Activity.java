/*
 * Collects a device number, a login phone number and a password typed twice, checks them, and
 * hands them on to RegisterActivity in "register" mode together with the sn from its own intent.
 * Tapping the ll view just closes the screen.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.yw.jjdz2.R;

/* 输入设备1的sn号或设备1的手机号,并设置默认登录号码及密码 */
public class Register3Activity extends Activity implements View.OnClickListener {

	private EditText etSn;
	private EditText etUserTel;
	private EditText etPwd;
	private EditText etPwd2;
	private Button btnNext;

	private String sn = "";
	private String dTel = "";
	private String tel = "";
	private String pwd = "";
	private String pwd2 = "";

	private int id;

	private String key = "YOUR_API_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register3);
		intView();
	}

	private void intView() {
		// sn is forwarded unchanged to the next screen; getStringExtra gives null when the extra
		// is absent.
		sn = getIntent().getStringExtra("sn");
		id = getIntent().getIntExtra("id", 1);

		etSn = (EditText) findViewById(R.id.et_sn_tel);
		etUserTel = (EditText) findViewById(R.id.et_user_tel);
		etPwd = (EditText) findViewById(R.id.et_set_pwd);
		etPwd2 = (EditText) findViewById(R.id.et_confirm_pwd);
		btnNext = (Button) findViewById(R.id.btn_next);

		findViewById(R.id.ll).setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			
			// Values are trimmed, so input made only of spaces counts as empty and fails the check
			// below.
			dTel = etSn.getText().toString().trim();
			tel = etUserTel.getText().toString().trim();
			pwd = etPwd.getText().toString().trim();
			pwd2 = etPwd2.getText().toString().trim();
			
			if(!TextUtils.isEmpty(dTel) && !TextUtils.isEmpty(tel) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwd2)){
				// The comparison is on trimmed text and case-sensitive: "abc " and "abc" match,
				// but "Abc" and "abc" do not.
				if(pwd.equals(pwd2)){
					Intent intent = new Intent(Register3Activity.this, RegisterActivity.class);
					intent.putExtra("type", "register");
					intent.putExtra("sn", sn);
					intent.putExtra("dTel", dTel);
					intent.putExtra("tel", tel);
					intent.putExtra("pwd", pwd);
					startActivity(intent);
					
					// This screen closes after starting RegisterActivity, so going back from there
					// skips it.
					finish();
				}else {
					Toast.makeText(this, R.string.waring_cpassword_same, Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, R.string.intput_null, Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		case R.id.ll:
			finish();
			break;
		default:
			break;
		}
	}

}
