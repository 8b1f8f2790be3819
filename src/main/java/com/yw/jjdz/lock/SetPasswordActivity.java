/*
 * Gesture-password setup screen that wires the LocusPassWordView to a SetPasswordListener and both
 * buttons to one SetPasswordClickListener, which saves or clears the password field. With no
 * stored password it skips old-password verification and prompts for entry.
 */
package com.yw.jjdz.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.yw.jjdz2.R;

public class SetPasswordActivity extends Activity {

	LocusPassWordView passwordView;
	private Button saveButton;
	private Button resetButton;
	private Toast toast;
	String password;
	/**
	 * Cleared in onCreate when the view holds no password, since there is nothing old to verify.
	 */
	boolean verifyingOldPassword = true;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpassword_activity);
		this.saveButton = ((Button) findViewById(R.id.tvSave));
		this.resetButton = ((Button) findViewById(R.id.tvReset));
		this.passwordView = ((LocusPassWordView) findViewById(R.id.mLocusPassWordView));
		this.passwordView
				.setOnCompleteListener(new SetPasswordListener(this));
		this.saveButton.setOnClickListener(this.clickListener);
		this.resetButton
				.setOnClickListener(this.clickListener);

		if (this.passwordView.isPasswordEmpty()) {
			this.verifyingOldPassword = false;
			showToast("请输入密码");
		}
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * One Toast is reused, so a new message replaces the one showing instead of queuing.
	 */
	final void showToast(CharSequence text) {
		if (this.toast == null) {
			this.toast = Toast.makeText(this, text,
					Toast.LENGTH_SHORT);
		} else {
			this.toast.setText(text);
		}
		this.toast.show();
	}

	/**
	 * Field initializers run before onCreate, so this listener exists when the buttons are wired.
	 */
	private View.OnClickListener clickListener = new SetPasswordClickListener(
			this);
}
