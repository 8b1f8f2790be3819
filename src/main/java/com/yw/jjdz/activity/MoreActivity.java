/*
 * Builds the menu screen from activity_more, giving each of its twelve rows its own listener
 * object that holds this activity, and provides showExitDialog for the logout confirmation.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;

import com.yw.jjdz2.R;

/** The menu tab: one row for each other screen, and the logout with its confirm dialog. */
public class MoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android refuses window features once content has been
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);

		findViewById(R.id.more_car).setOnClickListener(new MoreCarListener(this));
		findViewById(R.id.more_set_car).setOnClickListener(new MoreSetCarListener(this));
		findViewById(R.id.more_change_register).setOnClickListener(new ChangeRegisterClickListener(this));
		findViewById(R.id.more_alarm).setOnClickListener(new MoreAlarmListener(this));
		findViewById(R.id.more_alarm_setting).setOnClickListener(new AlarmSettingClickListener(this));
		findViewById(R.id.more_command).setOnClickListener(new MoreCommandListener(this));
		findViewById(R.id.more_start_time).setOnClickListener(new MoreStartTimeListener(this));
		findViewById(R.id.more_gesture).setOnClickListener(new MoreGestureSetListener(this));
		findViewById(R.id.more_account).setOnClickListener(new AccountClickListener(this));
		findViewById(R.id.more_pay).setOnClickListener(new PayClickListener(this));
		findViewById(R.id.more_about).setOnClickListener(new AboutClickListener(this));
		findViewById(R.id.more_logout).setOnClickListener(new LogoutClickListener(this));
	}

	/**
	 * Package-private, so it can be called from classes in this package; Confirm is handled by
	 * LogoutConfirmListener and Cancel by MoreDismissListener, both built around this activity.
	 */
	void showExitDialog() {
		// The builder's show() both creates and displays the dialog; nothing keeps a reference to
		// it.
		new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(R.string.sure_exit)
				.setPositiveButton(R.string.confirm_, new LogoutConfirmListener(this))
				.setNegativeButton(R.string.cancel, new MoreDismissListener(this)).show();
	}
}
