/*
 * Shows the registration-success screen without a title bar and wires its two buttons, the back
 * image button to RegisterSuccCloseListener and the next button to LoginRedirectListener, both
 * built with this activity.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.yw.jjdz2.R;

/* 注册成功 */
public class RegisterSuccActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_succ);

		ImageButton ivBack = (ImageButton) this.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new RegisterSuccCloseListener(this));

		Button btnNext = (Button) this.findViewById(R.id.btn_next);
		btnNext.setOnClickListener(new LoginRedirectListener(this));
	}
}
